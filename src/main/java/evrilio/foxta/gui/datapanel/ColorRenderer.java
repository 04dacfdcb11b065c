/*
 * Paints a table cell as a solid block of its Color value inside a matte frame, 2 pixels at the
 * top and bottom and 5 at the sides. The frame takes the table's selection background when the row
 * is selected, so selection shows only as the frame.
 */
package evrilio.foxta.gui.datapanel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a Color cell as a swatch.
 */
public class ColorRenderer extends JLabel implements TableCellRenderer {

	public ColorRenderer() {
		setOpaque(true);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		setBackground((Color) value);
		setBorder(BorderFactory.createMatteBorder(2, 5, 2, 5, isSelected ? table.getSelectionBackground() : table.getBackground()));
		return this;
	}
}
