/*
 * Edits the Tasseldo consolidation dates, one number column after the row number, reading and
 * writing the module's dates directly. A new row defaults to day 1, or one day after the last
 * date.
 */
package evrilio.foxta.gui.tablemodel;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.foxta.metier.module.Tasseldo;

/**
 * The consolidation dates of Tasseldo, in days. A new date comes a day after the last one.
 */
public class TasseldoConsolidationDateCreationTableModel extends NumberedTableModel {

	private static final long serialVersionUID = 1L;

	public TasseldoConsolidationDateCreationTableModel() {
		// With dates 7 and 14 the new row proposes 15, and with none it proposes 1. The last date
		// is used, not the largest.
		super(() -> new Object[] { 0, Tasseldo.MODULE.getConsolidationDatesCount() == 0 ? 1D
				: Tasseldo.MODULE.getConsolidationDate(Tasseldo.MODULE.getConsolidationDatesCount() - 1).getDate() + 1 },
				new String[] { "numero_symbole", "date_consolidation_symbole" }, new Class<?>[] { Integer.class, Double.class },
				new Formatter[] { null, GUIFactory.DECIMAL_FORMATTER_0 });
	}

	@Override
	public int getRowCount() {
		return Tasseldo.MODULE.getConsolidationDatesCount();
	}

	@Override
	protected Object getValue(int rowIndex, int columnIndex) {
		// The only value column is 1, so columnIndex is not checked.
		return Tasseldo.MODULE.getConsolidationDate(rowIndex).getDate();
	}

	@Override
	protected void setValue(int rowIndex, int columnIndex, Object value) {
		Tasseldo.MODULE.getConsolidationDate(rowIndex).setDate(toDouble(value));
	}

	@Override
	protected void insert(Object[] values) {
		// ConsolidationDate is an inner class, so it is created through the module instance that
		// then stores it.
		Tasseldo.ConsolidationDate date = Tasseldo.MODULE.new ConsolidationDate();
		date.setDate(toDouble(values[1]));
		Tasseldo.MODULE.addConsolidationDate(date);
	}

	@Override
	protected void remove(int rowIndex) {
		Tasseldo.MODULE.removeConsolidationDate(rowIndex);
	}
}
