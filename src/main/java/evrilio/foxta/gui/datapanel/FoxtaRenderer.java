/*
 * Lets DefaultTableCellRenderer set the text and default look, then replaces the colours unless
 * the cell is drawn as selected. With withColors on and a non-empty rowColors, row r gets
 * rowColors[r % length]: with three colours, row 4 takes index 1. Otherwise the background is
 * white, and the text is always black.
 */
package evrilio.foxta.gui.datapanel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The renderer of the data tables: rows optionally coloured (by
 * rowColors, row after row, or white), the selection optionally shown.
 */
public class FoxtaRenderer extends DefaultTableCellRenderer {

	private final Color[] rowColors;

	private final boolean withColors;

	private final boolean withSelection;

	public FoxtaRenderer() {
		this(SwingConstants.CENTER);
	}

	public FoxtaRenderer(int alignment) {
		// White rows, with the selection shown.
		this(null, false, true, alignment);
	}

	public FoxtaRenderer(Color[] rowColors, boolean withColors, boolean withSelection) {
		this(rowColors, withColors, withSelection, SwingConstants.CENTER);
	}

	public FoxtaRenderer(Color[] rowColors, boolean withColors, boolean withSelection, int alignment) {
		this.rowColors = rowColors;
		this.withColors = withColors;
		this.withSelection = withSelection;
		setHorizontalAlignment(alignment);
	}

	public void setAlignement(int alignment) {
		setHorizontalAlignment(alignment);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		// When withSelection is off, false is passed for both flags, so the parent draws every
		// cell unselected and unfocused.
		super.getTableCellRendererComponent(table, value, withSelection && isSelected, withSelection && hasFocus, row, column);
		// A selected cell keeps the selection colours the parent gave it.
		if (!(withSelection && isSelected)) {
			Color background = withColors && rowColors != null && rowColors.length > 0 ? rowColors[row % rowColors.length] : Color.WHITE;
			setBackground(background);
			setForeground(Color.BLACK);
		}
		return this;
	}
}
