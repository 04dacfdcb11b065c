package evrilio.foxta.gui.wizard;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JPanel;

import evrilio.common.LoggedDialog;
import evrilio.foxta.gui.MainFrame;

/**
 * Modal dialog of the main frame that computes the properties of a pile section; the subclass
 * lays it out and shows it.
 */
public abstract class AbstractSectionWizard extends LoggedDialog {

	private static final long serialVersionUID = 1L;

	protected AbstractSectionWizard(String title) {
		// Modal on the main frame: setVisible blocks until the dialog is closed.
		super(MainFrame.getMainFrame(), title, true);
	}

	/** A cell of the layout holding c across its width, centred vertically. */
	protected JPanel createPanel(JComponent c) {
		JPanel panel = new JPanel(new GridBagLayout());
		// Weights 1 and HORIZONTAL fill stretch c to the panel's width at its preferred height;
		// the insets leave 2 px above and below and 4 px at the sides.
		panel.add(c, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 4, 2, 4), 0, 0));
		return panel;
	}
}
