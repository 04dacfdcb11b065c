/*
 * Lists the load distributed along each layer of Piecoef's current variant; both suppliers look up
 * the current variant at each call, so a switch of variant shows its own terrain and loads.
 */
package evrilio.foxta.gui.tablemodel;

import evrilio.foxta.metier.module.Piecoef;

/**
 * Piecoef's current variant: the load distributed along each section.
 */
public class PiecoefDistributedLoadTableModel extends LayerValueTableModel {

	private static final long serialVersionUID = 1L;

	public PiecoefDistributedLoadTableModel() {
		super("charge_repartie_symbole", () -> Piecoef.MODULE.getCurrentVariant().getTerrain(),
				() -> Piecoef.MODULE.getCurrentVariant().getDistributedLoads());
	}
}
