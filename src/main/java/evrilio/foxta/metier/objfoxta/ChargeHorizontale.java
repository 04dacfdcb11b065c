package evrilio.foxta.metier.objfoxta;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

import evrilio.common.xml.XMLExportable;
import evrilio.foxta.metier.PointXYZ;

/**
 * A uniform pressure on a horizontal rectangle.
 */
public class ChargeHorizontale extends FoxtaObject implements XMLExportable {

	/** The length of the drawn arrows, in pixels. */
	private static final int ARROW = 12;

	private String name;

	/** The centre of the rectangle; z is its level. */
	private PointXYZ position;

	/** The side along X. */
	private double xLength;

	/** The side along Y. */
	private double yLength;

	private double pressure;

	/** Degrees, of the X side from the X axis. */
	private double orientation;

	/** Whether the load is taken into account. */
	private boolean active;

	/** For XML import. */
	private ChargeHorizontale() {
	}

	public ChargeHorizontale(String name, PointXYZ position, double xLength, double yLength, double pressure,
			double orientation, boolean active) {
		this.name = name;
		this.position = position;
		this.xLength = xLength;
		this.yLength = yLength;
		this.pressure = pressure;
		this.orientation = orientation;
		this.active = active;
	}

	public PointXYZ getPosition() {
		return position;
	}

	public double getXLength() {
		return xLength;
	}

	public double getYLength() {
		return yLength;
	}

	public double getPressure() {
		return pressure;
	}

	public double getOrientation() {
		return orientation;
	}

	public boolean isActive() {
		return active;
	}

	/** The X side at the load's level, with downward arrows at its ends. */
	@Override
	public void paint(Graphics2D g, AffineTransform toScreen) {
		// The X side spans xLength centred on the position: x = 5 and xLength = 2 give 4 to 6.
		// Orientation and the Y side are not drawn.
		double x0 = position.getX() - xLength / 2;
		double x1 = position.getX() + xLength / 2;
		g.setColor(Color.RED);
		// At the load's level z, which the section view puts on its vertical axis.
		g.draw(toScreen.createTransformedShape(new Line2D.Double(x0, position.getZ(), x1, position.getZ())));
		for (double x : new double[] { x0, x1 }) {
			Point2D p = toScreen.transform(new Point2D.Double(x, position.getZ()), null);
			int px = (int) Math.round(p.getX());
			int py = (int) Math.round(p.getY());
			// Screen y grows downward, so the shaft runs from 12 pixels above the end down to it,
			// and the arrow points down.
			g.drawLine(px, py - ARROW, px, py);
			// Two barbs, 3 pixels to each side and 4 pixels up, meet at the tip.
			g.drawLine(px - 3, py - 4, px, py);
			g.drawLine(px + 3, py - 4, px, py);
		}
	}
}
