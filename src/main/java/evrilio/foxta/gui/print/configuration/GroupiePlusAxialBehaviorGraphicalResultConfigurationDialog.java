/*
 * Configuration dialog for the printed curves of the GROUPIE_COURBES_2 result type; apart from its
 * constructor, all of its behaviour comes from ResultImagesConfigurationDialog.
 */
package evrilio.foxta.gui.print.configuration;

import evrilio.foxta.gui.print.PrintElement;
import evrilio.foxta.gui.print.page.CurvePage;
import evrilio.foxta.gui.resultpanel.ResultPanel.ResultType;

/**
 * Choix des courbes imprimées du comportement axial Groupie Plus.
 */
public class GroupiePlusAxialBehaviorGraphicalResultConfigurationDialog extends ResultImagesConfigurationDialog {

	/**
	 * Passes the superclass the result type, a label key and the CurvePage format TROIS_EN_LONG.
	 */
	public GroupiePlusAxialBehaviorGraphicalResultConfigurationDialog(PrintElement printElement) {
		super(printElement, ResultType.GROUPIE_COURBES_2, "label_comportement_axial_groupie_plus", CurvePage.Format.TROIS_EN_LONG);
	}
}
