package evrilio.foxta.gui.print.configuration;

import evrilio.foxta.gui.print.PrintElement;
import evrilio.foxta.gui.print.page.CurvePage;
import evrilio.foxta.gui.resultpanel.ResultPanel.ResultType;

/**
 * Choix des courbes imprimées des tassements au cours du temps Tasseldo.
 */
public class TasseldoCurve2GraphicalResultConfigurationDialog extends ResultImagesConfigurationDialog {

	public TasseldoCurve2GraphicalResultConfigurationDialog(PrintElement printElement) {
		// Even in UNE_IMAGE format, the checked curves are passed together to one CurvePage.
		super(printElement, ResultType.TASSELDO_CURVE_2, "label_dates_tassements_tasseldo2", CurvePage.Format.UNE_IMAGE);
	}
}
