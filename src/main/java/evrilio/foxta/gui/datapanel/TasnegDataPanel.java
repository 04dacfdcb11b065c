package evrilio.foxta.gui.datapanel;

import javax.swing.JPanel;

import evrilio.foxta.gui.tablemodel.TasnegAdditionalConstraintTableModel;
import evrilio.foxta.gui.tablemodel.TasnegSoilTableModel;
import evrilio.foxta.metier.module.Tasneg;
import evrilio.foxta.metier.objfoxta.Terrain;

/**
 * Tasneg's one tab: the pile, isolated or in a group, the water table, the soil layers, the
 * stresses that make them settle and how the height of negative friction is found.
 */
public class TasnegDataPanel extends SimpleDataPanel<Tasneg, TasnegDataPanel> {

	private static final long serialVersionUID = 1L;

	public TasnegDataPanel() {
		super("panel_data_parametres", Tasneg.MODULE);
		final Tasneg t = module;
		JPanel general = form("panel_data_parametres");
		text(general, "titre_calcul", t::getCalculationTitle, t::setCalculationTitle);
		number(general, "cote_reference_pieu", () -> t.getTerrain().getReferenceCotation(), d -> t.getTerrain().setReferenceCotation(d), null);
		number(general, "diametre2", t::getPileDiameter, t::setPileDiameter, null);
		choice(general, "type_modele_calcul", Tasneg.CalculationModelType.class, t::getCalculationModelType, t::setCalculationModelType, null);
		number(general, "d_suivant_x", t::getDx, t::setDx, () -> t.getCalculationModelType() == Tasneg.CalculationModelType.PILE_GROUP);
		number(general, "d_suivant_y", t::getDy, t::setDy, () -> t.getCalculationModelType() == Tasneg.CalculationModelType.PILE_GROUP);
		number(general, "cote_nappe", () -> t.getGroundwater().getCotation(), d -> t.getGroundwater().setCotation(d), null);
		number(general, "poids_volumique_nappe", () -> t.getGroundwater().getVolumicWeight(), d -> t.getGroundwater().setVolumicWeight(d), null);
		JPanel stress = form("contraintes");
		number(stress, "contrainte_q1", t::getQ1Constraint, t::setQ1Constraint, null);
		check(stress, "uniform_tasneg", t::isUniformAdditionalConstraint, t::setUniformAdditionalConstraint, null);
		number(stress, "coefficient_xq", t::getXqCoefficient, t::setXqCoefficient, null);
		choice(stress, "determination_parametre_hc", Tasneg.HcParameterDetermination.class, t::getHcParameterDetermination,
				t::setHcParameterDetermination, null);
		number(stress, "hc_impose", t::getHc, t::setHc, () -> t.getHcParameterDetermination() == Tasneg.HcParameterDetermination.IMPOSED);
		setContent(general, table("definition_couches_sol", new TasnegSoilTableModel(), true, null), stress,
				table("supplement_contrainte_base_couche", new TasnegAdditionalConstraintTableModel(), false, () -> !t.isUniformAdditionalConstraint()));
	}

	@Override
	protected Terrain getTerrain() {
		return module.getTerrain();
	}
}
