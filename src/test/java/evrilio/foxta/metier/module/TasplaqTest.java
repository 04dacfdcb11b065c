/*
 * Tests the Tasplaq module in its 3D plate, disc (TASDISQ) and strip (TASPLAN) modes, on the
 * shared Tasplaq.MODULE that fill resets and @After resets again. Fill sets a material zone, a
 * distributed-load zone and one soil layer, all through ZoneValue objects built by the zone
 * helper. Calculation tests check the decoders' mesh sizes, the written input lines and the
 * Tasseldo export. Import tests decode a TPL file written by the encoder and an older beam file
 * back into the module. A last test checks that zone bounds are inclusive.
 */
package evrilio.foxta.metier.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import evrilio.foxta.file.Decoder;
import evrilio.foxta.file.TPLDecoder;
import evrilio.foxta.file.TPTDecoder;
import evrilio.foxta.file.TSODecoder;
import evrilio.foxta.file.TasdisqSCIDecoder;
import evrilio.foxta.file.TasplanSCIDecoder;
import evrilio.foxta.file.TasplanTPLEncoder;
import evrilio.foxta.file.TasplaqSCIDecoder;
import evrilio.foxta.file.TasplaqSCIDecoder2;
import evrilio.foxta.gui.TestWindow;
import evrilio.foxta.metier.PointXYZ;
import evrilio.foxta.metier.Project;
import evrilio.foxta.metier.objfoxta.Plate;
import evrilio.foxta.metier.objfoxta.Plate.PlaqueMode;
import evrilio.foxta.metier.objfoxta.Terrain;
import evrilio.foxta.metier.value.ZoneValue;

public class TasplaqTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void reset() {
		Tasplaq.MODULE.reset();
	}

	/**
	 * Fills the module: a weightless plate of the mode over [0, 2] x [0, 1] (radius 2 for a disc),
	 * under 10 kPa, on one layer down to -5, meshed at 0.5 m.
	 */
	private static Tasplaq fill(PlaqueMode mode) {
		// The module is returned so callers can chain further settings onto it.
		Tasplaq m = Tasplaq.MODULE;
		m.reset();
		Plate plate = m.getPlate();
		plate.setPlaqueMode(mode);
		// Values after the bounds are name/value pairs passed to the zone helper.
		plate.getZonesMateriau().add(zone(0, 2, 0, 1, "EZone", 3e7, "NuZone", 0.2, "EpaisseurZone", 0.5, "MasseVolumiqueZone", 0));
		plate.getZonesChargementsRepartis().add(zone(0, 2, 0, 1, "ChargeDebutZone", 10, "ChargeFinZone", 10, "RaideurSurfaciqueZone", 0));
		Terrain terrain = new Terrain();
		terrain.addSoilLayerAtCotation(-5.0);
		terrain.getLastSoilLayer().setYoungModulus(10000.0);
		terrain.getLastSoilLayer().setPoissonCoefficient(0.3);
		m.setTerrain(terrain);
		return m;
	}

	/**
	 * Takes values as alternating String names and numbers; an odd count fails on the missing
	 * value. The zone's name is left empty.
	 */
	private static ZoneValue zone(double minX, double maxX, double minY, double maxY, Object... values) {
		ZoneValue zone = new ZoneValue("", minX, maxX, minY, maxY);
		for (int i = 0; i < values.length; i += 2)
			zone.set((String) values[i], ((Number) values[i + 1]).doubleValue());
		return zone;
	}

	private Project calculate() throws Exception {
		Project project = Project.createEmptyProject();
		project.setPath(new File(folder.getRoot(), "Radier.fxp").getPath());
		assertFalse(Tasplaq.MODULE.areResultsAvailable(project));
		Tasplaq.MODULE.calculate(project, null);
		assertTrue(Tasplaq.MODULE.areResultsAvailable(project));
		return project;
	}

	@Test
	public void plateCalculationReadsBackItsMeshAndLoad() throws Exception {
		fill(PlaqueMode.TASPLAQ_3D);
		Project project = calculate();
		Decoder[] decoders = Tasplaq.MODULE.getDecoders(project);
		assertEquals(1, decoders.length);
		TasplaqSCIDecoder2 results = (TasplaqSCIDecoder2) decoders[0];
		// A 2 by 1 plate meshed at 0.5 m gives 4 elements along X (P) and 2 along Y (N).
		assertEquals(4, results.getP());
		assertEquals(2, results.getN());
		// The 8 elements carry 9 deflection values each and 4 moment values each.
		assertEquals(9 * 4 * 2, results.getFlecheValues().size());
		assertEquals(4 * 4 * 2, results.getMomentValues().size());
		// The grid has (4 + 1) x (2 + 1) = 15 nodes, the last of them at the far corner (2, 1).
		assertEquals(5 * 3, results.getTassementReactionValues().size());
		TasplaqSCIDecoder2.TassementReactionValue last = results.getTassementReactionValues().getLast();
		assertEquals(2.0, last.getX(), 1e-9);
		assertEquals(1.0, last.getY(), 1e-9);
		assertEquals(2, results.getFlecheValues().getLast().getJ());
		// The older decoder reads the same file.
		TasplaqSCIDecoder older = new TasplaqSCIDecoder(Tasplaq.MODULE.getResultFiles(project)[0]);
		// The older decoder reads the same file and agrees on 4 elements and 5 node abscissae.
		assertEquals(Integer.valueOf(4), older.get(TasplaqSCIDecoder.CODE_NP).get(0));
		assertEquals(Integer.valueOf(5), older.get(TasplaqSCIDecoder.CODE_XY).get(0));
		// The Tasseldo export: the soil under the plate, a point a loaded element.
		new TSODecoder(new File(project.getWorkingDirectory(), "Radier[TQ].tso"));
		assertEquals(-5.0, Tasseldo.MODULE.getTerrain().getCotationAt(0), 1e-9);
		// 4 x 2 loaded elements give 8 calculation points.
		assertEquals(8, Tasseldo.MODULE.getCalculationPoints().getCalculationPointCount());
	}

	@Test
	public void discCalculationTakesTheProjectsSubdivisions() throws Exception {
		fill(PlaqueMode.TASDISQ);
		Project project = Project.createEmptyProject();
		// The advanced disc settings come from the project, not the module: 8 subdivisions and a
		// 1e-3 tolerance.
		project.setUseAdvancedTasdisqSubdivisionsCount(true);
		project.setAdvancedTasdisqSubdivisionsCount(8);
		project.setUseAdvancedTasdisqTolerance(true);
		project.setAdvancedTasdisqTolerance(1e-3);
		project.setPath(new File(folder.getRoot(), "Radier.fxp").getPath());
		Tasplaq.MODULE.calculate(project, null);
		List<String> input = Files.readAllLines(new File(project.getWorkingDirectory(), "Radier[TQ].dat").toPath());
		// The tolerance is written at the end of the input's second line.
		assertTrue(input.get(1).endsWith("\t0.001"));
		Decoder[] decoders = Tasplaq.MODULE.getDecoders(project);
		assertEquals(1, decoders.length);
		TasdisqSCIDecoder results = (TasdisqSCIDecoder) decoders[0];
		// 8 subdivisions give 9 radii, the last equal to the disc's radius of 2.
		assertEquals(9, results.getR().length);
		assertEquals(2.0, results.getR()[8], 1e-12);
	}

	/**
	 * A disc calculated after a 3D plate, on a stiffer soil, exports its own run to Tasseldo and
	 * leaves no 3D results to be shown with its listing and export.
	 */
	@Test
	public void discLeavesOnlyItsOwnRun() throws Exception {
		fill(PlaqueMode.TASPLAQ_3D);
		Project project = calculate();
		// The soil is stiffened to 7000 so the exported soil read back can only come from the disc
		// run, not from the 3D run's 10000.
		fill(PlaqueMode.TASDISQ).getTerrain().getSoilLayerAt(0).setYoungModulus(7000.0);
		Tasplaq.MODULE.calculate(project, null);
		new TSODecoder(new File(project.getWorkingDirectory(), "Radier[TQ].tso"));
		assertEquals(7000.0, Tasseldo.MODULE.getTerrain().getSoilLayerAt(0).getYoungModulus(), 0);
		Tasplaq.MODULE.getPlate().setPlaqueMode(PlaqueMode.TASPLAQ_3D);
		// Back in 3D mode, no results are found, so the disc run left none of the earlier 3D ones
		// to show.
		assertFalse(Tasplaq.MODULE.areResultsAvailable(project));
	}

	@Test
	public void stripCalculationWritesTheTplAndReadsBackItsNodes() throws Exception {
		// The TPL encoder writes the language of the main window's settings.
		TestWindow.get();
		Tasplaq m = fill(PlaqueMode.TASPLAN);
		// A maximal step of 1.0 on [0, 2], plus a node for the load at 1.5, gives the four
		// abscissae 0, 1, 1.5 and 2 checked below, with 1.5 third.
		m.setMaximalStep(1.0);
		m.getPlate().getZonesChargementsNoeuds().add(zone(1.5, 1.5, 0, 0, "Effort2DNoeud", 20, "M2DNoeud", 0, "Raideur2DNoeud", 0, "C2DNoeud", 0));
		Project project = calculate();
		List<String> input = Files.readAllLines(new File(project.getWorkingDirectory(), "Radier[TQ].tpl").toPath());
		assertEquals("2", input.get(2));
		assertEquals("1.5\t2", input.get(3));
		assertEquals("0.5\t1", input.get(4));
		// This input line carries the nodal load's values 20, 0, 0 and 0.
		assertEquals("3\t3\t20.0\t0.0\t0.0\t0.0", input.get(11));
		Decoder[] decoders = m.getDecoders(project);
		assertEquals(1, decoders.length);
		TasplanSCIDecoder results = (TasplanSCIDecoder) decoders[0];
		assertEquals(4, results.getX().length);
		assertEquals(1.5, results.getX()[2], 1e-12);
	}

	@Test
	public void encodedTplImportsBackIntoTheModule() throws Exception {
		// The TPL encoder writes the language of the main window's settings.
		TestWindow.get();
		Tasplaq m = fill(PlaqueMode.TASPLAN);
		// Each setting from here on is checked after decoding.
		m.getPlate().setCoordinates(new PointXYZ(0.0, 0.0, -1.0));
		m.getPlate().getZonesMateriau().get(0).set("MasseVolumiqueZone", 25);
		// The deactivated zone reaches past the plate to 3, and that bound reads back unchanged.
		m.getPlate().getZonesDesactivees().add(zone(2, 3, 0, 0));
		m.getPlate().setDecollementPlastificationManuel(true);
		// With a 0.5 m mesh, the zone from 0 to 1 covers the nodes 0, 0.5 and 1, which gives the 3
		// detached nodes checked below.
		m.getPlate().getZonesNoeudsDecolles().add(zone(0, 1, 0, 0));
		m.setExternalLoadsEnabled(true);
		m.getExternalLoads().add(new Tasplaq.ExternalLoad(new PointXYZ(5.0, 0.0, -1.0), 2.0, 50.0));
		m.setXkur(true, 2.5);
		File file = folder.newFile("a.tpl");
		new TasplanTPLEncoder().encode(file);
		// Refilling in 3D mode overwrites the module, so the values checked below come only from
		// the file.
		fill(PlaqueMode.TASPLAQ_3D);

		new TPLDecoder(file);
		assertEquals(PlaqueMode.TASPLAN, m.getPlate().getPlaqueMode());
		assertEquals(-1.0, m.getZP(), 0);
		assertEquals(2.5, m.getXkur(), 0);
		assertEquals(1, m.getPlate().getNbZonesMateriau());
		ZoneValue material = m.getPlate().getZonesMateriau().get(0);
		assertEquals(2.0, material.getMaxX(), 1e-12);
		assertEquals(25.0, material.get("MasseVolumiqueZone").getValue(), 0);
		assertEquals(3.0, m.getPlate().getZonesDesactivees().get(0).getMaxX(), 1e-12);
		assertEquals(10.0, m.getPlate().getZonesChargementsRepartis().get(0).get("ChargeFinZone").getValue(), 0);
		assertEquals(3, m.getPlate().getNbNoeudsDecolles());
		assertEquals(10000.0, m.getTerrain().getSoilLayerAt(0).getYoungModulus(), 0);
		assertEquals(50.0, m.getExternalLoad(0).getCharge(), 0);
		assertEquals(0.5, m.getMaximalStep(), 1e-12);
	}

	@Test
	public void olderBeamFileImportsAsAStrip() throws Exception {
		File file = folder.newFile("b.tpt");
		Files.write(file.toPath(), List.of("-0.5 1.0 6.0 3e7 0.2 0.4", "1", "-8 12000 0.33", "2", "1 4 15", "7 7 100"));
		// The decoder turns this older beam content into a TASPLAN strip; each check below ties a
		// read value to this content.
		new TPTDecoder(file);
		Tasplaq m = Tasplaq.MODULE;
		assertEquals(PlaqueMode.TASPLAN, m.getPlate().getPlaqueMode());
		assertEquals(1.0, m.getXP(), 0);
		assertEquals(7.0, m.getPlate().getZonesMateriau().get(0).getMaxX(), 0);
		assertEquals(0.4, m.getPlate().getZonesMateriau().get(0).get("EpaisseurZone").getValue(), 0);
		assertEquals(-8.0, m.getTerrain().getCotationAt(0), 0);
		assertEquals(15.0, m.getPlate().getZonesChargementsRepartis().get(0).get("ChargeDebutZone").getValue(), 0);
		assertEquals(100.0, m.getPlate().getZonesChargementsNoeuds().get(0).get("Effort2DNoeud").getValue(), 0);
	}

	@Test
	public void zoneContainsItsEdgesOnly() {
		ZoneValue zone = new ZoneValue("", 0.0, 2.0, -1.0, 1.0);
		assertTrue(zone.contains(0.0, -1.0));
		assertTrue(zone.contains(2.0, 1.0));
		assertFalse(zone.contains(2.0001, 0.0));
		assertFalse(zone.contains(1.0, -1.5));
	}
}
