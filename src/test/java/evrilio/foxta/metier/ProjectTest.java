/*
 * Checks that projects save and reopen. Each test saves to a temporary folder, changes or resets
 * the module singletons, and reads the file back through the open helper, so the checks show the
 * module was filled again from the file. Other tests drive the database viewer on the Swing event
 * thread to push its layers into a linked Tasseldo, check the example flag on the file's root
 * element, and check the list of recent projects kept in user preferences.
 */
package evrilio.foxta.metier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.function.Consumer;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import org.jdom.input.SAXBuilder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import evrilio.common.Resource;
import evrilio.common.model.DirectTableModel;
import evrilio.common.xml.DefaultReferenceContainer;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.XMLUtils;
import evrilio.foxta.gui.TestWindow;
import evrilio.foxta.gui.datapanel.XTable;
import evrilio.foxta.gui.wizard.DatabaseViewer;
import evrilio.foxta.metier.module.Fondprof;
import evrilio.foxta.metier.module.Fondsup;
import evrilio.foxta.metier.module.FondsupTest;
import evrilio.foxta.metier.module.Tasseldo;
import evrilio.foxta.metier.objfoxta.Foundation.FoundationType;
import evrilio.foxta.metier.objfoxta.Terrain;

public class ProjectTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Opens the file as MainFrame.ouvrir does. */
	static Project open(File file) throws Exception {
		ReferenceContainer refs = new DefaultReferenceContainer();
		// The import is given the file being opened under the reference name "fichier".
		refs.addReference("fichier", file);
		// The flag is turned off only for the import. The finally block turns it back on, so a
		// file that fails to parse can't leave it off for later tests.
		AbstractModifiable.setUserCurrentlyTheKing(false);
		try {
			return (Project) XMLUtils.importFromXML(Project.class,
					XMLUtils.convertXMLTree(new SAXBuilder().build(file).getRootElement()), refs);
		} finally {
			AbstractModifiable.setUserCurrentlyTheKing(true);
		}
	}

	@Test
	public void fondprofVariantIsSavedAndFillsTheModuleOnOpening() throws Exception {
		Project project = Project.createDefaultProject();
		File file = new File(folder.getRoot(), "Pieu.fxp");
		project.setPath(file.getPath());
		// These values are set before saving so they go into the file. The reset after the save
		// wipes them from the singleton, so the checks after opening can only pass if the file
		// restored them.
		Fondprof.MODULE.getCurrentVariant().setCalculationTitle("Culée");
		Fondprof.MODULE.getCurrentVariant().setCadreCalcul(Fondprof.CadreCalcul.DTU_13_2);
		Fondprof.MODULE.getCurrentVariant().getTerrain().getSoilLayerAt(0).setLateralFriction(55);
		project.save();
		Fondprof.MODULE.reset();

		Project opened = open(file);
		// This compares identity: opening fills the existing module singleton rather than a new
		// instance.
		assertTrue(opened.getCurrentModule() == Fondprof.MODULE);
		assertEquals("Culée", Fondprof.MODULE.getCurrentVariant().getCalculationTitle());
		assertEquals(Fondprof.CadreCalcul.DTU_13_2, Fondprof.MODULE.getCurrentVariant().getCadreCalcul());
		assertEquals(55, Fondprof.MODULE.getCurrentVariant().getTerrain().getSoilLayerAt(0).getLateralFriction(), 0);
		// The test filled the shared module, so it resets it again.
		Fondprof.MODULE.reset();
	}

	@Test
	public void fondsupIsSavedAndFillsTheModuleOnOpening() throws Exception {
		File file = new File(folder.getRoot(), "Semelle.fxp");
		Project project = Project.createEmptyProject();
		project.setPath(file.getPath());
		// The file gets EC7 with a circular foundation. After the save the module is refilled with
		// F62 and a square, and one load is removed. Every value checked after opening therefore
		// has to come from the file: two loads, the second quasi-permanent, and a limit pressure
		// of 2000 on layer 1.
		FondsupTest.fill(Fondsup.RegulatoryFramework.EC7, FoundationType.CIRCULAR);
		project.addModule(Fondsup.MODULE);
		project.save();
		FondsupTest.fill(Fondsup.RegulatoryFramework.F62, FoundationType.SQUARE);
		Fondsup.MODULE.removeChargementAt(0);

		assertTrue(open(file).getModule(0) == Fondsup.MODULE);
		assertEquals(Fondsup.RegulatoryFramework.EC7, Fondsup.MODULE.getRegulatoryFramework());
		assertEquals(FoundationType.CIRCULAR, Fondsup.MODULE.getFoundation().getFoundationType());
		assertEquals(2000.0, Fondsup.MODULE.getTerrain().getSoilLayerAt(1).getLimitPressure(), 0);
		assertEquals(2, Fondsup.MODULE.getNbChargements());
		assertEquals(Fondsup.Combination.ELS_QUASI_PERMANENTES, Fondsup.MODULE.getChargement(1).getCombination());
	}

	/** Opens the database viewer as Options > Base de données does, edits it, then presses that button. */
	private static void inDatabaseViewer(Consumer<DatabaseViewer> edit, String buttonKey) throws Exception {
		// The viewer is built on the event thread, as a menu action would build it.
		SwingUtilities.invokeLater(DatabaseViewer::new);
		final DatabaseViewer shown = TestWindow.shown(DatabaseViewer.class);
		// The edits and the button click run in a single invokeAndWait call, so they happen on the
		// event thread before the method goes on.
		SwingUtilities.invokeAndWait(() -> {
			edit.accept(shown);
			((AbstractButton) TestWindow.find(shown, c -> c instanceof AbstractButton && ((AbstractButton) c).getText().equals(Resource.getLabel(buttonKey)))).doClick();
		});
		// An empty invokeAndWait runs only after the events queued by the click, so everything the
		// button triggered is done before the caller checks.
		SwingUtilities.invokeAndWait(() -> {});
	}

	private static DirectTableModel layers(DatabaseViewer viewer) {
		// This is the table model of the viewer's layer table, found by its type.
		return ((XTable) TestWindow.find(viewer, c -> c instanceof XTable)).getDirectTableModel();
	}

	@Test
	public void theDatabaseViewerGivesItsLayersToTheLinkedTasseldoWhichKeepsItsOwnLevels() throws Exception {
		File file = TestWindow.copyOfExample(folder.getRoot(), "Tasseldo");
		Project project = TestWindow.open(file);
		inDatabaseViewer(viewer -> {
			// The layer is added and edited, then "annuler" is pressed. The project must stay
			// unmodified.
			layers(viewer).addDefaultRow();
			layers(viewer).setValueAt(777.0, 0, 4);
		}, "annuler");
		assertFalse(project.isModified());
		// The check box is ticked and "ok" pressed. The checks further down expect the module to
		// report its database as synchronized afterwards.
		inDatabaseViewer(viewer -> ((JCheckBox) TestWindow.find(viewer, c -> c instanceof JCheckBox)).setSelected(true), "ok");
		Terrain terrain = Tasseldo.MODULE.getTerrain();
		// Both layers get values of the module's own: levels -2.5 and -7, subdivisions 8 and 3,
		// and consolidation of 40 and 60 %. Only the second layer's values should survive the
		// removal of the first layer in the viewer.
		terrain.setCotationAt(0, -2.5);
		terrain.getSoilLayerAt(0).setSubdivisionsCount(8);
		Tasseldo.ConsolidationDate date = Tasseldo.MODULE.new ConsolidationDate();
		Tasseldo.MODULE.addConsolidationDate(date);
		date.setConsolidationPercentage(terrain.getSoilLayerAt(0), 40);
		date.setConsolidationPercentage(terrain.getSoilLayerAt(1), 60);
		terrain.setCotationAt(1, -7);
		terrain.getSoilLayerAt(1).setSubdivisionsCount(3);
		// the first layer removed: the one left keeps its own level, subdivisions and percentage
		inDatabaseViewer(viewer -> {
			layers(viewer).removeRow(0);
			layers(viewer).setValueAt(30000.0, 0, 4);
		}, "ok");
		// The terrain is fetched again rather than reusing the earlier reference.
		terrain = Tasseldo.MODULE.getTerrain();
		assertEquals(1, terrain.getSoilLayerCount());
		assertEquals(30000.0, terrain.getSoilLayerAt(0).getYoungModulus(), 0);
		assertEquals(-7, terrain.getCotationAt(0), 0);
		assertEquals(3, terrain.getSoilLayerAt(0).getSubdivisionsCount());
		assertEquals(60, date.getConsolidationPercentage(terrain.getSoilLayerAt(0)), 0);
		project.save();

		// Reopening the saved file must show the database layer carrying the modulus of 30000
		// entered in the viewer.
		assertEquals(30000.0, open(file).getDatabase().getTerrain().getSoilLayerAt(0).getYoungModulus(), 0);
		assertTrue(Tasseldo.MODULE.isDatabaseSynchronized());
		// This resets the shared Tasseldo module for the other tests.
		Tasseldo.createNewTasseldo();
	}

	@Test
	public void rootMarkedExempleOpensAsAnExample() throws Exception {
		File file = new File(folder.getRoot(), "Exemple.fxp");
		Project project = Project.createEmptyProject();
		project.setPath(file.getPath());
		project.setTitle("Exemple");
		project.save();
		// Saving clears the modified flag.
		assertFalse(project.isModified());
		String xml = new String(Files.readAllBytes(file.toPath()), "UTF-8");
		// The example flag is reached only by editing the saved XML text. The attribute is
		// flipped, and the text is read and written as UTF-8 both times.
		Files.write(file.toPath(), xml.replace("exemple=\"false\"", "exemple=\"true\"").getBytes("UTF-8"));

		Project opened = open(file);
		assertTrue(opened.isExampleFile());
		// resetExampleFile and then a save write the flag back as false, which the second opening
		// confirms.
		opened.resetExampleFile();
		opened.save();
		assertFalse(open(file).isExampleFile());
	}

	@Test
	public void recentProjectsAreReadBackByANewManagerMostRecentFirst() throws Exception {
		Preferences preferences = Preferences.userNodeForPackage(Manager.class);
		// The Manager package's preference node is cleared before and after the test. Earlier runs
		// or the user's own recent files then can't change the counts.
		preferences.clear();
		try {
			Manager manager = new Manager();
			for (int i = 1; i <= 6; i++) {
				manager.addRecent("p" + i + ".fxp");
			}
			// After six additions the list, newest first, is p6 p5 p4 p3 p2, because p1 falls off
			// at five entries. Adding p3 again moves it to the front without a duplicate, giving
			// p3 p6 p5 p4 p2, which is what the new Manager reads back.
			manager.addRecent("p3.fxp");

			Manager again = new Manager();
			assertEquals(5, again.nombreRecents());
			assertEquals("p3.fxp", again.getLastProjectOpen());
			assertEquals("p6.fxp", again.getRecentsTab()[1]);
			assertEquals("p4.fxp", again.getRecentsTab()[3]);
			assertEquals("p2.fxp", again.getRecentsTab()[4]);
		} finally {
			preferences.clear();
		}
	}
}
