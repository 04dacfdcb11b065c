package evrilio.foxta.metier.objfoxta;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Rectangle2D;

/**
 * A model object that the 2D view draws.
 */
public abstract class FoxtaObject {

	/**
	 * Draws the object in its world coordinates (x horizontal, y the level, upward), mapped to
	 * the screen by toScreen.
	 */
	public abstract void paint(Graphics2D g, AffineTransform toScreen);

	/**
	 * The world rectangle that g shows (its clip, or its whole device), or null when toScreen
	 * cannot be inverted.
	 */
	protected static Rectangle2D getVisibleArea(Graphics2D g, AffineTransform toScreen) {
		Rectangle screen = g.getClipBounds();
		// Null when g has no clip; the whole device is used instead.
		if (screen == null)
			screen = g.getDeviceConfiguration().getBounds();
		try {
			// A rotated or sheared transform makes the mapped screen a non-rectangle, so its
			// bounding box is returned.
			return toScreen.createInverse().createTransformedShape(screen).getBounds2D();
		} catch (NoninvertibleTransformException e) {
			return null;
		}
	}
}
