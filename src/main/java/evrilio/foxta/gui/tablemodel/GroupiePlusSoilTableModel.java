/*
 * Edits the layers of Groupie.MODULE's terrain from column 1 on. The row count, adding a layer one
 * metre below the last, and removal all come from NumberedTableModel through getTerrain.
 */
package evrilio.foxta.gui.tablemodel;

import evrilio.foxta.metier.module.Groupie;
import evrilio.foxta.metier.objfoxta.Terrain;

/**
 * Groupie plus: the soil layers with their pressiometric data, pl* and Em.
 */
public class GroupiePlusSoilTableModel extends NumberedTableModel {

	private static final long serialVersionUID = 1L;

	public GroupiePlusSoilTableModel() {
		super(1, "nom_symbole", "cote_base_symbole", "pl_symbole", "em_symbole");
	}

	@Override
	protected Terrain getTerrain() {
		return Groupie.MODULE.getTerrain();
	}

	@Override
	protected Object[] getValues(int rowIndex) {
		// The row is name, base level, pl*, Em, in that order, matching the headers after the
		// number.
		return layer(rowIndex, getTerrain().getSoilLayerAt(rowIndex).getLimitPressure(), getTerrain().getSoilLayerAt(rowIndex).getOedometricalModulus());
	}

	@Override
	protected void setValues(int rowIndex, Object[] values) {
		// Indices 0 and 1 go to the name and base level; indices 2 and 3 are pl* and Em.
		setLayer(rowIndex, values);
		getTerrain().getSoilLayerAt(rowIndex).setLimitPressure((Double) values[2]);
		getTerrain().getSoilLayerAt(rowIndex).setOedometricalModulus((Double) values[3]);
	}
}
