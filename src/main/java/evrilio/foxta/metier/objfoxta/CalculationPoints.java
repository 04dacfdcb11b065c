/*
 * Keeps the calculation points in the order they are added, each addressed by its index, and draws
 * them as a single object by having each point paint its own cross through the same
 * world-to-screen transform.
 */
package evrilio.foxta.metier.objfoxta;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

import evrilio.common.List2;
import evrilio.common.SmartList;
import evrilio.common.xml.XMLExportable;

/**
 * The points where the settlements are calculated, drawn together.
 */
public class CalculationPoints extends FoxtaObject implements XMLExportable {

	private List2<CalculationPoint> points = new SmartList<CalculationPoint>();

	public void addCalculationPoint(CalculationPoint point) {
		points.add(point);
	}

	public void removeCalculationPoint(int index) {
		points.remove(index);
	}

	/**
	 * Tasseldo is ready to calculate only when this count is above zero.
	 */
	public int getCalculationPointCount() {
		return points.size();
	}

	public CalculationPoint getCalculationPointAt(int index) {
		return points.get(index);
	}

	@Override
	public void paint(Graphics2D g, AffineTransform toScreen) {
		// Points are painted in list order, and an empty list draws nothing.
		for (CalculationPoint point : points)
			point.paint(g, toScreen);
	}
}
