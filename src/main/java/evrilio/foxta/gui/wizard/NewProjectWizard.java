/*
 * The modal constructor gathers the file path, texts, database flag and module check boxes. On OK,
 * apply checks the path, asks before overwriting an existing file and checks the module choice,
 * each failure keeping the dialog open. Only when every check passes does it build the project and
 * store it in the field that getProjet reads. The modules added are the objects held in
 * GUIConstants.MODULES, reset first, not new copies.
 */
package evrilio.foxta.gui.wizard;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import evrilio.common.Resource;
import evrilio.foxta.gui.FileChooser;
import evrilio.foxta.gui.FoxtaFileFilter;
import evrilio.foxta.gui.GUIConstants;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.metier.Project;

/**
 * Modal dialog that creates a project: its file, title, business number, comments, modules and
 * whether their terrains are linked to the project database.
 * The constructor returns once the dialog is closed; getProjet then gives the project, or null
 * when the dialog was cancelled.
 */
public class NewProjectWizard extends WizardDialog {

	private static final long serialVersionUID = 1L;

	private final JTextField pathField;

	private final JTextField titleField = new JTextField(30);

	private final JTextField businessNumberField = new JTextField(30);

	private final JTextArea commentsArea = new JTextArea(4, 30);

	private final JCheckBox databaseCheckBox = new JCheckBox(Resource.getLabel("terrains_lies_base_donnees"));

	private final JCheckBox[] moduleCheckBoxes = new JCheckBox[GUIConstants.MODULES.size()];

	private Project project;

	public NewProjectWizard() {
		super(MainFrame.getMainFrame(), "nouveau_projet", true);
		// Used both for the suggested path and as the browse dialog's starting folder, hence final
		// so the listener can read it.
		final File directory = new File(MainFrame.getMainFrame().getManager().getRepertoireOuverture());
		// Suggests a file in that directory named after the localized new-project label, with the
		// .fxp extension.
		pathField = new JTextField(new File(directory, Resource.getLabel("nouveau_projet") + ".fxp").getPath(), 30);
		JButton browseButton = new JButton("...");
		browseButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				File file = new FileChooser(NewProjectWizard.this, Resource.getLabel("menu_enregistrer_sous"), FileChooser.FileChooserType.SAVE_DIALOG,
						directory, new FoxtaFileFilter[] { GUIConstants.FOXTA_V3_FILE_FILTER }, GUIConstants.FOXTA_V3_FILE_FILTER).getSelectedFile();
				// Only a chosen file replaces the field's text; otherwise the current path stays.
				if (file != null)
					pathField.setText(file.getAbsolutePath());
			}
		});
		JPanel pathPanel = new JPanel(new BorderLayout());
		pathPanel.add(pathField, BorderLayout.CENTER);
		pathPanel.add(browseButton, BorderLayout.EAST);
		commentsArea.setLineWrap(true);

		// Four check boxes per row, with as many rows as the module count needs.
		JPanel modulesPanel = new JPanel(new GridLayout(0, 4));
		modulesPanel.setBorder(BorderFactory.createTitledBorder(Resource.getLabel("modules_projet")));
		// Check box i stands for GUIConstants.MODULES element i; apply relies on this shared index
		// to find the module.
		for (int i = 0; i < moduleCheckBoxes.length; i++) {
			moduleCheckBoxes[i] = new JCheckBox(GUIConstants.MODULES.get(i).getName());
			modulesPanel.add(moduleCheckBoxes[i]);
		}

		JPanel content = new JPanel(new BorderLayout());
		content.add(createForm("fichier_projet", pathPanel, "intitule_projet", titleField, "numero_d_affaire", businessNumberField, "commentaires",
				new JScrollPane(commentsArea), "base_de_donnees", databaseCheckBox), BorderLayout.CENTER);
		content.add(modulesPanel, BorderLayout.SOUTH);
		setContent(content, "ok");
		setVisible(true);
	}

	/** Builds the project once a file and at least one module are chosen. */
	@Override
	boolean apply() {
		// Trimmed so that a path of only spaces counts as empty.
		String path = pathField.getText().trim();
		if (path.isEmpty()) {
			JOptionPane.showMessageDialog(this, Resource.getLabel("choisir_fichier_projet"), getTitle(), JOptionPane.WARNING_MESSAGE);
			return false;
		}
		// The extension test is case-sensitive. For example "site" becomes "site.fxp", and
		// "site.FXP" becomes "site.FXP.fxp".
		if (!path.endsWith(".fxp"))
			path += ".fxp";
		// Only a Yes overwrites. No, or closing the confirmation, returns false and keeps the
		// dialog open.
		if (new File(path).exists() && JOptionPane.showConfirmDialog(this, Resource.getLabel("fichier_existe_deja_voulez_vous_ecraser"), getTitle(),
				JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
			return false;
		Project newProject = Project.createEmptyProject();
		for (int i = 0; i < moduleCheckBoxes.length; i++)
			if (moduleCheckBoxes[i].isSelected()) {
				// Resets the module object taken from the shared list before the new project holds
				// it.
				GUIConstants.MODULES.get(i).reset();
				newProject.addModule(GUIConstants.MODULES.get(i));
			}
		// Checked after the loop. With no box selected a warning is shown, no project is kept and
		// the dialog stays open.
		if (newProject.getModulesCount() == 0) {
			JOptionPane.showMessageDialog(this, Resource.getLabel("projet_sans_module"), getTitle(), JOptionPane.WARNING_MESSAGE);
			return false;
		}
		// The first checked module, in list order, becomes the current one.
		newProject.setCurrentModule(newProject.getModule(0));
		newProject.setPath(path);
		newProject.setTitle(titleField.getText());
		newProject.setBusinessNumber(businessNumberField.getText());
		newProject.setComments(commentsArea.getText());
		newProject.setUseDatabaseAtCreation(databaseCheckBox.isSelected());
		// Assigned last, so project stays null unless every check above passed.
		project = newProject;
		return true;
	}

	/** The new project, null when the dialog was cancelled. */
	public Project getProjet() {
		return project;
	}
}
