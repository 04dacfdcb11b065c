package evrilio.foxta.gui.tablemodel;

import evrilio.foxta.metier.module.Tasplaq;

/**
 * The lineic loads along X of a 3D plate.
 */
public class TasplaqHorizontalLineicLoadTableModel extends AbstractTasplaqZoneTableModel {

	private static final long serialVersionUID = 1L;

	public TasplaqHorizontalLineicLoadTableModel() {
		// The list comes from the module, not the plate, and there is one value per zone: the
		// lineic load.
		super(() -> Tasplaq.MODULE.getChargesLineiquesHorizontales(), Axes.PLANE, Tasplaq.CHARGE_LINEIQUE, "charge_lineique_symbole");
	}
}
