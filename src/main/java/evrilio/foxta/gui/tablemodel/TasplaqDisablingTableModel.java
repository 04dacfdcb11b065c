package evrilio.foxta.gui.tablemodel;

import evrilio.common.List2;
import evrilio.foxta.metier.module.Tasplaq;
import evrilio.foxta.metier.value.ZoneValue;

/**
 * The zones without plate.
 */
public class TasplaqDisablingTableModel extends AbstractTasplaqZoneTableModel {

	private static final long serialVersionUID = 1L;

	public TasplaqDisablingTableModel() {
		super(Axes.PLANE);
	}

	@Override
	protected List2<ZoneValue> getList() {
		return Tasplaq.MODULE.getPlate().getZonesDesactivees();
	}
}
