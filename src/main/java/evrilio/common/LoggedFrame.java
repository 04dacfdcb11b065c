package evrilio.common;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
 * A frame whose opening and closing go to the program's log.
 */
public class LoggedFrame extends JFrame {

	private static final long serialVersionUID = 1L;

	/** Logs the opening and closing of the program's windows. */
	static final WindowAdapter WINDOW_LOGGER = new WindowAdapter() {
		@Override
		public void windowOpened(WindowEvent e) {
			Common.getLogger().debug("Fenêtre ouverte : " + e.getWindow().getClass().getName());
		}

		@Override
		public void windowClosed(WindowEvent e) {
			Common.getLogger().debug("Fenêtre fermée : " + e.getWindow().getClass().getName());
		}
	};

	public LoggedFrame() {
		super();
		addWindowListener(WINDOW_LOGGER);
	}
}
