package evrilio.foxta.gui.tablemodel;

import evrilio.foxta.metier.module.Piecoef;

/**
 * Piecoef's current variant: the load cases at the pile head, T, M and N; a new case is zero, and
 * removing the last leaves a zero case, as a variant always has one.
 */
public class PiecoefConcentratedLoadTableModel extends NumberedTableModel {

	private static final long serialVersionUID = 1L;

	public PiecoefConcentratedLoadTableModel() {
		super(1, "t_symbole", "m_symbole", "n_symbole");
	}

	/**
	 * The rows follow the current variant, looked up at every call.
	 */
	@Override
	public int getRowCount() {
		return Piecoef.MODULE.getCurrentVariant().getHeadLoadCount();
	}

	@Override
	protected Object[] getValues(int rowIndex) {
		Piecoef.HeadLoad load = Piecoef.MODULE.getCurrentVariant().getHeadLoad(rowIndex);
		return new Object[] { load.getT(), load.getM(), load.getN() };
	}

	@Override
	protected void setValues(int rowIndex, Object[] values) {
		double[] v = toDoubles(values);
		Piecoef.MODULE.getCurrentVariant().setHeadLoad(rowIndex, v[0], v[1], v[2]);
	}

	@Override
	public Object[] addRow(Object[] values) {
		Piecoef.MODULE.getCurrentVariant().addHeadLoad(0, 0, 0);
		return rowAdded();
	}

	@Override
	protected void remove(int rowIndex) {
		Piecoef.MODULE.getCurrentVariant().removeHeadLoad(rowIndex);
		// A variant always keeps one case. Removing the last one adds a zero case back, so the
		// count here never falls to zero.
		if (getRowCount() == 0)
			Piecoef.MODULE.getCurrentVariant().addHeadLoad(0, 0, 0);
	}
}
