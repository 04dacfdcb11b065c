package evrilio.foxta.gui.tablemodel;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.model.DirectTableModel;

/**
 * A table of the module's data with fixed columns, the first being the row number: the subclass
 * reads and writes a cell through getValue and setValue, and adds and removes a row of its data
 * through insert and delete where rows may change. A column's header is also its tooltip.
 */
public abstract class SimpleTableModel extends DirectTableModel {

	private static final long serialVersionUID = 1L;

	private final String[] headers;

	private final Class<?>[] classes;

	private final Formatter[] formatters;

	/** headerKeys: the label keys of the columns; formatters: null for a column of the default one. */
	protected SimpleTableModel(NewRowProvider newRowProvider, String[] headerKeys, Class<?>[] classes, Formatter[] formatters) {
		super(newRowProvider);
		headers = new String[headerKeys.length];
		for (int i = 0; i < headers.length; i++)
			headers[i] = Resource.getLabel(headerKeys[i]);
		this.classes = classes;
		this.formatters = formatters;
	}

	/** The value of a cell past the row number. */
	protected abstract Object getValue(int rowIndex, int columnIndex);

	/** Writes the value of an editable cell; by default none is. */
	protected void setValue(int rowIndex, int columnIndex, Object value) {
	}

	/** Adds a row of those values at the end of the data. */
	protected void insert(Object[] values) {
		throw new UnsupportedOperationException("Rows can't be added to " + getClass().getName());
	}

	/** Removes the data of a row. */
	protected void delete(int rowIndex) {
		throw new UnsupportedOperationException("Rows can't be removed from " + getClass().getName());
	}

	protected static double toDouble(Object value) {
		return ((Number) value).doubleValue();
	}

	@Override
	public int getColumnCount() {
		return headers.length;
	}

	@Override
	public String getColumnName(int columnIndex) {
		return headers[columnIndex];
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return classes[columnIndex];
	}

	@Override
	public String[] getTooltips() {
		String[] tooltips = new String[getColumnCount()];
		for (int i = 0; i < tooltips.length; i++)
			tooltips[i] = getColumnName(i);
		return tooltips;
	}

	@Override
	public Formatter getFormatterFor(String columnName) {
		for (int i = 0; i < headers.length; i++)
			if (headers[i].equals(columnName) && i < formatters.length && formatters[i] != null)
				return formatters[i];
		return GUIFactory.DECIMAL_FORMATTER_00;
	}

	/** Every cell but the row number. */
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return columnIndex > 0;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		if (!isValidRowIndex(rowIndex) || !isValidColumnIndex(columnIndex))
			return null;
		return columnIndex == 0 ? Integer.valueOf(rowIndex + 1) : getValue(rowIndex, columnIndex);
	}

	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		if (value != null && isValidRowIndex(rowIndex) && isCellEditable(rowIndex, columnIndex)) {
			setValue(rowIndex, columnIndex, value);
			fireTableRowsUpdated(rowIndex, rowIndex);
		}
	}

	@Override
	public Object[] addRow(Object[] values) {
		insert(values);
		fireTableRowsInserted(getRowCount() - 1, getRowCount() - 1);
		return values;
	}

	@Override
	public Object[] removeRow(int rowIndex) {
		if (!isValidRowIndex(rowIndex))
			return null;
		Object[] row = getRow(rowIndex);
		delete(rowIndex);
		fireTableRowsDeleted(rowIndex, rowIndex);
		return row;
	}

	@Override
	public String getStringForRow(int rowIndex) {
		String s = "";
		for (int i = 0; i < getColumnCount(); i++)
			s += (i == 0 ? "" : " ; ") + getColumnName(i) + " = " + getStringForCell(rowIndex, i);
		return s;
	}
}
