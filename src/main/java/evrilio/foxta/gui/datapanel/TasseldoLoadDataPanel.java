/*
 * Builds Tasseldo's load tab from a single table and checks the loads it edits.
 */
package evrilio.foxta.gui.datapanel;

import evrilio.foxta.gui.tablemodel.TasseldoLoadTableModel;
import evrilio.foxta.metier.module.Tasseldo;
import evrilio.foxta.metier.objfoxta.Terrain;

/**
 * Tasseldo's loads tab: the rectangular loads on the soil.
 */
public class TasseldoLoadDataPanel extends FormDataPanel<Tasseldo, TasseldoLoadDataPanel> {

	public TasseldoLoadDataPanel() {
		super("panel_data_chargements", Tasseldo.MODULE);
		addTable("chargements_bordure", new TasseldoLoadTableModel(), true);
	}

	@Override
	protected Terrain getTerrain() {
		return module.getTerrain();
	}

	@Override
	public boolean isCorrectlyFilled() {
		// The loop returns false at the first load whose X or Y length is not positive, for
		// example a 0 by 3 load. An empty list fails the count test.
		for (int i = 0; i < module.getLoadCount(); i++)
			if (module.getLoadAt(i).getXLength() <= 0 || module.getLoadAt(i).getYLength() <= 0)
				return false;
		return module.getLoadCount() > 0;
	}
}
