package evrilio.foxta.gui.tablemodel;

import evrilio.common.List2;
import evrilio.foxta.metier.module.Tasplaq;
import evrilio.foxta.metier.value.ZoneValue;

/**
 * The plate's material zones: modulus, Poisson's ratio, thickness and density.
 */
public class TasplaqPlateTableModel extends AbstractTasplaqZoneTableModel {

	private static final long serialVersionUID = 1L;

	public TasplaqPlateTableModel() {
		super(Axes.PLANE, "EZone", "module_e_kpa", "NuZone", "coeff_poisson_symbole", "EpaisseurZone", "epaisseur_symbole", "MasseVolumiqueZone", "masse_volumique_symbole");
	}

	@Override
	protected List2<ZoneValue> getList() {
		return Tasplaq.MODULE.getPlate().getZonesMateriau();
	}
}
