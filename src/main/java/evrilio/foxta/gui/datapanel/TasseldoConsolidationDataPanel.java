package evrilio.foxta.gui.datapanel;

import evrilio.foxta.gui.tablemodel.TasseldoConsolidationDateCreationTableModel;
import evrilio.foxta.gui.tablemodel.TasseldoConsolidationDateModificationTableModel;
import evrilio.foxta.metier.module.Tasseldo;
import evrilio.foxta.metier.objfoxta.Terrain;

/**
 * Tasseldo's tab 3, for the oedometric calculation (TasseldoSoilDataPanel enables it): whether
 * settlements are calculated at dates, the dates, and the consolidation percentage of each layer
 * at each date, a column a date.
 */
public class TasseldoConsolidationDataPanel extends FormDataPanel<Tasseldo, TasseldoConsolidationDataPanel> {

	public TasseldoConsolidationDataPanel() {
		super("panel_data_dates_consolidation", Tasseldo.MODULE);
		addGroup("dates_consolidation");
		addCheckBox("activer_dates_consolidation", module::isConsolidationDatesActivated, module::setConsolidationDatesActivated);
		// Both models are kept as locals so that the listener below can link them.
		final TasseldoConsolidationDateCreationTableModel dates = new TasseldoConsolidationDateCreationTableModel();
		final TasseldoConsolidationDateModificationTableModel percentages = new TasseldoConsolidationDateModificationTableModel();
		// Both tables are hidden while the dates are not activated.
		showWhen(module::isConsolidationDatesActivated, addTable("definition_dates_consolidation_2", dates, true),
				addTable("taux_consolidation", percentages, false));
		// a column a date
		dates.addTableModelListener(e -> percentages.fireTableStructureChanged());
	}

	@Override
	protected Terrain getTerrain() {
		return module.getTerrain();
	}

	/** Dates in increasing order, percentages between 0 and 100. */
	@Override
	public boolean isCorrectlyFilled() {
		// When the dates are off, or the calculation is not the oedometric one, the tab counts as
		// filled without any check.
		if (!module.isConsolidationDatesActivated() || module.getCalculationType() != Tasseldo.CalculationType.ELASTIC_3D_1D_OEDOMETRICAL)
			return true;
		for (int i = 0; i < module.getConsolidationDatesCount(); i++) {
			// Each date must be strictly after the previous one, and the first must be above 0.
			// For example, 0.5, 2, 2 fails at the third date, and 0 fails as a first date.
			if (module.getConsolidationDate(i).getDate() <= (i == 0 ? 0 : module.getConsolidationDate(i - 1).getDate()))
				return false;
			for (int j = 0; j < module.getTerrain().getSoilLayerCount(); j++) {
				double percentage = module.getConsolidationDate(i).getConsolidationPercentage(module.getTerrain().getSoilLayerAt(j));
				// Both bounds are accepted: 0 and 100 pass.
				if (percentage < 0 || percentage > 100)
					return false;
			}
		}
		// At least one date is needed once the dates are activated for the oedometric calculation.
		return module.getConsolidationDatesCount() > 0;
	}
}
