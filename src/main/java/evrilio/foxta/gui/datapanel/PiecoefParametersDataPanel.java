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
public class PiecoefParametersDataPanel extends SimpleDataPanel<Piecoef, PiecoefParametersDataPanel> {

	private static final long serialVersionUID = 1L;

	public PiecoefParametersDataPanel() {
		super("panel_data_parametres", Piecoef.MODULE);
		final Supplier<Piecoef.PiecoefVariant> v = module::getCurrentVariant;
		JPanel general = form("panel_data_parametres");
		text(general, "titre_calcul", () -> v.get().getCalculationTitle(), s -> v.get().setCalculationTitle(s));
		choice(general, "type_calcul", Piecoef.TypeCalcul.class, () -> v.get().getTypeCalcul(), t -> v.get().setTypeCalcul(t), null);
		number(general, "cote_reference_pieu", () -> getTerrain().getReferenceCotation(), d -> getTerrain().setReferenceCotation(d), null);
		number(general, "inclinaison_txt", () -> v.get().getPile().getInclinaison(), d -> v.get().getPile().setInclinaison(d), null);
		integer(general, "nb_increments", () -> v.get().getNombreIncrements(), i -> v.get().setNombreIncrements(i), null);
		integer(general, "nb_iterations_par_increment", () -> v.get().getNombreIterations(), i -> v.get().setNombreIterations(i), null);
		check(general, "plusieurs_cas_charge", () -> v.get().isMultipleHeadLoads(), b -> v.get().setMultipleHeadLoads(b), null);
		check(general, "deformations_effort_tranchant", () -> v.get().isShearDeformations(), b -> v.get().setShearDeformations(b), null);
		JPanel loading = form("chargement_lateral");
		check(loading, "translation_imposee", () -> v.get().isTranslationForced(), b -> v.get().setTranslationForced(b), null);
		number(loading, "translation_imposee", () -> v.get().getTranslationForcedValue(), d -> v.get().setTranslationForcedValue(d),
				() -> v.get().isTranslationForced());
		check(loading, "rotation_imposee", () -> v.get().isRotationForced(), b -> v.get().setRotationForced(b), null);
		number(loading, "rotation_imposee", () -> v.get().getRotationForcedValue(), d -> v.get().setRotationForcedValue(d),
				() -> v.get().isRotationForced());
		check(loading, "charges_reparties", () -> v.get().isChargesRepartiesActivated(), b -> v.get().setChargesRepartiesActivated(b), null);
		check(loading, "deformee_imposee", () -> v.get().isDeformeeImposeeActivated(), b -> v.get().setDeformeeImposeeActivated(b), null);
		showWhen(() -> !v.get().getTypeCalcul().isFlambement(), loading);
		setContent(general, loading);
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
