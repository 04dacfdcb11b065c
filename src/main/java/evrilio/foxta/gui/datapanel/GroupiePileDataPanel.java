package evrilio.foxta.gui.datapanel;

import evrilio.foxta.gui.tablemodel.GroupiePlusPileTableModel;
import evrilio.foxta.gui.tablemodel.GroupiePlusSoilDeformingTableModel;
import evrilio.foxta.gui.tablemodel.GroupiePlusSoilTableModel;
import evrilio.foxta.gui.tablemodel.GroupiePlusStiffnessTableModel;
import evrilio.foxta.gui.tablemodel.GroupieStiffnessTableModel;
import evrilio.foxta.metier.module.Groupie;
import evrilio.foxta.metier.objfoxta.Terrain;

/**
 * Groupie's piles (with their head stiffnesses in classic mode) and, in plus mode, the soil: its
 * layers, and in simplified mode the point stiffnesses and the imposed soil displacement.
 */
public class GroupiePileDataPanel extends SimpleDataPanel<Groupie, GroupiePileDataPanel> {

	private static final long serialVersionUID = 1L;

	public GroupiePileDataPanel() {
		super("panel_data_pieux", Groupie.MODULE);
		final Groupie g = module;
		setContent(table("definition_pieux_etendue", new GroupieStiffnessTableModel(), true, () -> !g.isPlusMode()),
				table("definition_pieux", new GroupiePlusPileTableModel(), true, g::isPlusMode),
				table("raideurs_pointe", new GroupiePlusStiffnessTableModel(), false,
						() -> g.isPlusMode() && !g.isAdvancedMode() && g.isPointStiffnessDefined()),
				table("definition_sol", new GroupiePlusSoilTableModel(), true, g::isPlusMode),
				table("deformee_imposee", new GroupiePlusSoilDeformingTableModel(), false, () -> g.isPlusMode() && !g.isAdvancedMode()));
	}

	@Override
	protected Terrain getTerrain() {
		return module.getTerrain();
	}

	@Override
	public boolean isCorrectlyFilled() {
		return !module.getPiles().isEmpty();
	}
}
