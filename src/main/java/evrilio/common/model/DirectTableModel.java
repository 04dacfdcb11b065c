package evrilio.common.model;

import java.text.ParseException;
import java.util.Comparator;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

import evrilio.common.Formatter;

/**
 * A table model that reads and writes the data it shows directly; the rows are kept by the
 * subclass. A model built with a new-row provider or a default line offers a default row, which
 * addRow of the subclass stores.
 */
public abstract class DirectTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	/**
	 * Gives the values of a new row, one per column.
	 */
	public interface NewRowProvider {

		Object[] getNewRow();
	}

	/**
	 * An order of rows, given as getRow gives them.
	 */
	public interface Sorter extends Comparator<Object[]> {
	}

	private final NewRowProvider newRowProvider;

	/** A model with no default row. */
	protected DirectTableModel() {
		// Null marks a model with no default row: getNewRow then returns null, and addDefaultRow
		// throws.
		this.newRowProvider = null;
	}

	protected DirectTableModel(NewRowProvider newRowProvider) {
		this.newRowProvider = newRowProvider;
	}

	/** A model whose default row is a copy of defaultLine. */
	protected DirectTableModel(final Object[] defaultLine) {
		this(new NewRowProvider() {
			@Override
			public Object[] getNewRow() {
				// Cloned on every call so that no stored row aliases defaultLine or another row;
				// the clone is shallow, so the objects in the cells are shared.
				return defaultLine.clone();
			}
		});
	}

	public boolean isValidRowIndex(int rowIndex) {
		return rowIndex >= 0 && rowIndex < getRowCount();
	}

	public boolean isValidColumnIndex(int columnIndex) {
		return columnIndex >= 0 && columnIndex < getColumnCount();
	}

	/**
	 * Fires {firstRow, lastRow, column} as an update of those cells, and
	 * {firstRow, lastRow, column, type} with column -1 (all) and type 1 or -1 as rows inserted or
	 * deleted.
	 */
	public void fireTableModelChanged(int[] change) {
		// Four values pick the typed event, with type 1 for INSERT and -1 for DELETE: {2, 5, -1,
		// 1} reports rows 2 to 5 inserted. Any other length is read as three values.
		if (change.length == 4) {
			fireTableChanged(new TableModelEvent(this, change[0], change[1], change[2], change[3]));
		} else {
			fireTableChanged(new TableModelEvent(this, change[0], change[1], change[2]));
		}
	}

	/** The values of the row's cells. */
	public Object[] getRow(int rowIndex) {
		Object[] values = new Object[getColumnCount()];
		for (int i = 0; i < values.length; i++) {
			// Filled from getValueAt, so writing to the array changes no cell.
			values[i] = getValueAt(rowIndex, i);
		}
		return values;
	}

	/** The cell's text: a String as it is, any other value through its column's formatter. */
	public String getStringForCell(int rowIndex, int columnIndex) {
		Object value = getValueAt(rowIndex, columnIndex);
		// Strings skip formatting, so text columns are shown as stored.
		if (value instanceof String) {
			return (String) value;
		}
		Formatter formatter = getFormatterFor(getColumnName(columnIndex));
		try {
			// A missing formatter falls back to the default one, and a ParseException falls back
			// to String.valueOf.
			return (formatter != null ? formatter : Formatter.DEFAULT_FORMATTER).valueToString(value);
		} catch (ParseException e) {
			return String.valueOf(value);
		}
	}

	/** A one-line summary of the row: each column's name and value. */
	public String getStringForRow(int rowIndex) {
		String s = "";
		// Columns are joined with " ; ", as in "a = 1 ; b = 2".
		for (int i = 0; i < getColumnCount(); i++)
			s += (i == 0 ? "" : " ; ") + getColumnName(i) + " = " + getStringForCell(rowIndex, i);
		return s;
	}

	/** The formatter of the column of that name, or null for the default one. */
	public abstract Formatter getFormatterFor(String columnName);

	/** The tooltips of the column headers. */
	public abstract String[] getTooltips();

	/** The orders the rows may be sorted in; none by default. */
	public Sorter[] getAvailableSorters() {
		return new Sorter[0];
	}

	/** The values of a new row of the defaults, null where the model has none: its rows are fixed. */
	public Object[] getNewRow() {
		return newRowProvider == null ? null : newRowProvider.getNewRow();
	}

	/** Adds a row with the default values; see addRow. */
	public Object[] addDefaultRow() {
		if (newRowProvider == null) {
			throw new UnsupportedOperationException("No default row in " + getClass().getName());
		}
		// Each call gets a fresh row from the provider.
		return addRow(newRowProvider.getNewRow());
	}

	/**
	 * Adds a row at the end and returns its values. The rows are the subclass's, so a model whose
	 * rows change overrides this; by default it is not supported.
	 */
	public Object[] addRow(Object[] values) {
		throw new UnsupportedOperationException("Rows can't be added to " + getClass().getName());
	}

	/**
	 * Removes a row and returns its values, null for a bad index. By default it is not supported,
	 * as for addRow.
	 */
	public Object[] removeRow(int rowIndex) {
		throw new UnsupportedOperationException("Rows can't be removed from " + getClass().getName());
	}

	/** Removes the rows through removeRow, last first. */
	public void removeAllRows() {
		// Removing from the end keeps the indexes still to be removed valid.
		for (int i = getRowCount() - 1; i >= 0; i--) {
			removeRow(i);
		}
	}
}
