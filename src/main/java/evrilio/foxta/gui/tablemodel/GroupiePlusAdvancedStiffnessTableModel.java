package evrilio.foxta.gui.tablemodel;

import evrilio.foxta.metier.module.Groupie;

/**
 * Groupie plus, advanced mode: a family's point spring stiffness at the base of each layer.
 */
public class GroupiePlusAdvancedStiffnessTableModel extends LayerValueTableModel {

	private static final long serialVersionUID = 1L;

	public GroupiePlusAdvancedStiffnessTableModel(Groupie.Family family) {
		super("raideur_ressort_symbole", () -> Groupie.MODULE.getTerrain(), () -> family.getStiffnesses());
	}

	/**
	 * Column 3 is the stiffness, after the number, name and base level. Only it is scientific.
	 */
	@Override
	protected boolean isScientific(int columnIndex) {
		return columnIndex == 3;
	}
}
