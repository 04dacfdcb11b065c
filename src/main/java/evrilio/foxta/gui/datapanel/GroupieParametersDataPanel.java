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
public class GroupieParametersDataPanel extends FormDataPanel<Groupie, GroupieParametersDataPanel> {

	private static final long serialVersionUID = 1L;

	public GroupieParametersDataPanel() {
		super("panel_data_parametres", Groupie.MODULE);
		final Groupie g = module;
		addGroup("panel_data_parametres");
		addTextField("titre_calcul", g::getCalculationTitle, g::setCalculationTitle);
		addCheckBox("mode_groupie_plus", g::isPlusMode, g::setPlusMode);
		addCheckBox("mode_avance", g::isAdvancedMode, g::setAdvancedMode);
		showLastInputWhen(g::isPlusMode);
		addCheckBox("deplacements_origine", g::isRaideurDeplacements, g::setRaideurDeplacements);
		showLastInputWhen(() -> !g.isPlusMode());
		addSpinner("cote_reference_pieu", () -> g.getTerrain().getReferenceCotation(), v -> g.getTerrain().setReferenceCotation(v));
		addSpinner("pas_maximal", g::getMaximalStep, g::setMaximalStep);
		showLastInputWhen(g::isPlusMode);
		JPanel simplified = addGroup("mode_simplifie");
		addComboBox("type_courbe_reaction", Groupie.MobilizationType.values(), g::getMobilizationType, g::setMobilizationType);
		addComboBox("type_sollicitation_laterale", Groupie.StressType.values(), g::getStressType, g::setStressType);
		showLastInputWhen(() -> g.getMobilizationType() == Groupie.MobilizationType.PRESSIOMETRICAL);
		addCheckBox("raideurs_specifiques_pointe_pieux", g::isPointStiffnessDefined, g::setPointStiffnessDefined);
		showWhen(() -> g.isPlusMode() && !g.isAdvancedMode(), simplified);
		JPanel advanced = addGroup("parametres_avances");
		addCheckBox("modifier_parametres_avances", g::isAdvancedParametersModified, v -> g.setAdvancedParameters(v, g.getIncrementCount(),
				g.getRelativeTolerance(), g.getMaximalIterationCount(), g.isUseAzimuth(), g.getUseOptimizedAlgorithm()));
		addIntSpinner("nombre_increments", g::getIncrementCount, v -> g.setAdvancedParameters(true, v, g.getRelativeTolerance(),
				g.getMaximalIterationCount(), g.isUseAzimuth(), g.getUseOptimizedAlgorithm()), 0, Integer.MAX_VALUE);
		showLastInputWhen(g::isAdvancedParametersModified);
		addSpinner("tolerance_relative", g::getRelativeTolerance, v -> g.setAdvancedParameters(true, g.getIncrementCount(), v,
				g.getMaximalIterationCount(), g.isUseAzimuth(), g.getUseOptimizedAlgorithm()))
				.setFormatter(GUIFactory.SCIENTIFIC_FORMATTER_00E00);
		showLastInputWhen(g::isAdvancedParametersModified);
		addIntSpinner("nombre_maximal_iterations", g::getMaximalIterationCount, v -> g.setAdvancedParameters(true, g.getIncrementCount(),
				g.getRelativeTolerance(), v, g.isUseAzimuth(), g.getUseOptimizedAlgorithm()), 0, Integer.MAX_VALUE);
		showLastInputWhen(g::isAdvancedParametersModified);
		addCheckBox("utiliser_azimut", g::isUseAzimuth, v -> g.setAdvancedParameters(true, g.getIncrementCount(), g.getRelativeTolerance(),
				g.getMaximalIterationCount(), v, g.getUseOptimizedAlgorithm()));
		showLastInputWhen(() -> g.isAdvancedParametersModified() && !g.isAdvancedMode());
		addCheckBox("utiliser_algorithme_optimise_groupie_plus", g::getUseOptimizedAlgorithm, v -> g.setAdvancedParameters(true,
				g.getIncrementCount(), g.getRelativeTolerance(), g.getMaximalIterationCount(), g.isUseAzimuth(), v));
		showLastInputWhen(g::isAdvancedParametersModified);
		showWhen(g::isPlusMode, advanced);
		showWhen(() -> g.isPlusMode() && (g.isAdvancedMode() || g.getMobilizationType() == Groupie.MobilizationType.POINT_BY_POINT),
				addTable("lois", new GroupieLawTableModel(), true));
		showWhen(() -> g.isPlusMode() && g.isAdvancedMode(), addTable("familles", new GroupieFamilyTableModel(), true));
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
