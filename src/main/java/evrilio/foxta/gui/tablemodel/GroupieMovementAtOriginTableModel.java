package evrilio.foxta.gui.tablemodel;

import evrilio.common.List2;
import evrilio.foxta.metier.module.Groupie;

/**
 * Groupie classic mode: the displacements Ux Uy Uz and rotations θx θy θz given at the origin.
 */
public class GroupieMovementAtOriginTableModel extends GroupieSockLoadTableModel {

	private static final long serialVersionUID = 1L;

	public GroupieMovementAtOriginTableModel() {
		super("ux_symbole", "uy_symbole", "uz_symbole", "rx_symbole", "ry_symbole", "rz_symbole");
	}

	/**
	 * Overriding only the list moves the parent's rows, additions, edits and removals onto the
	 * movements.
	 */
	@Override
	protected List2<Groupie.Load> getLoads() {
		return Groupie.MODULE.getMovements();
	}
}
