package evrilio.foxta.gui.resultpanel;

import evrilio.common.Resource;

/**
 * The physical quantities of the Tasplaq results that the cuts, the tables and the isovalue maps
 * show.
 */
public enum PhysicalQuantity {
	FLECHE("grandeur_fleche", "m"), MOMENT_X("grandeur_moment_x", "kN.m/ml"), MOMENT_Y("grandeur_moment_y", "kN.m/ml"),
	TASSEMENT("grandeur_tassement", "m"), REACTION("grandeur_reaction", "kPa"), REACTION_APPUIS_SURFACIQUES("grandeur_reaction_appuis_surfaciques", "kPa");

	private final String label;
	private final String unit;

	PhysicalQuantity(String label, String unit) {
		this.label = label;
		this.unit = unit;
	}

	public String getUnit() {
		return unit;
	}

	@Override
	public String toString() {
		// Gives the translated label without the unit; getUnit returns the unit on its own.
		return Resource.getLabel(label);
	}
}
