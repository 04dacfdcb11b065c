package evrilio.foxta.gui.tablemodel;

import evrilio.foxta.metier.module.Tasplaq;

/**
 * The intervals along X meshed with a smaller step.
 */
public class TasplaqXRefinementIntervalTableModel extends AbstractTasplaqZoneTableModel {

	private static final long serialVersionUID = 1L;

	public TasplaqXRefinementIntervalTableModel() {
		// These are intervals along X only, each with one step.
		super(() -> Tasplaq.MODULE.getXRefinementIntervals(), Axes.X, Tasplaq.PAS, "pas_zone_symbole");
	}
}
