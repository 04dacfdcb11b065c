package evrilio.foxta.metier.objfoxta;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

import evrilio.common.xml.XMLExportable;

/**
 * A point where the settlements are calculated.
 */
public class CalculationPoint extends FoxtaObject implements XMLExportable {

	/** Half the size of the drawn cross, in pixels. */
	private static final int CROSS = 4;

	private double x;

	private double y;

	/** The level of the point. */
	private double z;

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public void setCoordinates(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/** A small cross at (x, z). */
	@Override
	public void paint(Graphics2D g, AffineTransform toScreen) {
		// The view is a vertical section: x is across and z, the level, is upward, so y is not
		// drawn.
		Point2D p = toScreen.transform(new Point2D.Double(x, z), null);
		int px = (int) Math.round(p.getX());
		int py = (int) Math.round(p.getY());
		g.setColor(Color.RED);
		// Two diagonals from px - 4 to px + 4 make an X 8 pixels wide, centred on the rounded
		// screen point.
		g.drawLine(px - CROSS, py - CROSS, px + CROSS, py + CROSS);
		g.drawLine(px - CROSS, py + CROSS, px + CROSS, py - CROSS);
	}
}
