package evrilio.foxta.gui.tablemodel;

import evrilio.foxta.metier.PointXYZ;
import evrilio.foxta.metier.module.Tasplaq;
import evrilio.foxta.metier.module.Tasplaq.ExternalLoad;

/**
 * The pressures applied on the soil beside the plate: the centre of each strip, its length along
 * X and its pressure.
 */
public class TasplaqExternalLoadTableModel extends AbstractTasplaqListTableModel<ExternalLoad> {

	private static final long serialVersionUID = 1L;

	public TasplaqExternalLoadTableModel() {
		super(() -> Tasplaq.MODULE.getExternalLoads());
	}

	@Override
	protected String[] getHeaderKeys() {
		// The header order must match the indices of toValues and fromValues: x, y, z, length,
		// pressure.
		return new String[] { "x_tasplaq", "y_tasplaq", "z_tasplaq", "longueur_x_m", "charge_kpa" };
	}

	@Override
	protected double[] toValues(ExternalLoad load) {
		PointXYZ p = load.getCoordinates();
		return new double[] { p.getX(), p.getY(), p.getZ(), load.getXLength(), load.getCharge() };
	}

	@Override
	protected ExternalLoad fromValues(ExternalLoad load, double[] values) {
		// The old load is not read. A new one is built from the five values.
		return new ExternalLoad(new PointXYZ(values[0], values[1], values[2]), values[3], values[4]);
	}
}
