package evrilio.foxta.gui.datapanel;

import evrilio.common.Resource;
import evrilio.foxta.metier.module.Tasplaq;
import evrilio.foxta.gui.tablemodel.TasplaqExternalLoadTableModel;
import evrilio.foxta.gui.tablemodel.TasplaqSoilTableModel;
import evrilio.foxta.metier.objfoxta.Terrain;

/**
 * The soil under the Tasplaq plate: its layers, the initial stress at its surface, Xkur, and the
 * loads applied on it beside the plate.
 */
public class TasplaqSoilDataPanel extends FormDataPanel<Tasplaq, TasplaqSoilDataPanel> {

	private static final long serialVersionUID = 1L;

	public TasplaqSoilDataPanel() {
		super("panel_data_couches", Tasplaq.MODULE);
		addGroup("parametres_sol");
		// The top of the first layer, in the module's own terrain.
		addSpinner("toit_premiere_couche", () -> module.getTerrain().getReferenceCotation(),
				z -> module.getTerrain().setReferenceCotation(z));
		addSpinner("contrainte_initiale_surface", module::getContrainteIni, module::setContrainteIni);
		// The flag and the value are always set together. The checkbox passes back the current
		// value, and the spinner passes back the current flag.
		addCheckBox("xkur_defini", module::isXkurDefined, defined -> module.setXkur(defined, module.getXkur()));
		addSpinner("xkur_label", module::getXkur, xkur -> module.setXkur(module.isXkurDefined(), xkur));
		addTable("definition_couches_sol", new TasplaqSoilTableModel(), true);
		addGroup("charges_exterieures");
		// The table of external loads stays visible whether or not the loads are enabled.
		addCheckBox("activer_charges_exterieures", module::isExternalLoadsEnabled,
				module::setExternalLoadsEnabled);
		addTable("definition_charges_exterieures", new TasplaqExternalLoadTableModel(), true);
	}

	@Override
	protected Terrain getTerrain() {
		return module.getTerrain();
	}

	/** At least one layer, the bases going down from the top, each with E > 0 and 0 ≤ ν < 0.5. */
	@Override
	public boolean isCorrectlyFilled() {
		// The bound on ν is strict, so a layer with ν = 0.5 fails.
		return layersGoDown(getTerrain(),
				layer -> layer.getYoungModulus() > 0.0 && layer.getPoissonCoefficient() >= 0.0 && layer.getPoissonCoefficient() < 0.5);
	}

	@Override
	public String getWhatIsNeededTooltip() {
		return Resource.getLabel("tip_tasplaq_onglet_sol");
	}
}
