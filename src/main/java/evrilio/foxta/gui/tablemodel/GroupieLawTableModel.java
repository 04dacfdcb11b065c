package evrilio.foxta.gui.tablemodel;

import evrilio.foxta.metier.module.Groupie;

/**
 * Groupie plus: the mobilisation laws, each with its type, name, two stiffnesses up to their
 * thresholds, and whether it belongs to the advanced mode. A new law is a lateral law of the mode
 * shown, all zero.
 */
public class GroupieLawTableModel extends NumberedTableModel {

	private static final long serialVersionUID = 1L;

	public GroupieLawTableModel() {
		super(1, "type_loi", "nom_symbole", "k1_symbole", "p1_symbole", "k2_symbole", "p2_symbole", "mode_avance");
	}

	@Override
	public int getRowCount() {
		return Groupie.MODULE.getLawList().size();
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return columnIndex == 1 ? Groupie.LawType.class : super.getColumnClass(columnIndex);
	}

	@Override
	protected Object[] getValues(int rowIndex) {
		Groupie.Law l = Groupie.MODULE.getLawList().get(rowIndex);
		return new Object[] { l.getLawType(), l.getUserName(), l.getK1(), l.getP1(), l.getK2(), l.getP2(), l.isAdvancedModeLaw() };
	}

	@Override
	protected void setValues(int rowIndex, Object[] v) {
		// The constructor takes the advanced flag, v[6], before the stiffnesses, unlike the column
		// order.
		Groupie.MODULE.getLawList().set(rowIndex,
				new Groupie.Law((Groupie.LawType) v[0], (String) v[1], (Boolean) v[6], (Double) v[2], (Double) v[3], (Double) v[4], (Double) v[5]));
	}

	/**
	 * Every column asks for scientific notation. The number column still shows whole numbers
	 * because the Integer check comes first.
	 */
	@Override
	protected boolean isScientific(int columnIndex) {
		return true;
	}

	@Override
	public Object[] addRow(Object[] values) {
		// Named from the new count, L1, L2 and so on. Its mode follows the one the module is in.
		Groupie.MODULE.addLaw(new Groupie.Law(Groupie.LawType.LATERAL_LAW, "L" + (getRowCount() + 1), Groupie.MODULE.isAdvancedMode(), 0, 0, 0, 0));
		return rowAdded();
	}

	@Override
	protected void remove(int rowIndex) {
		Groupie.MODULE.getLawList().remove(rowIndex);
	}
}
