package evrilio.foxta.gui.datapanel;

import evrilio.foxta.gui.tablemodel.PiecoefConcentratedLoadTableModel;
import evrilio.foxta.gui.tablemodel.PiecoefDistributedLoadTableModel;
import evrilio.foxta.gui.tablemodel.PiecoefSoilDeformingTableModel;
import evrilio.foxta.metier.module.Piecoef;
import evrilio.foxta.metier.objfoxta.Terrain;

/**
 * Piecoef's loads, for the current variant: the load cases at the head and, when activated for a
 * lateral loading, the distributed loads and the imposed soil displacement along the sections.
 */
public class PiecoefLoadDataPanel extends FormDataPanel<Piecoef, PiecoefLoadDataPanel> {

	private static final long serialVersionUID = 1L;

	public PiecoefLoadDataPanel() {
		super("panel_data_chargements", Piecoef.MODULE);
		addTable("charges_ponctuelles", new PiecoefConcentratedLoadTableModel(), true);
		// Both load tables follow the current variant's switches and are never shown for a
		// flambement calculation, as in the parameters tab.
		showWhen(() -> module.getCurrentVariant().isChargesRepartiesActivated() && !module.getCurrentVariant().getTypeCalcul().isFlambement(),
				addTable("charges_reparties", new PiecoefDistributedLoadTableModel(), false));
		showWhen(() -> module.getCurrentVariant().isDeformeeImposeeActivated() && !module.getCurrentVariant().getTypeCalcul().isFlambement(),
				addTable("deformee_imposee", new PiecoefSoilDeformingTableModel(), false));
	}

	@Override
	protected Terrain getTerrain() {
		// The current variant's terrain, so the tables change with the variant.
		return module.getCurrentVariant().getTerrain();
	}

	@Override
	public boolean isCorrectlyFilled() {
		// Filled once the current variant has at least one head load case.
		return module.getCurrentVariant().getHeadLoadCount() > 0;
	}
}
