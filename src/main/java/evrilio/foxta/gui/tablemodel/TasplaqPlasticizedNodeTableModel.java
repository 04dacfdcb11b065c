package evrilio.foxta.gui.tablemodel;

import evrilio.foxta.metier.module.Tasplaq;

/**
 * The zones whose nodes are set as plastified, in manual mode.
 */
public class TasplaqPlasticizedNodeTableModel extends AbstractTasplaqZoneTableModel {

	private static final long serialVersionUID = 1L;

	public TasplaqPlasticizedNodeTableModel() {
		// No value pairs follow, so only the zones are listed.
		super(() -> Tasplaq.MODULE.getPlate().getZonesNoeudsPlastifies(), Axes.PLANE);
	}
}
