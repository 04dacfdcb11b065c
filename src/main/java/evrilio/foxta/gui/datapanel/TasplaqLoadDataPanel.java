package evrilio.foxta.gui.datapanel;

import javax.swing.border.TitledBorder;

import evrilio.common.Resource;
import evrilio.foxta.metier.module.Tasplaq;
import evrilio.foxta.metier.objfoxta.Terrain;
import evrilio.foxta.gui.tablemodel.TasplaqConcentratedLoadTableModel;
import evrilio.foxta.gui.tablemodel.TasplaqDistributedLoadTableModel;
import evrilio.foxta.gui.tablemodel.TasplaqHorizontalLineicLoadTableModel;
import evrilio.foxta.gui.tablemodel.TasplaqVerticalLineicLoadTableModel;

/**
 * The loads on the Tasplaq plate: distributed, nodal (point loads on a 3D plate, lineic ones in
 * 2D) and, on a 3D plate, lineic along X and along Y.
 */
public class TasplaqLoadDataPanel extends FormDataPanel<Tasplaq, TasplaqLoadDataPanel> {

	private static final long serialVersionUID = 1L;

	public TasplaqLoadDataPanel() {
		super("panel_data_charges", Tasplaq.MODULE);
		addTable("panel_data_chargements", new TasplaqDistributedLoadTableModel(), true);
		// The border is kept so that the title can follow the plate's dimension.
		final TitledBorder border = (TitledBorder) addTable("panel_data_chargements_2", new TasplaqConcentratedLoadTableModel(), true).getBorder();
		// This runs on each update, so a change of mode also renames the table: point loads in 3D,
		// lineic loads in 2D.
		onUpdate(() -> border.setTitle(Resource.getLabel(is3D() ? "panel_data_chargements_2" : "panel_data_charges_lineiques")));
		// The lineic loads along X and Y exist on a 3D plate only.
		showWhen(FormDataPanel::is3D, addTable("chargements_lineiques_horizontaux", new TasplaqHorizontalLineicLoadTableModel(), true));
		showWhen(FormDataPanel::is3D, addTable("chargements_lineiques_verticaux", new TasplaqVerticalLineicLoadTableModel(), true));
	}

	@Override
	protected Terrain getTerrain() {
		return module.getTerrain();
	}

	/** Every load zone runs from a smaller to a greater coordinate. */
	@Override
	public boolean isCorrectlyFilled() {
		// All four load lists are checked, even the lineic ones that are hidden on a 2D plate.
		return areValid(module.getPlate().getZonesChargementsRepartis()) && areValid(module.getPlate().getZonesChargementsNoeuds())
				&& areValid(module.getChargesLineiquesHorizontales()) && areValid(module.getChargesLineiquesVerticales());
	}

	@Override
	public String getWhatIsNeededTooltip() {
		return Resource.getLabel("tip_tasplaq_onglet_chargements");
	}
}
