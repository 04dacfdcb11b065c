package evrilio.foxta.gui.tablemodel;

import evrilio.common.List2;
import evrilio.foxta.metier.module.Piecoef;
import evrilio.foxta.metier.objfoxta.Terrain;

/**
 * Piecoef's current variant: the load distributed along each section.
 */
public class PiecoefDistributedLoadTableModel extends LayerValueTableModel {

	private static final long serialVersionUID = 1L;

	public PiecoefDistributedLoadTableModel() {
		super("charge_repartie_symbole");
	}

	@Override
	protected Terrain getTerrain() {
		return Piecoef.MODULE.getCurrentVariant().getTerrain();
	}

	@Override
	protected List2<Double> getLayerValues() {
		return Piecoef.MODULE.getCurrentVariant().getDistributedLoads();
	}
}
