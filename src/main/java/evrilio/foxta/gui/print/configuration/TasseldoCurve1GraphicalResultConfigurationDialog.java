/*
 * Lets the user choose which TASSELDO_CURVE_1 result images are printed, using the checkbox grid
 * of ResultImagesConfigurationDialog.
 */
package evrilio.foxta.gui.print.configuration;

import evrilio.foxta.gui.print.PrintElement;
import evrilio.foxta.gui.print.page.CurvePage;
import evrilio.foxta.gui.resultpanel.ResultPanel.ResultType;

/**
 * Choix des courbes imprimées des contraintes et tassements Tasseldo.
 */
public class TasseldoCurve1GraphicalResultConfigurationDialog extends ResultImagesConfigurationDialog {

	public TasseldoCurve1GraphicalResultConfigurationDialog(PrintElement printElement) {
		// The non-null QUATRE_EN_LONG format makes the parent place all checked images on a single
		// CurvePage under this title key.
		super(printElement, ResultType.TASSELDO_CURVE_1, "label_contraintes_tassements_tasseldo", CurvePage.Format.QUATRE_EN_LONG);
	}
}
