package evrilio.foxta.gui.datapanel;

import javax.swing.JPanel;

import evrilio.common.GUIFactory;
import evrilio.foxta.gui.tablemodel.GroupieFamilyTableModel;
import evrilio.foxta.gui.tablemodel.GroupieLawTableModel;
import evrilio.foxta.metier.module.Groupie;
import evrilio.foxta.metier.objfoxta.Terrain;

/**
 * Groupie's first tab: the title, the mode (classic or plus, simplified or advanced) and the
 * settings of the mode, the solver parameters of the plus mode among them, and the plus mode's
 * laws and pile families.
 */
public class GroupieParametersDataPanel extends SimpleDataPanel<Groupie, GroupieParametersDataPanel> {

	private static final long serialVersionUID = 1L;

	public GroupieParametersDataPanel() {
		super("panel_data_parametres", Groupie.MODULE);
		final Groupie g = module;
		JPanel general = form("panel_data_parametres");
		text(general, "titre_calcul", g::getCalculationTitle, g::setCalculationTitle);
		check(general, "mode_groupie_plus", g::isPlusMode, g::setPlusMode, null);
		check(general, "mode_avance", g::isAdvancedMode, g::setAdvancedMode, g::isPlusMode);
		check(general, "deplacements_origine", g::isRaideurDeplacements, g::setRaideurDeplacements, () -> !g.isPlusMode());
		number(general, "cote_reference_pieu", () -> g.getTerrain().getReferenceCotation(), v -> g.getTerrain().setReferenceCotation(v), null);
		number(general, "pas_maximal", g::getMaximalStep, g::setMaximalStep, g::isPlusMode);
		JPanel simplified = form("mode_simplifie");
		choice(simplified, "type_courbe_reaction", Groupie.MobilizationType.class, g::getMobilizationType, g::setMobilizationType, null);
		choice(simplified, "type_sollicitation_laterale", Groupie.StressType.class, g::getStressType, g::setStressType,
				() -> g.getMobilizationType() == Groupie.MobilizationType.PRESSIOMETRICAL);
		check(simplified, "raideurs_specifiques_pointe_pieux", g::isPointStiffnessDefined, g::setPointStiffnessDefined, null);
		showWhen(() -> g.isPlusMode() && !g.isAdvancedMode(), simplified);
		JPanel advanced = form("parametres_avances");
		check(advanced, "modifier_parametres_avances", g::isAdvancedParametersModified, v -> g.setAdvancedParameters(v, g.getIncrementCount(),
				g.getRelativeTolerance(), g.getMaximalIterationCount(), g.isUseAzimuth(), g.getUseOptimizedAlgorithm()), null);
		integer(advanced, "nombre_increments", g::getIncrementCount, v -> g.setAdvancedParameters(true, v, g.getRelativeTolerance(),
				g.getMaximalIterationCount(), g.isUseAzimuth(), g.getUseOptimizedAlgorithm()), g::isAdvancedParametersModified);
		number(advanced, "tolerance_relative", g::getRelativeTolerance, v -> g.setAdvancedParameters(true, g.getIncrementCount(), v,
				g.getMaximalIterationCount(), g.isUseAzimuth(), g.getUseOptimizedAlgorithm()), g::isAdvancedParametersModified)
				.setFormatter(GUIFactory.SCIENTIFIC_FORMATTER_00E00);
		integer(advanced, "nombre_maximal_iterations", g::getMaximalIterationCount, v -> g.setAdvancedParameters(true, g.getIncrementCount(),
				g.getRelativeTolerance(), v, g.isUseAzimuth(), g.getUseOptimizedAlgorithm()), g::isAdvancedParametersModified);
		check(advanced, "utiliser_azimut", g::isUseAzimuth, v -> g.setAdvancedParameters(true, g.getIncrementCount(), g.getRelativeTolerance(),
				g.getMaximalIterationCount(), v, g.getUseOptimizedAlgorithm()), () -> g.isAdvancedParametersModified() && !g.isAdvancedMode());
		check(advanced, "utiliser_algorithme_optimise_groupie_plus", g::getUseOptimizedAlgorithm, v -> g.setAdvancedParameters(true,
				g.getIncrementCount(), g.getRelativeTolerance(), g.getMaximalIterationCount(), g.isUseAzimuth(), v), g::isAdvancedParametersModified);
		showWhen(g::isPlusMode, advanced);
		setContent(general, simplified, advanced,
				table("lois", new GroupieLawTableModel(), true,
						() -> g.isPlusMode() && (g.isAdvancedMode() || g.getMobilizationType() == Groupie.MobilizationType.POINT_BY_POINT)),
				table("familles", new GroupieFamilyTableModel(), true, () -> g.isPlusMode() && g.isAdvancedMode()));
	}

	@Override
	protected Terrain getTerrain() {
		return module.getTerrain();
	}

	@Override
	public boolean isCorrectlyFilled() {
		return module.getMaximalStep() > 0;
	}
}
