/*
 * Builds the Fondprof result cards from a decoded file. The unweighted skin and tip resistances
 * and one series per load combination, all plotted against the decoder's depths, feed both the
 * single chart and the numeric table on the home card. The chart panels are kept so that
 * getCurveImages can render them for printing.
 */
package evrilio.foxta.gui.resultpanel;

import static evrilio.foxta.gui.print.PrintElementFactory.STANDARD_PRINTED_IMAGE_HEIGHT;

import java.awt.image.BufferedImage;

import evrilio.common.Resource;
import evrilio.common.SmartList;
import evrilio.foxta.file.FondprofSCIDecoder;
import evrilio.foxta.gui.CurvePanel;
import evrilio.foxta.gui.images.Images;
import evrilio.foxta.gui.tablemodel.ColumnsTableModel;
import evrilio.foxta.metier.module.Fondprof;
import evrilio.foxta.metier.result.Result2D;

/**
 * Fondprof results: the raw listing, the table by depth and the chart of the resistances and of
 * the load of each combination against the depth.
 */
public class FondprofResultPanel extends CardsResultPanel {

	private static final String CURVES = "COURBES";
	private final CurvePanel[] curves;

	public FondprofResultPanel(FondprofSCIDecoder decoder) {
		double[] z = decoder.getZ();
		SmartList<Result2D> series = new SmartList<Result2D>();
		series.add(new Result2D(Resource.getLabel("fondprof_qs"), decoder.getQSnonPonderee(), z));
		series.add(new Result2D(Resource.getLabel("fondprof_qp"), decoder.getQPnonPonderee(), z));
		// Combinations are read from index 0 until the decoder returns null, and each is labelled
		// from 1, so index 0 becomes combination 1.
		for (int i = 0; decoder.getQu(i) != null; i++)
			series.add(new Result2D(Resource.getLabel("combinaison_charge_ec7") + " " + (i + 1), decoder.getQu(i), z));
		Result2D[] array = series.toArray(new Result2D[series.size()]);
		// The panels that cards.curves gives back are kept for getCurveImages.
		curves = cards.curves(CURVES, new CurvePanel[] { ResultCards.curve("comportement_vis_a_vis_combinaisons", "effort_kn", "profondeur_m", true, array) });
		cards.home(Fondprof.MODULE,
				cards.numeric("[FP]-" + (Fondprof.MODULE.getCurrentVariantIndex() + 1) + ".resu", "resultats",
						ColumnsTableModel.of("profondeur_m", true, array)),
				ResultCards.group("graphes", cards.button("label_coupes", Images.COURBES_V, "detail_label_coupes", CURVES)));
	}

	/** FONDPROF_COURBES: the one chart at full size. */
	@Override
	public BufferedImage[] getCurveImages(ResultType type) {
		// Any other result type is rejected instead of being answered with an empty array.
		if (type != ResultType.FONDPROF_COURBES)
			throw new IllegalArgumentException("Bad ResultType argument.");
		return ResultCards.images(curves, STANDARD_PRINTED_IMAGE_HEIGHT);
	}
}
