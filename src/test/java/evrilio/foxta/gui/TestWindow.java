package evrilio.foxta.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.function.Predicate;

import javax.swing.SwingUtilities;

import evrilio.foxta.metier.Project;
import evrilio.foxta.metier.module.Module;

/**
 * The program's main window for the tests whose job goes through it: started once as the program
 * starts, then driven as the menus and the keys drive it.
 */
public final class TestWindow {

	private TestWindow() {
	}

	/** The window of the start, built once; the calculation asks no question. */
	public static MainFrame get() throws Exception {
		// The main window is one per program. Launcher.main runs at most once, and all tests share
		// its window.
		if (MainFrame.getMainFrame() == null) {
			Launcher.main(new String[0]);
			// Launcher builds the window later, so this polls; there is no time limit.
			while (MainFrame.getMainFrame() == null)
				Thread.sleep(50);
			// Turned off so launchCalculation never stops on a modal question.
			MainFrame.getMainFrame().getManager().setPoserQuestionAvantCalcul(false);
		}
		return MainFrame.getMainFrame();
	}

	/** A copy in folder of the module's example project, to open and change. */
	public static File copyOfExample(File folder, String module) throws Exception {
		// Files.copy throws if the copy exists, so each module can be copied only once into a
		// folder.
		File copy = new File(folder, module + ".fxp");
		Files.copy(new File("Exemples", module + ".fxp").toPath(), copy.toPath());
		return copy;
	}

	/** Opens a file as "Ouvrir" does and waits for its project. */
	public static Project open(final File file) throws Exception {
		final MainFrame frame = get();
		// ouvrir runs on the event thread, but loading may go on afterwards, so opened waits for
		// it.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame.ouvrir(file);
			}
		});
		return opened(file);
	}

	/** Waits for the project of that file to be open, as "Ouvrir" or "Restaurer" leaves it. */
	public static Project opened(File file) throws Exception {
		final MainFrame frame = get();
		// The project opened from any file is kept under the same name with .fxp, e.g. Ancien.fxt
		// gives Ancien.fxp. The path must contain a dot.
		String path = file.getPath().substring(0, file.getPath().lastIndexOf('.')) + ".fxp";
		// Up to 400 × 50 ms, 20 s. After that it returns whatever project is open, without
		// failing.
		for (int i = 0; i < 400 && !isOpen(frame, path); i++)
			Thread.sleep(50);
		return frame.getProject();
	}

	/** Whether the project of that path is open with its current module's tabs built. */
	private static boolean isOpen(final MainFrame frame, final String path) throws Exception {
		final boolean[] open = new boolean[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Read on the event thread, where loading changes the window, so the three checks
				// see one state.
				Project project = frame.getProject();
				open[0] = project != null && path.equals(project.getPath()) && frame.getCurrentModule() == project.getCurrentModule()
						&& frame.getInputPanel().getModuleTabsPanel() != null;
			}
		});
		return open[0];
	}

	/** Calculates the current module as Ctrl+Q does, waits for its results, then shows them as Ctrl+R does. */
	public static void calculateAndShowResults() throws Exception {
		final MainFrame frame = get();
		Module module = frame.getProject().getCurrentModule();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					frame.getInputPanel().getModuleTabsPanel().getDataPanelAt(0).launchCalculation();
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		});
		// Up to 200 × 50 ms, 10 s. The results are shown even if none have come.
		for (int i = 0; i < 200 && !module.areResultsAvailable(frame.getProject()); i++)
			Thread.sleep(50);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame.getInputPanel().getModuleTabsPanel().getDataPanelAt(0).programmaticallyShowResults();
			}
		});
	}

	/** The first component in the container that is wanted. */
	public static Component find(Container container, Predicate<Component> wanted) {
		for (Component c : container.getComponents()) {
			// Depth first: a component is tested before its children, and the first match in order
			// wins.
			Component found = wanted.test(c) ? c : c instanceof Container ? find((Container) c, wanted) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	/** The window of that class once it shows, waited for as an opened project is. */
	public static <T extends Window> T shown(Class<T> type) throws Exception {
		// Up to 400 × 50 ms, 20 s, before failing.
		for (int i = 0; i < 400; i++, Thread.sleep(50))
			for (Window window : Window.getWindows())
				if (type.isInstance(window) && window.isShowing())
					return type.cast(window);
		throw new AssertionError("no " + type.getSimpleName() + " shown");
	}
}
