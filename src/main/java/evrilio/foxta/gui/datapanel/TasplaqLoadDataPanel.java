package evrilio.foxta.gui.datapanel;

import javax.swing.border.TitledBorder;

import evrilio.common.Resource;
import evrilio.foxta.gui.tablemodel.TasplaqConcentratedLoadTableModel;
import evrilio.foxta.gui.tablemodel.TasplaqDistributedLoadTableModel;
import evrilio.foxta.gui.tablemodel.TasplaqHorizontalLineicLoadTableModel;
import evrilio.foxta.gui.tablemodel.TasplaqVerticalLineicLoadTableModel;

/**
 * The loads on the Tasplaq plate: distributed, nodal (point loads on a 3D plate, lineic ones in
 * 2D) and, on a 3D plate, lineic along X and along Y.
 */
public class TasplaqLoadDataPanel extends AbstractTasplaqDataPanel<TasplaqLoadDataPanel> {

	private static final long serialVersionUID = 1L;

	public TasplaqLoadDataPanel() {
		super("panel_data_charges");
		addTableSection("panel_data_chargements", new TasplaqDistributedLoadTableModel());
		final TitledBorder border = (TitledBorder) addTableSection("panel_data_chargements_2", new TasplaqConcentratedLoadTableModel()).getBorder();
		onUpdate(() -> border.setTitle(Resource.getLabel(is3D() ? "panel_data_chargements_2" : "panel_data_charges_lineiques")));
		shownIn3DOnly(addTableSection("chargements_lineiques_horizontaux", new TasplaqHorizontalLineicLoadTableModel()));
		shownIn3DOnly(addTableSection("chargements_lineiques_verticaux", new TasplaqVerticalLineicLoadTableModel()));
	}

	/** Every load zone runs from a smaller to a greater coordinate. */
	@Override
	public boolean isCorrectlyFilled() {
		return areValid(module.getPlate().getZonesChargementsRepartis()) && areValid(module.getPlate().getZonesChargementsNoeuds())
				&& areValid(module.getChargesLineiquesHorizontales()) && areValid(module.getChargesLineiquesVerticales());
	}

	@Override
	public String getWhatIsNeededTooltip() {
		return Resource.getLabel("tip_tasplaq_onglet_chargements");
	}
}
