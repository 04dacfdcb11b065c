package evrilio.foxta.gui.resultpanel;

import java.awt.image.BufferedImage;

import evrilio.foxta.file.TasdisqSCIDecoder;
import evrilio.foxta.gui.print.printshot.TasdisqCurveGraphicalResultPrintShot;
import evrilio.foxta.metier.result.Result2D;

/**
 * The results of a disc (the Tasdisq plate mode) along its radius.
 */
public class TasdisqResultPanel extends PlateCurvesResultPanel {

	/**
	 * The decoder argument is not read here; only the six results build the panel.
	 */
	public TasdisqResultPanel(Result2D tassement, Result2D reaction, Result2D fleche, Result2D momentRadial, Result2D momentTangentiel,
			Result2D effortTranchant, TasdisqSCIDecoder decoder) {
		// The curves are drawn against the radius, the first argument being the label key of their
		// common abscissa.
		super("rayon_m", tassement, reaction, fleche, momentRadial, momentTangentiel, effortTranchant);
	}

	/** The curves on one image. */
	public TasdisqCurveGraphicalResultPrintShot getCurvePrintShot() {
		// One title and one image, at the same index in the two arrays.
		return new TasdisqCurveGraphicalResultPrintShot(new String[] { "Tasdisq" }, new BufferedImage[] { getCurvesImage() });
	}
}
