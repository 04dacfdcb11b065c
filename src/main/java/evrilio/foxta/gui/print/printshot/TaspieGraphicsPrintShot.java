package evrilio.foxta.gui.print.printshot;

import evrilio.foxta.gui.datapanel.DataPanel;
import evrilio.foxta.metier.module.Taspie;

/**
 * Cliché de la vue 2D des données Taspie.
 */
public class TaspieGraphicsPrintShot extends DefaultGraphicsPrintShot<Taspie> {

	public TaspieGraphicsPrintShot(DataPanel<Taspie, ? extends DataPanel<Taspie, ?>> panelData) {
		// Only the module type is fixed here; the shot behaves as a DefaultGraphicsPrintShot.
		super(panelData);
	}
}
