package evrilio.common;

import java.awt.Window;

import javax.swing.JWindow;

/**
 * An undecorated window whose opening and closing go to the program's log.
 */
public class LoggedWindow extends JWindow {

	private static final long serialVersionUID = 1L;

	public LoggedWindow(Window owner) {
		super(owner);
		// Every instance is logged through the listener it shares with LoggedFrame.
		addWindowListener(LoggedFrame.WINDOW_LOGGER);
	}
}
