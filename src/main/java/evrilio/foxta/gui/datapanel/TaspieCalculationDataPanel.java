package evrilio.foxta.gui.datapanel;

import javax.swing.JComponent;

import evrilio.common.GUIFactory;
import evrilio.foxta.metier.module.Taspie;
import evrilio.foxta.metier.objfoxta.Terrain;

/**
 * Taspie's tab 5: the mean load at the top of the mesh and the mesh, for a slab or an embankment on
 * inclusions (disabled for an isolated pile), and the weight of the negative friction.
 */
public class TaspieCalculationDataPanel extends FormDataPanel<Taspie, TaspieCalculationDataPanel> {

	public TaspieCalculationDataPanel() {
		super("panel_data_calcul", Taspie.MODULE);
		addGroup("parametres_maille");
		// The mesh inputs are kept so that each update can enable or disable them.
		final JComponent[] mesh = {
				addSpinner("charge_moyenne_sommet_maille", () -> module.getCurrentVariant().getChargeService(),
						q -> module.getCurrentVariant().setChargeService(q), 0, 1E6, 10, GUIFactory.DECIMAL_FORMATTER_0),
				addSpinner("dimension_maille_x", () -> module.getCurrentVariant().getXmaille(), x -> module.getCurrentVariant().setXmaille(x), 0, 100, 0.1,
						GUIFactory.DECIMAL_FORMATTER_00),
				addSpinner("dimension_maille_y", () -> module.getCurrentVariant().getYmaille(), y -> module.getCurrentVariant().setYmaille(y), 0, 100, 0.1,
						GUIFactory.DECIMAL_FORMATTER_00) };
		// For an isolated pile the mesh inputs stay visible but disabled. This runs on every
		// update, so a type change made in the parameters tab takes effect here.
		onUpdate(() -> {
			for (JComponent input : mesh)
				input.setEnabled(!module.getCurrentVariant().isTypePieuIsole());
		});
		// The coefficient ranges from 0 to 10 in steps of 0.05.
		addSpinner("coefficient_frottement_negatif", () -> module.getCurrentVariant().getCoefficientFrottementNegatif(),
				c -> module.getCurrentVariant().setCoefficientFrottementNegatif(c), 0, 10, 0.05, GUIFactory.DECIMAL_FORMATTER_00);
	}

	@Override
	protected Terrain getTerrain() {
		return module.getCurrentVariant().getTerrain();
	}

	@Override
	public boolean isCorrectlyFilled() {
		// && binds before ||. An isolated pile is filled as is; otherwise both mesh sizes must be
		// above zero, though the spinners accept 0.
		return module.getCurrentVariant().isTypePieuIsole() || module.getCurrentVariant().getXmaille() > 0 && module.getCurrentVariant().getYmaille() > 0;
	}
}
