package evrilio.foxta.gui;

import java.awt.GridLayout;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

import evrilio.common.Resource;
import evrilio.foxta.gui.images.Images;

/**
 * The start dialog, shown when no project is reopened: a new project, a project or an example to
 * open, a recent project, and whether the last project is reopened at the next start.
 */
public class ProjectLoader extends JDialog {

	public ProjectLoader(final MainFrame frame, File[] recentFiles) {
		// Not modal, so the constructor returns while the dialog is still shown.
		super(frame, Resource.getLabel("titre_general"), false);
		JPanel panel = new JPanel(new GridLayout(0, 1, 4, 4));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// Each button closes the dialog, then runs its action on the frame.
		addButton(panel, Resource.getLabel("menu_nouveau"), Images.NOUVEAU.getIcon(24), () -> frame.nouveau());
		addButton(panel, Resource.getLabel("menu_ouvrir"), Images.OUVRIR.getIcon(24), () -> frame.choisirFichierOuvrir());
		addButton(panel, Resource.getLabel("menu_ouvrir_exemple"), Images.OUVRIR.getIcon(24), () -> frame.ouvrirExemple());
		// The recent files section appears only when there are some. recentFiles must not be null.
		if (recentFiles.length > 0) {
			JPanel recents = new JPanel(new GridLayout(0, 1));
			recents.setBorder(BorderFactory.createTitledBorder(Resource.getLabel("menu_ouvrir_recent")));
			for (final File file : recentFiles) {
				JButton button = addButton(recents, file.getPath(), null, () -> frame.ouvrir(file));
				// A file that cannot be read stays listed, with its button disabled.
				button.setEnabled(file.canRead());
			}
			panel.add(recents);
		}
		final JCheckBox lastAtStart = new JCheckBox(Resource.getLabel("charger_dernier_projet"), frame.getManager().isLastProjectLoadedAtStart());
		// The option is written at each click on the box, not when the dialog closes.
		lastAtStart.addActionListener(e -> frame.setOption(MainFrame.CHARGER_DERNIER, lastAtStart.isSelected()));
		panel.add(lastAtStart);
		setContentPane(panel);
		pack();
		setLocationRelativeTo(frame);
		setVisible(true);
	}

	/** A button that closes the dialog, then runs action. */
	private JButton addButton(JPanel panel, String text, javax.swing.Icon icon, final Runnable action) {
		JButton button = new JButton(text, icon);
		button.addActionListener(e -> {
			// The dialog is gone before the action opens anything.
			dispose();
			action.run();
		});
		panel.add(button);
		return button;
	}
}
