package evrilio.foxta.gui.tablemodel;

import java.util.function.Supplier;

import evrilio.common.List2;
import evrilio.foxta.metier.module.Tasplaq;
import evrilio.foxta.metier.value.ZoneValue;

/**
 * The zones of a Tasplaq list: the edges along the axes the list uses, then the zone's named
 * values. The Y edges of a plane zone are shown for a 3D plate only; in 2D they stay as they are.
 */
public abstract class AbstractTasplaqZoneTableModel extends AbstractTasplaqListTableModel<ZoneValue> {

	private static final long serialVersionUID = 1L;

	/** The edges a zone has: along X, along Y, or both (X only in 2D). */
	protected enum Axes {
		X, Y, PLANE
	}

	/**
	 * Indexed in the bounds order minX, maxX, minY, maxY that toValues and fromValues use.
	 */
	private static final String[] EDGE_KEYS = { "x_min_m", "x_max_m", "y_min_m", "y_max_m" };

	private final Axes axes;

	/** The keys of the zone's values, and the label keys of their headers. */
	private final String[] keys, headerKeys;

	/** keysAndHeaders: each value's key followed by the label key of its header. */
	protected AbstractTasplaqZoneTableModel(Supplier<List2<ZoneValue>> list, Axes axes, String... keysAndHeaders) {
		super(list);
		this.axes = axes;
		// Entries are taken in pairs. With an odd count the last entry is dropped: 5 entries give
		// 2 keys.
		keys = new String[keysAndHeaders.length / 2];
		headerKeys = new String[keys.length];
		for (int i = 0; i < keys.length; i++) {
			keys[i] = keysAndHeaders[2 * i];
			headerKeys[i] = keysAndHeaders[2 * i + 1];
		}
	}

	/** The edges shown, as indices of minX, maxX, minY, maxY. */
	private int[] getEdges() {
		// && binds before ||: X edges only for an X zone, or for a plane zone when the plate mode
		// is not usable in 3D.
		if (axes == Axes.X || axes == Axes.PLANE && !Tasplaq.MODULE.getPlate().getPlaqueMode().isUsableInTasplaq3D())
			return new int[] { 0, 1 };
		// A Y zone shows its Y edges. A plane zone on a 3D plate shows all four.
		return axes == Axes.Y ? new int[] { 2, 3 } : new int[] { 0, 1, 2, 3 };
	}

	@Override
	protected String[] getHeaderKeys() {
		// Edges first, then the values. toValues and fromValues keep the same order.
		int[] edges = getEdges();
		String[] headers = new String[edges.length + keys.length];
		for (int i = 0; i < edges.length; i++)
			headers[i] = EDGE_KEYS[edges[i]];
		System.arraycopy(headerKeys, 0, headers, edges.length, keys.length);
		return headers;
	}

	@Override
	protected double[] toValues(ZoneValue zone) {
		int[] edges = getEdges();
		double[] values = new double[edges.length + keys.length];
		double[] bounds = { zone.getMinX(), zone.getMaxX(), zone.getMinY(), zone.getMaxY() };
		for (int i = 0; i < edges.length; i++)
			values[i] = bounds[edges[i]];
		for (int i = 0; i < keys.length; i++)
			values[edges.length + i] = zone.get(keys[i]) == null || zone.get(keys[i]).getValue() == null ? 0.0 : zone.get(keys[i]).getValue();
		return values;
	}

	/** The edges not shown stay those of the zone replaced; a new zone has them at 0 and 1. */
	@Override
	protected ZoneValue fromValues(ZoneValue zone, double[] values) {
		int[] edges = getEdges();
		double[] bounds = zone == null ? new double[] { 0.0, 1.0, 0.0, 1.0 }
				: new double[] { zone.getMinX(), zone.getMaxX(), zone.getMinY(), zone.getMaxY() };
		for (int i = 0; i < edges.length; i++)
			bounds[edges[i]] = values[i];
		// Only the four bounds and the values under this table's keys carry over to the new zone.
		ZoneValue newZone = new ZoneValue("", bounds[0], bounds[1], bounds[2], bounds[3]);
		for (int i = 0; i < keys.length; i++)
			newZone.set(keys[i], values[edges.length + i]);
		return newZone;
	}
}
