package evrilio.foxta.metier.objfoxta;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import evrilio.foxta.metier.result.Result2D;
import evrilio.foxta.metier.value.ZoneValue;

public class TerrainTest {

	private static final double EPS = 1e-12;

	private static Terrain terrain(double reference, double... bases) {
		Terrain terrain = new Terrain();
		terrain.setReferenceCotation(reference);
		for (double base : bases)
			terrain.addSoilLayerAtCotation(base);
		return terrain;
	}

	@Test
	public void layersAddedBelowKeepTheirBaseLevels() {
		Terrain terrain = terrain(2.0);
		assertTrue(terrain.isEmpty());
		assertEquals(0, terrain.getCotationList().length);

		terrain.addSoilLayerAtCotation(-1.0);
		terrain.addSoilLayerAtCotation(-4.5);
		terrain.addSoilLayerAtCotation(-10.0);

		assertFalse(terrain.isEmpty());
		assertEquals(3, terrain.getSoilLayerCount());
		assertEquals(2.0, terrain.getReferenceCotation(), EPS);
		assertEquals(-4.5, terrain.getCotationAt(1), EPS);
		assertArrayEquals(new double[] { -1.0, -4.5, -10.0 }, terrain.getCotationList(), EPS);
		assertSame(terrain.getSoilLayerAt(2), terrain.getLastSoilLayer());
	}

	@Test
	public void movingALevelChangesOnlyThatLevel() {
		Terrain terrain = terrain(0.0, -1.0, -3.0, -6.0);

		terrain.setCotationAt(1, -2.0);
		assertArrayEquals(new double[] { -1.0, -2.0, -6.0 }, terrain.getCotationList(), EPS);
		assertEquals(0.0, terrain.getReferenceCotation(), EPS);

		terrain.setReferenceCotation(1.5);
		assertArrayEquals(new double[] { -1.0, -2.0, -6.0 }, terrain.getCotationList(), EPS);
		assertEquals(1.5, terrain.getReferenceCotation(), EPS);
	}

	@Test
	public void zoneContainsItsEdges() {
		ZoneValue zone = new ZoneValue("", 1.0, 3.0, -2.0, 2.0);
		assertTrue(zone.contains(1.0, -2.0));
		assertTrue(zone.contains(3.0, 2.0));
		assertTrue(zone.contains(2.0, 0.0));
		assertFalse(zone.contains(0.999, 0.0));
		assertFalse(zone.contains(2.0, 2.001));
	}

	@Test
	public void mirrorInXIsAddedOnce() {
		Result2D curve = new Result2D("qs", new double[] { 10.0, 20.0 }, new double[] { 0.0, -5.0 });
		curve.addMiroirX();
		curve.addMiroirX();
		assertEquals(4, curve.getPointCount());
		assertEquals(-20.0, curve.getX(2), EPS);
		assertEquals(-5.0, curve.getY(2), EPS);
		assertEquals(-20.0, curve.getMinX(), EPS);
		assertEquals(20.0, curve.getMaxX(), EPS);
	}
}
