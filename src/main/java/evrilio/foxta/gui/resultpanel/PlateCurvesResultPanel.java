package evrilio.foxta.gui.resultpanel;

import static evrilio.foxta.gui.print.PrintElementFactory.STANDARD_PRINTED_IMAGE_HEIGHT;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import evrilio.foxta.gui.CurvePanel;
import evrilio.foxta.gui.tablemodel.ColumnsTableModel;
import evrilio.foxta.metier.result.Result2D;

/**
 * The results of a disc or a strip (the Tasdisq and Tasplan plate modes): the Tasplaq home, the
 * raw listing, the table and the curves of the results along the radius or the abscissa.
 */
abstract class PlateCurvesResultPanel extends AbstractTasplaqResultPanel {

	private static final String CURVES = "COUPES";
	/**
	 * This panel keeps its own cards because it does not extend CardsResultPanel. Field
	 * initializers run after super(...), so the card layout is set only then.
	 */
	private final ResultCards cards = new ResultCards(this);
	private final CurvePanel[] curves;

	protected PlateCurvesResultPanel(String abscissaKey, Result2D... series) {
		super(ResultCards.file("[TQ].tso"));
		// The Tasplaq home built by the superclass; its _jbRetourDonnees becomes the return to the
		// data input.
		cards.home(createPanelAccueil(), _jbRetourDonnees);
		cards.raw(ResultCards.file("[TQ].resu"));
		cards.tables("resultats", ColumnsTableModel.of(abscissaKey, false, series));
		curves = new CurvePanel[series.length];
		for (int i = 0; i < series.length; i++)
			curves[i] = ResultCards.curve(series[i].getTitre(), abscissaKey, series[i].getTitre(), false, series[i]);
		cards.curves(CURVES, curves);
		((GridLayout) curves[0].getParent().getLayout()).setRows(2);
		// The superclass's buttons already send their events to this panel; these links only map
		// them to cards.
		cards.link(_jbResultatsBruts, ResultCards.RAW);
		cards.link(_jbExporter, ResultCards.TABLES);
		cards.link(_jbCoupes, CURVES);
	}

	/** The curves on one image of the printed size, on two rows as on screen. */
	protected BufferedImage getCurvesImage() {
		// Rounded up so the first row takes the odd chart, as the grid does on screen: with 5
		// charts, 3 above and 2 below, each at half the printed height.
		int half = (curves.length + 1) / 2;
		return ResultCards.join(true, ResultCards.join(false, ResultCards.images(Arrays.copyOfRange(curves, 0, half), STANDARD_PRINTED_IMAGE_HEIGHT / 2)),
				ResultCards.join(false, ResultCards.images(Arrays.copyOfRange(curves, half, curves.length), STANDARD_PRINTED_IMAGE_HEIGHT / 2)));
	}

	public void actionPerformed(ActionEvent e) {
		cards.actionPerformed(e);
	}

	/** TASPLAQ_COURBES: the curves on one image. */
	@Override
	public BufferedImage[] getCurveImages(ResultType type) {
		if (type != ResultType.TASPLAQ_COURBES)
			throw new IllegalArgumentException("Bad ResultType argument.");
		return new BufferedImage[] { getCurvesImage() };
	}

	@Override
	public void returnToDataInput() {
		cards.returnToDataInput();
	}
}
