package evrilio.foxta.gui.tablemodel;

import evrilio.foxta.metier.module.Groupie;

/**
 * Groupie plus, advanced mode: a family's soil displacement imposed at the base of each layer.
 */
public class GroupiePlusAdvancedSoilDeformingTableModel extends LayerValueTableModel {

	private static final long serialVersionUID = 1L;

	/**
	 * The family is held from construction. The values are its own list, one per layer of the
	 * module's terrain.
	 */
	public GroupiePlusAdvancedSoilDeformingTableModel(Groupie.Family family) {
		super("deplacement_sol_symbole", () -> Groupie.MODULE.getTerrain(), () -> family.getSoilDisplacements());
	}
}
