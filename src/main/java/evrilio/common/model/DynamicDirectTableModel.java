package evrilio.common.model;

/**
 * A direct table model whose columns may change with the data it shows; its rows are added and
 * removed through these methods where it allows it (DirectTableModel has them).
 */
public interface DynamicDirectTableModel {

	/**
	 * These signatures match DirectTableModel's, so a subclass of it can implement this interface
	 * through the methods it inherits.
	 */
	Object[] addRow(Object[] values);

	Object[] removeRow(int rowIndex);

	void removeAllRows();
}
