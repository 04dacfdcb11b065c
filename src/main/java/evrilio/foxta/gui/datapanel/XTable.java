package evrilio.foxta.gui.datapanel;

import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

import evrilio.common.model.DirectTableModel;

/**
 * A table of a direct table model, which getModel returns as it is; the column headers show the
 * model's tooltips.
 */
public class XTable extends JTable {

	public XTable(DirectTableModel model) {
		super(model);
		// The header still maps view columns to model columns before it reads a tooltip.
		getTableHeader().setReorderingAllowed(false);
		// A key typed in a cell passes focus to the cell's editor.
		setSurrendersFocusOnKeystroke(true);
		// An edit in progress ends when the table loses focus.
		putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
	}

	public DirectTableModel getDirectTableModel() {
		// The cast holds as long as every model set on the table is a DirectTableModel.
		return (DirectTableModel) getModel();
	}

	@Override
	protected JTableHeader createDefaultTableHeader() {
		return new JTableHeader(columnModel) {
			@Override
			public String getToolTipText(MouseEvent e) {
				int column = columnAtPoint(e.getPoint());
				String[] tooltips = getDirectTableModel().getTooltips();
				// There is no tooltip off the columns (index -1), when the model has no tooltips,
				// or for a column past the end of the array.
				return column >= 0 && tooltips != null && convertColumnIndexToModel(column) < tooltips.length
						? tooltips[convertColumnIndexToModel(column)] : null;
			}
		};
	}
}
