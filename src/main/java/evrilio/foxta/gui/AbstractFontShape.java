package evrilio.foxta.gui;

import java.awt.Shape;
import java.awt.geom.Path2D;

import evrilio.common.Dimension2D;

/**
 * The outline of a text as a shape, with the size of the text's box.
 */
public abstract class AbstractFontShape extends Path2D.Double {

	/** The size of the text's box. */
	protected Dimension2D dimensions;

	/**
	 * The outline is copied into this path; dimensions stays null until a subclass sets it.
	 */
	protected AbstractFontShape(Shape shape) {
		super(shape);
	}
}
