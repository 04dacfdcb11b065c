/*
 * Builds Tasplaq's plate form on the module's Plate, which the constructor fetches once. The mode
 * combo box is wired by hand. onUpdate copies the plate's mode into it without firing its
 * listeners. A user's choice of a different mode writes that mode, marks the module modified,
 * rebuilds every tab and redraws. Each position spinner rebuilds the whole PointXYZ. The check
 * requires material zones with a valid ν and valid E and thickness values. The disabled, uplifted
 * and plastified zones must also pass areValid.
 */
package evrilio.foxta.gui.datapanel;

import java.awt.event.ItemEvent;

import evrilio.common.GUIFactory;
import evrilio.common.GUIFactory.PJComboBox;
import evrilio.common.Resource;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.metier.module.Tasplaq;
import evrilio.foxta.metier.objfoxta.Terrain;
import evrilio.foxta.gui.tablemodel.TasplaqDisablingTableModel;
import evrilio.foxta.gui.tablemodel.TasplaqPlasticizedNodeTableModel;
import evrilio.foxta.gui.tablemodel.TasplaqPlateTableModel;
import evrilio.foxta.gui.tablemodel.TasplaqUnstuckNodeTableModel;
import evrilio.foxta.metier.PointXYZ;
import evrilio.foxta.metier.objfoxta.Plate;
import evrilio.foxta.metier.objfoxta.Plate.PlaqueMode;
import evrilio.foxta.metier.value.ZoneValue;

/**
 * The plate of Tasplaq: its mode (3D plate and its symmetries, plane strip, circular plate), its
 * position, its material and disabled zones, the uplift and plastification settings and the
 * nodes set by hand as uplifted or plastified.
 */
public class TasplaqPlateDataPanel extends FormDataPanel<Tasplaq, TasplaqPlateDataPanel> {

	private static final long serialVersionUID = 1L;

	public TasplaqPlateDataPanel() {
		super("panel_data_plaque", Tasplaq.MODULE);
		// The lambdas below keep this Plate reference; isCorrectlyFilled fetches module.getPlate()
		// again on each call.
		final Plate plate = module.getPlate();
		addGroup("type_position_plaque");
		final PJComboBox<PlaqueMode> modes = GUIFactory.createComboBox(PlaqueMode.class);
		// Because the listeners are not notified, refreshing the box from the model does not
		// re-run the mode change below.
		onUpdate(() -> modes.setSelectedItem2WithoutNotifyingItemListeners(plate.getPlaqueMode()));
		// Another mode changes the columns and sections of every tab.
		modes.addItemListener(e -> {
			// A selection change fires DESELECTED for the old item and SELECTED for the new one.
			// Only SELECTED is handled, and re-picking the current mode is ignored, so each real
			// change runs once.
			if (e.getStateChange() == ItemEvent.SELECTED && modes.getSelectedItem2() != plate.getPlaqueMode()) {
				plate.setPlaqueMode(modes.getSelectedItem2());
				module.setAsModified();
				// This rebuilds every tab, this one included, since a new mode changes their
				// columns and sections.
				MainFrame.getMainFrame().getInputPanel().refreshTabs();
				notifyGraphicalPanel();
			}
		});
		addInput("mode_plaque", modes);
		// Only one coordinate changes. For example, a new X of 2 on (0, 5, -1) gives (2, 5, -1).
		addSpinner("symbole_abscisse_impression", () -> plate.getCoordinates().getX(),
				x -> plate.setCoordinates(new PointXYZ(x, plate.getCoordinates().getY(), plate.getCoordinates().getZ())));
		addSpinner("symbole_ordonnee_impression", () -> plate.getCoordinates().getY(),
				y -> plate.setCoordinates(new PointXYZ(plate.getCoordinates().getX(), y, plate.getCoordinates().getZ())));
		// Applies to the Y spinner just added, which is shown only for a 3D plate.
		showLastInputWhen(FormDataPanel::is3D);
		addSpinner("cote_plaque_impression", () -> plate.getCoordinates().getZ(),
				z -> plate.setCoordinates(new PointXYZ(plate.getCoordinates().getX(), plate.getCoordinates().getY(), z)));
		addTable("plaque", new TasplaqPlateTableModel(), true);
		addTable("zones_desactivees", new TasplaqDisablingTableModel(), true);
		addGroup("decollement_plastification");
		addSpinner("seuil_decollement", module::getSeuilDecollement, module::setSeuilDecollement);
		addSpinner("seuil_plastification", module::getSeuilPlastification, module::setSeuilPlastification);
		addCheckBox("calcul_automatique", module::needsCalculIteratif, module::setCalculIteratif);
		addCheckBox("reprise_matrice_raideur", module::needsReprendreMatrice, module::setReprendreMatrice);
		addCheckBox("sauvegarde_matrices", module::needsSauvegardeMatrice, module::setSauvegardeMatrice);
		// The manual uplift and plastification flag is stored on the plate, whereas the thresholds
		// and matrix options above are stored on the module.
		addCheckBox("decollement_plastification_manuel", plate::isDecollementPlastificationManuel,
				plate::setDecollementPlastificationManuel);
		addTable("noeuds_decolles", new TasplaqUnstuckNodeTableModel(), true);
		addTable("noeuds_plastifies", new TasplaqPlasticizedNodeTableModel(), true);
	}

	@Override
	protected Terrain getTerrain() {
		return module.getTerrain();
	}

	/** At least one material zone, each with E and e positive and 0 ≤ ν < 0.5. */
	@Override
	public boolean isCorrectlyFilled() {
		Plate plate = module.getPlate();
		// A zone with no NuZone entry fails at once. For example, ν = 0.3 passes, while 0.5 and
		// -0.1 fail. With no zones this loop does nothing, and the count test below returns false.
		for (ZoneValue zone : plate.getZonesMateriau()) {
			Double nu = zone.get("NuZone") == null ? null : zone.get("NuZone").getValue();
			if (nu == null || nu < 0.0 || nu >= 0.5)
				return false;
		}
		// The two names are the zone values that areValid is asked to check.
		return plate.getNbZonesMateriau() > 0 && areValid(plate.getZonesMateriau(), "EZone", "EpaisseurZone")
				&& areValid(plate.getZonesDesactivees()) && areValid(plate.getZonesNoeudsDecolles()) && areValid(plate.getZonesNoeudsPlastifies());
	}

	@Override
	public String getWhatIsNeededTooltip() {
		return Resource.getLabel("tip_tasplaq_onglet_plaque");
	}
}
