/*
 * Builds Groupie's pile form. The fixed tables are added once, each shown according to the plus
 * mode, advanced mode and point stiffness flags. The family tables sit in one vertical panel that
 * is rebuilt from the module's families before each update. Each family gets a titled sub-panel
 * holding its stiffness table, its imposed displacement table, both or neither. The panel is
 * filled once at least one pile exists.
 */
package evrilio.foxta.gui.datapanel;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import evrilio.common.Resource;
import evrilio.foxta.gui.tablemodel.GroupiePlusAdvancedSoilDeformingTableModel;
import evrilio.foxta.gui.tablemodel.GroupiePlusAdvancedStiffnessTableModel;
import evrilio.foxta.gui.tablemodel.GroupiePlusPileTableModel;
import evrilio.foxta.gui.tablemodel.GroupiePlusSoilDeformingTableModel;
import evrilio.foxta.gui.tablemodel.GroupiePlusSoilTableModel;
import evrilio.foxta.gui.tablemodel.GroupiePlusStiffnessTableModel;
import evrilio.foxta.gui.tablemodel.GroupieStiffnessTableModel;
import evrilio.foxta.metier.module.Groupie;
import evrilio.foxta.metier.objfoxta.Terrain;

/**
 * Groupie's piles (with their head stiffnesses in classic mode) and, in plus mode, the soil: its
 * layers, and in simplified mode the point stiffnesses and the imposed soil displacement, in
 * advanced mode each family's point spring stiffnesses and imposed soil displacement, when it
 * gives them.
 */
public class GroupiePileDataPanel extends FormDataPanel<Groupie, GroupiePileDataPanel> {

	private static final long serialVersionUID = 1L;

	/** The tables of the families, made again with the panel's update. */
	private final JPanel familyTables = new JPanel();

	public GroupiePileDataPanel() {
		super("panel_data_pieux", Groupie.MODULE);
		showWhen(() -> !module.isPlusMode(), addTable("definition_pieux_etendue", new GroupieStiffnessTableModel(), true));
		showWhen(module::isPlusMode, addTable("definition_pieux", new GroupiePlusPileTableModel(), true));
		showWhen(() -> module.isPlusMode() && !module.isAdvancedMode() && module.isPointStiffnessDefined(), addTable("raideurs_pointe",
				new GroupiePlusStiffnessTableModel(), false));
		showWhen(module::isPlusMode, addTable("definition_sol", new GroupiePlusSoilTableModel(), true));
		showWhen(() -> module.isPlusMode() && !module.isAdvancedMode(), addTable("deformee_imposee", new GroupiePlusSoilDeformingTableModel(), false));
		// The panel is added before its layout is set; it is filled only later, by
		// updateFamilyTables.
		content.add(familyTables);
		familyTables.setLayout(new BoxLayout(familyTables, BoxLayout.Y_AXIS));
		showWhen(() -> module.isPlusMode() && module.isAdvancedMode(), familyTables);
		// Built once here as well, so the family tables exist before the first update.
		updateFamilyTables();
	}

	private void updateFamilyTables() {
		// Old tables are cleared first, so the families are not listed twice and removed families
		// disappear.
		familyTables.removeAll();
		// A new table model is made for each family on every rebuild.
		for (Groupie.Family f : module.getFamilies()) {
			JPanel panel = new JPanel(new GridLayout(0, 1));
			panel.setBorder(BorderFactory.createTitledBorder(Resource.getLabel("panel_data_titre_famille", new String[] { "%f", f.getUserName() })));
			if (f.isStiffnessDefined())
				panel.add(tablePanel("raideurs_rappel_ponctuelles", new GroupiePlusAdvancedStiffnessTableModel(f), false));
			if (f.isSoilDeformingDefined())
				panel.add(tablePanel("deformee_imposee", new GroupiePlusAdvancedSoilDeformingTableModel(f), false));
			// A family with neither flag set yields an empty sub-panel, which is dropped so no
			// empty titled frame shows.
			if (panel.getComponentCount() > 0)
				familyTables.add(panel);
		}
	}

	@Override
	public void updateDataPanel() {
		// The family tables are rebuilt first, then the rest of the panel is updated.
		updateFamilyTables();
		super.updateDataPanel();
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
