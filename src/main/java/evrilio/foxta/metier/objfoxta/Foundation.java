package evrilio.foxta.metier.objfoxta;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;

import evrilio.common.Resource;
import evrilio.common.xml.XMLExportable;

/**
 * A shallow foundation: its shape, dimensions and base level.
 */
public class Foundation extends FoxtaObject implements XMLExportable {

	/**
	 * The shape of a shallow foundation.
	 */
	public enum FoundationType {
		/**
		 * The first argument is a resource key, looked up through Resource on each toString. The
		 * second is true only for rectangular and square.
		 */
		RECTANGULAR("fondation_rectangulaire", true),
		SQUARE("fondation_carree", true),
		/** Strip footing. */
		FLAKED("fondation_filante", false),
		CIRCULAR("circulaire", false);

		private final String label;

		private final boolean ml;

		FoundationType(String label, boolean ml) {
			this.label = label;
			this.ml = ml;
		}

		/** Whether loads on this shape have a moment about the long axis (Ml). */
		public boolean canHaveMl() {
			return ml;
		}

		@Override
		public String toString() {
			return Resource.getLabel(label);
		}
	}

	/**
	 * Defaults: a 1 by 1 rectangular foundation with its base at -1.
	 */
	private FoundationType foundationType = FoundationType.RECTANGULAR;

	/**
	 * All four dimensions are kept whatever the type; only the one matching the type is drawn.
	 */
	private double width = 1.0;

	private double length = 1.0;

	private double squareLength = 1.0;

	private double diameter = 1.0;

	private double baseCotation = -1.0;

	public FoundationType getFoundationType() {
		return foundationType;
	}

	public void setFoundationType(FoundationType foundationType) {
		this.foundationType = foundationType;
	}

	/** The width B of a rectangular or strip foundation. */
	public double getWidth() {
		return width;
	}

	public void setWidth(double width) {
		this.width = width;
	}

	/** The length L of a rectangular foundation. */
	public double getLength() {
		return length;
	}

	public void setLength(double length) {
		this.length = length;
	}

	/** The side of a square foundation. */
	public double getSquareLength() {
		return squareLength;
	}

	public void setSquareLength(double squareLength) {
		this.squareLength = squareLength;
	}

	public double getDiameter() {
		return diameter;
	}

	public void setDiameter(double diameter) {
		this.diameter = diameter;
	}

	/** The level of the underside of the foundation. */
	public double getBaseCotation() {
		return baseCotation;
	}

	public void setBaseCotation(double baseCotation) {
		this.baseCotation = baseCotation;
	}

	/** The underside as a thick segment of the foundation's breadth, centred on x = 0. */
	@Override
	public void paint(Graphics2D g, AffineTransform toScreen) {
		// Square uses its side, circular its diameter, and rectangular and strip their width B.
		// The length L is never drawn.
		double breadth;
		if (foundationType == FoundationType.SQUARE)
			breadth = squareLength;
		else if (foundationType == FoundationType.CIRCULAR)
			breadth = diameter;
		else
			breadth = width;
		// Saved and restored so that objects painted afterwards are not drawn 3 pixels thick.
		Stroke stroke = g.getStroke();
		g.setStroke(new BasicStroke(3f));
		g.setColor(Color.DARK_GRAY);
		// Centred on x = 0: width 2 with base -1 gives a segment from (-1, -1) to (1, -1).
		g.draw(toScreen.createTransformedShape(new Line2D.Double(-breadth / 2, baseCotation, breadth / 2, baseCotation)));
		g.setStroke(stroke);
	}
}
