package evrilio.foxta.gui.print.printshot;

import evrilio.foxta.gui.datapanel.DataPanel;
import evrilio.foxta.metier.module.Fondprof;

/**
 * Cliché de la vue 2D des données Fondprof.
 */
public class FondprofGraphicsPrintShot extends DefaultGraphicsPrintShot<Fondprof> {

	public FondprofGraphicsPrintShot(DataPanel<Fondprof, ? extends DataPanel<Fondprof, ?>> panelData) {
		// Only the module type is fixed here; everything else is inherited unchanged.
		super(panelData);
	}
}
