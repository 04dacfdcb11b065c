package evrilio.foxta.gui.resultpanel;

import static evrilio.foxta.gui.print.PrintElementFactory.STANDARD_PRINTED_IMAGE_HEIGHT;
import static evrilio.foxta.gui.print.PrintElementFactory.STANDARD_PRINTED_IMAGE_WIDTH;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jfree.data.Range;

import evrilio.common.GUIFactory;
import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.model.DirectTableModel;
import evrilio.foxta.file.AbstractGroupiePlusDecoder.EnvelopeValues;
import evrilio.foxta.file.EXPDecoder;
import evrilio.foxta.file.GP01Decoder;
import evrilio.foxta.file.GP02Decoder;
import evrilio.foxta.file.GP03Decoder;
import evrilio.foxta.file.GP04Decoder;
import evrilio.foxta.file.GroupiePlusCurvesDecoder;
import evrilio.foxta.file.MINMAXDecoder;
import evrilio.foxta.file.SKFDecoder;
import evrilio.foxta.gui.CurvePanel;
import evrilio.foxta.gui.images.Images;
import evrilio.foxta.gui.tablemodel.ColumnsTableModel;
import evrilio.foxta.metier.module.Groupie;
import evrilio.foxta.metier.result.Result2D;

/**
 * Groupie+ results: the tables of the footing's loads and displacements and of the forces at the
 * pile heads, the envelopes over the loads along each pile of the lateral behaviour (GP03), the
 * axial behaviour (GP04) and the additional results (EXP), each value over its MINMAX range, and
 * the global stiffness matrix of each load (SKF).
 */
public class GroupiePlusResultPanel extends CardsResultPanel {

	/** The cards of the three curve files, then of the stiffnesses. */
	private static final String[] CARDS = { "COURBES_1", "COURBES_2", "COURBES_3", "RAIDEURS" };
	/** The label keys of the three buttons of the curves, then of the values of each file, with their axis. */
	private static final String[] BUTTONS = { "label_comportement_lateral_groupie_plus", "label_comportement_axial_groupie_plus",
			"label_resultats_complementaires_groupie_plus" };
	/**
	 * The rows follow the decoder order gp03, gp04, exp. Column v names the envelopes that
	 * decoders[d].getEnvelopes(v) returns.
	 */
	private static final String[][] VALUES = { { "deplacement_lateral_groupie_plus", "effort_tranchant_groupie_plus", "moment_groupie_plus" },
			{ "tassement_groupie_plus", "effort_normal_groupie_plus", "frottement_groupie_plus" },
			{ "deplacement_x_groupie_plus", "deplacement_y_groupie_plus", "deplacement_z_groupie_plus" } };

	private final DirectTableModel loadsTable;
	private final DirectTableModel pilesTable;
	private final CurvePanel[][] curves = new CurvePanel[3][];
	private final BufferedImage[] stiffnesses;

	public GroupiePlusResultPanel(GP01Decoder gp01, GP02Decoder gp02, GP03Decoder gp03, GP04Decoder gp04, EXPDecoder exp, SKFDecoder skf,
			MINMAXDecoder minmax) {
		// One row per load. The cell order must match the header keys below.
		Object[][] rows = new Object[gp01.getLoadResultCount()][];
		for (int i = 0; i < rows.length; i++) {
			GP01Decoder.LoadResult r = gp01.getLoadResult(i);
			rows[i] = new Object[] { r.getLoadIndex(), r.getTx(), r.getTy(), r.getTz(), r.getMx(), r.getMy(), r.getMz(), r.getUx(), r.getUy(),
					r.getUz(), r.getWx(), r.getWy(), r.getWz() };
		}
		loadsTable = new ColumnsTableModel(new String[] { "numero_cas_charge", "Tx (kN)", "Ty (kN)", "Tz (kN)", "Mx (kN.m)", "My (kN.m)", "Mz (kN.m)",
				"Ux (m)", "Uy (m)", "Uz (m)", "Wx (rad)", "Wy (rad)", "Wz (rad)" }, rows);
		// The pile heads give one row per load, family and pile, with cells in the header order.
		rows = new Object[gp02.getPileResultCount()][];
		for (int i = 0; i < rows.length; i++) {
			GP02Decoder.PileResult r = gp02.getPileResult(i);
			rows[i] = new Object[] { r.getLoadIndex(), r.getFamilyIndex(), r.getPileIndex(), r.getT1(), r.getM1(), r.getT2(), r.getM2(), r.getT3(),
					r.getM3() };
		}
		pilesTable = new ColumnsTableModel(new String[] { "numero_cas_charge", "numero_famille", "numero_pieu", "T1 (kN)", "M1 (kN.m)", "T2 (kN)",
				"M2 (kN.m)", "T3 (kN)", "M3 (kN.m)" }, rows);

		GroupiePlusCurvesDecoder[] decoders = { gp03, gp04, exp };
		JPanel graphs = ResultCards.group("graphes");
		for (int d = 0; d < decoders.length; d++) {
			curves[d] = new CurvePanel[3];
			for (int v = 0; v < 3; v++) {
				// MINMAX holds the ranges of the nine charts in this same order: decoder d, value
				// v is entry 3d + v. For example, the GP04 friction is entry 5.
				int index = 3 * d + v;
				// A missing entry, or one with min >= max, gives null, so the axis keeps the
				// series' own range.
				Range range = index < minmax.getCount() && minmax.getMin(index) < minmax.getMax(index)
						? new Range(minmax.getMin(index), minmax.getMax(index)) : null;
				curves[d][v] = ResultCards.curve(VALUES[d][v], VALUES[d][v], "cotation_m", true, range, envelopes(decoders[d].getEnvelopes(v)));
				// This replaces the single LINE_STROKE that curve(...) set, so it must come after
				// the chart is built.
				curves[d][v].setSeriesStrokes(getStrokeArray(decoders[d].getEnvelopes(v).size(), LINE_STROKE, DASHED_STROKE));
			}
			// CARDS[d] and BUTTONS[d] must stay index-aligned with decoders, because the button
			// shows the card of the same index.
			cards.curves(CARDS[d], curves[d]);
			graphs.add(cards.button(BUTTONS[d], Images.COURBES_V, null, CARDS[d]));
		}

		// One image per SKF load. With no loads, the card is empty and GROUPIE_RAIDEURS_GLOBALES
		// gives an empty array.
		stiffnesses = new BufferedImage[skf.getLoadResultCount()];
		// Zero rows means any number of rows, in one column: the images are stacked one per load.
		JPanel jpStiffnesses = new JPanel(new GridLayout(0, 1));
		for (int i = 0; i < stiffnesses.length; i++) {
			stiffnesses[i] = stiffnessImage(skf.getLoadResult(i));
			jpStiffnesses.add(new JLabel(new ImageIcon(stiffnesses[i])));
		}
		cards.card(CARDS[3], GUIFactory.createWheelFastScrollPane(jpStiffnesses));
		graphs.add(cards.button("raideurs_globales", Images.TABLEAU, null, CARDS[3]));

		cards.home(Groupie.MODULE, ResultCards.group("resultats_numeriques",
				cards.button("label_tableaux_bruts", Images.TABLEAU, "detail_label_tableaux_bruts", ResultCards.TABLES)), graphs);
		// The tables card is added after the home card, which stays shown. The TABLES button above
		// only needs the card to exist by the time it is clicked.
		cards.tables("resultats_groupie", loadsTable, pilesTable);
	}

	/** The least and the greatest value over the loads along each pile, against the cotation. */
	private static Result2D[] envelopes(List2<EnvelopeValues> envelopes) {
		// Each pile gives two series, its min at 2i and its max at 2i + 1. With three piles there
		// are six series, and the second pile's max is at 3.
		Result2D[] series = new Result2D[2 * envelopes.size()];
		for (int i = 0; i < envelopes.size(); i++) {
			EnvelopeValues envelope = envelopes.get(i);
			// The label uses the pile's own index from the file, not its position in the list.
			String pile = Resource.getLabel("numero_pieu") + " " + envelope.getItemIndex();
			series[2 * i] = new Result2D(pile + " min", envelope.getMinArray(), envelope.getXArray());
			series[2 * i + 1] = new Result2D(pile + " max", envelope.getMaxArray(), envelope.getXArray());
		}
		return series;
	}

	/** The stiffness matrix of a load and its vector, written on a white image of the printed size. */
	private static BufferedImage stiffnessImage(SKFDecoder.LoadResult result) {
		// A new premultiplied ABGR image starts fully transparent, hence the white fill before the
		// text.
		BufferedImage image = new BufferedImage(STANDARD_PRINTED_IMAGE_WIDTH, STANDARD_PRINTED_IMAGE_HEIGHT, BufferedImage.TYPE_4BYTE_ABGR_PRE);
		Graphics2D g2d = image.createGraphics();
		g2d.setColor(Color.WHITE);
		g2d.fillRect(0, 0, image.getWidth(), image.getHeight());
		g2d.setColor(Color.BLACK);
		g2d.setFont(new Font("Tahoma", Font.BOLD, 16));
		g2d.drawString(Resource.getLabel("raideurs_globales") + " - " + Resource.getLabel("numero_cas_charge") + " " + result.getLoadIndex(), 20, 30);
		g2d.setFont(new Font("Lucida Console", Font.PLAIN, 13));
		DecimalFormat format = new DecimalFormat("0.000E00");
		double[][] matrix = result.getMatrix();
		for (int i = 0; i < matrix.length; i++) {
			for (int j = 0; j < matrix[i].length; j++)
				g2d.drawString(format.format(matrix[i][j]), 20 + 115 * j, 80 + 30 * i);
			// The vector sits 40 px past the matrix's last column step: with six columns, x = 750.
			// Rows beyond the vector's length get no vector value.
			if (i < result.getVector().length)
				g2d.drawString(format.format(result.getVector()[i]), 60 + 115 * matrix[i].length, 80 + 30 * i);
		}
		g2d.dispose();
		return image;
	}

	/** GROUPIE_PLUS_TABLEAU_1: the loads and displacements of the footing; GROUPIE_PLUS_TABLEAU_2: the forces at the pile heads. */
	@Override
	public DirectTableModel getResultTableModel(Object label) {
		// The enum constants are compared by identity. Any other label gives null.
		return label == ResultType.GROUPIE_PLUS_TABLEAU_1 ? loadsTable : label == ResultType.GROUPIE_PLUS_TABLEAU_2 ? pilesTable : null;
	}

	/** GROUPIE_COURBES_1 to 3: the three charts of a curve file; GROUPIE_RAIDEURS_GLOBALES: an image a load. */
	@Override
	public BufferedImage[] getCurveImages(ResultType type) {
		switch (type) {
		case GROUPIE_COURBES_1:
			// Each of the three charts gets a third of the printed width.
			return ResultCards.images(curves[0], STANDARD_PRINTED_IMAGE_HEIGHT);
		case GROUPIE_COURBES_2:
			return ResultCards.images(curves[1], STANDARD_PRINTED_IMAGE_HEIGHT);
		case GROUPIE_COURBES_3:
			return ResultCards.images(curves[2], STANDARD_PRINTED_IMAGE_HEIGHT);
		case GROUPIE_RAIDEURS_GLOBALES:
			// Only the array is copied, so callers cannot replace the stored entries. The images
			// themselves are shared.
			return stiffnesses.clone();
		default:
			throw new IllegalArgumentException("Bad ResultType argument.");
		}
	}
}
