/*
 * Grid of consolidation percentages per Tasseldo soil layer and date. Rows follow the terrain's
 * layers, and the date columns are recomputed from the module's dates on each query, so adding or
 * removing a date changes the column set. Each value cell reads and writes the percentage held by
 * the date object for the layer at that row.
 */
package evrilio.foxta.gui.tablemodel;

import java.text.DecimalFormat;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.model.DynamicDirectTableModel;
import evrilio.foxta.metier.module.Tasseldo;

/**
 * The consolidation percentage that each layer of Tasseldo has reached at each date: one row a
 * layer, one column a date after the layer's number and name.
 */
public class TasseldoConsolidationDateModificationTableModel extends NumberedTableModel implements DynamicDirectTableModel {

	private static final long serialVersionUID = 1L;

	public TasseldoConsolidationDateModificationTableModel() {
		// Only the number and name columns are fixed here, and null is passed where other models
		// give a default row.
		super(null, new String[] { "numero_symbole", "nom_symbole" }, new Class<?>[] { Integer.class, String.class }, new Formatter[0]);
	}

	@Override
	public int getColumnCount() {
		return 2 + Tasseldo.MODULE.getConsolidationDatesCount();
	}

	@Override
	public String getColumnName(int columnIndex) {
		// Date columns start at index 2, and the date is formatted with the 0.# pattern: 15 shows
		// as 15 and 7.5 as 7.5.
		return columnIndex < 2 ? super.getColumnName(columnIndex)
				: Resource.getLabel("taux_consolidation_date_symbole", new String[] { "%d",
						new DecimalFormat("0.#").format(Tasseldo.MODULE.getConsolidationDate(columnIndex - 2).getDate()) });
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return columnIndex < 2 ? super.getColumnClass(columnIndex) : Double.class;
	}

	@Override
	public Formatter getFormatterFor(String columnName) {
		return GUIFactory.DECIMAL_FORMATTER_0;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// The number and name columns stay read-only; only percentages can be edited.
		return columnIndex > 1;
	}

	@Override
	public int getRowCount() {
		return Tasseldo.MODULE.getTerrain().getSoilLayerCount();
	}

	@Override
	protected Object getValue(int rowIndex, int columnIndex) {
		// Column 1 is the layer's name; from column 2 on, the date at columnIndex − 2 gives that
		// layer's percentage.
		return columnIndex == 1 ? Tasseldo.MODULE.getTerrain().getSoilLayerAt(rowIndex).getName()
				: Tasseldo.MODULE.getConsolidationDate(columnIndex - 2)
						.getConsolidationPercentage(Tasseldo.MODULE.getTerrain().getSoilLayerAt(rowIndex));
	}

	@Override
	protected void setValue(int rowIndex, int columnIndex, Object value) {
		// The percentage is stored on the date, keyed by the layer object, not by the row index.
		Tasseldo.MODULE.getConsolidationDate(columnIndex - 2).setConsolidationPercentage(Tasseldo.MODULE.getTerrain().getSoilLayerAt(rowIndex),
				toDouble(value));
	}
}
