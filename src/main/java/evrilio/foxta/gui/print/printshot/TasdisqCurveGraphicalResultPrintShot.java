/*
 * Print shot of the Tasdisq result curves: its constructor hands the curve names and their images
 * to its parent, with the Tasplaq module and the "courbes" key.
 */
package evrilio.foxta.gui.print.printshot;

import java.awt.image.BufferedImage;

import evrilio.foxta.gui.resultpanel.TasdisqResultPanel;
import evrilio.foxta.metier.module.Tasplaq;

/**
 * Cliché de l'une des courbes des résultats Tasdisq.
 */
public class TasdisqCurveGraphicalResultPrintShot extends CurveGraphicalResultPrintShot<Tasplaq, TasdisqResultPanel> {

	public TasdisqCurveGraphicalResultPrintShot(String[] curveNames, BufferedImage[] curveImages) {
		super(Tasplaq.MODULE, "courbes", curveNames, curveImages);
	}
}
