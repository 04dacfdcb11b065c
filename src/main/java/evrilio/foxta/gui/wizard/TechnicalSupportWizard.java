package evrilio.foxta.gui.wizard;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Window;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import evrilio.common.Resource;
import evrilio.foxta.gui.MainFrame;

/**
 * Modal dialog, shown by its constructor, that composes an error report (the user's description,
 * the program and system versions and the error's stack trace) and hands it to the desktop mail
 * client as a "mailto:" message, which the user completes and sends. The program sends no mail
 * itself.
 */
public class TechnicalSupportWizard extends WizardDialog {

	private static final long serialVersionUID = 1L;

	private final JTextArea descriptionArea = new JTextArea(5, 50);

	private final String report;

	private boolean successful;

	public TechnicalSupportWizard(Window owner, Throwable throwable) {
		// The dialog belongs to the main frame; owner only places it on screen.
		super(MainFrame.getMainFrame(), "support_technique", true);
		StringWriter stackTrace = new StringWriter();
		// With no throwable the report ends after the versions.
		if (throwable != null)
			throwable.printStackTrace(new PrintWriter(stackTrace));
		report = Resource.getLabel("titre_general") + " v" + MainFrame.FOXTA_VERSION + "\nJava " + System.getProperty("java.version") + ", "
				+ System.getProperty("os.name") + " " + System.getProperty("os.version") + "\n\n" + stackTrace;
		descriptionArea.setLineWrap(true);
		JTextArea reportArea = new JTextArea(report, 12, 50);
		reportArea.setEditable(false);
		JPanel content = new JPanel(new BorderLayout());
		JScrollPane scrollPane = new JScrollPane(descriptionArea);
		scrollPane.setBorder(BorderFactory.createTitledBorder(Resource.getLabel("description_probleme")));
		content.add(scrollPane, BorderLayout.NORTH);
		scrollPane = new JScrollPane(reportArea);
		scrollPane.setBorder(BorderFactory.createTitledBorder(Resource.getLabel("rapport_erreur")));
		content.add(scrollPane, BorderLayout.CENTER);
		setContent(content, "envoyer_support");
		setLocationRelativeTo(owner);
		setVisible(true);
	}

	/** Opens the mail client on the report; tells the user when there is none. */
	@Override
	boolean apply() {
		try {
			URI uri = new URI("mailto:?subject=" + encode(Resource.getLabel("rapport_erreur")) + "&body="
					+ encode(descriptionArea.getText() + "\n\n" + report));
			// Throws when the platform or desktop can't open a mail client; caught below.
			Desktop.getDesktop().mail(uri);
			// Set only when the mail client took the message.
			successful = true;
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, Resource.getLabel("messagerie_indisponible") + "\n" + e.getMessage(), getTitle(),
					JOptionPane.ERROR_MESSAGE);
		}
		// True even on failure, so the dialog closes either way; isSuccessful tells which.
		return true;
	}

	/** The text encoded for a mailto URI, where a space is %20. */
	private static String encode(String text) {
		// URLEncoder writes a space as "+", which a mailto reads as a plus. A literal "+" is
		// already "%2B", so only spaces change: "a b+c" gives "a%20b%2Bc".
		return URLEncoder.encode(text, StandardCharsets.UTF_8).replace("+", "%20");
	}

	/** Whether the report was handed to the mail client. */
	public boolean isSuccessful() {
		return successful;
	}
}
