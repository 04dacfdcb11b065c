/*
 * Lets the user choose which GROUPIE_COURBES_1 result images are printed, with the
 * thumbnail-and-checkbox grid and page building done by ResultImagesConfigurationDialog.
 */
package evrilio.foxta.gui.print.configuration;

import evrilio.foxta.gui.print.PrintElement;
import evrilio.foxta.gui.print.page.CurvePage;
import evrilio.foxta.gui.resultpanel.ResultPanel.ResultType;

/**
 * Choix des courbes imprimées du comportement latéral Groupie Plus.
 */
public class GroupiePlusLateralBehaviorGraphicalResultConfigurationDialog extends ResultImagesConfigurationDialog {

	public GroupiePlusLateralBehaviorGraphicalResultConfigurationDialog(PrintElement printElement) {
		// Since the format is not null, every checked image goes into one CurvePage under this
		// title key instead of a page of its own.
		super(printElement, ResultType.GROUPIE_COURBES_1, "label_comportement_lateral_groupie_plus", CurvePage.Format.TROIS_EN_LONG);
	}
}
