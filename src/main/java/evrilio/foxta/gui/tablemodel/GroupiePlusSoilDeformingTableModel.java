package evrilio.foxta.gui.tablemodel;

import evrilio.foxta.metier.module.Groupie;

/**
 * Groupie plus, simplified mode: the soil displacement imposed at the base of each layer.
 */
public class GroupiePlusSoilDeformingTableModel extends LayerValueTableModel {

	private static final long serialVersionUID = 1L;

	/**
	 * One list for the whole module, one value per layer, not one list per family as in advanced
	 * mode.
	 */
	public GroupiePlusSoilDeformingTableModel() {
		super("deplacement_sol_symbole", () -> Groupie.MODULE.getTerrain(), () -> Groupie.MODULE.getSoilDisplacements());
	}
}
