/*
 * Reuses the stiffness model's columns x, y and length, replacing its two stiffness columns with
 * the family number. Each pile keeps its stiffnesses hidden.
 */
package evrilio.foxta.gui.tablemodel;

import evrilio.foxta.metier.module.Groupie;

/**
 * Groupie's piles in plus mode: position, length and the number of the family (advanced mode).
 */
public class GroupiePlusPileTableModel extends GroupieStiffnessTableModel {

	private static final long serialVersionUID = 1L;

	public GroupiePlusPileTableModel() {
		super("famille_symbole");
	}

	@Override
	protected Object[] getValues(int rowIndex) {
		Groupie.Pile pile = Groupie.MODULE.getPiles().get(rowIndex);
		// The family is stored from 0 and shown from 1.
		return new Object[] { pile.getX(), pile.getY(), pile.getLength(), pile.getFamily() + 1 };
	}

	@Override
	protected void setValues(int rowIndex, Object[] values) {
		double[] v = toDoubles(values);
		Groupie.Pile pile = Groupie.MODULE.getPiles().get(rowIndex);
		// The hidden axial and lateral stiffnesses are carried over from the replaced pile. The
		// family is turned back to 0-based: a typed 2 is stored as 1.
		Groupie.MODULE.getPiles().set(rowIndex,
				new Groupie.Pile(v[0], v[1], v[2], pile.getAxialStiffness(), pile.getLateralStiffness(), (int) v[3] - 1));
	}
}
