package evrilio.foxta.gui.tablemodel;

import evrilio.foxta.metier.module.Tasplaq;

/**
 * The zones whose nodes are set as uplifted, in manual mode.
 */
public class TasplaqUnstuckNodeTableModel extends AbstractTasplaqZoneTableModel {

	private static final long serialVersionUID = 1L;

	public TasplaqUnstuckNodeTableModel() {
		// No value pairs follow, so only the zones are listed.
		super(() -> Tasplaq.MODULE.getPlate().getZonesNoeudsDecolles(), Axes.PLANE);
	}
}
