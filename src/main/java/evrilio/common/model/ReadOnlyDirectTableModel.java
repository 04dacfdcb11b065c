package evrilio.common.model;

/**
 * A direct table model whose cells can't be edited.
 */
public abstract class ReadOnlyDirectTableModel extends DirectTableModel {

	private static final long serialVersionUID = 1L;

	public ReadOnlyDirectTableModel() {
		super();
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Tables never open an editor here, and setValueAt below ignores direct writes.
		return false;
	}

	/** Does nothing: the cells can't be edited. */
	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
	}
}
