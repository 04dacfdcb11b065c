/*
 * Builds the Tasneg result cards from two decoders: e01 supplies the cotations and four profiles
 * (initial stress, stress, negative friction, friction force), and e02 supplies two settlement
 * series. The constructor registers both curve cards on the inherited cards before the home card,
 * which then offers the raw listing, a table of the four profiles and one button for each curve
 * card. getCurveImages later renders the kept curve arrays for print.
 */
package evrilio.foxta.gui.resultpanel;

import static evrilio.foxta.gui.print.PrintElementFactory.STANDARD_PRINTED_IMAGE_HEIGHT;

import java.awt.image.BufferedImage;

import evrilio.common.Resource;
import evrilio.foxta.file.E01Decoder;
import evrilio.foxta.file.E02Decoder;
import evrilio.foxta.gui.CurvePanel;
import evrilio.foxta.gui.images.Images;
import evrilio.foxta.gui.tablemodel.ColumnsTableModel;
import evrilio.foxta.metier.module.Tasneg;
import evrilio.foxta.metier.result.Result2D;

/**
 * Tasneg results: the raw listing, the negative friction profile as a table, its main curves
 * (stress, negative friction, force on the pile against the cotation) and the superposed
 * settlements and stresses.
 */
public class TasnegResultPanel extends CardsResultPanel {

	/**
	 * Card names; the home buttons map to these to show each curve card.
	 */
	private static final String MAIN = "COURBES_PRINCIPALES";
	private static final String SUPERPOSED = "COURBES_SUPERPOSEES";
	/**
	 * curves(...) returns the array it is given, so these are the panels on screen that
	 * getCurveImages renders.
	 */
	private final CurvePanel[] main;
	private final CurvePanel[] superposed;

	public TasnegResultPanel(E01Decoder e01, E02Decoder e02) {
		// Every e01 profile uses these cotations as its vertical values, so all charts share one
		// vertical axis.
		double[] z = e01.getCotations();
		Result2D s0 = new Result2D(Resource.getLabel("contrainte_initiale_tasneg"), e01.getInitialConstraints(), z);
		Result2D s = new Result2D(Resource.getLabel("contrainte_tasneg"), e01.getConstraints(), z);
		Result2D t = new Result2D(Resource.getLabel("frottement_negatif_tasneg"), e01.getNegativeFrictions(), z);
		Result2D f = new Result2D(Resource.getLabel("effort_frottement_negatif_tasneg"), e01.getNegativeFrictionForces(), z);
		main = cards.curves(MAIN, new CurvePanel[] { ResultCards.curve("contrainte_tasneg", "contrainte_kpa", "cotation_m", true, s),
				ResultCards.curve("frottement_negatif_tasneg", "frottement_kpa", "cotation_m", true, t),
				ResultCards.curve("effort_frottement_negatif_tasneg", "effort_kn", "cotation_m", true, f) });
		// Index 0 holds the settlements and index 1 the stresses; getCurveImages relies on this
		// order.
		superposed = cards.curves(SUPERPOSED, new CurvePanel[] {
				ResultCards.curve("tassements_superposes", "tassement_m", "cotation_m", true, settlements(e02, 1), settlements(e02, 2)),
				ResultCards.curve("contraintes_superposees", "contrainte_kpa", "cotation_m", true, s0, s) });
		cards.home(Tasneg.MODULE, cards.numeric("[TN].Eli", "resultats", ColumnsTableModel.of("cotation_m", true, s0, s, t, f)),
				ResultCards.group("graphes", cards.button("courbes_principales", Images.COURBES_V, null, MAIN),
						cards.button("label_courbes_superposees", Images.COURBES_COMPLEMENTAIRES_V, null, SUPERPOSED)));
	}

	/** The settlements of type 1 (free soil) or 2 (soil around the pile) against the cotation. */
	private static Result2D settlements(E02Decoder e02, int type) {
		// Any type other than 1 reads the type 2 series.
		int count = type == 1 ? e02.getType1SettlementsCount() : e02.getType2SettlementsCount();
		double[] z = new double[count], t = new double[count];
		for (int i = 0; i < count; i++) {
			E02Decoder.Settlement settlement = type == 1 ? e02.getType1Settlement(i) : e02.getType2Settlement(i);
			z[i] = settlement.getZ();
			t[i] = settlement.getT();
		}
		// The settlement values t lie along the horizontal axis against the cotations z.
		return new Result2D(Resource.getLabel(type == 1 ? "tassement_sol_libre_tasneg" : "tassement_sol_pieu_tasneg"), t, z);
	}

	/** TASNEG_CURVE_1: the three main curves; TASNEG_CURVE_2 and 3: the superposed settlements or stresses. */
	@Override
	public BufferedImage[] getCurveImages(ResultType type) {
		// The three charts split the printed width, a third each.
		if (type == ResultType.TASNEG_CURVE_1)
			return ResultCards.images(main, STANDARD_PRINTED_IMAGE_HEIGHT);
		// A single chart takes the whole printed width: TASNEG_CURVE_2 selects index 0,
		// TASNEG_CURVE_3 selects index 1.
		if (type == ResultType.TASNEG_CURVE_2 || type == ResultType.TASNEG_CURVE_3)
			return ResultCards.images(new CurvePanel[] { superposed[type == ResultType.TASNEG_CURVE_2 ? 0 : 1] }, STANDARD_PRINTED_IMAGE_HEIGHT);
		throw new IllegalArgumentException("Bad ResultType argument.");
	}
}
