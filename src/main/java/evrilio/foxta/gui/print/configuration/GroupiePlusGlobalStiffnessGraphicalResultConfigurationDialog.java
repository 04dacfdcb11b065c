package evrilio.foxta.gui.print.configuration;

import evrilio.common.Resource;
import evrilio.foxta.gui.print.PrintElement;
import evrilio.foxta.gui.resultpanel.ResultPanel.ResultType;

/**
 * Choix des cas de charge dont les raideurs globales Groupie Plus sont imprimées, chacun sur sa page.
 */
public class GroupiePlusGlobalStiffnessGraphicalResultConfigurationDialog extends ResultImagesConfigurationDialog {

	public GroupiePlusGlobalStiffnessGraphicalResultConfigurationDialog(PrintElement printElement) {
		// A null format puts each checked load case on its own page.
		super(printElement, ResultType.GROUPIE_RAIDEURS_GLOBALES, "raideurs_globales", null);
	}

	/** Légende et titre de la page du cas de charge d'indice loadIndex (à partir de 0). */
	public static String getLoadString(int loadIndex) {
		// Index 0 is shown as case 1.
		return Resource.getLabel("raideurs_globales") + " - " + Resource.getLabel("numero_cas_charge") + " " + (loadIndex + 1);
	}

	@Override
	protected String getImageLabel(int i) {
		// This way check boxes and pages carry the same name.
		return getLoadString(i);
	}
}
