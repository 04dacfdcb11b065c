/*
 * Builds Taspie's parameters form, with every getter and setter going through
 * module.getCurrentVariant() at call time, so the inputs follow whichever variant is current. A
 * new title is also pushed to the input panel's variant name. A new calculation type refreshes the
 * other tabs, but not this one.
 */
package evrilio.foxta.gui.datapanel;

import java.util.Arrays;

import evrilio.common.GUIFactory;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.metier.Constants;
import evrilio.foxta.metier.module.Taspie;
import evrilio.foxta.metier.objfoxta.Terrain;

/**
 * Taspie's first tab: the calculation's title and type (isolated pile, slab or embankment on
 * inclusions) and the settings of the engine.
 */
public class TaspieParametersDataPanel extends FormDataPanel<Taspie, TaspieParametersDataPanel> {

	/**
	 * The index in this array is the stored type code: 0 isolated pile, 1 slab, 2 embankment. The
	 * getter indexes TYPES with getTypeContrainte and the setter stores indexOf, so the order must
	 * follow those codes.
	 */
	private static final String[] TYPES = { Constants.getTypeCalcul(Taspie.TaspieVariant.PIEU_ISOLE),
			Constants.getTypeCalcul(Taspie.TaspieVariant.DALLAGE), Constants.getTypeCalcul(Taspie.TaspieVariant.REMBLAI) };

	public TaspieParametersDataPanel() {
		super("panel_data_parametres", Taspie.MODULE);
		addGroup("parametres_principaux");
		addTextField("titre_calcul", () -> module.getCurrentVariant().getCalculationTitle(), title -> {
			module.getCurrentVariant().setCalculationTitle(title);
			// Keeps the input panel's variant label equal to the calculation title.
			MainFrame.getMainFrame().getInputPanel().updateVariantName(title);
		});
		addComboBox("type_calcul", TYPES, () -> TYPES[module.getCurrentVariant().getTypeContrainte()], type -> {
			// indexOf compares with equals, so a value taken from TYPES gives back its own code; a
			// value not found would store -1.
			module.getCurrentVariant().setTypeContrainte(Arrays.asList(TYPES).indexOf(type));
			// the settlement and slab or embankment tabs depend on the type
			MainFrame.getMainFrame().getInputPanel().refreshTabsWithout(this);
		});
		addGroup("parametres_moteur_calcul");
		// The step count is an int limited to 1–1000. The convergence criterion is limited to
		// 1E-10–1 and shown in scientific form.
		addIntSpinner("nb_pas_calcul", () -> module.getCurrentVariant().getNbPasCalcul(), n -> module.getCurrentVariant().setNbPasCalcul(n), 1,
				1000);
		addSpinner("critere_convergence", () -> module.getCurrentVariant().getCritereConvergence(),
				c -> module.getCurrentVariant().setCritereConvergence(c), 1E-10, 1, 1E-5, GUIFactory.SCIENTIFIC_FORMATTER_00E00);
	}

	@Override
	protected Terrain getTerrain() {
		return module.getCurrentVariant().getTerrain();
	}

	@Override
	public boolean isCorrectlyFilled() {
		return module.getCurrentVariant().getNbPasCalcul() > 0 && module.getCurrentVariant().getCritereConvergence() > 0;
	}
}
