/*
 * Builds Piecoef's parameter form. Every binding goes through the supplier v, which asks the
 * module for its current variant on each read and write, so the inputs follow whichever variant is
 * current. The lateral loading group is hidden when the calculation type reports isFlambement. The
 * panel is filled only when both the increment count and the iteration count are positive.
 */
package evrilio.foxta.gui.datapanel;

import java.util.function.Supplier;

import javax.swing.JPanel;

import evrilio.foxta.metier.module.Piecoef;
import evrilio.foxta.metier.objfoxta.Terrain;

/**
 * Piecoef's first tab, for the current variant: the title, what is calculated, the pile head's
 * level and inclination, the increments, and the head movements and loadings that the lateral
 * loading calculation may add.
 */
public class PiecoefParametersDataPanel extends FormDataPanel<Piecoef, PiecoefParametersDataPanel> {

	private static final long serialVersionUID = 1L;

	public PiecoefParametersDataPanel() {
		super("panel_data_parametres", Piecoef.MODULE);
		// A supplier rather than a saved variant, so a change of current variant is picked up
		// without rebuilding the form.
		final Supplier<Piecoef.PiecoefVariant> v = module::getCurrentVariant;
		addGroup("panel_data_parametres");
		addTextField("titre_calcul", () -> v.get().getCalculationTitle(), s -> v.get().setCalculationTitle(s));
		addComboBox("type_calcul", Piecoef.TypeCalcul.values(), () -> v.get().getTypeCalcul(), t -> v.get().setTypeCalcul(t));
		// getTerrain also goes through the current variant, so the reference level belongs to that
		// variant's terrain.
		addSpinner("cote_reference_pieu", () -> getTerrain().getReferenceCotation(), d -> getTerrain().setReferenceCotation(d));
		addSpinner("inclinaison_txt", () -> v.get().getPile().getInclinaison(), d -> v.get().getPile().setInclinaison(d));
		// The spinner accepts 0, but a 0 here leaves the panel counted as not filled.
		addIntSpinner("nb_increments", () -> v.get().getNombreIncrements(), i -> v.get().setNombreIncrements(i), 0, Integer.MAX_VALUE);
		addIntSpinner("nb_iterations_par_increment", () -> v.get().getNombreIterations(), i -> v.get().setNombreIterations(i), 0, Integer.MAX_VALUE);
		addCheckBox("plusieurs_cas_charge", () -> v.get().isMultipleHeadLoads(), b -> v.get().setMultipleHeadLoads(b));
		addCheckBox("deformations_effort_tranchant", () -> v.get().isShearDeformations(), b -> v.get().setShearDeformations(b));
		JPanel loading = addGroup("chargement_lateral");
		addCheckBox("translation_imposee", () -> v.get().isTranslationForced(), b -> v.get().setTranslationForced(b));
		// The checkbox and spinner share one label key; the spinner shows only while the checkbox
		// is ticked.
		addSpinner("translation_imposee", () -> v.get().getTranslationForcedValue(), d -> v.get().setTranslationForcedValue(d));
		showLastInputWhen(() -> v.get().isTranslationForced());
		addCheckBox("rotation_imposee", () -> v.get().isRotationForced(), b -> v.get().setRotationForced(b));
		// Same pairing as the translation: the value shows only when the rotation is forced.
		addSpinner("rotation_imposee", () -> v.get().getRotationForcedValue(), d -> v.get().setRotationForcedValue(d));
		showLastInputWhen(() -> v.get().isRotationForced());
		addCheckBox("charges_reparties", () -> v.get().isChargesRepartiesActivated(), b -> v.get().setChargesRepartiesActivated(b));
		addCheckBox("deformee_imposee", () -> v.get().isDeformeeImposeeActivated(), b -> v.get().setDeformeeImposeeActivated(b));
		// Hides the whole lateral loading group, checkboxes included, when the calculation type
		// reports isFlambement.
		showWhen(() -> !v.get().getTypeCalcul().isFlambement(), loading);
	}

	@Override
	protected Terrain getTerrain() {
		return module.getCurrentVariant().getTerrain();
	}

	@Override
	public boolean isCorrectlyFilled() {
		return module.getCurrentVariant().getNombreIncrements() > 0 && module.getCurrentVariant().getNombreIterations() > 0;
	}
}
