package evrilio.foxta.gui.tablemodel;

import evrilio.common.List2;
import evrilio.foxta.metier.module.Tasplaq;
import evrilio.foxta.metier.value.ZoneValue;

/**
 * The lineic loads along X of a 3D plate.
 */
public class TasplaqHorizontalLineicLoadTableModel extends AbstractTasplaqZoneTableModel {

	private static final long serialVersionUID = 1L;

	public TasplaqHorizontalLineicLoadTableModel() {
		super(Axes.PLANE, Tasplaq.CHARGE_LINEIQUE, "charge_lineique_symbole");
	}

	@Override
	protected List2<ZoneValue> getList() {
		return Tasplaq.MODULE.getChargesLineiquesHorizontales();
	}
}
