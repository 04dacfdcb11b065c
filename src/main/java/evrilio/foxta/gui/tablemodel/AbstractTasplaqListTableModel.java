package evrilio.foxta.gui.tablemodel;

import java.util.function.Supplier;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.model.DynamicDirectTableModel;

/**
 * A list of Tasplaq data, a row an item: its number, then the numbers that describe it. An edit
 * replaces the item by one built from the row's numbers, so the items may be immutable. The
 * columns may follow the plate mode.
 */
public abstract class AbstractTasplaqListTableModel<T> extends AbstractTasplaqTableModel implements DynamicDirectTableModel {

	private static final long serialVersionUID = 1L;

	/**
	 * Asked on every access, so the table follows whichever list the supplier gives at the time.
	 */
	private final Supplier<List2<T>> list;

	/** list: the list shown, in Tasplaq.MODULE. A new row starts with zeros; addRow writes the values it is given over them. */
	protected AbstractTasplaqListTableModel(Supplier<List2<T>> list) {
		super(new Object[0]);
		this.list = list;
	}

	protected List2<T> getList() {
		return list.get();
	}

	/** The label keys of the headers after the number. */
	protected abstract String[] getHeaderKeys();

	/** The numbers of the item, one a column after the number. */
	protected abstract double[] toValues(T item);

	/** The item of those numbers, in place of item (null for a new row). */
	protected abstract T fromValues(T item, double[] values);

	@Override
	public int getRowCount() {
		return getList().size();
	}

	@Override
	public int getColumnCount() {
		// One more for the number column.
		return getHeaderKeys().length + 1;
	}

	@Override
	public String getColumnName(int columnIndex) {
		return Resource.getLabel(columnIndex == 0 ? "numero_symbole" : getHeaderKeys()[columnIndex - 1]);
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return columnIndex == 0 ? Integer.class : Double.class;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Only the number column is read-only. The row index is not checked here.
		return columnIndex > 0;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		if (!isValidRowIndex(rowIndex) || !isValidColumnIndex(columnIndex))
			return null;
		// The cast keeps the number an Integer, as getColumnClass declares. Without it, the
		// conditional would promote it to double.
		return columnIndex == 0 ? (Object) (rowIndex + 1) : toValues(getList().get(rowIndex))[columnIndex - 1];
	}

	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		// A null or non-Number value is ignored without an event.
		if (isValidRowIndex(rowIndex) && columnIndex > 0 && isValidColumnIndex(columnIndex) && value instanceof Number) {
			double[] values = toValues(getList().get(rowIndex));
			values[columnIndex - 1] = ((Number) value).doubleValue();
			// One number changes, and the whole item is rebuilt from all the row's numbers and
			// replaced in the list.
			getList().set(rowIndex, fromValues(getList().get(rowIndex), values));
			fireTableModelChanged(new int[] { rowIndex, rowIndex, columnIndex });
		}
	}

	@Override
	public Object[] addRow(Object[] values) {
		// The new item starts from zeros, one per column after the number.
		getList().add(fromValues(null, new double[getColumnCount() - 1]));
		int row = getRowCount() - 1;
		// values[0], the number, is skipped. Entries beyond the columns fail the index check in
		// setValueAt, and missing ones leave zeros. Each write fires its own update before the
		// insert event.
		for (int i = 1; i < values.length; i++)
			setValueAt(values[i], row, i);
		fireTableModelChanged(new int[] { row, row, -1, 1 });
		return getRow(row);
	}

	@Override
	public Object[] removeRow(int rowIndex) {
		if (!isValidRowIndex(rowIndex))
			return null;
		Object[] values = getRow(rowIndex);
		getList().remove(rowIndex);
		fireTableModelChanged(new int[] { rowIndex, rowIndex, -1, -1 });
		return values;
	}

	@Override
	public Formatter getFormatterFor(String columnName) {
		// Only the number column is an integer. Every other column gets two decimals.
		return Resource.getLabel("numero_symbole").equals(columnName) ? GUIFactory.INTEGER_FORMATTER : GUIFactory.DECIMAL_FORMATTER_00;
	}

	@Override
	public String[] getTooltips() {
		// Each tooltip is the column's own header.
		String[] tooltips = new String[getColumnCount()];
		for (int i = 0; i < tooltips.length; i++)
			tooltips[i] = getColumnName(i);
		return tooltips;
	}
}
