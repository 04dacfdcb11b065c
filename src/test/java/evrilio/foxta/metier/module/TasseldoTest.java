/*
 * Tests the Tasseldo settlement module: the calculation, the TSO encoder and decoder round trip,
 * decoding of hand-written TSO content, and saving and reopening a project. The tests treat a call
 * to createNewTasseldo as a reset; fill starts from one and returns the module it gives. The
 * encoder, the decoder and the project import all reach the module through Tasseldo.MODULE, which
 * the checks read after decoding. The project's advanced print type decides what the input file's
 * second line holds.
 */
package evrilio.foxta.metier.module;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.jdom.input.SAXBuilder;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import evrilio.common.xml.DefaultReferenceContainer;
import evrilio.common.xml.XMLUtils;
import evrilio.foxta.file.A01Decoder;
import evrilio.foxta.file.A02Decoder;
import evrilio.foxta.file.A03Decoder;
import evrilio.foxta.file.Decoder;
import evrilio.foxta.file.TSODecoder;
import evrilio.foxta.file.TSOEncoder;
import evrilio.foxta.metier.PointXYZ;
import evrilio.foxta.metier.Project;
import evrilio.foxta.metier.SoilLayer;
import evrilio.foxta.metier.module.Tasseldo.CalculationOutputType;
import evrilio.foxta.metier.module.Tasseldo.CalculationType;
import evrilio.foxta.metier.module.Tasseldo.PrintType;
import evrilio.foxta.metier.objfoxta.CalculationPoint;
import evrilio.foxta.metier.objfoxta.ChargeHorizontale;

public class TasseldoTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void resetModule() {
		// A fresh module with one layer down to -1, so the next test starts from the same state.
		Tasseldo.createNewTasseldo().addCoteTerrain(-1.0);
	}

	/**
	 * Fills the module: an oedometric calculation on two layers (bases -2 and -6 under 0), a 4 m
	 * square load of 100 kPa at the origin, one consolidation date (50 % and 100 %) and one
	 * calculation point at (1, 0, 0).
	 */
	private static Tasseldo fill() {
		Tasseldo m = Tasseldo.createNewTasseldo();
		m.setCalculationTitle("Remblai");
		m.setCalculationType(CalculationType.ELASTIC_3D_1D_OEDOMETRICAL);
		m.getGroundwater().setCotation(-1.0);
		m.setEffectiveVerticalConstraint(5.0);
		// Each row gives, in setter order, the base cotation, Young modulus, Poisson coefficient,
		// recompression coefficient, overconsolidation coefficient, virgin compressibility and
		// volumic weight.
		double[][] layers = { { -2.0, 5000.0, 0.3, 0.02, 1.5, 0.2, 18.0 }, { -6.0, 20000.0, 0.25, 0.01, 1.0, 0.1, 20.0 } };
		for (double[] l : layers) {
			m.addCoteTerrain(l[0]);
			SoilLayer layer = m.getTerrain().getLastSoilLayer();
			layer.setYoungModulus(l[1]);
			layer.setPoissonCoefficient(l[2]);
			layer.setCompressibilityCoefficientInRecompression(l[3]);
			layer.setOverconsolidationCoefficient(l[4]);
			layer.setVirginCompressibilityCoefficient(l[5]);
			layer.setVolumicWeight(l[6]);
		}
		m.getTerrain().getSoilLayerAt(1).setXSlope(0.1);
		m.addLoad(new ChargeHorizontale("", new PointXYZ(0, 0, 0), 4, 4, 100, 0, true));
		m.setConsolidationDatesActivated(true);
		// A consolidation date is an inner-class instance of the module. Its percentages are keyed
		// by layer objects, so they can be set after the date is added.
		Tasseldo.ConsolidationDate date = m.new ConsolidationDate();
		date.setDate(30.0);
		m.addConsolidationDate(date);
		date.setConsolidationPercentage(m.getTerrain().getSoilLayerAt(0), 50.0);
		date.setConsolidationPercentage(m.getTerrain().getSoilLayerAt(1), 100.0);
		m.setCalculationOutputType(CalculationOutputType.PROFILES);
		CalculationPoint point = new CalculationPoint();
		point.setCoordinates(1.0, 0.0, 0.0);
		m.getCalculationPoints().addCalculationPoint(point);
		return m;
	}

	private Project project() {
		Project project = Project.createEmptyProject();
		project.setPath(new File(folder.getRoot(), "Remblai.fxp").getPath());
		return project;
	}

	@Test
	public void calculationWritesTheInputAndTheResultsReadBack() throws Exception {
		Tasseldo m = fill();
		Project project = project();
		// The project's advanced print type, LIMITED here, takes precedence for this run and shows
		// as "2" on the input's second line.
		project.setUseAdvancedTasseldoPrintType(true);
		project.setAdvancedTasseldoPrintType(PrintType.LIMITED);
		assertFalse(m.areResultsAvailable(project));
		m.calculate(project, null);
		List<String> input = Files.readAllLines(new File(project.getWorkingDirectory(), "Remblai[TD].tso").toPath());
		assertEquals("2", input.get(1));

		Decoder[] decoders = m.getDecoders(project);
		assertEquals(3, decoders.length);
		A01Decoder.CalculationPointResult profile = ((A01Decoder) decoders[0]).getCalculationPointResult(0);
		assertEquals(1, ((A01Decoder) decoders[0]).getCalculationPointsCount());
		// Profile cotations are the head and the two layer bases. Oedometric settlement is zero at
		// the base, and 1D settlement is larger at the top than at -2.
		assertArrayEquals(new double[] { 0.0, -2.0, -6.0 }, profile.getZCotations(), 0);
		assertEquals(0.0, profile.getTOedoZ()[2], 0);
		assertTrue(profile.getT1DZ()[0] > profile.getT1DZ()[1]);
		A02Decoder dates = (A02Decoder) decoders[1];
		assertArrayEquals(new double[] { 30.0 }, dates.getDates(), 0);
		assertEquals(1, dates.getSettlements(0).length);
		List<double[]> levels = ((A03Decoder) decoders[2]).getValues();
		assertEquals(3, levels.size());
		// The second level lies at the calculation point (1, 0) and the first layer's base, -2.
		assertArrayEquals(new double[] { 1.0, 0.0, -2.0 }, new double[] { levels.get(1)[0], levels.get(1)[1], levels.get(1)[2] }, 0);

		// An elastic rerun with the project's print type turned off writes "0" on that line. It
		// yields no consolidation dates, yet still returns three decoders and one calculation
		// point.
		m.setCalculationType(CalculationType.ELASTIC_3D_1D);
		project.setUseAdvancedTasseldoPrintType(false);
		m.calculate(project, null);
		input = Files.readAllLines(new File(project.getWorkingDirectory(), "Remblai[TD].tso").toPath());
		assertEquals("0", input.get(1));
		decoders = m.getDecoders(project);
		assertEquals(3, decoders.length);
		assertEquals(0, ((A02Decoder) decoders[1]).getDates().length);
		assertEquals(1, ((A02Decoder) decoders[1]).getCalculationPointsCount());
		assertTrue(m.areResultsAvailable(project));
		// Removing the result files makes the module report no results.
		m.removeResultFiles(project);
		assertFalse(m.areResultsAvailable(project));
	}

	@Test
	public void anEncodedFileImportsBackIntoTheModule() throws Exception {
		File file = folder.newFile("a.tso");
		fill();
		// The encoder is given DETAILED explicitly, and that value reads back as the module's
		// print type.
		new TSOEncoder(PrintType.DETAILED).encode(file);
		// A fresh module first, so the values checked below come only from the decoded file.
		Tasseldo.createNewTasseldo();

		new TSODecoder(file);
		Tasseldo m = Tasseldo.MODULE;
		assertEquals("Remblai", m.getCalculationTitle());
		assertEquals(PrintType.DETAILED, m.getPrintType());
		assertEquals(CalculationType.ELASTIC_3D_1D_OEDOMETRICAL, m.getCalculationType());
		assertEquals(-1.0, m.getGroundwater().getCotation(), 0);
		assertEquals(5.0, m.getEffectiveVerticalConstraint(), 0);
		assertEquals(2, m.getTerrain().getSoilLayerCount());
		assertEquals(-6.0, m.getTerrain().getCotationAt(1), 0);
		assertEquals(1.5, m.getTerrain().getSoilLayerAt(0).getOverconsolidationCoefficient(), 0);
		assertEquals(20.0, m.getTerrain().getSoilLayerAt(1).getVolumicWeight(), 0);
		assertEquals(0.1, m.getTerrain().getSoilLayerAt(1).getXSlope(), 0);
		assertEquals(1, m.getLoadCount());
		assertEquals(100.0, m.getLoadAt(0).getPressure(), 0);
		assertTrue(m.isConsolidationDatesActivated());
		assertEquals(30.0, m.getConsolidationDate(0).getDate(), 0);
		assertEquals(100.0, m.getConsolidationDate(0).getConsolidationPercentage(m.getTerrain().getSoilLayerAt(1)), 0);
		assertEquals(CalculationOutputType.PROFILES, m.getCalculationOutputType());
		assertEquals(1.0, m.getCalculationPoints().getCalculationPointAt(0).getX(), 0);
	}

	@Test
	public void anElasticLayerLineOrNoGroundwaterMakesTheCalculationElastic() throws Exception {
		File file = folder.newFile("b.tso");
		// Both contents share this tail and differ only in their head and layer lines.
		String tail = "0\n0\n1 0\n0 0 0\n";
		// Only the last layer line here stops after three values. The type must still come out
		// elastic, while the first layer keeps its recompression coefficient.
		Files.write(file.toPath(), ("t\n0\n0 -3 10\n2 /\n-2 5000 0.3 0.02 1 0.2 18\n-6 20000 0.25\n" + tail).getBytes());
		new TSODecoder(file);
		assertEquals(CalculationType.ELASTIC_3D_1D, Tasseldo.MODULE.getCalculationType());
		assertEquals(2, Tasseldo.MODULE.getTerrain().getSoilLayerCount());
		assertEquals(0.02, Tasseldo.MODULE.getTerrain().getSoilLayerAt(0).getCompressibilityCoefficientInRecompression(), 0);

		Files.write(file.toPath(), ("t\n0\n0 /\n1 /\n-6 20000 0.25 / 0.1\n" + tail).getBytes());
		new TSODecoder(file);
		assertEquals(CalculationType.ELASTIC_3D_1D, Tasseldo.MODULE.getCalculationType());
		assertEquals(1, Tasseldo.MODULE.getTerrain().getSoilLayerCount());
		assertEquals(1, Tasseldo.MODULE.getCalculationPoints().getCalculationPointCount());
	}

	@Test
	public void theProjectKeepsTheConsolidationPercentagesOfTheLayers() throws Exception {
		Project project = project();
		project.addModule(fill());
		project.setAdvancedTasseldoPrintType(PrintType.LIMITED);
		project.save();
		Tasseldo.createNewTasseldo();

		// The XML import resolves the "fichier" reference to the saved project file.
		DefaultReferenceContainer refs = new DefaultReferenceContainer();
		refs.addReference("fichier", new File(project.getPath()));
		Project opened = (Project) XMLUtils.importFromXML(Project.class,
				XMLUtils.convertXMLTree(new SAXBuilder().build(new File(project.getPath())).getRootElement()), refs);
		// Reopening puts the shared module itself back into the project, not a copy.
		assertTrue(opened.getModule(0) == Tasseldo.MODULE);
		assertEquals(PrintType.LIMITED, opened.getAdvancedTasseldoPrintType());
		Tasseldo m = Tasseldo.MODULE;
		assertEquals(50.0, m.getConsolidationDate(0).getConsolidationPercentage(m.getTerrain().getSoilLayerAt(0)), 0);
		// Once the first layer is removed, the former second layer is at index 0 and brings its
		// own 100 %, so the percentages follow the layers and not their positions.
		m.removeSol(0);
		assertEquals(100.0, m.getConsolidationDate(0).getConsolidationPercentage(m.getTerrain().getSoilLayerAt(0)), 0);
	}
}
