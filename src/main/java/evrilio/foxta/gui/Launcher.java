package evrilio.foxta.gui;

import java.io.File;
import java.util.Locale;

import javax.swing.SwingUtilities;

import evrilio.common.Common;
import evrilio.common.DllLink;
import evrilio.common.LicenseException;
import evrilio.foxta.metier.Manager;
import evrilio.foxta.metier.module.Fondprof;

/**
 * Starts the program: the settings, a first look for the licence key, then the main window, on a
 * project given as first argument (a double-click on a .fxp) or on the start dialog.
 */
public class Launcher {

	private static Manager manager;

	private Launcher() {
	}

	public static void main(final String[] args) {
		manager = new Manager();
		// the settings' language, that the JDK's own dialogs (file choosers, Yes/No) speak too
		Locale.setDefault(new Locale(manager.getLangue().toLowerCase()));
		Common.getLogger().info("Starting, language " + manager.getLangue());
		try {
			// The start is checked against the module of a new project; each module load logs in
			// again with its own code.
			DllLink.login(manager.getDefaultLicenseType(), Fondprof.MODULE.getLicenseCode(manager.getDefaultLicenseType()));
		} catch (LicenseException e) {
			// A refused key does not stop the start: the window opens in demonstration mode.
			setKeyNotAvailable();
		}
		// The window is built on the event dispatch thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// With no argument the file is null.
				MainFrame.getMainFrame(manager, args.length > 0 ? new File(args[0]) : null);
			}
		});
	}

	/**
	 * The type of the licence logged in, the settings' default type that MainFrame logs in with;
	 * null when no key is logged in, that is in demonstration mode.
	 */
	public static DllLink.LicenseType getLastGoodLicenseType() {
		// Null also before main has created the manager.
		return manager != null && DllLink.getKeyInfo() != null ? manager.getDefaultLicenseType() : null;
	}

	/** The key was refused: whatever was logged in is released, so the mode is demonstration. */
	public static void setKeyNotAvailable() {
		DllLink.logout();
	}
}
