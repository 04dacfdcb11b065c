/*
 * Tests the Groupie pile-group module on its shared singleton. fill builds four piles, two loads
 * and one family. The tests then run a classic calculation, a plus calculation on the shipped
 * example checked decoder by decoder, and a GPI write read back by GPIDecoder. The teardown reset
 * keeps one test's piles and families away from the next.
 */
package evrilio.foxta.metier.module;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import evrilio.foxta.file.Decoder;
import evrilio.foxta.file.EXPDecoder;
import evrilio.foxta.file.GP01Decoder;
import evrilio.foxta.file.GP02Decoder;
import evrilio.foxta.file.GP03Decoder;
import evrilio.foxta.file.GP04Decoder;
import evrilio.foxta.file.GPIDecoder;
import evrilio.foxta.file.GroupieSCIDecoder;
import evrilio.foxta.file.MINMAXDecoder;
import evrilio.foxta.file.SKFDecoder;
import evrilio.foxta.gui.TestWindow;
import evrilio.foxta.metier.Project;
import evrilio.foxta.metier.module.Groupie.Family;
import evrilio.foxta.metier.module.Groupie.Law;
import evrilio.foxta.metier.module.Groupie.LawType;
import evrilio.foxta.metier.module.Groupie.Load;
import evrilio.foxta.metier.module.Groupie.Pile;

public class GroupieTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void reset() {
		Groupie.MODULE.reset();
	}

	/**
	 * Four alike 10 m piles at (±1, ±1), axial stiffness 1e5 and lateral 1e4 kN/m, in family 0
	 * with heads at -1; a vertical load of 400 kN and a horizontal one of 40 kN along x.
	 */
	private static Groupie fill(boolean plusMode) {
		Groupie m = Groupie.MODULE;
		// The reset comes first because the piles, loads and families below are added to whatever
		// the module already holds.
		m.reset();
		m.setCalculationTitle("Essai groupe");
		m.setPlusMode(plusMode);
		m.setAdvancedMode(true);
		m.setMaximalStep(2.5);
		for (int i = 0; i < 4; i++)
			m.addPile(new Pile(i < 2 ? -1 : 1, i % 2 == 0 ? -1 : 1, 10.0, 1e5, 1e4, 0));
		// The 400 is in the third place and is later read back with get(2). The 40 is in the first
		// place.
		m.addExternalLoad(new Load(0, 0, 400, 0, 0, 0));
		m.addExternalLoad(new Load(40, 0, 0, 0, 0, 0));
		m.addFamily(new Family("A", 0, 0, 0, Groupie.LinkType.HINGED, -1.0, -1, false, false));
		return m;
	}

	private Project project() {
		Project project = Project.createEmptyProject();
		project.setPath(new File(folder.getRoot(), "Groupe.fxp").getPath());
		return project;
	}

	@Test
	public void classicCalculationGivesThePileLoadsOfEachCase() throws Exception {
		Groupie m = fill(false);
		m.setRaideurDeplacements(true);
		// With displacement stiffness on, the added movement is a third case alongside the two
		// loads.
		m.addMovement(new Load(0, 0, 0.001, 0, 0, 0));
		Project project = project();
		project.setUseAdvancedGroupiePrintType(true);
		project.setAdvancedGroupiePrintType(Groupie.PrintType.DETAILED);
		m.calculate(project, null);
		assertTrue(m.areResultsAvailable(project));
		String[] header = Files.readAllLines(new File(project.getWorkingDirectory(), "Groupe[GP].gpi").toPath()).get(1).split("\t");
		// The second line of the .gpi file holds the print type as its ordinal, in the fourth
		// field.
		assertEquals(Integer.toString(Groupie.PrintType.DETAILED.ordinal()), header[3]);

		Decoder[] decoders = m.getDecoders(project);
		assertEquals(1, decoders.length);
		GroupieSCIDecoder results = (GroupieSCIDecoder) decoders[0];
		// Two loads and the given movement, four piles each.
		assertEquals(12, results.getPileResultCount());
		for (int p = 0; p < 4; p++)
			assertEquals(3, results.getPileResult(8 + p).getLoadIndex());
		assertTrue(new File(project.getWorkingDirectory(), "Groupe[GP].cli").isFile());
	}

	@Test
	public void plusCalculationOfTheExampleGivesTheCapAndPileResultsInTheDecodersOrder() throws Exception {
		// The example as shipped, ticked plus and advanced: its four piles take their stiffness from its soil, their heads at -1.
		Project project = TestWindow.open(TestWindow.copyOfExample(folder.getRoot(), "Groupie"));
		Groupie m = Groupie.MODULE;
		m.setPlusMode(true);
		m.setAdvancedMode(true);
		m.calculate(project, null);
		Decoder[] decoders = m.getDecoders(project);
		// The decoders are picked below by their position, so their order is checked class by
		// class.
		Class<?>[] order = { GP01Decoder.class, GP02Decoder.class, GP03Decoder.class, GP04Decoder.class, EXPDecoder.class,
				SKFDecoder.class, MINMAXDecoder.class };
		assertEquals(order.length, decoders.length);
		for (int i = 0; i < order.length; i++)
			assertEquals(order[i], decoders[i].getClass());

		GP01Decoder cap = (GP01Decoder) decoders[0];
		assertEquals(2, cap.getLoadResultCount());
		assertEquals(1200.0, cap.getLoadResult(0).getTz(), 0);
		assertEquals(80.0, cap.getLoadResult(1).getTx(), 0);
		GP02Decoder heads = (GP02Decoder) decoders[1];
		// Two loads × four piles = 8 head results.
		assertEquals(8, heads.getPileResultCount());
		assertEquals(1, heads.getPileResult(0).getFamilyIndex());
		// the example's soil gives the cap a stiffness: displacements and head forces are numbers
		for (int i = 0; i < 2; i++)
			assertTrue(Double.isFinite(cap.getLoadResult(i).getUx() + cap.getLoadResult(i).getUz() + cap.getLoadResult(i).getWy()));
		for (int i = 0; i < 8; i++)
			assertTrue(Double.isFinite(heads.getPileResult(i).getT1() + heads.getPileResult(i).getM1() + heads.getPileResult(i).getT3()));
		// One envelope a pile, a value a node from the heads at -1 to the tips at -11.
		GP04Decoder axial = (GP04Decoder) decoders[3];
		assertEquals(4, axial.getEnvelopes(1).size());
		// The piles run from heads at -1 to tips at -11, so the 10 m are split into four steps of
		// 2.5 m, giving five nodes.
		assertArrayEquals(new double[] { -1, -3.5, -6, -8.5, -11 }, axial.getEnvelopes(1).get(0).getXArray(), 1e-9);
		assertEquals(4, ((GP03Decoder) decoders[2]).getEnvelopes(0).size());
		SKFDecoder stiffness = (SKFDecoder) decoders[5];
		assertEquals(2, stiffness.getLoadResultCount());
		// The third entry of the stiffness vector for the first load matches the cap's Tz of 1200.
		assertEquals(1200.0, stiffness.getLoadResult(0).getVector()[2], 0);
		assertEquals(9, ((MINMAXDecoder) decoders[6]).getCount());
	}

	@Test
	public void aWrittenGPIFileImportsBackIntoTheModule() throws Exception {
		Groupie m = fill(true);
		// 20 increments and a relative tolerance of 1e-5 are among the parameters the import must
		// restore.
		m.setAdvancedParameters(true, 20, 1e-5, 50, false, false);
		m.getTerrain().setReferenceCotation(0.5);
		m.getTerrain().addSoilLayerAtCotation(-8.0);
		m.getTerrain().getLastSoilLayer().setLimitPressure(1200.0);
		m.addLaw(new Law(LawType.POINT_LAW, "pointe dure", true, 1e5, 800, 2e4, 1000));
		m.addFamily(new Family("B", 10, 45, 0.5, Groupie.LinkType.FIXED, -2.0, 0, true, false));
		m.getFamily(1).getStiffnesses().add(3e3);
		m.getPointStiffnesses().add(5e4);
		File file = folder.newFile("b.gpi");
		// The module is reset right after writing, so every value checked below can only come from
		// the file.
		m.writeGPI(file, Groupie.PrintType.REDUCED);
		m.reset();

		new GPIDecoder(file);
		assertEquals("Essai groupe", m.getCalculationTitle());
		assertTrue(m.isPlusMode() && m.isAdvancedMode() && m.isAdvancedParametersModified());
		assertEquals(20, m.getIncrementCount());
		assertEquals(1e-5, m.getRelativeTolerance(), 0);
		assertEquals(0.5, m.getTerrain().getReferenceCotation(), 0);
		assertEquals(1200.0, m.getTerrain().getSoilLayerAt(0).getLimitPressure(), 0);
		assertEquals(4, m.getPiles().size());
		assertEquals(1e4, m.getPiles().get(3).getLateralStiffness(), 0);
		assertEquals(400.0, m.getExternalLoads().get(0).get(2), 0);
		// Family A comes from fill and family B is the one added here.
		assertEquals(2, m.getFamilyCount());
		Family b = m.getFamily(1);
		assertEquals(Groupie.LinkType.FIXED, b.getLinkType());
		assertEquals(45.0, b.getBeta(), 0);
		assertEquals("pointe dure", b.getPointLaw().getUserName());
		assertEquals(3e3, b.getStiffnesses().get(0), 0);
		assertEquals(5e4, m.getPointStiffnesses().get(0), 0);
		assertEquals(LawType.POINT_LAW, m.getLaws()[0].getLawType());
		assertEquals(800.0, m.getLaws()[0].getP1(), 0);
	}
}
