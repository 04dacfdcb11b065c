package evrilio.foxta.gui;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * A modal file dialog: the file chosen is read from getSelectedFile once the constructor returns.
 * On save, the extension of the selected filter is added when the name lacks it.
 */
public class FileChooser {

	public enum FileChooserType {
		OPEN_DIALOG, SAVE_DIALOG
	}

	private File selectedFile;

	public FileChooser(Component parent, String title, FileChooserType type, File startDir, FoxtaFileFilter[] filters,
			FoxtaFileFilter selected) {
		this(parent, title, type, startDir, filters, selected, null);
	}

	public FileChooser(Component parent, String title, FileChooserType type, File startDir, FoxtaFileFilter[] filters,
			FoxtaFileFilter selected, FoxtaProjectVisualizer accessory) {
		JFileChooser chooser = new JFileChooser(startDir);
		chooser.setDialogTitle(title);
		boolean exclusive = false;
		for (FoxtaFileFilter filter : filters) {
			chooser.addChoosableFileFilter(filter);
			// One exclusive filter is enough to remove the "all files" choice.
			exclusive |= filter.isExclusive();
		}
		chooser.setAcceptAllFileFilterUsed(!exclusive);
		if (selected != null)
			chooser.setFileFilter(selected);
		if (accessory != null) {
			chooser.setAccessory(accessory);
			chooser.addPropertyChangeListener(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY, accessory);
		}
		int result = type == FileChooserType.OPEN_DIALOG ? chooser.showOpenDialog(parent) : chooser.showSaveDialog(parent);
		if (result != JFileChooser.APPROVE_OPTION)
			return;
		selectedFile = chooser.getSelectedFile();
		// Only on save and under a FoxtaFileFilter; under "all files" the name stays as typed.
		if (type == FileChooserType.SAVE_DIALOG && chooser.getFileFilter() instanceof FoxtaFileFilter) {
			String extension = ((FoxtaFileFilter) chooser.getFileFilter()).getExtension();
			// Compared case-insensitively: under ".fxp", "a.FXP" is kept and "a" becomes "a.fxp".
			// An empty extension always matches, so a filter of several types adds nothing.
			if (!selectedFile.getName().toLowerCase().endsWith(extension.toLowerCase()))
				selectedFile = new File(selectedFile.getPath() + extension);
		}
	}

	/** The file chosen, or null when the dialog was cancelled. */
	public File getSelectedFile() {
		return selectedFile;
	}
}
