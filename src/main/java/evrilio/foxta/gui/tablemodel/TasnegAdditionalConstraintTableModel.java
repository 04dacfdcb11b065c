/*
 * Edits Tasneg's extra stress for each soil layer, one row a layer. The stress is kept by the
 * module itself, by row index, not by the `SoilLayer`.
 */
package evrilio.foxta.gui.tablemodel;

import evrilio.foxta.metier.module.Tasneg;

/**
 * Tasneg: the additional stress at the base of each soil layer, when it isn't uniform.
 */
public class TasnegAdditionalConstraintTableModel extends NumberedTableModel {

	private static final long serialVersionUID = 1L;

	public TasnegAdditionalConstraintTableModel() {
		super(3, "nom_symbole", "cote_base_symbole", "supplement_contrainte_symbole");
	}

	@Override
	protected evrilio.foxta.metier.objfoxta.Terrain getTerrain() {
		return Tasneg.MODULE.getTerrain();
	}

	@Override
	protected Object[] getValues(int rowIndex) {
		return layer(rowIndex, Tasneg.MODULE.getAdditionalConstraintAt(rowIndex));
	}

	/**
	 * Only slot 2, the stress, is written; the name and base level shown by `layer` are not stored
	 * from here.
	 */
	@Override
	protected void setValues(int rowIndex, Object[] values) {
		Tasneg.MODULE.setAdditionalConstraintAt(rowIndex, (Double) values[2]);
	}
}
