package evrilio.foxta.gui.datapanel;

import javax.swing.JTable;

import evrilio.common.model.DirectTableModel;

/**
 * A table of a direct table model, which getModel returns as it is; the header tooltips are the
 * model's.
 */
public class XTable extends JTable {

	public XTable(DirectTableModel model) {
		super(model);
		getTableHeader().setReorderingAllowed(false);
		setSurrendersFocusOnKeystroke(true);
		putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
	}

	public DirectTableModel getDirectTableModel() {
		return (DirectTableModel) getModel();
	}

	@Override
	public String getToolTipText(java.awt.event.MouseEvent e) {
		String tip = super.getToolTipText(e);
		return tip != null ? tip : getToolTipText();
	}
}
