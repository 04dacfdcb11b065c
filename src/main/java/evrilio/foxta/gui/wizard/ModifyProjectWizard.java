/*
 * Fills its three fields from the main frame's current project while the dialog is built. On OK it
 * writes all three back to that same project object, then refreshes the cartouche panel and the
 * graphics. Cancel leaves the project unchanged.
 */
package evrilio.foxta.gui.wizard;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.metier.Project;

/**
 * Modal dialog, shown by its constructor, that edits the title, the business number and the
 * comments of the current project.
 */
public class ModifyProjectWizard extends WizardDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Field initializers run in textual order, so this must stay above the fields that read it.
	 */
	private final Project project = MainFrame.getMainFrame().getProject();

	private final JTextField titleField = new JTextField(project.getTitle(), 30);

	private final JTextField businessNumberField = new JTextField(project.getBusinessNumber(), 30);

	private final JTextArea commentsArea = new JTextArea(project.getComments(), 4, 30);

	public ModifyProjectWizard() {
		super(MainFrame.getMainFrame(), "modifier_donnees_projet", true);
		commentsArea.setLineWrap(true);
		setContent(createForm("intitule_projet", titleField, "numero_d_affaire", businessNumberField, "commentaires", new JScrollPane(commentsArea)),
				"ok");
		setVisible(true);
	}

	@Override
	boolean apply() {
		project.setTitle(titleField.getText());
		project.setBusinessNumber(businessNumberField.getText());
		project.setComments(commentsArea.getText());
		MainFrame.getMainFrame().getCartouchePanel().updateProjectInfo();
		MainFrame.getMainFrame().updateGraphics();
		// Every entry is accepted, so OK always closes the dialog.
		return true;
	}
}
