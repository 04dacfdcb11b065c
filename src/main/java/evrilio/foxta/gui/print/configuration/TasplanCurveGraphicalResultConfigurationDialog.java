/*
 * Print settings for the Tasplan curve: the result panel's curve shot is handed to the parent
 * dialog, which shows its controls and preview and makes one page from it.
 */
package evrilio.foxta.gui.print.configuration;

import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.print.PrintElement;
import evrilio.foxta.gui.resultpanel.TasplanResultPanel;

/**
 * Configuration des courbes Tasplan : la courbe imprimée.
 */
public class TasplanCurveGraphicalResultConfigurationDialog extends PrintShotConfigurationDialog {

	public TasplanCurveGraphicalResultConfigurationDialog(PrintElement printElement) {
		super(printElement, MainFrame.getMainFrame().getResultPanel(TasplanResultPanel.class).getCurvePrintShot());
	}
}
