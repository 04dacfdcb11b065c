package evrilio.foxta.gui.tablemodel;

import java.util.Arrays;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.model.DirectTableModel;
import evrilio.common.model.DynamicDirectTableModel;
import evrilio.foxta.metier.objfoxta.Terrain;

/**
 * A table of module data whose first column numbers the rows from 1 and whose other columns are
 * named by their label keys. A cell past the number is read by getValue and, when a column from
 * editableFrom on is edited, written by setValue; by default these go through the row's values
 * without its number, read by getValues and written back whole by setValues. A model whose rows
 * are the layers of a terrain (getTerrain not null) adds a layer one metre below the last and
 * removes layers; the others add a row through insert and remove one through remove, or override
 * addRow and removeRow. A column's header is also its tooltip.
 */
public abstract class NumberedTableModel extends DirectTableModel implements DynamicDirectTableModel {

	private static final long serialVersionUID = 1L;

	private final String[] headers;

	/** The editableFrom of a table that can't be edited. */
	protected static final int READ_ONLY = Integer.MAX_VALUE;

	private final int editableFrom;

	/** The class of each column, or null: the class of the first row's value. */
	private final Class<?>[] classes;

	/** The formatter of each column (null for the default one), or null. */
	private final Formatter[] formatters;

	/** keys: the label keys of the columns after the number; the columns from editableFrom on can be edited. */
	protected NumberedTableModel(int editableFrom, String... keys) {
		super(new Object[0]);
		this.editableFrom = editableFrom;
		headers = new String[keys.length + 1];
		// Header 0 is the number's label, and header i+1 labels values[i].
		headers[0] = Resource.getLabel("numero_symbole");
		for (int i = 0; i < keys.length; i++)
			headers[i + 1] = Resource.getLabel(keys[i]);
		// With no given classes, getColumnClass infers them from the first row.
		classes = null;
		formatters = null;
	}

	/**
	 * Fixed columns, every one past the number editable. headerKeys: the label keys of all the
	 * columns, the number's first; formatters: null for a column of the default one.
	 */
	protected NumberedTableModel(NewRowProvider newRowProvider, String[] headerKeys, Class<?>[] classes, Formatter[] formatters) {
		super(newRowProvider);
		// Every column past the number is editable. Here headerKeys[0] is the number's own key.
		editableFrom = 1;
		headers = new String[headerKeys.length];
		for (int i = 0; i < headers.length; i++)
			headers[i] = Resource.getLabel(headerKeys[i]);
		this.classes = classes;
		this.formatters = formatters;
	}

	/** The values of the row's columns after the number; needed where getValue is not overridden. */
	protected Object[] getValues(int rowIndex) {
		throw new UnsupportedOperationException();
	}

	/** Stores the row's values; only models with editable columns are asked. */
	protected void setValues(int rowIndex, Object[] values) {
	}

	/** The value of a cell past the number. */
	protected Object getValue(int rowIndex, int columnIndex) {
		// Column c is values[c-1], so column 3 reads values[2].
		return getValues(rowIndex)[columnIndex - 1];
	}

	/** Writes the value of an editable cell. */
	protected void setValue(int rowIndex, int columnIndex, Object value) {
		// The whole row is read, one value replaced and the row written back, so setValues always
		// gets a full row.
		Object[] values = getValues(rowIndex);
		values[columnIndex - 1] = value;
		setValues(rowIndex, values);
	}

	/** Adds a row of those values at the end of the data, where the rows are no terrain's layers. */
	protected void insert(Object[] values) {
		throw new UnsupportedOperationException("Rows can't be added to " + getClass().getName());
	}

	/** The terrain whose layers are the rows, or null. */
	protected Terrain getTerrain() {
		return null;
	}

	@Override
	public int getRowCount() {
		// This default works only for terrain models. The others must override it, since
		// getTerrain gives null.
		return getTerrain().getSoilLayerCount();
	}

	@Override
	public int getColumnCount() {
		return headers.length;
	}

	@Override
	public String getColumnName(int columnIndex) {
		return headers[columnIndex];
	}

	/** The given class, else Integer for the number, the class of the first row's value, Double without rows. */
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		if (classes != null)
			return classes[columnIndex];
		// Reads the first row at every call. If that value is null, the column falls back to
		// Double.
		Object value = columnIndex == 0 || getRowCount() == 0 ? null : getValue(0, columnIndex);
		return columnIndex == 0 ? Integer.class : value != null ? value.getClass() : Double.class;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// The row is ignored. With READ_ONLY, no column passes.
		return columnIndex >= editableFrom;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// An index out of range gives null rather than an exception.
		if (!isValidRowIndex(rowIndex) || !isValidColumnIndex(columnIndex))
			return null;
		return columnIndex == 0 ? rowIndex + 1 : getValue(rowIndex, columnIndex);
	}

	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		// A null value is ignored, so clearing a cell leaves the stored value as it was.
		if (value == null || !isCellEditable(rowIndex, columnIndex) || !isValidRowIndex(rowIndex))
			return;
		setValue(rowIndex, columnIndex, value);
		fireTableModelChanged(new int[] { rowIndex, rowIndex, columnIndex });
	}

	/** A terrain's new layer, one metre below the last (or the reference level), else the row inserted. */
	@Override
	public Object[] addRow(Object[] values) {
		// The values given are used only where there is no terrain.
		Terrain terrain = getTerrain();
		if (terrain == null)
			insert(values);
		else
			terrain.addSoilLayerAtCotation(newLayerBase(terrain));
		return rowAdded();
	}

	/** The base of a new layer of the terrain: one metre below the last base, or below the reference level. */
	static double newLayerBase(Terrain terrain) {
		// Levels fall downward. An empty terrain with reference 0 gets a base at -1; a last base
		// at -4 gives -5.
		return (terrain.isEmpty() ? terrain.getReferenceCotation() : terrain.getCotationAt(terrain.getSoilLayerCount() - 1)) - 1;
	}

	/** Fires the last row as inserted and returns it. */
	protected Object[] rowAdded() {
		// The new row is taken to be the last one, counted after the module has grown.
		fireTableModelChanged(new int[] { getRowCount() - 1, getRowCount() - 1, -1, 1 });
		return getRow(getRowCount() - 1);
	}

	@Override
	public Object[] removeRow(int rowIndex) {
		if (!isValidRowIndex(rowIndex))
			return null;
		// The row is read before removal, so the values returned are the ones removed. An invalid
		// index fires nothing.
		Object[] values = getRow(rowIndex);
		remove(rowIndex);
		fireTableModelChanged(new int[] { rowIndex, rowIndex, -1, -1 });
		return values;
	}

	/** Removes the row from the module: a terrain's layer by default. */
	protected void remove(int rowIndex) {
		getTerrain().removeSoilLayerAt(rowIndex);
	}

	/** The given formatter, else whole numbers for Integer columns, else two decimals, or scientific for the columns isScientific names. */
	@Override
	public Formatter getFormatterFor(String columnName) {
		// Columns are found by header label, so with two equal labels the first one's formatter is
		// used. An unknown name gets two decimals.
		int column = Arrays.asList(headers).indexOf(columnName);
		if (column >= 0 && formatters != null && column < formatters.length && formatters[column] != null)
			return formatters[column];
		// Integer is checked before isScientific, so Integer columns show whole numbers unless a
		// formatter is given.
		return column >= 0 && getColumnClass(column) == Integer.class ? GUIFactory.INTEGER_FORMATTER
				: column >= 0 && isScientific(column) ? GUIFactory.SCIENTIFIC_FORMATTER_00E00 : GUIFactory.DECIMAL_FORMATTER_00;
	}

	/** Whether the column's values, stiffnesses, are shown in scientific notation. */
	protected boolean isScientific(int columnIndex) {
		return false;
	}

	@Override
	public String[] getTooltips() {
		// A copy, so changing the returned array leaves the headers as they are.
		return headers.clone();
	}

	protected static double toDouble(Object value) {
		// The value must be a Number, or the cast fails.
		return ((Number) value).doubleValue();
	}

	/** The values as doubles. */
	protected static double[] toDoubles(Object[] values) {
		double[] doubles = new double[values.length];
		for (int i = 0; i < values.length; i++)
			doubles[i] = ((Number) values[i]).doubleValue();
		return doubles;
	}

	/** The value at index of a list kept one value a row, 0 past its end. */
	protected static Double valueAt(List2<Double> list, int index) {
		// For a list two long, index 5 gives 0.
		return index < list.size() ? list.get(index) : 0.0;
	}

	/** Sets the value at index, growing the list with zeros first. */
	protected static void setValueAt(List2<Double> list, int index, Object value) {
		// Zeros are appended before the set, so the list has grown even if the value then fails
		// the Double cast.
		while (list.size() <= index)
			list.add(0.0);
		list.set(index, (Double) value);
	}

	/** The layer's name and base level followed by values: a soil row. */
	protected Object[] layer(int rowIndex, Object... values) {
		Object[] row = new Object[values.length + 2];
		// row[0] is the name, row[1] the base level, then the values. setLayer reads them back
		// from the same places.
		row[0] = getTerrain().getSoilLayerAt(rowIndex).getName();
		row[1] = getTerrain().getCotationAt(rowIndex);
		System.arraycopy(values, 0, row, 2, values.length);
		return row;
	}

	/** Stores the name and base level of a soil row. */
	protected void setLayer(int rowIndex, Object[] values) {
		getTerrain().getSoilLayerAt(rowIndex).setName((String) values[0]);
		getTerrain().setCotationAt(rowIndex, (Double) values[1]);
	}
}
