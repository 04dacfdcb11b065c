package evrilio.common;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * A dialog whose opening and closing go to the program's log.
 */
public class LoggedDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	public LoggedDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		// Shares the frame's single listener, which holds no state and logs the window's class
		// name.
		addWindowListener(LoggedFrame.WINDOW_LOGGER);
	}
}
