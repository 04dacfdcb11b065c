package evrilio.foxta.gui.tablemodel;

import evrilio.foxta.metier.PointXYZ;
import evrilio.foxta.metier.module.Tasplaq;

/**
 * The points (x, y) that the mesh of a 3D plate passes through, when the localised refinements
 * are enabled.
 */
public class TasplaqRefinementPointTableModel extends AbstractTasplaqListTableModel<PointXYZ> {

	private static final long serialVersionUID = 1L;

	public TasplaqRefinementPointTableModel() {
		super(() -> Tasplaq.MODULE.getRefinementPoints());
	}

	@Override
	protected String[] getHeaderKeys() {
		// Only x and y are shown. z is carried over in fromValues.
		return new String[] { "x_tasplaq", "y_tasplaq" };
	}

	@Override
	protected double[] toValues(PointXYZ point) {
		return new double[] { point.getX(), point.getY() };
	}

	@Override
	protected PointXYZ fromValues(PointXYZ point, double[] values) {
		// A new point keeps the old point's z, or 0.0 when there is none.
		return new PointXYZ(values[0], values[1], point == null ? 0.0 : point.getZ());
	}
}
