package evrilio.foxta.gui.tablemodel;

import evrilio.foxta.metier.module.Groupie;

/**
 * Groupie plus, advanced mode: the pile families, each with its direction, link, head level,
 * point law (its number among the laws, 0 for none) and whether point stiffnesses and an imposed
 * soil displacement are given. A new family is vertical, fixed, its heads at the reference level.
 */
public class GroupieFamilyTableModel extends NumberedTableModel {

	private static final long serialVersionUID = 1L;

	public GroupieFamilyTableModel() {
		super(1, "nom_symbole", "inclinaison_alpha", "orientation_beta", "gamma_groupie", "type_liaison_groupie", "cote_tetes_pieux", "loi_pointe",
				"raideurs_rappel_ponctuelles", "deformee_imposee");
	}

	@Override
	public int getRowCount() {
		return Groupie.MODULE.getFamilyCount();
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// Column 5 is the link, values[4] once the number is skipped. Its class is given rather
		// than read from the first row.
		return columnIndex == 5 ? Groupie.LinkType.class : super.getColumnClass(columnIndex);
	}

	@Override
	protected Object[] getValues(int rowIndex) {
		Groupie.Family f = Groupie.MODULE.getFamily(rowIndex);
		// The point law is stored from 0, with -1 for none, and shown from 1, so none shows as 0.
		// setValues takes the 1 back off.
		return new Object[] { f.getUserName(), f.getAlpha(), f.getBeta(), f.getGamma(), f.getLinkType(), f.getZp(), f.getPointLawIndex() + 1,
				f.isStiffnessDefined(), f.isSoilDeformingDefined() };
	}

	/** Replaces the family, keeping its point stiffnesses and soil displacements. */
	@Override
	protected void setValues(int rowIndex, Object[] v) {
		// The old family is read before set replaces it. Its stiffnesses and soil displacements
		// are copied into the new one because this table doesn't show them, so an edit here keeps
		// them.
		Groupie.Family old = Groupie.MODULE.getFamily(rowIndex);
		Groupie.Family f = new Groupie.Family((String) v[0], (Double) v[1], (Double) v[2], (Double) v[3], (Groupie.LinkType) v[4], (Double) v[5],
				(Integer) v[6] - 1, (Boolean) v[7], (Boolean) v[8]);
		f.getStiffnesses().addAll(old.getStiffnesses());
		f.getSoilDisplacements().addAll(old.getSoilDisplacements());
		Groupie.MODULE.getFamilies().set(rowIndex, f);
	}

	@Override
	public Object[] addRow(Object[] values) {
		// The name comes from the count the new family makes, so the third one is F3. The -1
		// stores no point law.
		Groupie.MODULE.addFamily(new Groupie.Family("F" + (getRowCount() + 1), 0, 0, 0, Groupie.LinkType.FIXED,
				Groupie.MODULE.getTerrain().getReferenceCotation(), -1, false, false));
		return rowAdded();
	}

	@Override
	protected void remove(int rowIndex) {
		Groupie.MODULE.getFamilies().remove(rowIndex);
	}
}
