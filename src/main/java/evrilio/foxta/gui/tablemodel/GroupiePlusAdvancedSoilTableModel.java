package evrilio.foxta.gui.tablemodel;

import evrilio.foxta.metier.module.Groupie;
import evrilio.foxta.metier.objfoxta.Terrain;

/**
 * Groupie plus, advanced mode: the soil layers seen from one family, each with its base's depth
 * below the family's pile heads.
 */
public class GroupiePlusAdvancedSoilTableModel extends NumberedTableModel {

	private static final long serialVersionUID = 1L;

	private final Groupie.Family family;

	public GroupiePlusAdvancedSoilTableModel(Groupie.Family family) {
		super(READ_ONLY, "nom_symbole", "cote_base_symbole", "profondeur_symbole", "pl_symbole", "em_symbole");
		this.family = family;
	}

	@Override
	protected Terrain getTerrain() {
		return Groupie.MODULE.getTerrain();
	}

	@Override
	protected Object[] getValues(int rowIndex) {
		// Depth is the family's head level minus the layer's base: heads at 2 and a base at -3
		// give 5. The rows are the terrain's layers, read only.
		return layer(rowIndex, family.getZp() - getTerrain().getCotationAt(rowIndex), getTerrain().getSoilLayerAt(rowIndex).getLimitPressure(),
				getTerrain().getSoilLayerAt(rowIndex).getOedometricalModulus());
	}
}
