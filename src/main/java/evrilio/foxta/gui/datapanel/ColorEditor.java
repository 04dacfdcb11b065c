/*
 * Lets a table cell holding a Color be edited: starting an edit stores the cell's colour, paints
 * it on a borderless button and queues the colour chooser. When the chooser closes, its pick, or
 * the previous colour if it was cancelled, becomes the editor value and editing stops.
 */
package evrilio.foxta.gui.datapanel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

import evrilio.common.Resource;

/**
 * Edits a Color cell through the colour chooser, opened as soon as editing starts.
 */
public class ColorEditor extends AbstractCellEditor implements TableCellEditor {

	private final JButton button = new JButton();

	private Color color;

	public ColorEditor() {
		button.setBorderPainted(false);
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		color = (Color) value;
		button.setBackground(color);
		// The dialog runs later on the event queue, so the button is returned and placed in the
		// cell before the modal chooser blocks.
		SwingUtilities.invokeLater(() -> {
			Color chosen = JColorChooser.showDialog(button, Resource.getLabel("couleur_symbole"), color);
			// showDialog returns null on cancel, which keeps the stored colour.
			if (chosen != null)
				color = chosen;
			fireEditingStopped();
		});
		return button;
	}

	public Object getCellEditorValue() {
		return color;
	}
}
