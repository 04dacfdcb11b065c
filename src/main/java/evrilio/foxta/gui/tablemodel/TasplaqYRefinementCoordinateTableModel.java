package evrilio.foxta.gui.tablemodel;

import evrilio.foxta.metier.module.Tasplaq;

/**
 * The ordinates that the mesh of a 3D plate passes through, when the localised refinements are
 * enabled.
 */
public class TasplaqYRefinementCoordinateTableModel extends TasplaqXRefinementCoordinateTableModel {

	private static final long serialVersionUID = 1L;

	public TasplaqYRefinementCoordinateTableModel() {
		// This is the abscissa model over the module's ordinates. Only the header key differs.
		super(() -> Tasplaq.MODULE.getYRefinementCoordinates());
	}

	@Override
	protected String[] getHeaderKeys() {
		return new String[] { "y_tasplaq" };
	}
}
