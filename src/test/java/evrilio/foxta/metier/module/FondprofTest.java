/*
 * Runs the Fondprof module end to end on its shared singleton. A two-layer variant is built and
 * calculated into an input file whose decoded results are checked. The variant is also encoded and
 * imported back through FDPDecoder, and a few Eurocode 7 coefficient helpers are checked. The
 * teardown reset keeps each test's variant from reaching the next one.
 */
package evrilio.foxta.metier.module;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import evrilio.foxta.file.FDPDecoder;
import evrilio.foxta.file.FondprofSCIDecoder;
import evrilio.foxta.metier.Project;
import evrilio.foxta.metier.module.Fondprof.CadreCalcul;
import evrilio.foxta.metier.module.Fondprof.CoefficientSet;
import evrilio.foxta.metier.module.Fondprof.EC7Combination;
import evrilio.foxta.metier.module.Fondprof.EC7PileCategory;
import evrilio.foxta.metier.module.Fondprof.EC7PileClass;
import evrilio.foxta.metier.module.Fondprof.FondprofVariant;

public class FondprofTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void reset() {
		Fondprof.MODULE.reset();
	}

	/** Two layers down to -4 m, a 0.5 m step, Fascicule 62. */
	private static FondprofVariant twoLayers() {
		// The reset leaves one default layer. Its base is then moved to -2, and a second layer is
		// added down to -4.
		Fondprof.MODULE.reset();
		FondprofVariant variant = Fondprof.MODULE.getCurrentVariant();
		variant.getTerrain().setCotationAt(0, -2);
		variant.getTerrain().addSoilLayerAtCotation(-4);
		variant.getTerrain().getSoilLayerAt(0).setLateralFriction(40);
		variant.getTerrain().getSoilLayerAt(1).setLateralFriction(80);
		variant.getTerrain().getSoilLayerAt(1).setLimitPressure(1500);
		variant.getTerrain().getSoilLayerAt(1).setPressiometricalBearingCoefficient(1.1);
		return variant;
	}

	@Test
	public void calculationWritesTheInputAndTheResultsReadBack() throws Exception {
		twoLayers();
		Project project = Project.createEmptyProject();
		project.setPath(new File(folder.getRoot(), "Essai.fxp").getPath());
		project.addModule(Fondprof.MODULE);
		// There are no results before the first calculation.
		assertTrue(!Fondprof.MODULE.areResultsAvailable(project));

		Fondprof.MODULE.calculate(project, null);

		// The input is expected in a folder named after the project in capitals, as
		// Essai[FP]-1.fdp.
		File input = new File(folder.getRoot(), "ESSAI/Essai[FP]-1.fdp");
		List<String> lines = Files.readAllLines(input.toPath());
		assertEquals("0\t4\t2\t1\t0\t0\t1", lines.get(0));
		// Each layer row carries its base level and friction, then the values set on it. The first
		// layer's unset limit pressure and coefficient are written as 0.0.
		assertEquals("-2.0\t40.0\t1.0\t0.0\t0.0\t1.0", lines.get(6));
		assertEquals("-4.0\t80.0\t1.0\t1500.0\t1.1\t1.0", lines.get(7));
		assertEquals("0\t0", lines.get(10));
		assertTrue(Fondprof.MODULE.areResultsAvailable(project));

		FondprofSCIDecoder decoder = (FondprofSCIDecoder) Fondprof.MODULE.getDecoders(project)[0];
		// A 0.5 m step down to -4 gives 4 / 0.5 = 8 levels, from -0.5 to -4, which is what Npas
		// reports.
		assertArrayEquals(new double[] { -0.5, -1, -1.5, -2, -2.5, -3, -3.5, -4 }, decoder.getZ(), 1e-9);
		assertEquals(8, decoder.getNpas());
		assertEquals(0.5, decoder.getPas(), 0);
		assertEquals(4, Fondprof.MODULE.getCombinationsCount());
		// The combination with index 3 is the last of the four. Its Qu holds one value per level,
		// so it has 8 values.
		assertEquals(8, decoder.getQu(3).length);
	}

	@Test
	public void encodedFileComesBackThroughTheImport() throws Exception {
		FondprofVariant variant = twoLayers();
		// The manual coefficient set gets two combinations. The second is named "Rare", given a
		// friction of 0.6 and selected. The pile is made non-circular, so it is described by a
		// perimeter of 1.6 and a section of 0.16.
		variant.setCadreCalcul(CadreCalcul.CHOIX_UTILISATEUR);
		variant.setCoefficientSet(CoefficientSet.MANUEL);
		variant.setManualCombinationsCount(2);
		CoefficientSet.MANUEL.setNom(1, "Rare");
		CoefficientSet.MANUEL.setFrottement(1, 0.6);
		variant.setSelectedCombination(CoefficientSet.MANUEL.getCombinations()[1]);
		variant.setChargeImposee(750);
		variant.setPasCalcul(0.25);
		variant.getPile().setCircular(false);
		variant.setPilePerimeter(1.6);
		variant.setPileSection(0.16);
		File file = folder.newFile("essai.fdp");
		new evrilio.foxta.file.FPEncoder().encode(file);

		// Only constructing the decoder is needed. The checks then read the module's current
		// variant, which must be a single variant holding the encoded values.
		new FDPDecoder(file);
		FondprofVariant read = Fondprof.MODULE.getCurrentVariant();
		assertEquals(1, Fondprof.MODULE.getVariantCount());
		assertSame(CadreCalcul.CHOIX_UTILISATEUR, read.getCadreCalcul());
		assertEquals(2, read.getCoefficientSet().getCombinationsCount());
		assertEquals("Rare", read.getCoefficientSet().getNom(1));
		assertEquals(0.6, read.getCoefficientSet().getFrottement(1), 0);
		// The selected combination comes back by its id, 1, the same as its index in the manual
		// set.
		assertEquals(1, read.getSelectedCombination().getId());
		assertEquals(750, read.getChargeImposee(), 0);
		assertEquals(0.25, read.getPasCalcul(), 0);
		assertEquals(1.6, read.getPilePerimeter(), 0);
		assertEquals(0.16, read.getPileSection(), 0);
		assertEquals(2, read.getTerrain().getSoilLayerCount());
		assertEquals(-4, read.getTerrain().getCotationAt(1), 0);
		assertEquals(1500, read.getTerrain().getSoilLayerAt(1).getLimitPressure(), 0);
		assertEquals(80, read.getTerrain().getSoilLayerAt(1).getLateralFriction(), 0);
	}

	@Test
	public void ec7RulesOfTheEncoderAndTables() {
		FondprofVariant variant = twoLayers();
		variant.setCadreCalcul(CadreCalcul.EC7_NEW);
		assertEquals(4, Fondprof.MODULE.getCombinationsCount());
		// γR;d1·γR;d2 of a bored pile in compression, pressiometric data
		assertEquals(1.15 * 1.1, Fondprof.getCombinedGamma(true, true, EC7PileClass._1, EC7PileCategory._1,
				Fondprof.EC7PressiometricalSoilType.ARGILE_LIMONS, Fondprof.EC7PenetrometricalSoilType.ARGILE_LIMONS), 1e-12);
		assertEquals(0.0, EC7PileCategory._1.getPonderationOnQpk(false, false, EC7Combination.ELU_FOND).getAsDouble(), 0);
	}
}
