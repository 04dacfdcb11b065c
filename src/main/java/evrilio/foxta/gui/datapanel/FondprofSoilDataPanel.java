package evrilio.foxta.gui.datapanel;

import evrilio.common.GUIFactory;
import evrilio.foxta.gui.tablemodel.FondprofEC7SoilTableModel;
import evrilio.foxta.gui.tablemodel.FondprofSoilTableModel;
import evrilio.foxta.metier.module.Fondprof;
import evrilio.foxta.metier.objfoxta.Terrain;

/**
 * Fondprof's tab 1: the top of the first layer and the layers of the current variant, in the
 * table of its framework (Eurocode 7 or the older ones); the columns follow the pressiometer or
 * penetrometer choice of the parameters tab, which refreshes this one.
 */
public class FondprofSoilDataPanel extends FormDataPanel<Fondprof, FondprofSoilDataPanel> {

	public FondprofSoilDataPanel() {
		super("panel_data_couches", Fondprof.MODULE);
		addGroup("definition_couches_sol");
		// The bounds widen when the module already holds a level outside -1000 to 1000.
		addSpinner("toit_premiere_couche", () -> getTerrain().getReferenceCotation(), z -> getTerrain().setReferenceCotation(z), -1000, 1000, 0.5,
				GUIFactory.DECIMAL_FORMATTER_00);
		// Both tables are built, and exactly one is shown, by the current variant's framework.
		// Each refresh of the panel decides again.
		showWhen(() -> !module.getCurrentVariant().getCadreCalcul().isEC7(), addTable("table_couches", new FondprofSoilTableModel(), true));
		showWhen(() -> module.getCurrentVariant().getCadreCalcul().isEC7(), addTable("table_couches", new FondprofEC7SoilTableModel(), true));
	}

	@Override
	protected Terrain getTerrain() {
		return module.getCurrentVariant().getTerrain();
	}

	@Override
	public boolean isCorrectlyFilled() {
		// There must be at least one layer, and the first layer's base must lie strictly below the
		// top of the first layer.
		return !getTerrain().isEmpty() && getTerrain().getCotationAt(0) < getTerrain().getReferenceCotation();
	}
}
