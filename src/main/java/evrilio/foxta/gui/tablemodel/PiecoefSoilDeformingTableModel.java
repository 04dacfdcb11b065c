package evrilio.foxta.gui.tablemodel;

import evrilio.common.List2;
import evrilio.foxta.metier.module.Piecoef;
import evrilio.foxta.metier.objfoxta.Terrain;

/**
 * Piecoef's current variant: the soil displacement imposed at the base of each section.
 */
public class PiecoefSoilDeformingTableModel extends LayerValueTableModel {

	private static final long serialVersionUID = 1L;

	public PiecoefSoilDeformingTableModel() {
		super("deplacement_sol_symbole");
	}

	@Override
	protected Terrain getTerrain() {
		return Piecoef.MODULE.getCurrentVariant().getTerrain();
	}

	@Override
	protected List2<Double> getLayerValues() {
		return Piecoef.MODULE.getCurrentVariant().getSoilDisplacements();
	}
}
