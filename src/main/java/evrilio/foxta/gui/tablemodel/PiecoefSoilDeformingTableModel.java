package evrilio.foxta.gui.tablemodel;

import evrilio.foxta.metier.module.Piecoef;

/**
 * Piecoef's current variant: the soil displacement imposed at the base of each section.
 */
public class PiecoefSoilDeformingTableModel extends LayerValueTableModel {

	private static final long serialVersionUID = 1L;

	/**
	 * One value per section, taken from the current variant's own list, read afresh at every call.
	 */
	public PiecoefSoilDeformingTableModel() {
		super("deplacement_sol_symbole", () -> Piecoef.MODULE.getCurrentVariant().getTerrain(),
				() -> Piecoef.MODULE.getCurrentVariant().getSoilDisplacements());
	}
}
