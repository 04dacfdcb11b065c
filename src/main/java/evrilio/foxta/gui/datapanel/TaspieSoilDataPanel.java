package evrilio.foxta.gui.datapanel;

import evrilio.common.GUIFactory;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.tablemodel.TaspieSoilTableModel;
import evrilio.foxta.metier.module.Taspie;
import evrilio.foxta.metier.objfoxta.Terrain;

/**
 * Taspie's soil tab: the top of the first layer and the layers. The friction and settlement tabs
 * have a row a layer, so they are refreshed on each change.
 */
public class TaspieSoilDataPanel extends FormDataPanel<Taspie, TaspieSoilDataPanel> {

	/**
	 * No component is built here: each input reads and writes the soil of the current variant
	 * through getTerrain.
	 */
	public TaspieSoilDataPanel() {
		super("panel_data_sol", Taspie.MODULE);
		addGroup("definition_couches_sol");
		// The top of the first layer, from -1000 to 1000 in steps of 0.5.
		addSpinner("toit_premiere_couche", () -> getTerrain().getReferenceCotation(), z -> getTerrain().setReferenceCotation(z), -1000, 1000, 0.5,
				GUIFactory.DECIMAL_FORMATTER_00);
		addTable("table_couches", new TaspieSoilTableModel(), true);
	}

	@Override
	protected Terrain getTerrain() {
		return module.getCurrentVariant().getTerrain();
	}

	/** At least a layer, the base levels going down from the top of the first. */
	@Override
	public boolean isCorrectlyFilled() {
		// Every layer passes the per-layer test, so only the number of layers and their order are
		// checked.
		return layersGoDown(getTerrain(), layer -> true);
	}

	@Override
	protected void notifyGraphicalPanel() {
		super.notifyGraphicalPanel();
		// A panel not yet added to a container refreshes no other tab. This panel is left out of
		// the refresh because it is the one being edited.
		if (getParent() != null)
			MainFrame.getMainFrame().getInputPanel().refreshTabsWithout(this);
	}
}
