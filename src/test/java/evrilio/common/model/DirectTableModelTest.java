package evrilio.common.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelEvent;

import org.junit.Test;

import evrilio.common.Formatter;

public class DirectTableModelTest {

	/** Rows kept by the subclass, added and removed as the program's soil and load models do. */
	private static class LayerModel extends DirectTableModel implements DynamicDirectTableModel {

		private static final long serialVersionUID = 1L;

		private final List<Object[]> layers = new ArrayList<>();

		LayerModel() {
			super(new NewRowProvider() {
				@Override
				public Object[] getNewRow() {
					return new Object[] { "couche", 0.0 };
				}
			});
		}

		@Override
		public Object[] addRow(Object[] values) {
			values[1] = -1.0 - layers.size();
			layers.add(values);
			fireTableModelChanged(new int[] { getRowCount() - 1, getRowCount() - 1, -1, 1 });
			return values;
		}

		@Override
		public Object[] removeRow(int rowIndex) {
			if (!isValidRowIndex(rowIndex)) {
				return null;
			}
			fireTableModelChanged(new int[] { rowIndex, rowIndex, -1, -1 });
			Object[] values = getRow(rowIndex);
			layers.remove(rowIndex);
			return values;
		}

		@Override
		public void setValueAt(Object value, int rowIndex, int columnIndex) {
			layers.get(rowIndex)[columnIndex] = value;
			fireTableModelChanged(new int[] { rowIndex, rowIndex, columnIndex });
		}

		@Override
		public int getRowCount() {
			return layers.size();
		}

		@Override
		public int getColumnCount() {
			return 2;
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			return layers.get(rowIndex)[columnIndex];
		}

		@Override
		public String getStringForRow(int rowIndex) {
			return getStringForCell(rowIndex, 0) + " " + getStringForCell(rowIndex, 1);
		}

		@Override
		public Formatter getFormatterFor(String columnName) {
			return null;
		}

		@Override
		public String[] getTooltips() {
			return new String[2];
		}
	}

	private static String describe(TableModelEvent e) {
		return e.getType() + ":" + e.getFirstRow() + "-" + e.getLastRow() + ":" + e.getColumn();
	}

	@Test
	public void rowsInsertedAndDeletedFireTheirEvents() {
		LayerModel model = new LayerModel();
		List<String> events = new ArrayList<>();
		model.addTableModelListener(e -> events.add(describe(e)));

		model.addDefaultRow();
		model.addDefaultRow();
		model.addDefaultRow();
		model.setValueAt("argile", 1, 0);
		assertEquals("argile -2", model.getStringForRow(1));

		assertArrayEquals(new Object[] { "argile", -2.0 }, model.removeRow(1));
		assertNull(model.removeRow(5));
		model.removeAllRows();

		assertEquals(0, model.getRowCount());
		assertEquals(List.of(
				"1:0-0:-1", "1:1-1:-1", "1:2-2:-1",
				"0:1-1:0",
				"-1:1-1:-1",
				"-1:1-1:-1", "-1:0-0:-1"), events);
	}
}
