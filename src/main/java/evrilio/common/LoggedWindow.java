package evrilio.common;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JWindow;

/**
 * An undecorated window whose opening and closing go to the program's log.
 */
public class LoggedWindow extends JWindow {

	private static final long serialVersionUID = 1L;

	public LoggedWindow(Window owner) {
		super(owner);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent e) {
				Common.getLogger().debug("Fenêtre ouverte : " + getClass().getName());
			}

			@Override
			public void windowClosed(WindowEvent e) {
				Common.getLogger().debug("Fenêtre fermée : " + getClass().getName());
			}
		});
	}
}
