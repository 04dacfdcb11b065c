package evrilio.foxta.gui.tablemodel;

import evrilio.common.List2;
import evrilio.foxta.metier.module.Groupie;

/**
 * Groupie's external loads, at the origin: forces Tx Ty Tz and moments Mx My Mz; a new load is
 * zero.
 */
public class GroupieSockLoadTableModel extends NumberedTableModel {

	private static final long serialVersionUID = 1L;

	public GroupieSockLoadTableModel() {
		this("tx_symbole", "ty_symbole", "tz_symbole", "mx_symbole", "my_symbole", "mz_symbole");
	}

	/** keys: the label keys of the six components. */
	protected GroupieSockLoadTableModel(String... keys) {
		super(1, keys);
	}

	/** The rows. */
	protected List2<Groupie.Load> getLoads() {
		return Groupie.MODULE.getExternalLoads();
	}

	/**
	 * Row count, additions, edits and removals all go through getLoads, so a subclass swaps the
	 * list by overriding only that.
	 */
	@Override
	public int getRowCount() {
		return getLoads().size();
	}

	/**
	 * Always six values, so a subclass must pass six keys.
	 */
	@Override
	protected Object[] getValues(int rowIndex) {
		Object[] values = new Object[6];
		for (int i = 0; i < 6; i++)
			values[i] = getLoads().get(rowIndex).get(i);
		return values;
	}

	/**
	 * Every cell must hold a Number. The load is rebuilt from the whole row.
	 */
	@Override
	protected void setValues(int rowIndex, Object[] values) {
		getLoads().set(rowIndex, new Groupie.Load(toDoubles(values)));
	}

	@Override
	public Object[] addRow(Object[] values) {
		getLoads().add(new Groupie.Load(0, 0, 0, 0, 0, 0));
		return rowAdded();
	}

	@Override
	protected void remove(int rowIndex) {
		getLoads().remove(rowIndex);
	}
}
