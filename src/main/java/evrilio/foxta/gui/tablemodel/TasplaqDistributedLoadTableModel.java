package evrilio.foxta.gui.tablemodel;

import evrilio.foxta.metier.module.Tasplaq;

/**
 * The distributed loads: the pressure at the zone's start and end, and a surface stiffness.
 */
public class TasplaqDistributedLoadTableModel extends AbstractTasplaqZoneTableModel {

	private static final long serialVersionUID = 1L;

	public TasplaqDistributedLoadTableModel() {
		// There are three pairs: start pressure, end pressure and surface stiffness.
		super(() -> Tasplaq.MODULE.getPlate().getZonesChargementsRepartis(), Axes.PLANE, "ChargeDebutZone", "charge_debut_kpa",
				"ChargeFinZone", "charge_fin_kpa", "RaideurSurfaciqueZone", "raideur_surfacique_symbole");
	}
}
