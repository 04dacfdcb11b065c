package evrilio.foxta.gui.print.configuration;

import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.print.PrintElement;
import evrilio.foxta.gui.resultpanel.TasseldoResultPanel;

/**
 * Configuration de la carte d'isovaleurs Tasseldo.
 */
public class TasseldoIsovaluesConfigurationDialog extends PrintShotConfigurationDialog {

	public TasseldoIsovaluesConfigurationDialog(PrintElement printElement) {
		super(printElement, MainFrame.getMainFrame().getResultPanel(TasseldoResultPanel.class).getIsovaluesPrintShot());
	}
}
