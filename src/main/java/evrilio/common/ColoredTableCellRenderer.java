package evrilio.common;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renders cells through another renderer, then paints each unselected row with its own
 * background colour.
 */
public abstract class ColoredTableCellRenderer implements TableCellRenderer {

	private final TableCellRenderer delegate;

	protected ColoredTableCellRenderer(TableCellRenderer delegate) {
		this.delegate = delegate;
	}

	/** The background colour of row, in view order. */
	protected abstract Color getRowBackgroundColor(int row);

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		Component c = delegate.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Selected cells keep the delegate's selection colour. If the delegate reuses one
		// component for every cell, setting the colour on each unselected cell stops one row's
		// colour from leaking into the next.
		if (!isSelected) {
			c.setBackground(getRowBackgroundColor(row));
		}
		return c;
	}
}
