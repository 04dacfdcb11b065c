package evrilio.foxta.metier;

import java.util.Arrays;

import evrilio.common.Resource;

/**
 * Constants shared by the model and the interface.
 */
public class Constants {

	/** The names of the modules, in the order of their codes. */
	private static final String[] MODULE_NAMES = { "Tasseldo", "Taspie", "Tasplaq", "Groupie", "Piecoef", "Tasneg",
			"Fondsup", "Fondprof" };

	/** The labels of the Tasplaq print types, by code. */
	private static final String[] TYPES_IMPRESSION = { "impression_reduite", "impression_limitee", "impression_detaillee" };

	private Constants() {
	}

	/** The labels of the Taspie calculation types, by code (Taspie.TaspieVariant.getTypeContrainte). */
	private static final String[] TYPE_CALCUL_LABELS = { "tip_pieu_isole", "type_calcul_dallage", "type_calcul_remblai" };

	/** The printable Taspie calculation type of that code. */
	public static String getTypeCalcul(int typeContrainte) {
		// Codes run from 0 to 2; any other code throws ArrayIndexOutOfBoundsException.
		return Resource.getLabel(TYPE_CALCUL_LABELS[typeContrainte]);
	}

	/** The code of the module of that name, -1 for an unknown name. */
	public static int getModuleCode(String moduleName) {
		// Case-sensitive, so "tasseldo" gives -1. Reordering MODULE_NAMES changes every code.
		return Arrays.asList(MODULE_NAMES).indexOf(moduleName);
	}

	/** The label of a Tasplaq print type: 0 reduced, 1 limited, 2 detailed. */
	public static String getTypeImpression(int typeImpression) {
		// As above, a code outside 0 to 2 throws.
		return Resource.getLabel(TYPES_IMPRESSION[typeImpression]);
	}
}
