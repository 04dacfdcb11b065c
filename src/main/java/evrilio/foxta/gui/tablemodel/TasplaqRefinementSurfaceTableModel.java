package evrilio.foxta.gui.tablemodel;

import evrilio.common.List2;
import evrilio.foxta.metier.module.Tasplaq;
import evrilio.foxta.metier.value.ZoneValue;

/**
 * The zones in X and Y meshed with a smaller step (3D).
 */
public class TasplaqRefinementSurfaceTableModel extends AbstractTasplaqZoneTableModel {

	private static final long serialVersionUID = 1L;

	public TasplaqRefinementSurfaceTableModel() {
		super(Axes.PLANE, Tasplaq.PAS, "pas_zone_symbole");
	}

	@Override
	protected List2<ZoneValue> getList() {
		return Tasplaq.MODULE.getRefinementSurfaces();
	}
}
