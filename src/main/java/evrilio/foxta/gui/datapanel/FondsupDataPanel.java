/*
 * Builds Fondsup's form in the constructor, group by group, binding each input to a getter and
 * setter of the module, its foundation or its terrain. Choices that change which columns apply,
 * namely the framework, the test, the foundation type and the polar load system, are bound through
 * andUpdate, so the panel is updated right after the model is set. The test is held in the module
 * as a boolean and shown as one of two translated labels. Foundation and terrain getters are
 * looked up again on each call, so a replaced foundation or terrain is followed.
 */
package evrilio.foxta.gui.datapanel;

import java.util.function.Consumer;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.foxta.gui.tablemodel.FondsupLoadTableModel;
import evrilio.foxta.gui.tablemodel.FondsupSoilTableModel;
import evrilio.foxta.metier.module.Fondprof;
import evrilio.foxta.metier.module.Fondsup;
import evrilio.foxta.metier.objfoxta.Foundation;
import evrilio.foxta.metier.objfoxta.Terrain;

/**
 * Fondsup's only tab: the framework and test, the foundation, the soil around it, the soil layers
 * and the loads. The tables' columns follow the framework, the test and the foundation type.
 */
public class FondsupDataPanel extends FormDataPanel<Fondsup, FondsupDataPanel> {

	/**
	 * Index 0 is the pressiometer entry and index 1 the penetrometer one; the getter and setter
	 * below map the module's boolean to these positions.
	 */
	private static final String[] TESTS = { Resource.getLabel("resultats_pressiometre"), Resource.getLabel("resultats_penetrometre") };

	public FondsupDataPanel() {
		super("panel_data_fondsup", Fondsup.MODULE);
		addGroup("parametres_principaux");
		addComboBox("cadre_reglementaire", Fondsup.RegulatoryFramework.values(), module::getRegulatoryFramework,
				andUpdate(module::setRegulatoryFramework));
		// The getter returns entry 0 when the pressiometer mode is on. The setter turns the mode
		// on only for the value that is entry 0 itself, and off for any other.
		addComboBox("type_essai", TESTS, () -> TESTS[module.isPressiometricalMode() ? 0 : 1],
				andUpdate(test -> module.setPressiometricalMode(test == TESTS[0])));
		addComboBox("traitement_donnees", Fondprof.TraitementDonnees.values(), module::getTraitementDonnees, module::setTraitementDonnees);
		// The setter is a method reference, so its terrain is fixed when the form is built, while
		// the getter lambda asks for the terrain on every read.
		addComboBox("categorie", Terrain.SoilType.values(), () -> getTerrain().getSoilType(), getTerrain()::setSoilType);
		// Same binding as the category above: the setter is tied to the terrain found at
		// construction.
		addComboBox("classe", Terrain.SoilClass.values(), () -> getTerrain().getSoilClass(), getTerrain()::setSoilClass);
		addComboBox("categorie_sol_pressio", Terrain.SoilType.values(), module::getPressiometricalSoilCategory,
				module::setPressiometricalSoilCategory);
		addComboBox("type_comportement", Fondsup.EC7BehaviorType.values(), module::getBehaviorType, module::setBehaviorType);
		// The calculation step runs from 0.01 to 10 in steps of 0.1.
		addSpinner("pas_calcul", module::getPasCalcul, module::setPasCalcul, 0.01, 10, 0.1, GUIFactory.DECIMAL_FORMATTER_00);

		addGroup("definition_semelle");
		addComboBox("type_fondation2", Foundation.FoundationType.values(), () -> module.getFoundation().getFoundationType(),
				andUpdate(type -> module.getFoundation().setFoundationType(type)));
		// Each dimension spinner runs from 0 to 1000 in steps of 0.1 and reads the module's
		// foundation anew on each call.
		addSpinner("largeur_semelle", () -> module.getFoundation().getWidth(), w -> module.getFoundation().setWidth(w), 0, 1000, 0.1,
				GUIFactory.DECIMAL_FORMATTER_00);
		addSpinner("longueur_semelle", () -> module.getFoundation().getLength(), l -> module.getFoundation().setLength(l), 0, 1000, 0.1,
				GUIFactory.DECIMAL_FORMATTER_00);
		addSpinner("cote_semelle_carree", () -> module.getFoundation().getSquareLength(), c -> module.getFoundation().setSquareLength(c), 0, 1000,
				0.1, GUIFactory.DECIMAL_FORMATTER_00);
		addSpinner("diametre_semelle", () -> module.getFoundation().getDiameter(), d -> module.getFoundation().setDiameter(d), 0, 1000, 0.1,
				GUIFactory.DECIMAL_FORMATTER_00);
		// The base level may be negative, from -1000 to 1000.
		addSpinner("cote_base_semelle", () -> module.getFoundation().getBaseCotation(), z -> module.getFoundation().setBaseCotation(z), -1000,
				1000, 0.1, GUIFactory.DECIMAL_FORMATTER_00);

		addGroup("sol_autour_semelle");
		addSpinner("toit_premiere_couche", () -> getTerrain().getReferenceCotation(), z -> getTerrain().setReferenceCotation(z), -1000, 1000, 0.5,
				GUIFactory.DECIMAL_FORMATTER_00);
		addSpinner("cote_initiale_couche_additionnelle", () -> getTerrain().getAdditionalLayerInitialCotation(),
				z -> getTerrain().setAdditionalLayerInitialCotation(z), -1000, 1000, 0.1, GUIFactory.DECIMAL_FORMATTER_00);
		addSpinner("cote_finale_couche_additionnelle", () -> getTerrain().getAdditionalLayerFinalCotation(),
				z -> getTerrain().setAdditionalLayerFinalCotation(z), -1000, 1000, 0.1, GUIFactory.DECIMAL_FORMATTER_00);
		// The additional layer's unit weight ranges from 0 to 100 in steps of 0.5.
		addSpinner("poids_volumique_couche_additionnelle", () -> getTerrain().getAdditionalLayerVolumicWeight(),
				g -> getTerrain().setAdditionalLayerVolumicWeight(g), 0, 100, 0.5, GUIFactory.DECIMAL_FORMATTER_00);
		addSpinner("alpha_f62", module::getAlpha, module::setAlpha, 0, 1, 0.05, GUIFactory.DECIMAL_FORMATTER_00);
		addCheckBox("proximite_talus", module::isNearSlope, module::setNearSlope);
		addSpinner("distance_talus", module::getSlopeDistance, module::setSlopeDistance, 0, 1000, 0.5, GUIFactory.DECIMAL_FORMATTER_00);
		addSpinner("angle_talus", module::getSlopeAngle, module::setSlopeAngle, 0, 90, 1, GUIFactory.DECIMAL_FORMATTER_0);
		// Cohesion goes up to 1E4 in whole steps, with no decimals shown.
		addSpinner("cohesion", module::getCohesion, module::setCohesion, 0, 1E4, 1, GUIFactory.DECIMAL_FORMATTER_0);
		addSpinner("angle_frottement", module::getFrictionAngle, module::setFrictionAngle, 0, 90, 1, GUIFactory.DECIMAL_FORMATTER_0);
		addSpinner("poids_volumique_deporte", module::getNetVolumicWeight, module::setNetVolumicWeight, 0, 100, 0.5,
				GUIFactory.DECIMAL_FORMATTER_00);

		addTable("couches_sol_et_pressio", new FondsupSoilTableModel(), true);
		addGroup("cas_charge_fondsup_impression");
		// Switching to or from polar loads goes through andUpdate, so the load table below is
		// refreshed.
		addCheckBox("systeme_charges_polaire", module::isLoadSystemPolar, andUpdate(module::setLoadSystemPolar));
		addTable("cas_charge_fondsup_impression", new FondsupLoadTableModel(), true);
	}

	/** A setter after which the tables take the columns of the new choice. */
	private <E> Consumer<E> andUpdate(final Consumer<E> set) {
		// The value is set before the update, so the update reads the new choice.
		return value -> {
			set.accept(value);
			updateDataPanel();
		};
	}

	@Override
	protected Terrain getTerrain() {
		// The terrain comes straight from the module, not from a variant.
		return module.getTerrain();
	}
}
