/*
 * Builds Tasneg's single form by adding, in order, inputs each bound to a getter and setter on the
 * Tasneg module or on its terrain and groundwater objects, then the soil layer table. A second
 * group holds the stresses and the per-layer additional constraint table. The form keeps no copy
 * of the values: each binding reads and writes the module. The visibility conditions are suppliers
 * over the module's current state: the X and Y spacings depend on the model type, the imposed hc
 * on how hc is determined, and the extra table on the uniform checkbox.
 */
package evrilio.foxta.gui.datapanel;

import evrilio.foxta.gui.tablemodel.TasnegAdditionalConstraintTableModel;
import evrilio.foxta.gui.tablemodel.TasnegSoilTableModel;
import evrilio.foxta.metier.module.Tasneg;
import evrilio.foxta.metier.objfoxta.Terrain;

/**
 * Tasneg's one tab: the pile, isolated or in a group, the water table, the soil layers, the
 * stresses that make them settle and how the height of negative friction is found.
 */
public class TasnegDataPanel extends FormDataPanel<Tasneg, TasnegDataPanel> {

	private static final long serialVersionUID = 1L;

	public TasnegDataPanel() {
		super("panel_data_parametres", Tasneg.MODULE);
		addGroup("panel_data_parametres");
		addTextField("titre_calcul", module::getCalculationTitle, module::setCalculationTitle);
		// The reference level is held by the terrain, not the module, so lambdas fetch it at each
		// call; getTerrain below returns this same terrain.
		addSpinner("cote_reference_pieu", () -> module.getTerrain().getReferenceCotation(), d -> module.getTerrain().setReferenceCotation(d));
		addSpinner("diametre2", module::getPileDiameter, module::setPileDiameter);
		addComboBox("type_modele_calcul", Tasneg.CalculationModelType.values(), module::getCalculationModelType, module::setCalculationModelType);
		addSpinner("d_suivant_x", module::getDx, module::setDx);
		// The condition is placed right after the spacing it governs and is repeated after the Y
		// spacing, so neither is shown unless the model type is PILE_GROUP.
		showLastInputWhen(() -> module.getCalculationModelType() == Tasneg.CalculationModelType.PILE_GROUP);
		addSpinner("d_suivant_y", module::getDy, module::setDy);
		showLastInputWhen(() -> module.getCalculationModelType() == Tasneg.CalculationModelType.PILE_GROUP);
		addSpinner("cote_nappe", () -> module.getGroundwater().getCotation(), d -> module.getGroundwater().setCotation(d));
		addSpinner("poids_volumique_nappe", () -> module.getGroundwater().getVolumicWeight(), d -> module.getGroundwater().setVolumicWeight(d));
		addTable("definition_couches_sol", new TasnegSoilTableModel(), true);
		addGroup("contraintes");
		addSpinner("contrainte_q1", module::getQ1Constraint, module::setQ1Constraint);
		// Ticking this box hides the additional constraint table added last, because that table's
		// condition is its negation.
		addCheckBox("uniform_tasneg", module::isUniformAdditionalConstraint, module::setUniformAdditionalConstraint);
		addSpinner("coefficient_xq", module::getXqCoefficient, module::setXqCoefficient);
		addComboBox("determination_parametre_hc", Tasneg.HcParameterDetermination.values(), module::getHcParameterDetermination, module::setHcParameterDetermination);
		addSpinner("hc_impose", module::getHc, module::setHc);
		showLastInputWhen(() -> module.getHcParameterDetermination() == Tasneg.HcParameterDetermination.IMPOSED);
		// addTable returns the table's panel, which is built and added first and then made
		// conditional.
		showWhen(() -> !module.isUniformAdditionalConstraint(), addTable("supplement_contrainte_base_couche",
				new TasnegAdditionalConstraintTableModel(), false));
	}

	@Override
	protected Terrain getTerrain() {
		return module.getTerrain();
	}
}
