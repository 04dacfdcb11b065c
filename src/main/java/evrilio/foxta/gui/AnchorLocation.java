package evrilio.foxta.gui;

import java.awt.geom.AffineTransform;

import evrilio.common.Dimension2D;

/**
 * The point of a text's box that is put at the text's position.
 */
public enum AnchorLocation {
	TOP_LEFT(0, 0), TOP_RIGHT(1, 0), CENTER(0.5, 0.5), BOTTOM_LEFT(0, 1), BOTTOM_RIGHT(1, 1);

	/** The anchor's place in the box, as shares of its width and height from the top left. */
	private final double x, y;

	AnchorLocation(double x, double y) {
		this.x = x;
		this.y = y;
	}

	/** Moves the text of those bounds so that this anchor of its box is at the origin. */
	public void applyTransform(AffineTransform at, Dimension2D textBounds) {
		// For a 40 x 10 box: CENTER gives translate(-20, 5), TOP_LEFT (0, 10), BOTTOM_RIGHT (-40,
		// 0).
		at.translate(-x * textBounds.getWidth(), (1 - y) * textBounds.getHeight());
	}
}
