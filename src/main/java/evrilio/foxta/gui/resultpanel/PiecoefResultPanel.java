/*
 * Builds the Piecoef result cards from a decoder and three buckling series. At construction the
 * standard curves are built from head load 0. The combo box is shown only when there are several
 * head loads, and it calls setHeadLoadIndex, which rebuilds the four charts from the decoder and
 * records the index. getCurvePrintShot then joins the current standard curves into one image
 * titled with that head load. The numeric table keeps the series of head load 0.
 */
package evrilio.foxta.gui.resultpanel;

import static evrilio.foxta.gui.print.PrintElementFactory.STANDARD_PRINTED_IMAGE_HEIGHT;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.foxta.file.PiecoefSCIDecoder;
import evrilio.foxta.gui.CurvePanel;
import evrilio.foxta.gui.images.Images;
import evrilio.foxta.gui.print.printshot.PiecoefCurveGraphicalResultPrintShot;
import evrilio.foxta.gui.tablemodel.ColumnsTableModel;
import evrilio.foxta.metier.module.Piecoef;
import evrilio.foxta.metier.result.Result2D;

/**
 * Piecoef results: the raw listing, the table by depth, the deflection, moment, shear and soil
 * reaction along the pile (of the head load chosen when the variant has several) and the buckling
 * curves.
 */
public class PiecoefResultPanel extends CardsResultPanel {

	private static final String STANDARD = "COURBES";
	private static final String BUCKLING = "FLAMBEMENT";
	/**
	 * These are the label keys of the four standard curves, in the order in which series() fills
	 * its values array, so index i of both must match.
	 */
	private static final String[] STANDARD_KEYS = { "fleche_m", "moment_kn_m", "effort_tranchant", "reaction_sol_kpa" };
	private final PiecoefSCIDecoder decoder;
	private final CurvePanel[] standard;
	private final CurvePanel[] buckling;
	/**
	 * It starts at 0, which matches the series the charts are first built from; only
	 * setHeadLoadIndex changes it.
	 */
	private int headLoadIndex;

	public PiecoefResultPanel(Result2D chargeCritiqueFlambement, Result2D amplificationDeplacements, Result2D amplificationMoments,
			PiecoefSCIDecoder decoder) {
		this.decoder = decoder;
		Result2D[] series = series(0);
		standard = new CurvePanel[series.length];
		for (int i = 0; i < series.length; i++)
			standard[i] = ResultCards.curve(STANDARD_KEYS[i], STANDARD_KEYS[i], "profondeur_m", true, series[i]);
		String[] headLoads = new String[decoder.getHeadLoadResultsCount()];
		for (int i = 0; i < headLoads.length; i++)
			headLoads[i] = Resource.getLabel("chargement_tete") + " " + (i + 1);
		final GUIFactory.PJComboBox<String> headLoadComboBox = GUIFactory.createComboBox(headLoads);
		// With one head load, or none, the combo box is hidden because there is nothing to choose.
		headLoadComboBox.setVisible(headLoads.length > 1);
		headLoadComboBox.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent e) {
				// Only SELECTED events act, so the DESELECTED event for the previous item does not
				// cause a second redraw.
				if (e.getStateChange() == ItemEvent.SELECTED)
					setHeadLoadIndex(headLoadComboBox.getSelectedIndex());
			}
		});
		cards.curves(STANDARD, standard, headLoadComboBox);
		buckling = cards.curves(BUCKLING, new CurvePanel[] {
				ResultCards.curve("flambement", "deformee_flambement", "profondeur_m", true, chargeCritiqueFlambement),
				ResultCards.curve("amplification_deplacements", "charge_axiale_kn", "amplification_deplacements", false, amplificationDeplacements),
				ResultCards.curve("amplification_moments", "charge_axiale_kn", "amplification_moments", false, amplificationMoments) });
		cards.home(Piecoef.MODULE,
				cards.numeric("[PC]-" + (Piecoef.MODULE.getCurrentVariantIndex() + 1) + ".resu", "resultats",
						ColumnsTableModel.of("profondeur_m", true, series)),
				ResultCards.group("graphes", cards.button("fleche_moments_efforts_reaction", Images.COURBES_V, null, STANDARD),
						cards.button("flambement", Images.COURBES_COMPLEMENTAIRES_V, null, BUCKLING)));
	}

	/** The deflection, moment, shear and soil reaction of a head load against the depth. */
	private Result2D[] series(int headLoad) {
		double[] z = decoder.getProfondeurs(headLoad);
		double[][] values = { decoder.getFleches(headLoad), decoder.getMomentsFlechissants(headLoad), decoder.getEffortsTranchants(headLoad),
				decoder.getReactionsDuSol(headLoad) };
		Result2D[] series = new Result2D[values.length];
		for (int i = 0; i < values.length; i++)
			series[i] = new Result2D(Resource.getLabel(STANDARD_KEYS[i]), values[i], z);
		return series;
	}

	/** Shows the curves of the head load of that index (from 0). */
	public void setHeadLoadIndex(int headLoadIndex) {
		// The index is stored so that getCurvePrintShot titles the shot with the head load now
		// shown.
		this.headLoadIndex = headLoadIndex;
		Result2D[] series = series(headLoadIndex);
		for (int i = 0; i < series.length; i++) {
			// Each chart is reset with its new series alone, and its min/max display is turned
			// off.
			standard[i].setChart(Resource.getLabel(STANDARD_KEYS[i]), Resource.getLabel(STANDARD_KEYS[i]), Resource.getLabel("profondeur_m"),
					new Result2D[] { series[i] }, ResultCards.info(true, null, 1));
			standard[i].setMinMaxVisible(false);
		}
	}

	public PiecoefSCIDecoder getDecoder() {
		return decoder;
	}

	/** The standard curves of the current head load, on one image titled with the head load. */
	public PiecoefCurveGraphicalResultPrintShot getCurvePrintShot() {
		// Head loads are numbered from 1 in the title, so index 2 gives the "chargement_tete"
		// label followed by 3.
		return new PiecoefCurveGraphicalResultPrintShot(new String[] { Resource.getLabel("chargement_tete") + " " + (headLoadIndex + 1) },
				new BufferedImage[] { ResultCards.join(false, getCurveImages(ResultType.PIECOEF_STANDARD)) });
	}

	/** PIECOEF_STANDARD: the four curves along the pile; PIECOEF_FLAMBEMENT: the three buckling curves. */
	@Override
	public BufferedImage[] getCurveImages(ResultType type) {
		if (type == ResultType.PIECOEF_STANDARD)
			return ResultCards.images(standard, STANDARD_PRINTED_IMAGE_HEIGHT);
		if (type == ResultType.PIECOEF_FLAMBEMENT)
			return ResultCards.images(buckling, STANDARD_PRINTED_IMAGE_HEIGHT);
		// Any other type is rejected with an IllegalArgumentException.
		throw new IllegalArgumentException("Bad ResultType argument.");
	}
}
