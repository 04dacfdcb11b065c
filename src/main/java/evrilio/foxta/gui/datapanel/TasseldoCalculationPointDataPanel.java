/*
 * Builds Tasseldo's calculation form: a title field and two combo boxes over module enums, bound
 * by method references, followed by the calculation point table. The tab counts as filled as soon
 * as one point exists; the points' own values are not checked here.
 */
package evrilio.foxta.gui.datapanel;

import evrilio.foxta.gui.tablemodel.TasseldoCalculationPointTableModel;
import evrilio.foxta.metier.module.Tasseldo;
import evrilio.foxta.metier.objfoxta.Terrain;

/**
 * Tasseldo's calculation tab: the title, the print and output types and the points where the
 * settlements are calculated.
 */
public class TasseldoCalculationPointDataPanel extends FormDataPanel<Tasseldo, TasseldoCalculationPointDataPanel> {

	public TasseldoCalculationPointDataPanel() {
		super("panel_data_points_calcul", Tasseldo.MODULE);
		addGroup("parametres_principaux");
		addTextField("titre_calcul", module::getCalculationTitle, module::setCalculationTitle);
		// The combo box lists every PrintType constant, in declaration order.
		addComboBox("type_impression", Tasseldo.PrintType.values(), module::getPrintType, module::setPrintType);
		addComboBox("type_sortie_calcul", Tasseldo.CalculationOutputType.values(), module::getCalculationOutputType,
				module::setCalculationOutputType);
		addTable("points_calcul", new TasseldoCalculationPointTableModel(), true);
	}

	@Override
	protected Terrain getTerrain() {
		return module.getTerrain();
	}

	@Override
	public boolean isCorrectlyFilled() {
		return module.getCalculationPoints().getCalculationPointCount() > 0;
	}
}
