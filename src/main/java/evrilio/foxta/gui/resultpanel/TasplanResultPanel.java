package evrilio.foxta.gui.resultpanel;

import java.awt.image.BufferedImage;

import evrilio.foxta.file.TasplanSCIDecoder;
import evrilio.foxta.gui.print.printshot.TasplanCurveGraphicalResultPrintShot;
import evrilio.foxta.metier.result.Result2D;

/**
 * The results of a strip (the Tasplan plate mode) along its abscissa.
 */
public class TasplanResultPanel extends PlateCurvesResultPanel {

	/**
	 * The decoder argument is not read here. This panel gets one moment, where the disc gets two.
	 */
	public TasplanResultPanel(Result2D tassement, Result2D reaction, Result2D fleche, Result2D momentX, Result2D effortTranchant,
			TasplanSCIDecoder decoder) {
		super("position_x", tassement, reaction, fleche, momentX, effortTranchant);
	}

	/** The curves on one image. */
	public TasplanCurveGraphicalResultPrintShot getCurvePrintShot() {
		// One title and one image, at the same index in the two arrays.
		return new TasplanCurveGraphicalResultPrintShot(new String[] { "Tasplan" }, new BufferedImage[] { getCurvesImage() });
	}
}
