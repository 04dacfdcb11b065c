/*
 * Edits Tasneg's soil layers. The unit weight, oedometric modulus and subdivisions live on each
 * `SoilLayer`, while K·tan δ is held by the module by row index. Reads and writes therefore mix
 * the two stores, matched by the same row index.
 */
package evrilio.foxta.gui.tablemodel;

import evrilio.foxta.metier.SoilLayer;
import evrilio.foxta.metier.module.Tasneg;
import evrilio.foxta.metier.objfoxta.Terrain;

/**
 * Tasneg's soil layers: unit weight, modulus, K·tan δ and subdivisions of each.
 */
public class TasnegSoilTableModel extends NumberedTableModel {

	private static final long serialVersionUID = 1L;

	public TasnegSoilTableModel() {
		super(1, "nom_symbole", "cote_base_symbole", "poids_volumique_symbole", "module_oedometrique_symbole", "k_tan_delta_symbole",
				"nb_subdivisions_symbole");
	}

	@Override
	protected Terrain getTerrain() {
		return Tasneg.MODULE.getTerrain();
	}

	@Override
	protected Object[] getValues(int rowIndex) {
		SoilLayer layer = getTerrain().getSoilLayerAt(rowIndex);
		return layer(rowIndex, layer.getVolumicWeight(), layer.getOedometricalModulus(), Tasneg.MODULE.getKTanDeltaAt(rowIndex),
				layer.getSubdivisionsCount());
	}

	/**
	 * Slots 2 to 5 map in header order: unit weight, modulus, K·tan δ, subdivisions. The casts
	 * expect `Double` for the first three and `Integer` for the last.
	 */
	@Override
	protected void setValues(int rowIndex, Object[] values) {
		SoilLayer layer = getTerrain().getSoilLayerAt(rowIndex);
		setLayer(rowIndex, values);
		layer.setVolumicWeight((Double) values[2]);
		layer.setOedometricalModulus((Double) values[3]);
		Tasneg.MODULE.setKTanDeltaAt(rowIndex, (Double) values[4]);
		layer.setSubdivisionsCount((Integer) values[5]);
	}
}
