package evrilio.foxta.gui.print.configuration;

import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.print.PrintElement;
import evrilio.foxta.gui.resultpanel.PiecoefResultPanel;

/**
 * Configuration des courbes Piecoef quand la tête du pieu porte plusieurs chargements : le chargement imprimé.
 */
public class PiecoefCurveGraphicalResultConfigurationDialog extends PrintShotConfigurationDialog {

	public PiecoefCurveGraphicalResultConfigurationDialog(PrintElement printElement) {
		// This always uses the result panel's curve shot; no kept print shot is looked up, unlike
		// the isovalue dialogs.
		super(printElement, MainFrame.getMainFrame().getResultPanel(PiecoefResultPanel.class).getCurvePrintShot());
	}
}
