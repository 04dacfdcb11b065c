package evrilio.foxta.gui.print.configuration;

import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.print.PrintElement;
import evrilio.foxta.gui.print.printshot.PrintShot;
import evrilio.foxta.gui.print.printshot.TasseldoIsovaluesPrintShot;
import evrilio.foxta.gui.resultpanel.TasseldoResultPanel;

/**
 * Configuration de la carte d'isovaleurs Tasseldo : le cliché déjà réglé s'il en existe un, sinon
 * celui de la carte affichée.
 */
public class TasseldoIsovaluesConfigurationDialog extends PrintShotConfigurationDialog {

	public TasseldoIsovaluesConfigurationDialog(PrintElement printElement) {
		super(printElement, findPrintShot());
	}

	/**
	 * This is static because it runs in the super call. A kept shot is preferred, so its earlier
	 * settings are reused.
	 */
	private static PrintShot<?> findPrintShot() {
		PrintShot<?> printShot = findKeptPrintShot(TasseldoIsovaluesPrintShot.class);
		return printShot != null ? printShot : MainFrame.getMainFrame().getResultPanel(TasseldoResultPanel.class).getIsovaluesPrintShot();
	}
}
