package evrilio.foxta.gui.tablemodel;

import java.util.ArrayList;
import java.util.List;

import evrilio.common.Formatter;
import evrilio.common.Resource;
import evrilio.common.model.ReadOnlyDirectTableModel;
import evrilio.foxta.metier.result.Result2D;

/**
 * Read-only table of result rows read once from a decoder: one label key (or plain text) a
 * column, the column's class taken from its first value. Numbers are shown with
 * Formatter.DEFAULT_FORMATTER.
 */
public class ColumnsTableModel extends ReadOnlyDirectTableModel {

	private final String[] headers;
	private final Object[][] rows;

	public ColumnsTableModel(String[] headerKeys, Object[][] rows) {
		headers = new String[headerKeys.length];
		for (int i = 0; i < headers.length; i++)
			headers[i] = Resource.getLabel(headerKeys[i]);
		// The rows are kept as given, not copied.
		this.rows = rows;
	}

	/**
	 * The table of curves that share their points' coordinate along one axis (Y when sharedIsY):
	 * that coordinate under sharedKey, then the other coordinate of each curve under its title.
	 */
	public static ColumnsTableModel of(String sharedKey, boolean sharedIsY, Result2D... series) {
		// series must hold at least one curve. The shared coordinate is read from the first curve
		// only.
		String[] headers = new String[series.length + 1];
		List<?>[] columns = new List<?>[series.length + 1];
		headers[0] = sharedKey;
		columns[0] = coordinates(series[0], sharedIsY);
		for (int i = 0; i < series.length; i++) {
			headers[i + 1] = series[i].getTitre();
			// With sharedIsY false, column 0 holds the first curve's X values and each later
			// column one curve's Y values.
			columns[i + 1] = coordinates(series[i], !sharedIsY);
		}
		return new ColumnsTableModel(headers, rows(columns));
	}

	private static List<Double> coordinates(Result2D series, boolean y) {
		List<Double> list = new ArrayList<Double>();
		for (int i = 0; i < series.getPointCount(); i++)
			list.add(y ? series.getY(i) : series.getX(i));
		return list;
	}

	/** The rows of columns given a column each; a column shorter than the longest leaves its last cells empty. */
	protected static Object[][] rows(List<?>... columns) {
		// The row count is the longest column's size. With no column, or only empty ones, there
		// are no rows.
		int count = 0;
		for (List<?> column : columns)
			count = Math.max(count, column.size());
		Object[][] rows = new Object[count][columns.length];
		for (int r = 0; r < count; r++)
			for (int c = 0; c < columns.length; c++)
				rows[r][c] = r < columns[c].size() ? columns[c].get(r) : null;
		return rows;
	}

	@Override
	public int getRowCount() {
		return rows.length;
	}

	@Override
	public int getColumnCount() {
		return headers.length;
	}

	@Override
	public String getColumnName(int columnIndex) {
		return isValidColumnIndex(columnIndex) ? headers[columnIndex] : null;
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// The class comes from the first row only. With no rows, or a null first cell, it is
		// Object.
		return rows.length == 0 || !isValidColumnIndex(columnIndex) || rows[0][columnIndex] == null ? Object.class : rows[0][columnIndex].getClass();
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		return isValidRowIndex(rowIndex) && isValidColumnIndex(columnIndex) ? rows[rowIndex][columnIndex] : null;
	}

	@Override
	public Formatter getFormatterFor(String columnName) {
		return Formatter.DEFAULT_FORMATTER;
	}

	@Override
	public String[] getTooltips() {
		// The headers serve as tooltips; the array itself is returned.
		return headers;
	}
}
