package evrilio.foxta.gui.datapanel;

import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.swing.event.TableModelEvent;

import evrilio.common.model.DirectTableModel;

/**
 * A table whose columns follow its model: when the model's structure changes, or its columns
 * differ from the table's when it is drawn, the columns are rebuilt, which drops their editors and
 * widths, and the listeners are told so that they set them again.
 */
public class DynamicXTable extends XTable {

	public interface ColumnsUpdateListener {
		void columnsUpdated(ColumnsUpdateEvent e);
	}

	public static class ColumnsUpdateEvent {
	}

	private final List<ColumnsUpdateListener> listeners = new ArrayList<ColumnsUpdateListener>();

	/** model is a DynamicDirectTableModel. */
	public DynamicXTable(DirectTableModel model) {
		super(model);
	}

	public void addColumnsUpdateListener(ColumnsUpdateListener listener) {
		listeners.add(listener);
	}

	@Override
	public void paint(Graphics g) {
		// Columns may be moved, so each column's header is compared with the model's name at its
		// model index. A differing count or name means a rebuild.
		boolean same = getColumnCount() == getModel().getColumnCount();
		for (int i = 0; same && i < getColumnCount(); i++)
			same = Objects.equals(getColumnModel().getColumn(i).getHeaderValue(), getModel().getColumnName(convertColumnIndexToModel(i)));
		if (!same)
			tableChanged(new TableModelEvent(getModel(), TableModelEvent.HEADER_ROW));
		super.paint(g);
	}

	@Override
	public void tableChanged(TableModelEvent e) {
		super.tableChanged(e);
		// JTable's constructor calls tableChanged before this class's fields are set, so listeners
		// can still be null here. A null event or a HEADER_ROW first row is a change of structure.
		if (listeners != null && (e == null || e.getFirstRow() == TableModelEvent.HEADER_ROW))
			for (ColumnsUpdateListener listener : listeners)
				listener.columnsUpdated(new ColumnsUpdateEvent());
	}
}
