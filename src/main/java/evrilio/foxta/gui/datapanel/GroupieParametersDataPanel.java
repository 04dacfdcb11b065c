/*
 * Builds Groupie's parameter form in the constructor. Each input is bound to a module getter and
 * setter, and most are followed by a visibility condition on the input just added or on a whole
 * group. The solver inputs all go through setAdvancedParameters, which takes the whole set of
 * values: each setter passes its own new value and reads the other four back from the module. The
 * panel is filled when the maximal step is positive.
 */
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
		addGroup("panel_data_parametres");
		addTextField("titre_calcul", module::getCalculationTitle, module::setCalculationTitle);
		addCheckBox("mode_groupie_plus", module::isPlusMode, module::setPlusMode);
		addCheckBox("mode_avance", module::isAdvancedMode, module::setAdvancedMode);
		// Applies to the checkbox just added: the advanced mode choice shows only in plus mode.
		showLastInputWhen(module::isPlusMode);
		addCheckBox("deplacements_origine", module::isRaideurDeplacements, module::setRaideurDeplacements);
		// The origin displacements choice shows only in classic mode.
		showLastInputWhen(() -> !module.isPlusMode());
		addSpinner("cote_reference_pieu", () -> module.getTerrain().getReferenceCotation(), v -> module.getTerrain().setReferenceCotation(v));
		addSpinner("pas_maximal", module::getMaximalStep, module::setMaximalStep);
		// The maximal step shows only in plus mode.
		showLastInputWhen(module::isPlusMode);
		JPanel simplified = addGroup("mode_simplifie");
		addComboBox("type_courbe_reaction", Groupie.MobilizationType.values(), module::getMobilizationType, module::setMobilizationType);
		addComboBox("type_sollicitation_laterale", Groupie.StressType.values(), module::getStressType, module::setStressType);
		// The lateral stress type is offered only for pressiometrical mobilization.
		showLastInputWhen(() -> module.getMobilizationType() == Groupie.MobilizationType.PRESSIOMETRICAL);
		addCheckBox("raideurs_specifiques_pointe_pieux", module::isPointStiffnessDefined, module::setPointStiffnessDefined);
		// The simplified group shows in plus mode, but not in advanced mode.
		showWhen(() -> module.isPlusMode() && !module.isAdvancedMode(), simplified);
		JPanel advanced = addGroup("parametres_avances");
		// Toggling the flag keeps the current increments, tolerance, iterations, azimuth and
		// algorithm choice, and changes only the flag.
		addCheckBox("modifier_parametres_avances", module::isAdvancedParametersModified, v -> module.setAdvancedParameters(v, module.getIncrementCount(),
				module.getRelativeTolerance(), module.getMaximalIterationCount(), module.isUseAzimuth(), module.getUseOptimizedAlgorithm()));
		// Editing any solver value passes true for the modified flag. Counts range from 0 to
		// Integer.MAX_VALUE.
		addIntSpinner("nombre_increments", module::getIncrementCount, v -> module.setAdvancedParameters(true, v, module.getRelativeTolerance(),
				module.getMaximalIterationCount(), module.isUseAzimuth(), module.getUseOptimizedAlgorithm()), 0, Integer.MAX_VALUE);
		showLastInputWhen(module::isAdvancedParametersModified);
		addSpinner("tolerance_relative", module::getRelativeTolerance, v -> module.setAdvancedParameters(true, module.getIncrementCount(), v,
				module.getMaximalIterationCount(), module.isUseAzimuth(), module.getUseOptimizedAlgorithm()))
				.setFormatter(GUIFactory.SCIENTIFIC_FORMATTER_00E00);
		showLastInputWhen(module::isAdvancedParametersModified);
		addIntSpinner("nombre_maximal_iterations", module::getMaximalIterationCount, v -> module.setAdvancedParameters(true, module.getIncrementCount(),
				module.getRelativeTolerance(), v, module.isUseAzimuth(), module.getUseOptimizedAlgorithm()), 0, Integer.MAX_VALUE);
		showLastInputWhen(module::isAdvancedParametersModified);
		addCheckBox("utiliser_azimut", module::isUseAzimuth, v -> module.setAdvancedParameters(true, module.getIncrementCount(), module.getRelativeTolerance(),
				module.getMaximalIterationCount(), v, module.getUseOptimizedAlgorithm()));
		// The azimuth choice shows only when the parameters are modified and the mode is
		// simplified.
		showLastInputWhen(() -> module.isAdvancedParametersModified() && !module.isAdvancedMode());
		addCheckBox("utiliser_algorithme_optimise_groupie_plus", module::getUseOptimizedAlgorithm, v -> module.setAdvancedParameters(true,
				module.getIncrementCount(), module.getRelativeTolerance(), module.getMaximalIterationCount(), module.isUseAzimuth(), v));
		showLastInputWhen(module::isAdvancedParametersModified);
		showWhen(module::isPlusMode, advanced);
		// Laws show in plus mode, either in advanced mode or with point-by-point mobilization.
		showWhen(() -> module.isPlusMode() && (module.isAdvancedMode() || module.getMobilizationType() == Groupie.MobilizationType.POINT_BY_POINT),
				addTable("lois", new GroupieLawTableModel(), true));
		showWhen(() -> module.isPlusMode() && module.isAdvancedMode(), addTable("familles", new GroupieFamilyTableModel(), true));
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
