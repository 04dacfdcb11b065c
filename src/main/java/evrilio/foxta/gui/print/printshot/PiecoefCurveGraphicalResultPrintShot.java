/*
 * Binds the curve shot to the Piecoef module under a fixed title key; callers pass names and
 * images paired by index, with at least one image.
 */
package evrilio.foxta.gui.print.printshot;

import java.awt.image.BufferedImage;

import evrilio.foxta.gui.resultpanel.PiecoefResultPanel;
import evrilio.foxta.metier.module.Piecoef;

/**
 * Cliché de l'une des courbes des résultats Piecoef.
 */
public class PiecoefCurveGraphicalResultPrintShot extends CurveGraphicalResultPrintShot<Piecoef, PiecoefResultPanel> {

	public PiecoefCurveGraphicalResultPrintShot(String[] curveNames, BufferedImage[] curveImages) {
		super(Piecoef.MODULE, "fleche_moments_efforts_reaction", curveNames, curveImages);
	}
}
