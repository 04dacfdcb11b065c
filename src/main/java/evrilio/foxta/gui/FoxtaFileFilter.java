package evrilio.foxta.gui;

import javax.swing.filechooser.FileFilter;

/**
 * A filter of the file chooser that knows its extension.
 */
public abstract class FoxtaFileFilter extends FileFilter {

	/** Whether only this filter is offered, the chooser's "all files" choice left out. */
	public abstract boolean isExclusive();

	/** The extension with its dot, such as ".fxp"; empty for a filter of several types. */
	public abstract String getExtension();
}
