package evrilio.foxta.metier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.prefs.Preferences;

import org.jdom.input.SAXBuilder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import evrilio.common.xml.DefaultReferenceContainer;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.XMLUtils;
import evrilio.foxta.gui.tablemodel.TasseldoSoilTableModel;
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
		refs.addReference("fichier", file);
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
		Fondprof.MODULE.getCurrentVariant().setCalculationTitle("Culée");
		Fondprof.MODULE.getCurrentVariant().setCadreCalcul(Fondprof.CadreCalcul.DTU_13_2);
		Fondprof.MODULE.getCurrentVariant().getTerrain().getSoilLayerAt(0).setLateralFriction(55);
		project.save();
		Fondprof.MODULE.reset();

		Project opened = open(file);
		assertTrue(opened.getCurrentModule() == Fondprof.MODULE);
		assertEquals("Culée", Fondprof.MODULE.getCurrentVariant().getCalculationTitle());
		assertEquals(Fondprof.CadreCalcul.DTU_13_2, Fondprof.MODULE.getCurrentVariant().getCadreCalcul());
		assertEquals(55, Fondprof.MODULE.getCurrentVariant().getTerrain().getSoilLayerAt(0).getLateralFriction(), 0);
		Fondprof.MODULE.reset();
	}

	@Test
	public void fondsupIsSavedAndFillsTheModuleOnOpening() throws Exception {
		File file = new File(folder.getRoot(), "Semelle.fxp");
		Project project = Project.createEmptyProject();
		project.setPath(file.getPath());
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

	@Test
	public void layerEditedInTheDatabaseReachesTheLinkedTasseldoAndIsSavedWithTheProject() throws Exception {
		File file = new File(folder.getRoot(), "Base.fxp");
		Project project = Project.createEmptyProject();
		project.setPath(file.getPath());
		project.addModule(Tasseldo.createNewTasseldo());
		// As the database viewer does: its table edits a copy of the layers, which OK gives back.
		Terrain layers = ProjectDatabase.copy(project.getDatabase().getTerrain());
		TasseldoSoilTableModel databaseTable = new TasseldoSoilTableModel(layers);
		databaseTable.addDefaultRow();
		databaseTable.setValueAt(30000.0, 0, 4);
		project.getDatabase().setTerrain(layers);
		project.getDatabase().setTerrainableLinked(Tasseldo.MODULE, true);
		Tasseldo.MODULE.setDatabaseSynchronized(true);
		assertEquals(1, Tasseldo.MODULE.getTerrain().getSoilLayerCount());
		assertEquals(30000.0, Tasseldo.MODULE.getTerrain().getSoilLayerAt(0).getYoungModulus(), 0);
		project.save();
		Tasseldo.createNewTasseldo();

		Project opened = open(file);
		assertTrue(Tasseldo.MODULE.isDatabaseSynchronized());
		assertEquals(30000.0, Tasseldo.MODULE.getTerrain().getSoilLayerAt(0).getYoungModulus(), 0);
		assertEquals(30000.0, opened.getDatabase().getTerrain().getSoilLayerAt(0).getYoungModulus(), 0);
		Tasseldo.createNewTasseldo();
	}

	@Test
	public void rootMarkedExempleOpensAsAnExample() throws Exception {
		File file = new File(folder.getRoot(), "Exemple.fxp");
		Project project = Project.createEmptyProject();
		project.setPath(file.getPath());
		project.setTitle("Exemple");
		project.save();
		assertFalse(project.isModified());
		String xml = new String(Files.readAllBytes(file.toPath()), "UTF-8");
		Files.write(file.toPath(), xml.replace("exemple=\"false\"", "exemple=\"true\"").getBytes("UTF-8"));

		Project opened = open(file);
		assertTrue(opened.isExampleFile());
		opened.resetExampleFile();
		opened.save();
		assertFalse(open(file).isExampleFile());
	}

	@Test
	public void recentProjectsAreReadBackByANewManagerMostRecentFirst() throws Exception {
		Preferences preferences = Preferences.userNodeForPackage(Manager.class);
		preferences.clear();
		try {
			Manager manager = new Manager();
			for (int i = 1; i <= 6; i++) {
				manager.addRecent("p" + i + ".fxp");
			}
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
