package evrilio.foxta.metier.objfoxta;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

import evrilio.common.xml.XMLExportable;

/**
 * The marks of the sublayers that the calculation cuts the soil layers into.
 */
public class Subdivisions extends FoxtaObject implements XMLExportable {

	/** Draws nothing: the layers are held by the variant that owns the marks. */
	@Override
	public void paint(Graphics2D g, AffineTransform toScreen) {
	}
}
