/*
 * Each test opens a copied example through TestWindow, edits a tab's table, spinner, radio button
 * or combo box on the event thread, and checks the module's data and the project's modified flag.
 * Several tests empty a terrain's layers to check which level the tab's view uses as its lowest.
 * Tabs are reached by index through the input panel's module tabs panel, so the indexes follow
 * each module's tab order.
 */
package evrilio.foxta.gui.datapanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import evrilio.foxta.gui.InputPanel;
import evrilio.foxta.gui.TestWindow;
import evrilio.foxta.gui.tablemodel.TaspieFrictionWithPressiometricalDataTableModel;
import evrilio.foxta.metier.Project;
import evrilio.foxta.metier.module.Fondprof;
import evrilio.foxta.metier.module.Taspie;
import evrilio.foxta.metier.module.Tasseldo;
import evrilio.foxta.metier.objfoxta.Terrain;

/**
 * The data tabs as the window shows them: an edit marks the project modified, a table follows its
 * model's columns, and a new project doesn't carry the data of the one before.
 */
public class DataTabsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File copyOfExample(String module) throws Exception {
		return TestWindow.copyOfExample(folder.getRoot(), module);
	}

	/**
	 * The Tasseldo soil tab is the first tab of the Tasseldo example.
	 */
	private static TasseldoSoilDataPanel soilTab() throws Exception {
		return (TasseldoSoilDataPanel) TestWindow.get().getInputPanel().getModuleTabsPanel().getDataPanelAt(0);
	}

	@Test
	public void aLayerEditedInItsTableMarksTheProjectModified() throws Exception {
		final Project project = TestWindow.open(copyOfExample("Tasseldo"));
		assertFalse(project.isModified());
		SwingUtilities.invokeAndWait(() -> {
			try {
				// An example copy opens unmodified; writing 6000.0 into row 0, column 4 must set
				// the flag.
				soilTab().table.setValueAt(6000.0, 0, 4);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		assertTrue(project.isModified());
	}

	@Test
	public void aBaseLevelOrTheReferenceLevelEditedMarksTheProjectModified() throws Exception {
		final Project project = TestWindow.open(copyOfExample("Tasseldo"));
		final TasseldoSoilDataPanel tab = soilTab();
		// Row 0, column 3 is the first layer's base level.
		SwingUtilities.invokeAndWait(() -> tab.table.setValueAt(-2.5, 0, 3));
		assertTrue(project.isModified());
		// Cleared so the spinner edit is checked on its own.
		project.resetModified();
		// The first spinner in the tab is the reference level. The value must reach the terrain
		// and mark the project.
		SwingUtilities.invokeAndWait(() -> ((JSpinner) TestWindow.find(tab, c -> c instanceof JSpinner)).setValue(0.5));
		assertEquals(0.5, Tasseldo.MODULE.getTerrain().getReferenceCotation(), 0);
		assertTrue(project.isModified());
	}

	@Test
	public void theSoilTableTakesTheColumnsOfTheElasticCalculation() throws Exception {
		TestWindow.open(copyOfExample("Tasseldo"));
		final DynamicXTable[] table = new DynamicXTable[1];
		SwingUtilities.invokeAndWait(() -> {
			// Selects the elastic calculation by the radio button whose text matches that
			// calculation type.
			try {
				((JRadioButton) TestWindow.find(soilTab(), c -> c instanceof JRadioButton
						&& ((JRadioButton) c).getText().equals(Tasseldo.CalculationType.ELASTIC_3D_1D.toString()))).doClick();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		SwingUtilities.invokeAndWait(() -> {
			try {
				table[0] = soilTab().table;
				// Paints the table into an off-screen image, so the column check sees the table as
				// it is drawn.
				table[0].paint(new BufferedImage(800, 200, BufferedImage.TYPE_INT_RGB).getGraphics());
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		// The table shows every column of its model, and its last column has the model's name.
		assertEquals(table[0].getModel().getColumnCount(), table[0].getColumnCount());
		int last = table[0].getColumnCount() - 1;
		assertEquals(table[0].getModel().getColumnName(last), table[0].getColumnName(last));
	}

	@Test
	public void aFrictionEditedInTaspiesTableMarksTheProjectModified() throws Exception {
		final Project project = TestWindow.open(copyOfExample("Taspie"));
		assertFalse(project.isModified());
		SwingUtilities.invokeAndWait(() -> {
			// Tab 3 of the Taspie example holds the friction table with pressiometric data; row 0,
			// column 3 is edited.
			try {
				((JTable) TestWindow.find(TestWindow.get().getInputPanel().getModuleTabsPanel().getDataPanelAt(3),
						c -> c instanceof JTable && ((JTable) c).getModel() instanceof TaspieFrictionWithPressiometricalDataTableModel))
						.setValueAt(60.0, 0, 3);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		assertTrue(project.isModified());
	}

	@Test
	public void choosingAnotherTaspieVariantInTheListIsNoEdit() throws Exception {
		File file = copyOfExample("Taspie");
		String xml = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		// Copies the text from the first Taspie variant item to the end of the variants, then adds
		// it again with a changed point stress, so the list offers a second variant.
		String variant = xml.substring(xml.indexOf("<item class=\"evrilio.foxta.metier.module.Taspie$TaspieVariant\""), xml.indexOf("</variants>"));
		Files.write(file.toPath(), xml.replace("</variants>", variant.replace("contraintePointe=\"1500.0\"", "contraintePointe=\"2000.0\"") + "</variants>")
				.getBytes(StandardCharsets.UTF_8));
		final Project project = TestWindow.open(file);
		final InputPanel input = TestWindow.get().getInputPanel();
		// The variant list is the combo box placed directly in the input panel. Selecting index 1
		// switches the current variant.
		SwingUtilities.invokeAndWait(() -> ((JComboBox<?>) TestWindow.find(input, c -> c instanceof JComboBox && c.getParent() == input)).setSelectedIndex(1));
		assertEquals(1, Taspie.MODULE.getCurrentVariantIndex());
		// Switching variants changes the module's current index but is no edit, so the project
		// stays unmodified.
		assertFalse(project.isModified());
	}

	@Test
	public void aNewProjectStartsFromTheModuleDefaults() throws Exception {
		TestWindow.open(copyOfExample("Fondprof"));
		// The Fondprof example's title must not carry over into the new project's variant.
		Project.createDefaultProject();
		assertEquals("", Fondprof.MODULE.getCurrentVariant().getCalculationTitle());
	}

	/** The lowest level of the view of the current module's tab. */
	private static double bottom(int tab) throws Exception {
		final DataPanel<?, ?> panel = TestWindow.get().getInputPanel().getModuleTabsPanel().getDataPanelAt(tab);
		final double[] bottom = new double[1];
		// The bounds come from the panel's default view, with a filter that takes every object.
		SwingUtilities.invokeAndWait(() -> bottom[0] = panel.getCoordinateSystemInfo(panel.getDefaultViewType(), o -> true).getBounds().getMinY());
		return bottom[0];
	}

	@Test
	public void aTerrainWithoutLayersIsDrawnFromItsTopDownToTheWaterTable() throws Exception {
		TestWindow.open(copyOfExample("Tasseldo"));
		// Removes every layer; the view then reaches down to the groundwater level.
		while (!Tasseldo.MODULE.getTerrain().isEmpty())
			Tasseldo.MODULE.getTerrain().removeSoilLayerAt(0);
		assertEquals(Tasseldo.MODULE.getGroundwater().getCotation(), bottom(0), 0);

		TestWindow.open(copyOfExample("Taspie"));
		Terrain terrain = Taspie.MODULE.getCurrentVariant().getTerrain();
		while (!terrain.isEmpty())
			terrain.removeSoilLayerAt(0);
		// With the imposed settlement active, tab 4's view of a terrain with no layers stops at
		// the reference level.
		Taspie.MODULE.getCurrentVariant().setTassementImposeActive(true);
		assertEquals(terrain.getReferenceCotation(), bottom(4), 0);

		TestWindow.open(copyOfExample("Fondprof"));
		terrain = Fondprof.MODULE.getCurrentVariant().getTerrain();
		while (!terrain.isEmpty())
			terrain.removeSoilLayerAt(0);
		assertEquals(terrain.getReferenceCotation(), bottom(0), 0);
		// Both Fondprof tabs 0 and 2 stop at the reference level when there are no layers.
		assertEquals(terrain.getReferenceCotation(), bottom(2), 0);
	}

	@Test
	public void theImposedLengthCutToTheSoilDepthIsCutInTheVariantToo() throws Exception {
		TestWindow.open(copyOfExample("Fondprof"));
		Terrain terrain = Fondprof.MODULE.getCurrentVariant().getTerrain();
		// Dropping the last layer makes the soil shallower than the imposed length.
		terrain.removeSoilLayerAt(terrain.getSoilLayerCount() - 1);
		final DataPanel<?, ?> criteria = TestWindow.get().getInputPanel().getModuleTabsPanel().getDataPanelAt(2);
		// The criteria tab cuts the imposed length when it updates. The variant must then hold the
		// soil depth, the reference level minus the new last layer's base.
		SwingUtilities.invokeAndWait(() -> criteria.updateDataPanel());
		assertEquals(terrain.getReferenceCotation() - terrain.getCotationAt(terrain.getSoilLayerCount() - 1),
				Fondprof.MODULE.getCurrentVariant().getLongueurImposee(), 0);
	}
}
