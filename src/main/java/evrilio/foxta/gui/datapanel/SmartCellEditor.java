package evrilio.foxta.gui.datapanel;

import java.awt.Component;
import java.text.ParseException;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import evrilio.common.Formatter;
import evrilio.common.model.DirectTableModel;

/**
 * The editor of Integer, Double and String cells: the text is selected when editing starts and
 * read back through the column's formatter; a text that doesn't parse keeps the editor open.
 */
public class SmartCellEditor extends DefaultCellEditor {

	private JTable table;

	private int column;

	public SmartCellEditor() {
		super(new JTextField());
		// A single click starts editing.
		setClickCountToStart(1);
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// Kept for getCellEditorValue and stopCellEditing, which take no cell. They always
		// describe the cell whose editing started last.
		this.table = table;
		this.column = column;
		final JTextField field = (JTextField) super.getTableCellEditorComponent(table, value, isSelected, row, column);
		// Strings and null are shown as they are. Other values go through the column's formatter,
		// so the text reads the way it will be parsed back.
		field.setText(value instanceof String || value == null ? (String) value : format(value));
		// Deferred until the table has installed the field, so typed text replaces the whole
		// value.
		SwingUtilities.invokeLater(field::selectAll);
		return field;
	}

	@Override
	public Object getCellEditorValue() {
		String text = ((JTextField) getComponent()).getText().trim();
		Class<?> type = table.getColumnClass(column);
		try {
			if (type == Integer.class)
				return ((Number) formatter().stringToValue(text)).intValue();
			if (type == Double.class)
				return ((Number) formatter().stringToValue(text)).doubleValue();
		} catch (ParseException | ClassCastException e) {
			// Null marks a number that doesn't parse. Text columns never get null here.
			return null;
		}
		return text;
	}

	@Override
	public boolean stopCellEditing() {
		Class<?> type = table.getColumnClass(column);
		// Keeps the editor open rather than committing an unparsable number.
		if ((type == Integer.class || type == Double.class) && getCellEditorValue() == null)
			return false;
		return super.stopCellEditing();
	}

	private String format(Object value) {
		try {
			return formatter().valueToString(value);
		} catch (ParseException e) {
			// A value the formatter refuses is shown with String.valueOf.
			return String.valueOf(value);
		}
	}

	/** The formatter of the column being edited, the default one for a table of no direct model. */
	private Formatter formatter() {
		Formatter formatter = table.getModel() instanceof DirectTableModel
				? ((DirectTableModel) table.getModel()).getFormatterFor(table.getColumnName(column)) : null;
		return formatter != null ? formatter : Formatter.DEFAULT_FORMATTER;
	}
}
