/*
 * Checks that mirroring a two-point curve by negating x adds the mirrored points only once, so x
 * then spans -20 to 20.
 */
package evrilio.foxta.metier.result;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Result2DTest {

	private static final double EPS = 1e-12;

	@Test
	public void mirrorInXIsAddedOnce() {
		Result2D curve = new Result2D("qs", new double[] { 10.0, 20.0 }, new double[] { 0.0, -5.0 });
		curve.addMiroirX();
		// A second call must leave the curve at four points, not six.
		curve.addMiroirX();
		assertEquals(4, curve.getPointCount());
		assertEquals(-20.0, curve.getX(2), EPS);
		assertEquals(-5.0, curve.getY(2), EPS);
		assertEquals(-20.0, curve.getMinX(), EPS);
		assertEquals(20.0, curve.getMaxX(), EPS);
	}
}
