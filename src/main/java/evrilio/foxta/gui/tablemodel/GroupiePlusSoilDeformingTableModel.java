package evrilio.foxta.gui.tablemodel;

import evrilio.common.List2;
import evrilio.foxta.metier.module.Groupie;
import evrilio.foxta.metier.objfoxta.Terrain;

/**
 * Groupie plus, simplified mode: the soil displacement imposed at the base of each layer.
 */
public class GroupiePlusSoilDeformingTableModel extends LayerValueTableModel {

	private static final long serialVersionUID = 1L;

	public GroupiePlusSoilDeformingTableModel() {
		super("deplacement_sol_symbole");
	}

	@Override
	protected Terrain getTerrain() {
		return Groupie.MODULE.getTerrain();
	}

	@Override
	protected List2<Double> getLayerValues() {
		return Groupie.MODULE.getSoilDisplacements();
	}
}
