/*
 * Tests the Piecoef module's pile calculation on a two-section pile loaded at its head. The helper
 * fills the shared current variant and returns an empty project whose path lies in a temporary
 * folder. Each test then either calculates and reads the results through the decoders the module
 * returns, or calculates and reads its written input file back into the module. Piecoef.MODULE
 * holds this state for every test, so it is reset both before filling and after each test.
 */
package evrilio.foxta.metier.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import evrilio.foxta.file.Decoder;
import evrilio.foxta.file.PCFDecoder;
import evrilio.foxta.file.PDEFDecoder;
import evrilio.foxta.file.PiecoefSCIDecoder;
import evrilio.foxta.file.Temp01Decoder;
import evrilio.foxta.metier.Project;
import evrilio.foxta.metier.module.Piecoef.PiecoefVariant;
import evrilio.foxta.metier.module.Piecoef.TypeCalcul;
import evrilio.foxta.metier.objfoxta.Terrain;

public class PiecoefTest {

	/**
	 * Each test gets a fresh directory, removed afterwards, and the project and its working files
	 * are placed under it.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** A pile headed at 0 with two sections (bases -3 and -8, 3 and 5 subdivisions), loaded at its head by T = 100 kN, M = 50 kN.m. */
	private static Project fill(File dir) {
		// The module is shared, so it is reset first to keep settings from an earlier test out of
		// this one.
		Piecoef.MODULE.reset();
		PiecoefVariant v = Piecoef.MODULE.getCurrentVariant();
		v.setCalculationTitle("Pieu");
		v.setNombreIncrements(4);
		Terrain terrain = new Terrain();
		terrain.addSoilLayerAtCotation(-3.0);
		terrain.getLastSoilLayer().setYoungModulus(8000.0);
		terrain.getLastSoilLayer().setInertiaProduct(2.0e5);
		terrain.getLastSoilLayer().setSubdivisionsCount(3);
		terrain.addSoilLayerAtCotation(-8.0);
		terrain.getLastSoilLayer().setYoungModulus(30000.0);
		terrain.getLastSoilLayer().setInertiaProduct(2.0e5);
		terrain.getLastSoilLayer().setSubdivisionsCount(5);
		v.setTerrain(terrain);
		// The variant's first head load is removed before adding T 100, M 50 and N 300, so the
		// import test finds one load whose N reads back as 300.
		v.removeHeadLoad(0);
		v.addHeadLoad(100.0, 50.0, 300.0);
		Project project = Project.createEmptyProject();
		// The project name "Quai" gives the "Quai[PC]-1.pcf" input file that the import test reads
		// back.
		project.setPath(new File(dir, "Quai.fxp").getPath());
		return project;
	}

	@After
	public void reset() {
		Piecoef.MODULE.reset();
	}

	@Test
	public void calculationGivesTheHeadLoadResponseAlongThePile() throws Exception {
		Project project = fill(folder.getRoot());
		// No results exist before the first calculation in a fresh folder.
		assertFalse(Piecoef.MODULE.areResultsAvailable(project));
		Piecoef.MODULE.calculate(project, null);
		assertTrue(Piecoef.MODULE.areResultsAvailable(project));

		Decoder[] decoders = Piecoef.MODULE.getDecoders(project);
		// Four decoders come back; this test reads indexes 0, 1 and 3 and leaves index 2
		// unchecked.
		assertEquals(4, decoders.length);
		PiecoefSCIDecoder sci = (PiecoefSCIDecoder) decoders[0];
		// The 3 and 5 subdivisions give 8 segments and so 9 nodes. Node 3 lies at depth 3, the
		// first section's base, and node 8 lies at depth 8.
		assertEquals(9, sci.getNodesCount());
		assertEquals(1, sci.getHeadLoadResultsCount());
		assertEquals(9, sci.getProfondeurs().length);
		assertEquals(0.0, sci.getProfondeurs()[0], 1e-9);
		assertEquals(3.0, sci.getProfondeurs()[3], 1e-9);
		assertEquals(8.0, sci.getProfondeurs()[8], 1e-9);
		assertEquals(100.0, sci.getT0(), 1e-6);
		assertEquals(50.0, sci.getM0(), 1e-6);
		Temp01Decoder temp01 = (Temp01Decoder) decoders[1];
		// The four axial loads match the four increments set in fill.
		assertEquals(4, temp01.getChargesAxiales().length);
		assertEquals(9, ((PDEFDecoder) decoders[3]).getDeformees().length);
	}

	@Test
	public void severalHeadLoadsGiveOneResultEach() throws Exception {
		Project project = fill(folder.getRoot());
		PiecoefVariant v = Piecoef.MODULE.getCurrentVariant();
		// With multiple head loads on, the added load yields a second result set: index 1 has
		// shear -40 at the head, and index 0 keeps moment 50.
		v.setMultipleHeadLoads(true);
		v.addHeadLoad(-40.0, 0.0, 0.0);
		Piecoef.MODULE.calculate(project, null);

		PiecoefSCIDecoder sci = (PiecoefSCIDecoder) Piecoef.MODULE.getDecoders(project)[0];
		assertEquals(9, sci.getNodesCount());
		assertEquals(2, sci.getHeadLoadResultsCount());
		assertEquals(9, sci.getProfondeurs(1).length);
		assertEquals(-40.0, sci.getEffortsTranchants(1)[0], 1e-6);
		assertEquals(50.0, sci.getMomentsFlechissants(0)[0], 1e-6);
	}

	@Test
	public void theInputFileImportsBackIntoTheModule() throws Exception {
		Project project = fill(folder.getRoot());
		PiecoefVariant v = Piecoef.MODULE.getCurrentVariant();
		// Each option changed here is checked after the file is read back, so the check covers how
		// it is written and how it is parsed.
		v.setTypeCalcul(TypeCalcul.FLAMBEMENT);
		v.setShearDeformations(true);
		v.getTerrain().getSoilLayerAt(1).setShearStiffness(1.5e6);
		v.setRotationForced(true);
		v.setRotationForcedValue(0.0);
		v.getSoilDisplacements().add(0.02);
		Piecoef.MODULE.calculate(project, null);
		// The reset drops these settings from the module, so the values checked below can only
		// have come from the file.
		Piecoef.MODULE.reset();

		// Constructing the decoder loads the file into the module's current variant, so the
		// instance itself is not kept.
		new PCFDecoder(new File(project.getWorkingDirectory(), "Quai[PC]-1.pcf"));
		v = Piecoef.MODULE.getCurrentVariant();
		assertEquals("Pieu", v.getCalculationTitle());
		assertTrue(v.getTypeCalcul().isFlambement());
		assertTrue(v.isShearDeformations());
		// Multiple head loads were never switched on in this test, so the flag must read back
		// false.
		assertFalse(v.isMultipleHeadLoads());
		assertTrue(v.isRotationForced());
		assertEquals(4, v.getNombreIncrements());
		assertEquals(2, v.getTerrain().getSoilLayerCount());
		assertEquals(-8.0, v.getTerrain().getCotationAt(1), 0);
		assertEquals(30000.0, v.getTerrain().getSoilLayerAt(1).getYoungModulus(), 0);
		assertEquals(1.5e6, v.getTerrain().getSoilLayerAt(1).getShearStiffness(), 0);
		assertEquals(0.02, v.getSoilDisplacements().get(0), 0);
		assertEquals(1, v.getHeadLoadCount());
		assertEquals(300.0, v.getHeadLoad(0).getN(), 0);
	}
}
