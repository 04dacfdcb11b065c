package evrilio.foxta.gui.tablemodel;

import evrilio.foxta.metier.module.Tasplaq;
import evrilio.foxta.metier.value.ZoneValue;

/**
 * The zones in X and Y meshed with a smaller step (3D).
 */
public class TasplaqRefinementSurfaceTableModel extends AbstractTasplaqZoneTableModel {

	private static final long serialVersionUID = 1L;

	public TasplaqRefinementSurfaceTableModel() {
		super(() -> Tasplaq.MODULE.getRefinementSurfaces(), Axes.PLANE, Tasplaq.PAS, "pas_zone_symbole");
	}
}
