package evrilio.foxta.gui.tablemodel;

import evrilio.foxta.metier.module.Tasplaq;

/**
 * The zones in X and Y meshed with a smaller step (3D).
 */
public class TasplaqRefinementSurfaceTableModel extends AbstractTasplaqZoneTableModel {

	private static final long serialVersionUID = 1L;

	public TasplaqRefinementSurfaceTableModel() {
		// Each zone has one step. The list comes from the module, not the plate.
		super(() -> Tasplaq.MODULE.getRefinementSurfaces(), Axes.PLANE, Tasplaq.PAS, "pas_zone_symbole");
	}
}
