package evrilio.foxta.gui.wizard;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

import evrilio.foxta.gui.MainFrame;

/**
 * Modal dialog that reads a file of results: the user picks the file in a field with a browse
 * button, and the subclass puts what it read from the file in the wizard result, which stays empty
 * when the dialog is cancelled.
 */
public abstract class ImportFromFileWizard extends WizardDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Only the subclass puts values in it, so a cancelled dialog leaves it empty.
	 */
	private final WizardResult wizardResult = new WizardResult();

	/** The field of the file, with its browse button. */
	final JPanel filePanel = new JPanel(new BorderLayout());

	final JTextField fileField = new JTextField(30);

	/** A modal dialog whose browse button offers the files of those extensions. */
	ImportFromFileWizard(String titleKey, final String... extensions) {
		super(MainFrame.getMainFrame(), titleKey, true);
		JButton browseButton = new JButton("...");
		browseButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The chooser opens in the manager's opening directory.
				JFileChooser chooser = new JFileChooser(MainFrame.getMainFrame().getManager().getRepertoireOuverture());
				// The extensions are given without a dot; FileNameExtensionFilter rejects an empty
				// list, so at least one is needed.
				chooser.setFileFilter(new FileNameExtensionFilter(String.join(", ", extensions), extensions));
				if (chooser.showOpenDialog(ImportFromFileWizard.this) == JFileChooser.APPROVE_OPTION) {
					fileField.setText(chooser.getSelectedFile().getAbsolutePath());
				}
			}
		});
		filePanel.add(fileField, BorderLayout.CENTER);
		filePanel.add(browseButton, BorderLayout.EAST);
	}

	/** The file of the field. */
	File getFile() {
		return new File(fileField.getText().trim());
	}

	/** What was read, empty when the dialog was cancelled. */
	public WizardResult getWizardResult() {
		return wizardResult;
	}

	/** The values read, one of each type, found by their type. */
	public static class WizardResult {

		/**
		 * One value per type: a second put of the same type replaces the first.
		 */
		private final Map<Class<?>, Object> values = new HashMap<Class<?>, Object>();

		public boolean contains(Class<?> type) {
			return values.containsKey(type);
		}

		/** The value of that type, null when there is none. */
		public <T> T get(Class<T> type) {
			// Class.cast lets null through, so a missing type gives null.
			return type.cast(values.get(type));
		}

		<T> void put(Class<T> type, T value) {
			values.put(type, value);
		}
	}
}
