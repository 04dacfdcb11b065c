/*
 * Tests the Fondsup module on its shared singleton. fill sets up a known foundation, a two-layer
 * terrain and two loads. These are then calculated to an .fds input with decoded results, encoded
 * and imported back, and shown through the soil and load table models. The checks show that the
 * columns of those models follow the module's framework, test mode and foundation shape.
 * ProjectTest also uses fill.
 */
package evrilio.foxta.metier.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import evrilio.foxta.file.Decoder;
import evrilio.foxta.file.FDSDecoder;
import evrilio.foxta.file.FSEncoder;
import evrilio.foxta.file.FondsupSCIDecoder;
import evrilio.foxta.gui.tablemodel.FondsupLoadTableModel;
import evrilio.foxta.gui.tablemodel.FondsupSoilTableModel;
import evrilio.foxta.metier.Project;
import evrilio.foxta.metier.module.Fondsup.Combination;
import evrilio.foxta.metier.module.Fondsup.RegulatoryFramework;
import evrilio.foxta.metier.objfoxta.Foundation;
import evrilio.foxta.metier.objfoxta.Foundation.FoundationType;
import evrilio.foxta.metier.objfoxta.Terrain;

public class FondsupTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Fills the module: a 2 m x 3 m rectangle based at -1 on two layers (bases -4 and -10), with
	 * two loads.
	 */
	public static Fondsup fill(RegulatoryFramework framework, FoundationType type) {
		Fondsup m = Fondsup.MODULE;
		m.setRegulatoryFramework(framework);
		m.setPressiometricalMode(true);
		m.setLoadSystemPolar(false);
		m.setNearSlope(false);
		// Width, length and diameter are all set, so the same fill works for rectangular, square
		// and circular foundations.
		Foundation foundation = new Foundation();
		foundation.setFoundationType(type);
		foundation.setWidth(2.0);
		foundation.setLength(3.0);
		foundation.setDiameter(2.0);
		foundation.setBaseCotation(-1.0);
		m.setFoundation(foundation);
		// A new Terrain replaces whatever the module held, so earlier layers can't remain.
		Terrain terrain = new Terrain();
		terrain.setAdditionalLayerFinalCotation(0.5);
		terrain.addSoilLayerAtCotation(-4.0);
		terrain.getLastSoilLayer().setLimitPressure(1000.0);
		terrain.getLastSoilLayer().setOedometricalModulus(10000.0);
		terrain.getLastSoilLayer().setRheologicalCoefficient(0.5);
		terrain.addSoilLayerAtCotation(-10.0);
		terrain.getLastSoilLayer().setLimitPressure(2000.0);
		terrain.getLastSoilLayer().setOedometricalModulus(30000.0);
		m.setTerrain(terrain);
		// The old loads are removed one by one, so the module holds exactly these two loads after
		// each call.
		while (m.getNbChargements() > 0)
			m.removeChargementAt(0);
		m.addChargement(500.0, 50.0, 20.0, 10.0, 0.0, 0.0, Combination.ELU_FONDAMENTALES);
		m.addChargement(300.0, 0.0, 0.0, 0.0, 0.0, 0.0, Combination.ELS_QUASI_PERMANENTES);
		return m;
	}

	private static Project project(File dir) {
		Project project = Project.createEmptyProject();
		project.setPath(new File(dir, "Semelle.fxp").getPath());
		return project;
	}

	@Test
	public void calculationWritesTheInputAndTheResultsReadBack() throws Exception {
		fill(RegulatoryFramework.EC7, FoundationType.RECTANGULAR);
		Project project = project(folder.getRoot());
		assertFalse(Fondsup.MODULE.areResultsAvailable(project));
		// The animation is taken before the calculation, and it must then hold two history lines.
		Module.CalculationAnimation animation = Fondsup.MODULE.getCalculationAnimation();
		Fondsup.MODULE.calculate(project, null);
		assertEquals(2, animation.getHistoryLines().size());

		List<String> input = Files.readAllLines(new File(project.getWorkingDirectory(), "Semelle[FS].fds").toPath());
		// By the layout noted in the encoder test, the first field is the framework and the second
		// the shape. EC7 and the rectangle both come out as 1 here.
		assertTrue(input.get(0).startsWith("1\t1\t"));
		assertEquals("2.0\t3.0\t-1.0\t0.0\t0.5\t20.0\t0.5", input.get(1));
		assertEquals("2", input.get(2));
		assertEquals("-4.0\t1000.0\t10000.0\t0.5", input.get(3));
		assertEquals("2", input.get(6));
		// The last field of each load row is its combination: ELU fondamentales as 1 and ELS
		// quasi-permanentes as 4.
		assertEquals("500.0\t50.0\t20.0\t10.0\t1", input.get(7));
		assertEquals("300.0\t0.0\t0.0\t0.0\t4", input.get(8));

		assertTrue(Fondsup.MODULE.areResultsAvailable(project));
		Decoder[] decoders = Fondsup.MODULE.getDecoders(project);
		assertEquals(1, decoders.length);
		FondsupSCIDecoder results = (FondsupSCIDecoder) decoders[0];
		assertEquals(2, results.getEC7LoadsCount());
		// Load indexes in the results count from 1, so the second load reports 2.
		assertEquals(2, results.getEC7Load(1).getLoadIndex());
		assertEquals(Combination.ELU_FONDAMENTALES, results.getEC7Load(0).getCombination());
		assertEquals(Combination.ELS_QUASI_PERMANENTES, results.getEC7Load(1).getCombination());
		// The first load's Qvd matches its 500 of input.
		assertEquals(500.0, results.getEC7Load(0).getQvd(), 1e-9);

		// The same project is recalculated with F62. The results now have plain loads and no EC7
		// loads.
		fill(RegulatoryFramework.F62, FoundationType.CIRCULAR);
		Fondsup.MODULE.calculate(project, null);
		results = (FondsupSCIDecoder) Fondsup.MODULE.getDecoders(project)[0];
		assertEquals(2, results.getLoadsCount());
		assertEquals(0, results.getEC7LoadsCount());
		// Once the result files are removed, no results are available.
		Fondsup.MODULE.removeResultFiles(project);
		assertFalse(Fondsup.MODULE.areResultsAvailable(project));
	}

	@Test
	public void anEncodedFileImportsBackIntoTheModule() throws Exception {
		fill(RegulatoryFramework.EC7, FoundationType.RECTANGULAR);
		// The slope is set before encoding so the import covers it. The module is then refilled
		// with other values and loses a load, so every check differs from the state it had just
		// before the import.
		Fondsup.MODULE.setNearSlope(true);
		Fondsup.MODULE.setSlopeDistance(4.0);
		Fondsup.MODULE.setSlopeAngle(30.0);
		File file = folder.newFile("a.fds");
		new FSEncoder().encode(file);
		fill(RegulatoryFramework.F62, FoundationType.CIRCULAR);
		Fondsup.MODULE.removeChargementAt(0);

		// Constructing the decoder fills the module.
		new FDSDecoder(file);
		Fondsup m = Fondsup.MODULE;
		assertEquals(RegulatoryFramework.EC7, m.getRegulatoryFramework());
		assertEquals(FoundationType.RECTANGULAR, m.getFoundation().getFoundationType());
		assertEquals(3.0, m.getFoundation().getLength(), 0);
		assertEquals(-1.0, m.getFoundation().getBaseCotation(), 0);
		assertTrue(m.isNearSlope());
		assertEquals(30.0, m.getSlopeAngle(), 0);
		assertEquals(2, m.getTerrain().getSoilLayerCount());
		assertEquals(-10.0, m.getTerrain().getCotationAt(1), 0);
		assertEquals(2000.0, m.getTerrain().getSoilLayerAt(1).getLimitPressure(), 0);
		assertEquals(0.5, m.getTerrain().getAdditionalLayerFinalCotation(), 0);
		assertEquals(2, m.getNbChargements());
		assertEquals(20.0, m.getChargement(0).getMb(), 0);
		assertEquals(Combination.ELS_QUASI_PERMANENTES, m.getChargement(1).getCombination());
	}

	@Test
	public void soilTableShowsTheTestDataOfTheMode() {
		fill(RegulatoryFramework.EC7, FoundationType.RECTANGULAR);
		FondsupSoilTableModel table = new FondsupSoilTableModel();
		// In pressiometric mode there are six columns. Column 2 is the base level, column 3 the
		// limit pressure, and row 0's column 5 is the rheological coefficient.
		assertEquals(2, table.getRowCount());
		assertEquals(6, table.getColumnCount());
		assertEquals(-10.0, table.getValueAt(1, 2));
		assertEquals(2000.0, table.getValueAt(1, 3));
		assertEquals(0.5, table.getValueAt(0, 5));
		Fondsup.MODULE.getTerrain().getSoilLayerAt(1).setPenetrometricalPointResistance(15.0);
		// The same table instance drops to four columns, and column 3 now shows the point
		// resistance. The model reads the mode each time it is called, not when it is built.
		Fondsup.MODULE.setPressiometricalMode(false);
		assertEquals(4, table.getColumnCount());
		assertEquals(15.0, table.getValueAt(1, 3));
	}

	@Test
	public void frameworkCodeAndLoadColumnsFollowTheSettings() throws Exception {
		File file = folder.newFile("b.fds");
		fill(RegulatoryFramework.F62, FoundationType.CIRCULAR);
		// With polar loads, Q = 100 at delta = 30 are written as 100 × cos 30 ≈ 86.6 and 100 × sin
		// 30 = 50.
		Fondsup.MODULE.getChargement(0).setCombination(null);
		Fondsup.MODULE.setLoadSystemPolar(true);
		Fondsup.MODULE.getChargement(0).setQ(100.0);
		Fondsup.MODULE.getChargement(0).setDelta(30.0);
		new FSEncoder().encode(file);
		List<String> lines = Files.readAllLines(file.toPath());
		// F62 is 0, a circle is shape 3; its Ml is 0 and F62 writes no combination.
		assertTrue(lines.get(0).startsWith("0\t3\t"));
		String[] load = lines.get(lines.size() - 2).split("\t");
		assertEquals(86.6, Double.parseDouble(load[0]), 0.01);
		assertEquals(50.0, Double.parseDouble(load[1]), 1e-9);
		assertEquals("0.0", load[3]);
		assertEquals("0", load[4]);

		FondsupLoadTableModel table = new FondsupLoadTableModel();
		// F62 with a circle gives four columns, and column 1 shows Q. EC7 adds a Combination
		// column. A rectangle adds a Double column before it, which gives six.
		assertEquals(4, table.getColumnCount());
		assertEquals(100.0, table.getValueAt(0, 1));
		Fondsup.MODULE.setRegulatoryFramework(RegulatoryFramework.EC7);
		assertEquals(5, table.getColumnCount());
		assertEquals(Combination.class, table.getColumnClass(4));
		Fondsup.MODULE.getFoundation().setFoundationType(FoundationType.RECTANGULAR);
		assertEquals(6, table.getColumnCount());
		assertEquals(Double.class, table.getColumnClass(4));
		assertEquals(Combination.class, table.getColumnClass(5));
		// The model is expected to keep one load when all its rows are removed.
		table.removeAllRows();
		assertEquals(1, Fondsup.MODULE.getNbChargements());
	}
}
