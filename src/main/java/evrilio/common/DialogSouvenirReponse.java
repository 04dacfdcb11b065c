package evrilio.common;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

/**
 * A yes/no question with a "keep asking" box, so that the caller can remember the answer.
 */
public class DialogSouvenirReponse {

	private DialogSouvenirReponse() {
	}

	/**
	 * Asks message with a yes and a no button, and a box (checked at first) to keep asking.
	 * Returns 3 for yes and stop asking, 4 for yes and keep asking, 5 for no and stop asking,
	 * 6 for no and keep asking, and -1 when the dialog is closed without an answer.
	 */
	public static int showDialog(Component parent, Icon icon, String title, String message,
			String keepAskingText, String yesText, String noText) {
		// Checked at first, so answering without touching the box means keep asking (4 or 6).
		JCheckBox keepAsking = new JCheckBox(keepAskingText, true);
		// showOptionDialog returns the index of the chosen option, so yesText gives YES_OPTION (0)
		// and noText gives NO_OPTION (1). Closing the window gives CLOSED_OPTION, which becomes -1
		// below.
		int choice = JOptionPane.showOptionDialog(parent, new Object[] { message, keepAsking }, title,
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, icon, new Object[] { yesText, noText },
				yesText);
		if (choice == JOptionPane.YES_OPTION) {
			return keepAsking.isSelected() ? 4 : 3;
		}
		if (choice == JOptionPane.NO_OPTION) {
			return keepAsking.isSelected() ? 6 : 5;
		}
		return -1;
	}
}
