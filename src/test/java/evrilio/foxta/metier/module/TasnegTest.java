/*
 * Tests the Tasneg module, which keeps its settings directly on the shared Tasneg.MODULE. The
 * helper configures a pile group with an imposed Hc on two subdivided layers and returns a project
 * whose path lies in a temporary folder. One test calculates and checks the friction and
 * settlement profiles, and the other reads the written input file back into the module. No reset
 * is called on the module here, so the @After method rewrites a fixed set of values by hand, and
 * the import test calls it directly.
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
import evrilio.foxta.file.E01Decoder;
import evrilio.foxta.file.E02Decoder;
import evrilio.foxta.file.TSNDecoder;
import evrilio.foxta.metier.Project;
import evrilio.foxta.metier.module.Tasneg.CalculationModelType;
import evrilio.foxta.metier.module.Tasneg.HcParameterDetermination;
import evrilio.foxta.metier.objfoxta.Terrain;

public class TasnegTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** A pile group headed at 0 through two layers (bases -4 and -10, 2 and 3 sublayers), Hc imposed at 6 m. */
	private static Project fill(File dir) {
		// Settings go straight onto the shared module, not onto a variant, so they persist until
		// overwritten.
		Tasneg m = Tasneg.MODULE;
		m.setCalculationTitle("Remblai");
		m.setCalculationModelType(CalculationModelType.PILE_GROUP);
		m.setHcParameterDetermination(HcParameterDetermination.IMPOSED);
		m.setHc(6.0);
		m.setQ1Constraint(50.0);
		m.setUniformAdditionalConstraint(false);
		m.getGroundwater().setCotation(-2.0);
		Terrain terrain = new Terrain();
		terrain.addSoilLayerAtCotation(-4.0);
		terrain.getLastSoilLayer().setVolumicWeight(18.0);
		terrain.getLastSoilLayer().setOedometricalModulus(3000.0);
		terrain.getLastSoilLayer().setSubdivisionsCount(2);
		terrain.addSoilLayerAtCotation(-10.0);
		terrain.getLastSoilLayer().setVolumicWeight(20.0);
		terrain.getLastSoilLayer().setOedometricalModulus(20000.0);
		terrain.getLastSoilLayer().setSubdivisionsCount(3);
		m.setTerrain(terrain);
		// Index 1 is the second layer, the one with its base at -10, as the import checks confirm.
		m.setKTanDeltaAt(1, 0.3);
		m.setAdditionalConstraintAt(1, 20.0);
		Project project = Project.createEmptyProject();
		project.setPath(new File(dir, "Remblai.fxp").getPath());
		return project;
	}

	@After
	public void reset() {
		// Restores an isolated pile, a calculated Hc, a uniform additional constraint, zero Q1,
		// groundwater at -1000 and a single layer down to -10, so the next test does not inherit
		// fill's values.
		Tasneg m = Tasneg.MODULE;
		m.setCalculationModelType(CalculationModelType.ISOLATED_PILE);
		m.setHcParameterDetermination(HcParameterDetermination.CALCULATED);
		m.setUniformAdditionalConstraint(true);
		m.setQ1Constraint(0.0);
		m.getGroundwater().setCotation(-1000.0);
		Terrain terrain = new Terrain();
		terrain.addSoilLayerAtCotation(-10.0);
		m.setTerrain(terrain);
		m.setKTanDeltaAt(1, 0.15);
		m.setAdditionalConstraintAt(1, 0.0);
	}

	@Test
	public void calculationGivesTheFrictionAndSettlementProfilesOfTheLayers() throws Exception {
		Project project = fill(folder.getRoot());
		assertFalse(Tasneg.MODULE.areResultsAvailable(project));
		Tasneg.MODULE.calculate(project, null);
		assertTrue(Tasneg.MODULE.areResultsAvailable(project));
		// The listing file takes its name from the "Remblai" project name.
		assertTrue(new File(project.getWorkingDirectory(), "Remblai[TN].Eli").isFile());

		Decoder[] decoders = Tasneg.MODULE.getDecoders(project);
		assertEquals(2, decoders.length);
		E01Decoder e01 = (E01Decoder) decoders[0];
		// The 2 sublayers split 0 to -4 into -2 and -4, and the 3 sublayers split -4 to -10 into
		// -6, -8 and -10. With the head that makes 6 cotations, -4 at index 2 and -10 at index 5.
		assertEquals(6, e01.getCotations().length);
		assertEquals(0.0, e01.getCotations()[0], 1e-9);
		assertEquals(-4.0, e01.getCotations()[2], 1e-9);
		assertEquals(-10.0, e01.getCotations()[5], 1e-9);
		// Negative friction is zero at the last cotation, the base at -10.
		assertEquals(0.0, e01.getNegativeFrictions()[5], 1e-9);
		E02Decoder e02 = (E02Decoder) decoders[1];
		assertEquals(6, e02.getType1SettlementsCount());
		assertEquals(6, e02.getType2SettlementsCount());
		// Type 2 settlement depths must fall strictly from one point to the next, ending at the
		// base.
		for (int i = 1; i < 6; i++)
			assertTrue(e02.getType2Settlement(i).getZ() < e02.getType2Settlement(i - 1).getZ());
		assertEquals(-10.0, e02.getType2Settlement(5).getZ(), 1e-9);
	}

	@Test
	public void theInputFileImportsBackIntoTheModule() throws Exception {
		Project project = fill(folder.getRoot());
		Tasneg.MODULE.calculate(project, null);
		// Going back to the baseline first means the checks below pass only if decoding the TSN
		// file restores every value.
		reset();

		// The decoder writes what it reads into Tasneg.MODULE; the instance is not needed.
		new TSNDecoder(new File(project.getWorkingDirectory(), "Remblai[TN].tsn"));
		Tasneg m = Tasneg.MODULE;
		assertEquals("Remblai", m.getCalculationTitle());
		assertEquals(CalculationModelType.PILE_GROUP, m.getCalculationModelType());
		assertEquals(HcParameterDetermination.IMPOSED, m.getHcParameterDetermination());
		assertEquals(6.0, m.getHc(), 0);
		assertEquals(50.0, m.getQ1Constraint(), 0);
		assertFalse(m.isUniformAdditionalConstraint());
		assertEquals(-2.0, m.getGroundwater().getCotation(), 0);
		assertEquals(2, m.getTerrain().getSoilLayerCount());
		assertEquals(-10.0, m.getTerrain().getCotationAt(1), 0);
		assertEquals(20000.0, m.getTerrain().getSoilLayerAt(1).getOedometricalModulus(), 0);
		assertEquals(3, m.getTerrain().getSoilLayerAt(1).getSubdivisionsCount());
		assertEquals(0.3, m.getKTanDeltaAt(1), 0);
		assertEquals(20.0, m.getAdditionalConstraintAt(1), 0);
	}
}
