/*
 * Lists the zones of the plate where the plate is disabled, with no extra value columns.
 */
package evrilio.foxta.gui.tablemodel;

import evrilio.foxta.metier.module.Tasplaq;

/**
 * The zones without plate.
 */
public class TasplaqDisablingTableModel extends AbstractTasplaqZoneTableModel {

	private static final long serialVersionUID = 1L;

	public TasplaqDisablingTableModel() {
		super(() -> Tasplaq.MODULE.getPlate().getZonesDesactivees(), Axes.PLANE);
	}
}
