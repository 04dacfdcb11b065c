/*
 * Edits the material zones of the Tasplaq plate, each zone placed in the plane with four value
 * columns.
 */
package evrilio.foxta.gui.tablemodel;

import evrilio.foxta.metier.module.Tasplaq;

/**
 * The plate's material zones: modulus, Poisson's ratio, thickness and density.
 */
public class TasplaqPlateTableModel extends AbstractTasplaqZoneTableModel {

	private static final long serialVersionUID = 1L;

	public TasplaqPlateTableModel() {
		// Arguments after the axes go in pairs: a zone field, then its header's label key.
		super(() -> Tasplaq.MODULE.getPlate().getZonesMateriau(), Axes.PLANE, "EZone", "module_e_kpa", "NuZone",
				"coeff_poisson_symbole", "EpaisseurZone", "epaisseur_symbole", "MasseVolumiqueZone", "masse_volumique_symbole");
	}
}
