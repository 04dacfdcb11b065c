package evrilio.foxta.gui.tablemodel;

/**
 * Groupie's loads at the origin in classic mode: the external loads.
 */
public class GroupieLoadAtOriginTableModel extends GroupieSockLoadTableModel {

	/**
	 * Same six columns and the same rows as its parent: the module's external loads.
	 */
	private static final long serialVersionUID = 1L;
}
