/*
 * Each test starts from a project file in a temporary folder and drives the one shared MainFrame
 * through TestWindow. It calls the window's methods on the event thread with invokeAndWait, then
 * polls the project or module state with short sleeps until the queued work has run. Dialogs are
 * closed by finding a window that holds a JOptionPane and sending it a close event. Tests that
 * leave a project modified reset that flag, because the window and the module singletons carry
 * over from one test to the next.
 */
package evrilio.foxta.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import evrilio.common.LicenseException;
import evrilio.common.Resource;
import evrilio.common.ThreadWithUserObjects;
import evrilio.foxta.file.FSEncoder;
import evrilio.foxta.file.TSOEncoder;
import evrilio.foxta.gui.resultpanel.TasseldoResultPanel;
import evrilio.foxta.metier.Project;
import evrilio.foxta.metier.module.Fondsup;
import evrilio.foxta.metier.module.Tasneg;
import evrilio.foxta.metier.module.Tasseldo;

/**
 * The program's jobs as the window runs them: the start, opening, calculating and reading the
 * results, and importing an older project.
 */
public class ProgramTest {

	/**
	 * Gives each test a fresh directory for the copied or built project files, removed afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File copyOfExample(String module) throws Exception {
		return TestWindow.copyOfExample(folder.getRoot(), module);
	}

	@Test
	public void withoutKeyTheProgramRunsInDemonstrationMode() throws Exception {
		TestWindow.open(copyOfExample("Tasneg"));
		// With no key installed, the launcher keeps no license type, and the window title ends
		// with the demonstration label in parentheses.
		assertNull(Launcher.getLastGoodLicenseType());
		assertTrue(TestWindow.get().getTitle().endsWith("(" + Resource.getLabel("demonstration") + ")"));
	}

	@Test
	public void anExampleCalculatesAndShowsItsResults() throws Exception {
		Project project = TestWindow.open(copyOfExample("Tasseldo"));
		// The copy keeps the example flag of the project in Exemples, which lets it calculate
		// without a key.
		assertTrue(project.isExampleFile());
		TestWindow.calculateAndShowResults();
		assertTrue(Tasseldo.MODULE.areResultsAvailable(project));
		assertTrue(isShowing(TestWindow.get().getContentPane(), TasseldoResultPanel.class));
	}

	/**
	 * Searches depth first through every nested container, and succeeds only on a component of
	 * that class that is actually showing.
	 */
	private static boolean isShowing(Container container, Class<?> panelClass) {
		for (Component c : container.getComponents())
			if (panelClass.isInstance(c) && c.isShowing() || c instanceof Container && isShowing((Container) c, panelClass))
				return true;
		return false;
	}

	@Test
	public void anOrdinaryProjectIsNotCalculatedWithoutKey() throws Exception {
		// An ordinary project, built and saved here so it carries no example flag.
		Project saved = Project.createEmptyProject();
		saved.setPath(new File(folder.getRoot(), "Remblai.fxp").getPath());
		saved.addModule(Tasneg.MODULE);
		saved.setCurrentModule(Tasneg.MODULE);
		saved.save();
		final Project project = TestWindow.open(new File(saved.getPath()));
		// A one-slot array carries the exception out of the Runnable, which cannot throw a checked
		// exception itself.
		final LicenseException[] refused = new LicenseException[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					TestWindow.get().getInputPanel().getModuleTabsPanel().getDataPanelAt(0).launchCalculation();
				} catch (LicenseException e) {
					refused[0] = e;
				} catch (Exception e) {
					fail(e.toString());
				}
			}
		});
		// Without a key the calculation is refused with the demonstration label's message, and the
		// module gets no results.
		assertEquals(Resource.getLabel("demo_calcul_interdit"), refused[0].getMessage());
		assertTrue(!Tasneg.MODULE.areResultsAvailable(project));
	}

	@Test
	public void anOlderProjectOpensWithItsModulesWhichTheBarSwitches() throws Exception {
		File tso = folder.newFile("a.tso");
		Tasseldo.createNewTasseldo().setCalculationTitle("Remblai");
		Tasseldo.MODULE.addCoteTerrain(-4.0);
		new TSOEncoder(Tasseldo.PrintType.REDUCED).encode(tso);
		File fds = folder.newFile("a.fds");
		new FSEncoder().encode(fds);
		File fxt = new File(folder.getRoot(), "Ancien.fxt");
		// The older text format: title line, business number, a comment whose backslash n stands
		// for a line break, then one section per module, each headed by a MODULE line and followed
		// by that module's encoder output.
		StringBuilder text = new StringBuilder("Ancien projet\n2024-17\nPremière ligne\\nseconde ligne\n#MODULE Tasseldo\n");
		text.append(new String(Files.readAllBytes(tso.toPath()))).append("#MODULE Fondsup\n").append(new String(Files.readAllBytes(fds.toPath())));
		Files.write(fxt.toPath(), text.toString().getBytes());
		// Resets the module after encoding, so the title and level asserted below can only come
		// from the imported file.
		Tasseldo.createNewTasseldo();

		Project project = TestWindow.open(fxt);
		assertEquals("Ancien projet", project.getTitle());
		assertEquals("2024-17", project.getBusinessNumber());
		assertEquals("Première ligne\nseconde ligne", project.getComments());
		assertEquals(Arrays.asList(Tasseldo.MODULE, Fondsup.MODULE), Arrays.asList(project.getModules().toArray()));
		assertEquals("Remblai", Tasseldo.MODULE.getCalculationTitle());
		assertEquals(-4.0, Tasseldo.MODULE.getTerrain().getCotationAt(0), 0);

		final MainFrame frame = TestWindow.get();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame.loadModule(Fondsup.MODULE);
			}
		});
		// Module loading finishes asynchronously; this polls for up to 100 times 50 ms.
		for (int i = 0; i < 100 && frame.getCurrentModule() != Fondsup.MODULE; i++)
			Thread.sleep(50);
		// An empty invokeAndWait returns only after the events queued before it have run, so the
		// input panel is checked once it is rebuilt.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		assertEquals(Fondsup.MODULE, frame.getInputPanel().getCurrentModule());
		assertEquals(1, frame.getInputPanel().getModuleTabsPanel().getTabCount());
	}

	/** Chooses the File menu's item of that field as a click does, later on the event thread. */
	private static void choose(String item) throws Exception {
		// The menu item is a private field of MainFrame, so reflection is used to reach it.
		java.lang.reflect.Field field = MainFrame.class.getDeclaredField(item);
		field.setAccessible(true);
		final JMenuItem menuItem = (JMenuItem) field.get(TestWindow.get());
		// invokeLater rather than invokeAndWait, because the click may open a modal question that
		// would block the calling thread.
		SwingUtilities.invokeLater(() -> menuItem.doClick());
	}

	/** Closes the message or question that shows as its window's close button does. */
	private static void closeDialog() throws Exception {
		// Polls every shown window for up to 400 times 50 ms. It stops at the first one holding a
		// JOptionPane and fails if none appears.
		for (int i = 0; i < 400; i++, Thread.sleep(50))
			for (final Window window : Window.getWindows())
				if (window.isShowing() && TestWindow.find(window, c -> c instanceof JOptionPane) != null) {
					// A WINDOW_CLOSING event, which closes the dialog without choosing any of its
					// buttons.
					SwingUtilities.invokeAndWait(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
					return;
				}
		fail("no message shown");
	}

	/** Types 0.5 as the Tasseldo soil tab's reference level. */
	private static void editTheReferenceLevel() throws Exception {
		final MainFrame frame = TestWindow.get();
		SwingUtilities.invokeAndWait(() -> ((JSpinner) TestWindow.find(frame.getInputPanel().getModuleTabsPanel().getDataPanelAt(0),
				c -> c instanceof JSpinner)).setValue(0.5));
	}

	@Test
	public void aQuestionClosedKeepsAModifiedProjectOpenAndAModifiedExampleIsRestored() throws Exception {
		// A copy of the example with its exemple attribute set to false, so it opens as an
		// ordinary project.
		File own = new File(folder.getRoot(), "Mien.fxp");
		Files.write(own.toPath(), new String(Files.readAllBytes(new File("Exemples", "Tasseldo.fxp").toPath()), StandardCharsets.UTF_8)
				.replace("exemple=\"true\"", "exemple=\"false\"").getBytes(StandardCharsets.UTF_8));
		Project project = TestWindow.open(own);
		editTheReferenceLevel();
		assertTrue(project.isModified());
		choose("jmiClose");
		closeDialog();
		// Lets the close action finish before the project is compared.
		SwingUtilities.invokeAndWait(() -> {
		});
		assertEquals(project, TestWindow.get().getProject());
		// Cleared so the next open doesn't ask about this project again.
		project.resetModified();

		File file = copyOfExample("Tasseldo");
		Project example = TestWindow.open(file);
		editTheReferenceLevel();
		choose("jmiRevert");
		// Revert reopens the file; this waits up to 200 times 50 ms for the edited example to be
		// replaced.
		for (int i = 0; i < 200 && TestWindow.get().getProject() == example; i++)
			Thread.sleep(50);
		TestWindow.opened(file);
		// The reloaded file still has reference level 0, so the edit to 0.5 was dropped.
		assertEquals(0, Tasseldo.MODULE.getTerrain().getReferenceCotation(), 0);
	}

	@Test
	public void aCalculationThatFailsStopsWatchingIt() throws Exception {
		File file = copyOfExample("Tasseldo");
		// The test relies on a file named TASSELDO in the project's folder making the calculation
		// fail with a message.
		folder.newFile("TASSELDO");
		TestWindow.open(file);
		// Counts the ThreadWithUserObjects threads alive before the calculation starts.
		long watchers = Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof ThreadWithUserObjects).count();
		SwingUtilities.invokeLater(() -> {
			try {
				TestWindow.get().getInputPanel().getModuleTabsPanel().getDataPanelAt(0).launchCalculation();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		// The failure's message must be closed before the watching thread can end.
		closeDialog();
		Thread.sleep(500);
		// The count is back to what it was, so no thread is left watching the failed calculation.
		assertEquals(watchers, Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof ThreadWithUserObjects).count());
	}
}
