/*
 * Places components on a grid of columns by rows equal cells, each component covering the
 * rectangle of cells named by its MeshZone. The zones map, filled by addLayoutComponent and
 * emptied by removeLayoutComponent, is read both when sizing and when laying out. The cell size
 * needed is the largest per-cell share of any component, and the grid is that cell size times the
 * counts, plus insets.
 */
package evrilio.common;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

/**
 * A grid of equal cells in which each component takes a rectangle of cells, its {@link MeshZone}.
 */
public class MeshLayout implements LayoutManager2 {

	private final int columns;
	private final int rows;
	private final Map<Component, MeshZone> zones = new HashMap<>();

	public MeshLayout(int columns, int rows) {
		this.columns = columns;
		this.rows = rows;
	}

	/**
	 * The cells that a component takes: from (column, row), columnSpan cells wide and rowSpan
	 * cells high.
	 */
	public static class MeshZone {

		private final int column;
		private final int row;
		private final int columnSpan;
		private final int rowSpan;

		public MeshZone(int column, int row, int columnSpan, int rowSpan) {
			this.column = column;
			this.row = row;
			this.columnSpan = columnSpan;
			this.rowSpan = rowSpan;
		}
	}

	@Override
	public void addLayoutComponent(Component comp, Object constraints) {
		// constraints must be a MeshZone; the add call that takes only a name records nothing.
		zones.put(comp, (MeshZone) constraints);
	}

	@Override
	public void addLayoutComponent(String name, Component comp) {
	}

	@Override
	public void removeLayoutComponent(Component comp) {
		zones.remove(comp);
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		return size(parent, true);
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return size(parent, false);
	}

	@Override
	public Dimension maximumLayoutSize(Container target) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	/** The grid size whose cells are large enough for every component's share. */
	private Dimension size(Container parent, boolean preferred) {
		int cellWidth = 0;
		int cellHeight = 0;
		for (Component c : parent.getComponents()) {
			MeshZone zone = zones.get(c);
			Dimension d = preferred ? c.getPreferredSize() : c.getMinimumSize();
			// Ceiling division gives each cell's share of the span: a component 100 wide over 3
			// columns needs (100 + 2) / 3 = 34, and 34 × 3 = 102 covers 100.
			cellWidth = Math.max(cellWidth, (d.width + zone.columnSpan - 1) / zone.columnSpan);
			cellHeight = Math.max(cellHeight, (d.height + zone.rowSpan - 1) / zone.rowSpan);
		}
		Insets insets = parent.getInsets();
		return new Dimension(insets.left + insets.right + cellWidth * columns,
				insets.top + insets.bottom + cellHeight * rows);
	}

	@Override
	public void layoutContainer(Container parent) {
		Insets insets = parent.getInsets();
		double cellWidth = (double) (parent.getWidth() - insets.left - insets.right) / columns;
		double cellHeight = (double) (parent.getHeight() - insets.top - insets.bottom) / rows;
		for (Component c : parent.getComponents()) {
			MeshZone zone = zones.get(c);
			// Each edge is rounded from its own grid position, not from x plus a rounded width, so
			// zones that touch share an edge. For example, 100 pixels over 3 columns gives cells
			// of 33.33; column 1 runs from round(33.33) = 33 to round(66.67) = 67, and the next
			// cell starts at 67.
			int x = insets.left + (int) Math.round(zone.column * cellWidth);
			int y = insets.top + (int) Math.round(zone.row * cellHeight);
			int right = insets.left + (int) Math.round((zone.column + zone.columnSpan) * cellWidth);
			int bottom = insets.top + (int) Math.round((zone.row + zone.rowSpan) * cellHeight);
			c.setBounds(x, y, right - x, bottom - y);
		}
	}

	@Override
	public float getLayoutAlignmentX(Container target) {
		return 0.5f;
	}

	@Override
	public float getLayoutAlignmentY(Container target) {
		return 0.5f;
	}

	@Override
	public void invalidateLayout(Container target) {
	}
}
