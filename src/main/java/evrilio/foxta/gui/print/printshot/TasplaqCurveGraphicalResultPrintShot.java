/*
 * Print shot of the Tasplaq result curves: its constructor hands the curve names and their images
 * to its parent, with the Tasplaq module and the "courbes" key.
 */
package evrilio.foxta.gui.print.printshot;

import java.awt.image.BufferedImage;

import evrilio.foxta.gui.resultpanel.TasplaqResultPanel;
import evrilio.foxta.metier.module.Tasplaq;

/**
 * Cliché de l'une des courbes des résultats Tasplaq.
 */
public class TasplaqCurveGraphicalResultPrintShot extends CurveGraphicalResultPrintShot<Tasplaq, TasplaqResultPanel> {

	public TasplaqCurveGraphicalResultPrintShot(String[] curveNames, BufferedImage[] curveImages) {
		super(Tasplaq.MODULE, "courbes", curveNames, curveImages);
	}
}
