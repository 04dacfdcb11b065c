package evrilio.common.model;

/**
 * A direct table model whose rows are fixed: it has no default row, and rows are neither added
 * nor removed; its cells may be edited.
 */
public abstract class PassiveDirectTableModel extends DirectTableModel {

	private static final long serialVersionUID = 1L;

	public PassiveDirectTableModel() {
		// No provider: getNewRow returns null, and addDefaultRow throws.
		super();
	}
}
