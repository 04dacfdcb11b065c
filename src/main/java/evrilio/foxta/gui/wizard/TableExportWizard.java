package evrilio.foxta.gui.wizard;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.filechooser.FileNameExtensionFilter;

import evrilio.common.Common;
import evrilio.common.Resource;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.datapanel.XTable;

/**
 * Exports tables as text (".csv" separated by semicolons, ".txt" by tabs) or a panel of curves as a
 * ".png" image, to a file that the user chooses in the dialog that the constructor shows. The
 * callers' flag is false everywhere and changes nothing.
 */
public class TableExportWizard {

	/** Writes the tables one after the other, each as its header row and its rows. */
	public TableExportWizard(String titleKey, boolean flag, XTable[] tables) {
		File file = chooseFile(titleKey, "csv", "txt");
		if (file == null)
			return;
		// Only a name ending in lower-case ".txt" gets tabs; any other name, ".csv" included, gets
		// semicolons.
		String separator = file.getName().endsWith(".txt") ? "\t" : ";";
		try (PrintWriter out = new PrintWriter(file, StandardCharsets.UTF_8)) {
			for (XTable table : tables) {
				for (int column = 0; column < table.getColumnCount(); column++)
					out.print((column > 0 ? separator : "") + table.getColumnName(column));
				out.println();
				for (int row = 0; row < table.getRowCount(); row++) {
					for (int column = 0; column < table.getColumnCount(); column++) {
						Object value = table.getValueAt(row, column);
						// A null cell is written as an empty field, so the later columns stay in
						// place.
						out.print((column > 0 ? separator : "") + (value == null ? "" : value));
					}
					out.println();
				}
				// A blank line separates one table from the next.
				out.println();
			}
		} catch (IOException e) {
			Common.getLogger().error(e, MainFrame.getMainFrame());
		}
	}

	/** Writes the panel as it is drawn on screen. */
	public TableExportWizard(String titleKey, boolean flag, JPanel panel) {
		File file = chooseFile(titleKey, "png");
		if (file == null)
			return;
		// BufferedImage refuses a width or height of 0, which a panel not yet laid out has.
		BufferedImage image = new BufferedImage(Math.max(1, panel.getWidth()), Math.max(1, panel.getHeight()), BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = image.createGraphics();
		panel.paint(graphics);
		// Released before the write, since the image already holds the drawing.
		graphics.dispose();
		try {
			ImageIO.write(image, "png", file);
		} catch (IOException e) {
			Common.getLogger().error(e, MainFrame.getMainFrame());
		}
	}

	/**
	 * The file that the user chooses, given the extension of the selected filter when it has none;
	 * null when cancelled.
	 */
	private static File chooseFile(String titleKey, String... extensions) {
		JFileChooser chooser = new JFileChooser(MainFrame.getMainFrame().getManager().getRepertoireOuverture());
		chooser.setDialogTitle(Resource.getLabel(titleKey));
		// Without the all-files filter every filter is a FileNameExtensionFilter, so the cast
		// below holds.
		chooser.setAcceptAllFileFilterUsed(false);
		for (String extension : extensions)
			chooser.addChoosableFileFilter(new FileNameExtensionFilter("*." + extension, extension));
		chooser.setFileFilter(chooser.getChoosableFileFilters()[0]);
		if (chooser.showSaveDialog(MainFrame.getMainFrame()) != JFileChooser.APPROVE_OPTION)
			return null;
		File file = chooser.getSelectedFile();
		String extension = ((FileNameExtensionFilter) chooser.getFileFilter()).getExtensions()[0];
		// The extension is added only when the name has no dot at all, so "plan.v2" is kept as it
		// is.
		return file.getName().contains(".") ? file : new File(file.getPath() + "." + extension);
	}
}
