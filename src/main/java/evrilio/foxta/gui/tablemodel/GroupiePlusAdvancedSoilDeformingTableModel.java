package evrilio.foxta.gui.tablemodel;

import evrilio.common.List2;
import evrilio.foxta.metier.module.Groupie;
import evrilio.foxta.metier.objfoxta.Terrain;

/**
 * Groupie plus, advanced mode: a family's soil displacement imposed at the base of each layer.
 */
public class GroupiePlusAdvancedSoilDeformingTableModel extends LayerValueTableModel {

	private static final long serialVersionUID = 1L;

	private final Groupie.Family family;

	public GroupiePlusAdvancedSoilDeformingTableModel(Groupie.Family family) {
		super("deplacement_sol_symbole");
		this.family = family;
	}

	@Override
	protected Terrain getTerrain() {
		return Groupie.MODULE.getTerrain();
	}

	@Override
	protected List2<Double> getLayerValues() {
		return family.getSoilDisplacements();
	}
}
