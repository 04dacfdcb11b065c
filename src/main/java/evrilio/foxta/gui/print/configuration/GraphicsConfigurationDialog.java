package evrilio.foxta.gui.print.configuration;

import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.print.PrintElement;
import evrilio.foxta.gui.print.printshot.GraphicsPrintShot;
import evrilio.foxta.gui.print.printshot.PrintShot;

/**
 * Configuration du graphique des données : le cliché du module déjà réglé s'il en existe un, sinon
 * celui de l'onglet courant.
 */
public class GraphicsConfigurationDialog extends PrintShotConfigurationDialog {

	public GraphicsConfigurationDialog(PrintElement printElement) {
		super(printElement, findPrintShot());
	}

	/**
	 * This is static because it runs in the super call, before the dialog exists. A kept shot
	 * wins, so its earlier settings are reused.
	 */
	private static PrintShot<?> findPrintShot() {
		PrintShot<?> printShot = findKeptPrintShot(GraphicsPrintShot.class);
		return printShot != null ? printShot : MainFrame.getMainFrame().getInputPanel().getCurrentDataPanel().getGraphicsPrintShot();
	}
}
