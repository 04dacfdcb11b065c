/*
 * Builds Groupie's load form from two tables. The displacements of the origin are shown only
 * outside plus mode and when stiffness displacements are on. The panel counts as filled once the
 * module has at least one external load.
 */
package evrilio.foxta.gui.datapanel;

import evrilio.foxta.gui.tablemodel.GroupieMovementAtOriginTableModel;
import evrilio.foxta.gui.tablemodel.GroupieSockLoadTableModel;
import evrilio.foxta.metier.module.Groupie;
import evrilio.foxta.metier.objfoxta.Terrain;

/**
 * Groupie's external loads and, in classic mode when they are given, the displacements of the
 * origin.
 */
public class GroupieLoadDataPanel extends FormDataPanel<Groupie, GroupieLoadDataPanel> {

	private static final long serialVersionUID = 1L;

	public GroupieLoadDataPanel() {
		super("panel_data_chargements", Groupie.MODULE);
		addTable("efforts_exterieurs", new GroupieSockLoadTableModel(), true);
		// The condition is given as a lambda, so the table follows the mode flags after they
		// change.
		showWhen(() -> !module.isPlusMode() && module.isRaideurDeplacements(), addTable("deplacements_origine", new GroupieMovementAtOriginTableModel(), true));
	}

	@Override
	protected Terrain getTerrain() {
		return module.getTerrain();
	}

	@Override
	public boolean isCorrectlyFilled() {
		return module.getExternalLoadCount() > 0;
	}
}
