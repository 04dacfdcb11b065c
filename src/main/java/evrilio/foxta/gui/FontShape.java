/*
 * Turns a string into a filled outline Shape of a chosen height, placed at (x, y) and adjusted by
 * an AnchorLocation, and records its bounds as dimensions. Both the outline and the bounds use a
 * 12 point derivation of the Graphics2D font and the same height / 10.56 scale, which keeps them
 * consistent.
 */
package evrilio.foxta.gui;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;

import evrilio.common.Dimension2D;
import evrilio.common.Tools;

public class FontShape extends AbstractFontShape
{
	public FontShape(String string, double x, double y, double height,
			AnchorLocation anchorLocation, Graphics2D graphics2D)
	{
		super(buildGlyph(string, x, y, height, anchorLocation, graphics2D));

		// Same scale as in buildGlyph, so a height of 21.12 gives a scale of 2; changing one
		// without the other would make dimensions disagree with the outline.
		height /= 10.56;
		FontRenderContext fontRenderContext =
				new FontRenderContext(AffineTransform.getScaleInstance(height, height), true, true);
		this.dimensions = Tools.getStringBounds(string, graphics2D.getFont().deriveFont(12F), fontRenderContext);
	}

	private static Shape buildGlyph(String string, double x, double y, double height,
			AnchorLocation anchorLocation, Graphics2D graphics2D)
	{
		Font originalFont = graphics2D.getFont();
		// The graphics font is switched to 12 point only for this computation and is restored
		// before returning.
		graphics2D.setFont(originalFont.deriveFont(12F));

		height /= 10.56;
		FontRenderContext fontRenderContext =
				new FontRenderContext(AffineTransform.getScaleInstance(height, height), true, true);

		Dimension2D bounds = Tools.getStringBounds(string, graphics2D.getFont(), fontRenderContext);
		AffineTransform affineTransform = AffineTransform.getTranslateInstance(x, y);
		// Concatenating the scale after the translation means glyph points are scaled before they
		// are moved, so x and y are not multiplied by the scale.
		affineTransform.concatenate(AffineTransform.getScaleInstance(height, height));
		anchorLocation.applyTransform(affineTransform, bounds);
		Shape shape = new Area(
				graphics2D.getFont().createGlyphVector(fontRenderContext, string).getOutline())
				.createTransformedArea(affineTransform);

		graphics2D.setFont(originalFont);

		return shape;
	}
}
