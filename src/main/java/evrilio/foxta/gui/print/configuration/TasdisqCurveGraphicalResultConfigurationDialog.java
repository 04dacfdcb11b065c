/*
 * Opens the print settings for the curve shot owned by the Tasdisq result panel; the parent dialog
 * shows that shot's panel above a fitted preview and prints one page.
 */
package evrilio.foxta.gui.print.configuration;

import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.print.PrintElement;
import evrilio.foxta.gui.resultpanel.TasdisqResultPanel;

/**
 * Configuration des courbes Tasdisq : la courbe imprimée.
 */
public class TasdisqCurveGraphicalResultConfigurationDialog extends PrintShotConfigurationDialog {

	public TasdisqCurveGraphicalResultConfigurationDialog(PrintElement printElement) {
		super(printElement, MainFrame.getMainFrame().getResultPanel(TasdisqResultPanel.class).getCurvePrintShot());
	}
}
