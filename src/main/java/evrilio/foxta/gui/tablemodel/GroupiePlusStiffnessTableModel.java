/*
 * Shows each pile's position read-only and edits only its point stiffness. The stiffnesses are
 * kept in a list apart from the piles, which may be shorter: missing entries read as 0, and
 * writing pads the list with zeros.
 */
package evrilio.foxta.gui.tablemodel;

import evrilio.foxta.metier.module.Groupie;

/**
 * Groupie plus, simplified mode: the point stiffness of each pile.
 */
public class GroupiePlusStiffnessTableModel extends NumberedTableModel {

	private static final long serialVersionUID = 1L;

	public GroupiePlusStiffnessTableModel() {
		super(3, "x_symbole", "y_symbole", "raideur_pointe_symbole");
	}

	@Override
	public int getRowCount() {
		return Groupie.MODULE.getPiles().size();
	}

	@Override
	protected Object[] getValues(int rowIndex) {
		Groupie.Pile pile = Groupie.MODULE.getPiles().get(rowIndex);
		return new Object[] { pile.getX(), pile.getY(), valueAt(Groupie.MODULE.getPointStiffnesses(), rowIndex) };
	}

	@Override
	protected void setValues(int rowIndex, Object[] values) {
		setValueAt(Groupie.MODULE.getPointStiffnesses(), rowIndex, values[2]);
	}

	@Override
	protected boolean isScientific(int columnIndex) {
		// Column 3, the stiffness, is shown in scientific notation.
		return columnIndex == 3;
	}
}
