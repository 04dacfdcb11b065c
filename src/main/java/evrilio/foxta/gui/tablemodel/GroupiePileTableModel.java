/*
 * Lists Groupie.MODULE's piles, read again on every access. READ_ONLY puts editableFrom beyond
 * every column, so no cell can be edited.
 */
package evrilio.foxta.gui.tablemodel;

import evrilio.foxta.metier.module.Groupie;

/**
 * Groupie's piles in classic mode: the position and length of each.
 */
public class GroupiePileTableModel extends NumberedTableModel {

	private static final long serialVersionUID = 1L;

	public GroupiePileTableModel() {
		super(READ_ONLY, "x_symbole", "y_symbole", "longueur_symbole");
	}

	@Override
	public int getRowCount() {
		return Groupie.MODULE.getPiles().size();
	}

	@Override
	protected Object[] getValues(int rowIndex) {
		Groupie.Pile pile = Groupie.MODULE.getPiles().get(rowIndex);
		// The order matches the three header keys after the number column.
		return new Object[] { pile.getX(), pile.getY(), pile.getLength() };
	}
}
