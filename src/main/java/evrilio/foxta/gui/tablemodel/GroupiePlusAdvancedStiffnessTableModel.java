package evrilio.foxta.gui.tablemodel;

import evrilio.common.List2;
import evrilio.foxta.metier.module.Groupie;
import evrilio.foxta.metier.objfoxta.Terrain;

/**
 * Groupie plus, advanced mode: a family's point spring stiffness at the base of each layer.
 */
public class GroupiePlusAdvancedStiffnessTableModel extends LayerValueTableModel {

	private static final long serialVersionUID = 1L;

	private final Groupie.Family family;

	public GroupiePlusAdvancedStiffnessTableModel(Groupie.Family family) {
		super("raideur_ressort_symbole");
		this.family = family;
	}

	@Override
	protected Terrain getTerrain() {
		return Groupie.MODULE.getTerrain();
	}

	@Override
	protected List2<Double> getLayerValues() {
		return family.getStiffnesses();
	}

	@Override
	protected boolean isScientific(int columnIndex) {
		return columnIndex == 3;
	}
}
