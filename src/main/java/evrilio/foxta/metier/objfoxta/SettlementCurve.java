package evrilio.foxta.metier.objfoxta;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

import evrilio.common.xml.XMLExportable;

/**
 * The imposed soil settlement of a Taspie variant, as drawn beside its terrain.
 */
public class SettlementCurve extends FoxtaObject implements XMLExportable {

	/** Draws nothing: the settlements are held by the variant that owns the curve. */
	@Override
	public void paint(Graphics2D g, AffineTransform toScreen) {
	}
}
