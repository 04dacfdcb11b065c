/*
 * Print settings for the Tasplaq curve, built from the curve shot of the Tasplaq result panel; the
 * parent dialog shows its controls and preview and prints it on one page.
 */
package evrilio.foxta.gui.print.configuration;

import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.print.PrintElement;
import evrilio.foxta.gui.resultpanel.TasplaqResultPanel;

/**
 * Configuration des courbes Tasplaq : la courbe imprimée.
 */
public class TasplaqCurveGraphicalResultConfigurationDialog extends PrintShotConfigurationDialog {

	public TasplaqCurveGraphicalResultConfigurationDialog(PrintElement printElement) {
		super(printElement, MainFrame.getMainFrame().getResultPanel(TasplaqResultPanel.class).getCurvePrintShot());
	}
}
