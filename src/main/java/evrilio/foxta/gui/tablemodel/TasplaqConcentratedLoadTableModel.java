package evrilio.foxta.gui.tablemodel;

import evrilio.foxta.metier.module.Tasplaq;

/**
 * The nodal loads (point loads on a 3D plate, lineic ones in 2D): force, moment and their stiffnesses.
 */
public class TasplaqConcentratedLoadTableModel extends AbstractTasplaqZoneTableModel {

	private static final long serialVersionUID = 1L;

	public TasplaqConcentratedLoadTableModel() {
		// The arguments after the axes come in pairs, a value name then its header key: force,
		// moment and their two stiffnesses.
		super(() -> Tasplaq.MODULE.getPlate().getZonesChargementsNoeuds(), Axes.PLANE, "Effort2DNoeud", "effort_noeud_symbole",
				"M2DNoeud", "moment_noeud_symbole", "Raideur2DNoeud", "raideur_noeud_symbole", "C2DNoeud", "raideur_rotation_noeud_symbole");
	}
}
