/*
 * Builds the isovalue-map print settings from the shot the Tasplaq result panel holds; the parent
 * dialog shows its controls and a fitted preview, and prints one page.
 */
package evrilio.foxta.gui.print.configuration;

import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.print.PrintElement;
import evrilio.foxta.gui.resultpanel.TasplaqResultPanel;

/**
 * Configuration de la carte d'isovaleurs Tasplaq.
 */
public class TasplaqIsovaluesConfigurationDialog extends PrintShotConfigurationDialog {

	public TasplaqIsovaluesConfigurationDialog(PrintElement printElement) {
		super(printElement, MainFrame.getMainFrame().getResultPanel(TasplaqResultPanel.class).getIsovaluesPrintShot());
	}
}
