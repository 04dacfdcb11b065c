/*
 * Checks the transform GraphicalPanel builds for a vertical system in a 400 by 300 view, with box
 * corners (0, 0) and (10, -20). From the assertions, level 0 maps to y 40 and level -20 to y 260,
 * leaving 40 pixels above and below. That gives 220 pixels for 20 units, 11 per unit. The box is
 * then 110 pixels wide, a half of 220 as the last check requires, so both axes share one scale. It
 * is centred on x 220.
 */
package evrilio.foxta.gui;

import static org.junit.Assert.assertEquals;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

import org.junit.Test;

import evrilio.common.DefaultGraphicalBounds;
import evrilio.foxta.metier.objfoxta.CoordinateSystem;
import evrilio.foxta.metier.objfoxta.CoordinateSystem.CoordinateSystemInfo;

public class GraphicalPanelTest {

	/** The box is centred in the view at one scale, inside the margins, its top level up. */
	@Test
	public void framesTheBoxWithLevelsUpward() {
		CoordinateSystemInfo info = new CoordinateSystemInfo(CoordinateSystem.CoordinateSystemType.VERTICAL,
				CoordinateSystem.HorizontalCoordinateSystemType.N_A, CoordinateSystem.VerticalCoordinateSystemType.INCREASING_AXIS,
				"X", "Z", new DefaultGraphicalBounds(0, 10, -20, 0));
		// The view is 400 wide and 300 high.
		AffineTransform at = new GraphicalPanel().calculateAffineTransform(400, 300, info);
		Point2D top = at.transform(new Point2D.Double(0, 0), null);
		Point2D bottom = at.transform(new Point2D.Double(10, -20), null);
		assertEquals(40, top.getY(), 1e-9);
		assertEquals(260, bottom.getY(), 1e-9);
		assertEquals(220, (top.getX() + bottom.getX()) / 2, 1e-9);
		// A height twice the width in units must span twice the pixels, which holds only when x
		// and y use the same scale.
		assertEquals(2 * (bottom.getX() - top.getX()), bottom.getY() - top.getY(), 1e-9);
	}
}
