/*
 * Builds a modal dialog over the main frame: one centred label with the bold general title, the
 * version line and a 32-pixel icon, and a single button that disposes the dialog.
 */
package evrilio.foxta.gui;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import evrilio.common.Resource;
import evrilio.foxta.gui.images.Images;

/**
 * The "about" box: the program's name and version. It shows itself.
 */
public class AboutDialog extends JDialog {

	public AboutDialog(MainFrame owner) {
		super(owner, Resource.getLabel("menu_a_propos"), true);
		JLabel text = new JLabel("<html><center><b>" + Resource.getLabel("titre_general") + "</b><br>"
				+ Resource.getLabel("version") + " " + MainFrame.FOXTA_VERSION + "</center></html>", Images.FOXTA.getIcon(32),
				SwingConstants.CENTER);
		text.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		JButton ok = new JButton(Resource.getLabel("ok"));
		ok.addActionListener(e -> dispose());
		JPanel buttons = new JPanel();
		buttons.add(ok);
		getContentPane().add(text, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setResizable(false);
		setLocationRelativeTo(owner);
		// The dialog is modal, so this call blocks the constructor until OK disposes it; pack and
		// placement must come first so that it opens at its laid-out size, centred on the owner.
		setVisible(true);
	}
}
