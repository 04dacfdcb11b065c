package evrilio.foxta.gui.tablemodel;

import evrilio.common.List2;
import evrilio.foxta.metier.module.Tasplaq;
import evrilio.foxta.metier.value.ZoneValue;

/**
 * The intervals along Y meshed with a smaller step (3D).
 */
public class TasplaqYRefinementIntervalTableModel extends AbstractTasplaqZoneTableModel {

	private static final long serialVersionUID = 1L;

	public TasplaqYRefinementIntervalTableModel() {
		super(Axes.Y, Tasplaq.PAS, "pas_zone_symbole");
	}

	@Override
	protected List2<ZoneValue> getList() {
		return Tasplaq.MODULE.getYRefinementIntervals();
	}
}
