package evrilio.common;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

/**
 * A dialog whose opening and closing go to the program's log.
 */
public class LoggedDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	public LoggedDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent e) {
				Common.getLogger().debug("Dialogue ouvert : " + getClass().getName());
			}

			@Override
			public void windowClosed(WindowEvent e) {
				Common.getLogger().debug("Dialogue fermé : " + getClass().getName());
			}
		});
	}
}
