/*
 * Print shot of the Tasplan result curves: its constructor hands the curve names and their images
 * to its parent, with the Tasplaq module and the "courbes" key.
 */
package evrilio.foxta.gui.print.printshot;

import java.awt.image.BufferedImage;

import evrilio.foxta.gui.resultpanel.TasplanResultPanel;
import evrilio.foxta.metier.module.Tasplaq;

/**
 * Cliché de l'une des courbes des résultats Tasplan.
 */
public class TasplanCurveGraphicalResultPrintShot extends CurveGraphicalResultPrintShot<Tasplaq, TasplanResultPanel> {

	public TasplanCurveGraphicalResultPrintShot(String[] curveNames, BufferedImage[] curveImages) {
		super(Tasplaq.MODULE, "courbes", curveNames, curveImages);
	}
}
