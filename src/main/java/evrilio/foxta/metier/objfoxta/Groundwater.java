package evrilio.foxta.metier.objfoxta;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import evrilio.common.xml.XMLExportable;

/**
 * The water table; a level of -1000 means there is none.
 */
public class Groundwater extends FoxtaObject implements XMLExportable {

	/**
	 * -1000 is the value meaning there is no water table.
	 */
	private double cotation = -1000.0;

	private double volumicWeight = 10.0;

	public double getCotation() {
		return cotation;
	}

	public void setCotation(double cotation) {
		this.cotation = cotation;
	}

	/** The unit weight of water. */
	public double getVolumicWeight() {
		return volumicWeight;
	}

	public void setVolumicWeight(double volumicWeight) {
		this.volumicWeight = volumicWeight;
	}

	/** A blue line at the water level across the visible width. */
	@Override
	public void paint(Graphics2D g, AffineTransform toScreen) {
		// Null when toScreen cannot be inverted; nothing is drawn then.
		Rectangle2D area = getVisibleArea(g, toScreen);
		if (area == null)
			return;
		g.setColor(Color.BLUE);
		// Spans the visible width in world units, so the line reaches both edges at any zoom or
		// pan.
		g.draw(toScreen.createTransformedShape(new Line2D.Double(area.getMinX(), cotation, area.getMaxX(), cotation)));
	}
}
