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
		final Tasneg t = module;
		addGroup("panel_data_parametres");
		addTextField("titre_calcul", t::getCalculationTitle, t::setCalculationTitle);
		addSpinner("cote_reference_pieu", () -> t.getTerrain().getReferenceCotation(), d -> t.getTerrain().setReferenceCotation(d));
		addSpinner("diametre2", t::getPileDiameter, t::setPileDiameter);
		addComboBox("type_modele_calcul", Tasneg.CalculationModelType.values(), t::getCalculationModelType, t::setCalculationModelType);
		addSpinner("d_suivant_x", t::getDx, t::setDx);
		showLastInputWhen(() -> t.getCalculationModelType() == Tasneg.CalculationModelType.PILE_GROUP);
		addSpinner("d_suivant_y", t::getDy, t::setDy);
		showLastInputWhen(() -> t.getCalculationModelType() == Tasneg.CalculationModelType.PILE_GROUP);
		addSpinner("cote_nappe", () -> t.getGroundwater().getCotation(), d -> t.getGroundwater().setCotation(d));
		addSpinner("poids_volumique_nappe", () -> t.getGroundwater().getVolumicWeight(), d -> t.getGroundwater().setVolumicWeight(d));
		addTable("definition_couches_sol", new TasnegSoilTableModel(), true);
		addGroup("contraintes");
		addSpinner("contrainte_q1", t::getQ1Constraint, t::setQ1Constraint);
		addCheckBox("uniform_tasneg", t::isUniformAdditionalConstraint, t::setUniformAdditionalConstraint);
		addSpinner("coefficient_xq", t::getXqCoefficient, t::setXqCoefficient);
		addComboBox("determination_parametre_hc", Tasneg.HcParameterDetermination.values(), t::getHcParameterDetermination, t::setHcParameterDetermination);
		addSpinner("hc_impose", t::getHc, t::setHc);
		showLastInputWhen(() -> t.getHcParameterDetermination() == Tasneg.HcParameterDetermination.IMPOSED);
		showWhen(() -> !t.isUniformAdditionalConstraint(), addTable("supplement_contrainte_base_couche",
				new TasnegAdditionalConstraintTableModel(), false));
	}

	@Override
	protected Terrain getTerrain() {
		return module.getTerrain();
	}
}
