package evrilio.foxta.gui.tablemodel;

import evrilio.common.model.DirectTableModel;

/**
 * Orders soil layer rows from the top down: by decreasing base level, read in a column.
 */
public class SoilSorter implements DirectTableModel.Sorter {

	private final int cotationColumn;

	public SoilSorter(int cotationColumn) {
		this.cotationColumn = cotationColumn;
	}

	/**
	 * Comparing row2 before row1 sorts downward: bases 0, -5, -2 come out as 0, -2, -5. The cell
	 * must hold a Number.
	 */
	@Override
	public int compare(Object[] row1, Object[] row2) {
		return Double.compare(((Number) row2[cotationColumn]).doubleValue(), ((Number) row1[cotationColumn]).doubleValue());
	}
}
