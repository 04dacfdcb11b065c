package evrilio.foxta.gui;

import javax.swing.SwingUtilities;

import evrilio.foxta.metier.Manager;

/**
 * The program's main window for the tests whose job goes through it: built once, on the event
 * thread, with the settings, as the start builds it.
 */
public final class TestWindow {

	private TestWindow() {
	}

	public static MainFrame get() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				MainFrame.getMainFrame(new Manager(), null);
			}
		});
		return MainFrame.getMainFrame();
	}
}
