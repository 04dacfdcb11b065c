package evrilio.foxta.gui.tablemodel;

import evrilio.foxta.metier.module.Groupie;

/**
 * Groupie's piles in classic mode with their head stiffnesses, along and across the pile; a new
 * pile is 10 m long at the origin, in the first family. Removing a pile removes its point
 * stiffness.
 */
public class GroupieStiffnessTableModel extends NumberedTableModel {

	private static final long serialVersionUID = 1L;

	public GroupieStiffnessTableModel() {
		this("raideur_axiale_symbole", "raideur_laterale_symbole");
	}

	/** keys: the label keys of the columns after x, y and the length. */
	protected GroupieStiffnessTableModel(String... keys) {
		super(1, concat(keys));
	}

	/**
	 * Puts the three shared columns first: keys {a, b} give {x, y, length, a, b}.
	 */
	private static String[] concat(String[] keys) {
		String[] all = new String[keys.length + 3];
		all[0] = "x_symbole";
		all[1] = "y_symbole";
		all[2] = "longueur_symbole";
		System.arraycopy(keys, 0, all, 3, keys.length);
		return all;
	}

	@Override
	public int getRowCount() {
		return Groupie.MODULE.getPiles().size();
	}

	@Override
	protected Object[] getValues(int rowIndex) {
		Groupie.Pile pile = Groupie.MODULE.getPiles().get(rowIndex);
		return new Object[] { pile.getX(), pile.getY(), pile.getLength(), pile.getAxialStiffness(), pile.getLateralStiffness() };
	}

	/**
	 * The family isn't shown, so it is kept from the pile being replaced.
	 */
	@Override
	protected void setValues(int rowIndex, Object[] values) {
		double[] v = toDoubles(values);
		Groupie.MODULE.getPiles().set(rowIndex, new Groupie.Pile(v[0], v[1], v[2], v[3], v[4], Groupie.MODULE.getPiles().get(rowIndex).getFamily()));
	}

	/**
	 * Columns 4 and 5 are the stiffnesses and 3 is the length. In a subclass, later columns ask
	 * for scientific too; Integer ones still show whole numbers.
	 */
	@Override
	protected boolean isScientific(int columnIndex) {
		return columnIndex > 3;
	}

	/**
	 * 10 m long with zero stiffnesses and family index 0, which shows as 1 where families are
	 * shown.
	 */
	@Override
	public Object[] addRow(Object[] values) {
		Groupie.MODULE.addPile(new Groupie.Pile(0, 0, 10, 0, 0, 0));
		return rowAdded();
	}

	@Override
	protected void remove(int rowIndex) {
		Groupie.MODULE.getPiles().remove(rowIndex);
		// The point stiffness list can be shorter than the piles. Removing the matching value
		// keeps the rest aligned with the piles that follow.
		if (rowIndex < Groupie.MODULE.getPointStiffnesses().size())
			Groupie.MODULE.getPointStiffnesses().remove(rowIndex);
	}
}
