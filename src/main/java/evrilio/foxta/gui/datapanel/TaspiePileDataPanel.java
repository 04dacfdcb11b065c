/*
 * Builds Taspie's pile form. Each input reads and writes the current variant, or the pile held by
 * that variant. The graphical panel is told of a change only after the variant has recalculated
 * calculateEQPieu and calculateYpMax, so it sees the values derived from the new inputs. The tab
 * counts as filled when the diameter and modulus are positive.
 */
package evrilio.foxta.gui.datapanel;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.foxta.metier.module.Taspie;
import evrilio.foxta.metier.objfoxta.Terrain;

/**
 * Taspie's pile tab: section, diameter, modulus, head load, inclination and setting with or
 * without soil displacement.
 */
public class TaspiePileDataPanel extends FormDataPanel<Taspie, TaspiePileDataPanel> {

	/**
	 * Index 0 is the circular section and index 1 any other. The getter maps isCircular to that
	 * index.
	 */
	private static final String[] SECTIONS = { Resource.getLabel("circulaire"), Resource.getLabel("quelconque") };

	public TaspiePileDataPanel() {
		super("panel_data_pieu", Taspie.MODULE);
		addGroup("definition_pieu");
		addComboBox("type_section", SECTIONS, () -> SECTIONS[module.getCurrentVariant().getPile().isCircular() ? 0 : 1],
				section -> module.getCurrentVariant().getPile().setCircular(section == SECTIONS[0]));
		addSpinner("diametre_b_m", () -> module.getCurrentVariant().getPileDiameter(), b -> module.getCurrentVariant().setPileDiameter(b), 0, 100,
				0.05, GUIFactory.DECIMAL_FORMATTER_000);
		addSpinner("module_pieu", () -> module.getCurrentVariant().getPileModulus(), e -> module.getCurrentVariant().setPileModulus(e), 0, 1E9,
				1E6, GUIFactory.SCIENTIFIC_FORMATTER_00E00);
		// The head load may be negative, within ±1E7.
		addSpinner("charge_tete_pieu", () -> module.getCurrentVariant().getPile().getHeadLoad(),
				q -> module.getCurrentVariant().getPile().setHeadLoad(q), -1E7, 1E7, 10, GUIFactory.DECIMAL_FORMATTER_0);
		// The inclination is bounded at ±89, so it never reaches horizontal.
		addSpinner("inclinaison_pieu", () -> module.getCurrentVariant().getPile().getInclinaison(),
				a -> module.getCurrentVariant().getPile().setInclinaison(a), -89, 89, 1, GUIFactory.DECIMAL_FORMATTER_0);
		addCheckBox("avec_refoulement", () -> module.getCurrentVariant().isAvecRefoulement(), r -> module.getCurrentVariant().setAvecRefoulement(r));
	}

	@Override
	protected Terrain getTerrain() {
		return module.getCurrentVariant().getTerrain();
	}

	@Override
	protected void notifyGraphicalPanel() {
		// Both recalculations run before super, so whatever super notifies reads the updated
		// derived values.
		module.getCurrentVariant().calculateEQPieu();
		module.getCurrentVariant().calculateYpMax();
		super.notifyGraphicalPanel();
	}

	@Override
	public boolean isCorrectlyFilled() {
		return module.getCurrentVariant().getPileDiameter() > 0 && module.getCurrentVariant().getPileModulus() > 0;
	}
}
