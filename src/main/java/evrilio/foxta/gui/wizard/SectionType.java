/*
 * Each constant prints as the localized label of its key, looked up anew on every toString call.
 */
package evrilio.foxta.gui.wizard;

import evrilio.common.Resource;

/**
 * The pile sections of the section wizards.
 */
public enum SectionType {
	SOLID_RECTANGULAR("section_rectangulaire_pleine"), SOLID_CIRCULAR("section_circulaire_pleine"), TUBULAR("section_tubulaire");

	private final String labelKey;

	SectionType(String labelKey) {
		this.labelKey = labelKey;
	}

	@Override
	public String toString() {
		return Resource.getLabel(labelKey);
	}
}
