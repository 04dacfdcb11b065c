package evrilio.foxta.metier;

import java.util.Arrays;

/**
 * Constants shared by the model and the interface.
 */
public class Constants {

	/** The names of the modules, in the order of their codes. */
	private static final String[] MODULE_NAMES = { "Tasseldo", "Taspie", "Tasplaq", "Groupie", "Piecoef", "Tasneg",
			"Fondsup", "Fondprof" };

	private Constants() {
	}

	/** The code of the module of that name, -1 for an unknown name. */
	public static int getModuleCode(String moduleName) {
		return Arrays.asList(MODULE_NAMES).indexOf(moduleName);
	}
}
