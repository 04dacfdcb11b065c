/*
 * Tests the Taspie module in several calculation types on the shared Taspie.MODULE, which is reset
 * after each test. The twoLayers helper resets the module and fills its current variant. The
 * calculate helper builds a project in the temporary folder, registers the module, runs it and
 * returns its decoders, whose count and order depend on the calculation type. The other tests
 * build the result panel on a copied example, and round-trip a variant through the TPI encoder and
 * decoder, including a malformed file that must be rejected.
 */
package evrilio.foxta.metier.module;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import evrilio.common.Resource;
import evrilio.foxta.file.B01Decoder;
import evrilio.foxta.file.B06Decoder;
import evrilio.foxta.file.B06Decoder.Codes;
import evrilio.foxta.file.Decoder;
import evrilio.foxta.file.DecodingException;
import evrilio.foxta.file.TPIDecoder;
import evrilio.foxta.file.TPIEncoder;
import evrilio.foxta.gui.TestWindow;
import evrilio.foxta.gui.resultpanel.TaspieResultPanel;
import evrilio.foxta.metier.Project;
import evrilio.foxta.metier.SoilLayer;
import evrilio.foxta.metier.module.Taspie.TaspieVariant;
import evrilio.foxta.metier.result.Result2D;
import evrilio.foxta.metier.result.ResultsFactory;

public class TaspieTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void reset() {
		Taspie.MODULE.reset();
	}

	/** Two layers down to -6 m under a 1000 kPa tip stress. */
	private static TaspieVariant twoLayers(int type) {
		Taspie.MODULE.reset();
		TaspieVariant variant = Taspie.MODULE.getCurrentVariant();
		variant.setTypeContrainte(type);
		// The existing first layer's base is moved to -2 before a second layer is added down to
		// -6, giving the cotations 0, -2 and -6 checked later.
		variant.getTerrain().setCotationAt(0, -2);
		variant.getTerrain().addSoilLayerAtCotation(-6);
		variant.setContraintePointe(1000);
		variant.getPile().setHeadLoad(500);
		// Five steps give the six load-curve points checked later, the last of which reaches the
		// 500 head load.
		variant.setNbPasCalcul(5);
		return variant;
	}

	/**
	 * Checks that no results exist before the run, that they exist after it, and that the input
	 * file lands in the "ESSAI" subfolder under the name derived from "Essai".
	 */
	private Decoder[] calculate() throws Exception {
		Project project = Project.createEmptyProject();
		project.setPath(new File(folder.getRoot(), "Essai.fxp").getPath());
		// The module is registered on the project before calculating.
		project.addModule(Taspie.MODULE);
		assertTrue(!Taspie.MODULE.areResultsAvailable(project));
		Taspie.MODULE.calculate(project, null);
		assertTrue(Taspie.MODULE.areResultsAvailable(project));
		assertTrue(new File(folder.getRoot(), "ESSAI/Essai[TP]-1.tpi").isFile());
		return Taspie.MODULE.getDecoders(project);
	}

	@Test
	public void isolatedPileGivesTheLoadCurveThenTheResults() throws Exception {
		twoLayers(TaspieVariant.PIEU_ISOLE);
		Decoder[] decoders = calculate();
		// An isolated pile yields two decoders, the load curve (B01) first and the profiles (B06)
		// second.
		assertEquals(2, decoders.length);
		B01Decoder b01 = (B01Decoder) decoders[0];
		B06Decoder b06 = (B06Decoder) decoders[1];
		assertArrayEquals(new Double[] { 0.0, -2.0, -6.0 }, b06.get(Codes.CODE_COTATIONS).toArray());
		assertEquals(-6, b06.get(Codes.CODE_PROFONDEUR).get(2), 0);
		// The pile effort at the head equals the 500 head load.
		assertEquals(500, b06.get(Codes.CODE_EFFORT_PIEU).get(0), 0);
		assertEquals(6, b01.get(B01Decoder.CODE_CHARGE).size());
		assertEquals(500, b01.get(B01Decoder.CODE_CHARGE).get(5), 1e-9);
		assertEquals(3, ResultsFactory.createTassementImposeSol(b06).length);
		assertEquals(6, ResultsFactory.createCourbeChargement(b01).getPointCount());
	}

	/** The example's result panel: the advanced view mirrors a copy of the soil stress, the limit friction is mirrored once; without advanced series, no way to them. */
	@Test
	public void theExamplesResultPanelShowsEachSeriesAndViewRightly() throws Exception {
		// Runs on a copy of the bundled example opened in a test window, so the example itself is
		// left untouched.
		Project project = TestWindow.open(TestWindow.copyOfExample(folder.getRoot(), "Taspie"));
		Taspie.MODULE.calculate(project, null);
		B06Decoder b06 = (B06Decoder) Taspie.MODULE.getDecoders(project)[1];
		// These two result arrays are kept because their point counts are checked after the panel
		// is built.
		Result2D[] frottement = ResultsFactory.createFrottement(b06), contrainte = ResultsFactory.createContrainte(b06);
		new TaspieResultPanel(ResultsFactory.createTassementImposeSol(b06), frottement, ResultsFactory.createEffort(b06), contrainte,
				ResultsFactory.createSigmaV0(b06), ResultsFactory.createSigmaVCalc(b06), ResultsFactory.createSigmaVMax(b06),
				ResultsFactory.createEffortPieu(b06), ResultsFactory.createEffortApporte(b06), ResultsFactory.createEffortTotal(b06), b06, null);
		int depths = b06.get(Codes.CODE_PROFONDEUR).size();
		// the standard stress chart's series, which its print redraws
		assertEquals(depths, contrainte[1].getPointCount());
		assertEquals(2 * depths, frottement[1].getPointCount());
		// without the advanced series, the standard view offers no switch to their empty card
		TaspieResultPanel plain = new TaspieResultPanel(ResultsFactory.createTassementImposeSol(b06), frottement, ResultsFactory.createEffort(b06),
				contrainte, null, null, null, null, null, null, b06, null);
		// The switch to the advanced cuts is found by its localized label and must be disabled.
		assertTrue(!TestWindow.find(plain, c -> c instanceof JButton && Resource.getLabel("aller_coupes_avancees").equals(((JButton) c).getText())).isEnabled());
	}

	@Test
	public void meshGivesTheResultsAlone() throws Exception {
		// A slab (DALLAGE) calculation returns only the B06 profiles.
		TaspieVariant variant = twoLayers(TaspieVariant.DALLAGE);
		variant.setChargeService(50);
		Decoder[] decoders = calculate();
		assertEquals(1, decoders.length);
		B06Decoder b06 = (B06Decoder) decoders[0];
		assertEquals(3, b06.get(Codes.CODE_COTATIONS).size());
		// The second point of the added effort sits at Y -2, the first layer's base.
		assertEquals(-2, ResultsFactory.createEffortApporte(b06).getY(1), 0);
	}

	@Test
	public void tpiFileComesBackThroughTheImport() throws Exception {
		TaspieVariant variant = twoLayers(TaspieVariant.REMBLAI);
		// Each setting changed here is checked after decoding, so every one of them passes through
		// the TPI format.
		variant.setCalculationTitle("Remblai sur inclusions");
		variant.setCodeMobilisation(2);
		variant.setTypeLoiSolContraintePointe(Resource.getLabel("sol_granulaire"));
		variant.getTerrain().getSoilLayerAt(1).setName("Sable dense");
		variant.getFrottementsPressioAt(1).setSoilType(SoilLayer.SoilType.GRANULAR);
		variant.getFrottementsDeplacementsAt(1).add(0.01, 80);
		variant.addContraintePpP(0.02, 1500);
		variant.setTassementImposeActive(true);
		variant.setTassementImposeAt(0, 0.03);
		File file = folder.newFile("essai.tpi");
		// The encoder takes only the file, so it writes the module's current variant filled above.
		new TPIEncoder().encode(file);
		// After the reset, the values read below can only come from the file.
		Taspie.MODULE.reset();

		new TPIDecoder(file);
		TaspieVariant read = Taspie.MODULE.getCurrentVariant();
		assertEquals("Remblai sur inclusions", read.getCalculationTitle());
		assertTrue(read.isTypeRemblai());
		assertEquals(2, read.getCodeMobilisation());
		assertEquals(Resource.getLabel("sol_granulaire"), read.getTypeLoiSolContraintePointe());
		assertEquals(500, read.getPile().getHeadLoad(), 0);
		assertEquals(2, read.getTerrain().getSoilLayerCount());
		assertEquals(-6, read.getTerrain().getCotationAt(1), 0);
		assertEquals("Sable dense", read.getTerrain().getSoilLayerAt(1).getName());
		assertEquals(SoilLayer.SoilType.GRANULAR, read.getFrottementsPressioAt(1).getSoilType());
		assertEquals(80, read.getFrottementsDeplacementsAt(1).getFrottementLateralAt(0), 0);
		// Displacement frictions were added to layer 1 only, so layer 0 reads back with none.
		assertEquals(0, read.getFrottementsDeplacementsAt(0).size());
		assertArrayEquals(new double[] { 0.02, 1500 }, read.getContraintePpPAt(0), 0);
		assertTrue(read.isTassementImposeActive());
		assertEquals(0.03, read.getTassementImposeAt(0), 0);
		// Equals the 0.02 displacement of the only point-stress pair added.
		assertEquals(0.02, read.getYpMax(), 0);

		// The file is overwritten with content the decoder must refuse. The AssertionError is
		// raised only if decoding succeeds, and the expected DecodingException is swallowed.
		Files.write(file.toPath(), "Titre\n0 0 x 1E-4\n".getBytes());
		try {
			new TPIDecoder(file);
			throw new AssertionError("read");
		} catch (DecodingException e) {
		}
	}
}
