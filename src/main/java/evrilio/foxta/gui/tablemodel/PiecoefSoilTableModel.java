/*
 * Shows Piecoef's current variant as soil layers. The shared layer columns go through `layer` and
 * `setLayer`, and the soil's reaction modulus is stored as the layer's Young modulus.
 */
package evrilio.foxta.gui.tablemodel;

import evrilio.foxta.metier.module.Piecoef;
import evrilio.foxta.metier.objfoxta.Terrain;

/**
 * Piecoef's current variant: the sections as soil layers, each with its soil's reaction modulus.
 */
public class PiecoefSoilTableModel extends NumberedTableModel {

	private static final long serialVersionUID = 1L;

	public PiecoefSoilTableModel() {
		super(1, "nom_symbole", "cote_base_symbole", "module_sol_symbole");
	}

	@Override
	protected Terrain getTerrain() {
		return Piecoef.MODULE.getCurrentVariant().getTerrain();
	}

	@Override
	protected Object[] getValues(int rowIndex) {
		return layer(rowIndex, getTerrain().getSoilLayerAt(rowIndex).getYoungModulus());
	}

	/**
	 * The shared layer columns are written first, then slot 2, the modulus, which must arrive as a
	 * `Double`.
	 */
	@Override
	protected void setValues(int rowIndex, Object[] values) {
		setLayer(rowIndex, values);
		getTerrain().getSoilLayerAt(rowIndex).setYoungModulus((Double) values[2]);
	}
}
