package evrilio.foxta.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

import evrilio.foxta.metier.objfoxta.FoxtaObject;

/**
 * A curve drawn in the 2D view inside a box of world coordinates: its axes along the left and
 * lower sides of the box, its points scaled to fill the box.
 */
public class Chart extends FoxtaObject {

	private final Rectangle2D box;

	private boolean visible = true;

	private double[] x = {};

	private double[] y = {};

	/** A chart drawn inside box (world coordinates, y upward). */
	public Chart(Rectangle2D box) {
		this.box = box;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/** The points (x[i], y[i]) of the curve, from the origin of the axes. */
	public void setPoints(double[] x, double[] y) {
		// y must hold at least x.length values; paint reads y at each index of x.
		this.x = x;
		this.y = y;
	}

	@Override
	public void paint(Graphics2D g, AffineTransform toScreen) {
		if (!visible)
			return;
		g.setColor(Color.BLACK);
		g.draw(toScreen.createTransformedShape(new Line2D.Double(box.getMinX(), box.getMinY(), box.getMaxX(), box.getMinY())));
		g.draw(toScreen.createTransformedShape(new Line2D.Double(box.getMinX(), box.getMinY(), box.getMinX(), box.getMaxY())));
		// The maxima start at 0, so scaling uses the greatest positive values and negative points
		// fall outside the box.
		double maxX = 0, maxY = 0;
		for (int i = 0; i < x.length; i++) {
			maxX = Math.max(maxX, x[i]);
			maxY = Math.max(maxY, y[i]);
		}
		// Fewer than two points, or no positive maximum, draws the axes only, which also keeps the
		// divisions below from dividing by zero.
		if (x.length < 2 || maxX <= 0 || maxY <= 0)
			return;
		Path2D.Double curve = new Path2D.Double();
		for (int i = 0; i < x.length; i++) {
			// With maxX = 10 and a box 200 wide, x = 5 lands 100 right of the box's left side.
			double px = box.getMinX() + x[i] / maxX * box.getWidth();
			double py = box.getMinY() + y[i] / maxY * box.getHeight();
			if (i == 0)
				curve.moveTo(px, py);
			else
				curve.lineTo(px, py);
		}
		g.setColor(Color.BLUE);
		g.draw(toScreen.createTransformedShape(curve));
	}
}
