package evrilio.foxta.gui.tablemodel;

import evrilio.foxta.metier.module.Tasplaq;

/**
 * The lineic loads along Y of a 3D plate.
 */
public class TasplaqVerticalLineicLoadTableModel extends AbstractTasplaqZoneTableModel {

	private static final long serialVersionUID = 1L;

	public TasplaqVerticalLineicLoadTableModel() {
		// This uses the same value and header as the horizontal lineic loads; only the module's
		// list differs.
		super(() -> Tasplaq.MODULE.getChargesLineiquesVerticales(), Axes.PLANE, Tasplaq.CHARGE_LINEIQUE, "charge_lineique_symbole");
	}
}
