package evrilio.foxta.gui.tablemodel;

import evrilio.foxta.metier.module.Tasplaq;

/**
 * The intervals along Y meshed with a smaller step (3D).
 */
public class TasplaqYRefinementIntervalTableModel extends AbstractTasplaqZoneTableModel {

	private static final long serialVersionUID = 1L;

	public TasplaqYRefinementIntervalTableModel() {
		// These are intervals along Y only, each with one step.
		super(() -> Tasplaq.MODULE.getYRefinementIntervals(), Axes.Y, Tasplaq.PAS, "pas_zone_symbole");
	}
}
