/*
 * Builds the Tasseldo result cards from three decoders. A01 gives each calculation point's stress
 * and three settlement profiles against cotation, shown as four curve panels. A02 gives
 * settlements against dates, shown only when it has dates. A03 rows feed both the home numeric
 * table and the isovalue maps. The distinct A03 depths become combo items, and two combo boxes
 * (depth and settlement type) share one listener that sets the isovalue panel's key. The getters
 * reuse the built panels and the panel's current key for images and print shots.
 */
package evrilio.foxta.gui.resultpanel;

import static evrilio.foxta.gui.print.PrintElementFactory.STANDARD_PRINTED_IMAGE_HEIGHT;
import static evrilio.foxta.gui.print.PrintElementFactory.STANDARD_PRINTED_IMAGE_WIDTH;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.JLabel;
import javax.swing.JPanel;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.Tools;
import evrilio.foxta.file.A01Decoder;
import evrilio.foxta.file.A02Decoder;
import evrilio.foxta.file.A03Decoder;
import evrilio.foxta.gui.CurvePanel;
import evrilio.foxta.gui.images.Images;
import evrilio.foxta.gui.print.printshot.DivisibleImage;
import evrilio.foxta.gui.print.printshot.TasseldoIsovaluesPrintShot;
import evrilio.foxta.gui.tablemodel.ColumnsTableModel;
import evrilio.foxta.metier.module.Tasseldo;
import evrilio.foxta.metier.result.Result2D;

/**
 * Tasseldo results: the raw listing, the table of the settlements level by level, the stresses
 * and settlements under each calculation point against the cotation, the oedometric settlements
 * against the consolidation dates (not in an elastic calculation) and the isovalue maps of the
 * settlements at each depth.
 */
public class TasseldoResultPanel extends CardsResultPanel implements ResultPanelWithIsovalue {

	/**
	 * Card names, shared by the cards.curves or cards.card call that registers a card and the
	 * button that shows it.
	 */
	private static final String CURVES = "COURBES";
	private static final String DATES = "DATES";
	private static final String ISOVALUES = "NUAGES";
	/**
	 * Index i here matches index i of the values array built per point below; index 0, the stress,
	 * is the only profile in kPa.
	 */
	private static final String[] CURVE_KEYS = { "contrainte_kpa", "tassement_elastique_1d", "tassement_elastique_3d", "tassement_oedometrique" };
	private final CurvePanel[] curves;
	private final CurvePanel[] dates;
	private final ZComboBoxItem[] zItems;
	private final TasseldoIsovaluePanel isovaluePanel;

	public TasseldoResultPanel(A01Decoder a01, A02Decoder a02, A03Decoder a03) {
		int count = a01.getCalculationPointsCount();
		// series[i][p] is the curve of profile i at point p; all four profiles of a point are
		// paired with that point's Z cotations.
		Result2D[][] series = new Result2D[CURVE_KEYS.length][count];
		for (int p = 0; p < count; p++) {
			A01Decoder.CalculationPointResult result = a01.getCalculationPointResult(p);
			double[][] values = { result.getStresses(), result.getT1DZ(), result.getT3DZ(), result.getTOedoZ() };
			for (int i = 0; i < values.length; i++)
				series[i][p] = new Result2D(point(p), values[i], result.getZCotations());
		}
		curves = new CurvePanel[CURVE_KEYS.length];
		for (int i = 0; i < curves.length; i++)
			curves[i] = ResultCards.curve(CURVE_KEYS[i], i == 0 ? "contrainte_kpa" : "tassement_m", "cotation_m", true, series[i]);
		cards.curves(CURVES, curves);
		JPanel graphs = ResultCards.group("graphes", cards.button("label_contraintes_tassements_tasseldo", Images.COURBES_V, null, CURVES));
		// Without dates, neither the dates card nor its button is created and dates stays null,
		// which getCurveImages turns into an empty array.
		if (a02.getDates().length > 0) {
			Result2D[] settlements = new Result2D[a02.getCalculationPointsCount()];
			for (int p = 0; p < settlements.length; p++)
				settlements[p] = new Result2D(point(p), a02.getDates(), a02.getSettlements(p));
			dates = cards.curves(DATES, new CurvePanel[] { ResultCards.curve("label_dates_tassements_tasseldo2", "temps_jours", "tassement_m", false, settlements) });
			graphs.add(cards.button("label_dates_tassements_tasseldo2", Images.COURBES, null, DATES));
		} else {
			dates = null;
		}

		// Depths are stored negated so the set's ascending order lists the highest Z first: Z
		// values 0, -2 and -5 become 0, 2, 5 and then items Z = 0, -2, -5. Negating twice restores
		// the exact double, so the items match row[2] by == in TasseldoIsovaluePanel. Repeated
		// depths collapse to one item.
		SortedSet<Double> zs = new TreeSet<Double>();
		Object[][] rows = new Object[a03.getValues().size()][];
		for (int i = 0; i < rows.length; i++) {
			double[] row = a03.getValues().get(i);
			zs.add(-row[2]);
			// Each A03 row is boxed cell by cell, in column order, for the home table.
			rows[i] = new Object[row.length];
			for (int c = 0; c < row.length; c++)
				rows[i][c] = row[c];
		}
		zItems = new ZComboBoxItem[zs.size()];
		int index = 0;
		for (double z : zs)
			zItems[index++] = new ZComboBoxItem(-z);
		isovaluePanel = new TasseldoIsovaluePanel(a03);
		final GUIFactory.PJComboBox<ZComboBoxItem> zComboBox = GUIFactory.createComboBox(zItems);
		final GUIFactory.PJComboBox<SettlementType> typeComboBox = GUIFactory.createComboBox(getSettlementTypes());
		// The listener reads both combos' current selections, so a change in either rebuilds the
		// key from the pair.
		ItemListener listener = new ItemListener() {

			public void itemStateChanged(ItemEvent e) {
				isovaluePanel.setKey(new TasseldoIsovaluePanel.TasseldoKey(typeComboBox.getSelectedItem2(), zComboBox.getSelectedItem2()));
			}
		};
		zComboBox.addItemListener(listener);
		typeComboBox.addItemListener(listener);
		if (zItems.length > 0) {
			// Called directly, with a null event the listener never reads, to set a first key
			// before the card is shown. Without depths it is skipped and the panel's key stays
			// null.
			listener.itemStateChanged(null);
			cards.card(ISOVALUES, isovaluePanel, new JLabel(Resource.getLabel("cote_nuage_points_tasseldo")), zComboBox,
					new JLabel(Resource.getLabel("type_nuage_points_tasseldo")), typeComboBox);
			graphs.add(cards.button("label_nuages_2d", Images.NUAGES2D, "detail_label_nuages_2d", ISOVALUES));
		}
		// The home table's six headers are matched to the A03 columns by position: x, y, cotation,
		// then the three settlements in SettlementType order.
		cards.home(Tasseldo.MODULE, cards.numeric("[TD].ali", "resultats", new ColumnsTableModel(new String[] { "x_tasplaq", "y_tasplaq", "cotation_m",
				"tassement_elastique_1d", "tassement_elastique_3d", "tassement_oedometrique" }, rows)), graphs);
	}

	private static String point(int index) {
		// Numbering is 1-based: index 0 gives the label followed by " 1".
		return Resource.getLabel("point_calcul") + " " + (index + 1);
	}

	/** The settlement types of the calculation: no oedometric settlement in an elastic one. */
	private static SettlementType[] getSettlementTypes() {
		// An elastic calculation offers only the 1D and 3D types; otherwise all three are offered,
		// in enum order.
		return Tasseldo.MODULE.getCalculationType() == Tasseldo.CalculationType.ELASTIC_3D_1D
				? new SettlementType[] { SettlementType.T_1D_TYPE, SettlementType.T_3D_TYPE } : SettlementType.values();
	}

	public TasseldoIsovaluePanel getIsovaluePanel() {
		return isovaluePanel;
	}

	/** The depths of the isovalue maps, from the top down. */
	public ZComboBoxItem[] getZItems() {
		// Returns a copy, so callers cannot reorder the panel's own items.
		return zItems.clone();
	}

	/** The isovalue map of a settlement type at a depth. */
	public DivisibleImage getIsovaluesImage(int width, int height, ZComboBoxItem zItem, SettlementType settlementType,
			AbstractIsovaluePanel.ColorRange colorRange) {
		return new DivisibleImage(isovaluePanel.render(width, height, new TasseldoIsovaluePanel.TasseldoKey(settlementType, zItem), colorRange));
	}

	/** A print shot of the map shown (none without depths: an empty one at Z = 0), over its whole range, at the printed size. */
	public TasseldoIsovaluesPrintShot getIsovaluesPrintShot() {
		TasseldoIsovaluePanel.TasseldoKey key = isovaluePanel.getKey();
		// The key is null only when the listener never ran, which happens when there are no
		// depths.
		TasseldoIsovaluePanel.TasseldoKey shown = key != null ? key : new TasseldoIsovaluePanel.TasseldoKey(SettlementType.T_1D_TYPE, new ZComboBoxItem(0));
		// The default range of the key shown sets both the image colours and the min and max
		// handed to the print shot.
		AbstractIsovaluePanel.ColorRange range = isovaluePanel.getDefaultColorRange(shown);
		return new TasseldoIsovaluesPrintShot(getIsovaluesImage(STANDARD_PRINTED_IMAGE_WIDTH, STANDARD_PRINTED_IMAGE_HEIGHT, shown.getZItem(), shown.getSettlementType(),
				range), shown.getZItem(), shown.getSettlementType(), range.getMin(), range.getMax());
	}

	/** TASSELDO_CURVE_1: the stresses and the three settlements; TASSELDO_CURVE_2: the settlements by date. */
	@Override
	public BufferedImage[] getCurveImages(ResultType type) {
		// Any type other than the two Tasseldo curve types is rejected with an exception.
		if (type == ResultType.TASSELDO_CURVE_1)
			return ResultCards.images(curves, STANDARD_PRINTED_IMAGE_HEIGHT);
		if (type == ResultType.TASSELDO_CURVE_2)
			return dates == null ? new BufferedImage[0] : ResultCards.images(dates, STANDARD_PRINTED_IMAGE_HEIGHT);
		throw new IllegalArgumentException("Bad ResultType argument.");
	}

	/** A depth of the isovalue maps. */
	public static class ZComboBoxItem {
		private final double z;

		public ZComboBoxItem(double z) {
			this.z = z;
		}

		public double getZ() {
			return z;
		}

		@Override
		public String toString() {
			return "Z = " + Tools.formatValue(z, GUIFactory.DECIMAL_FORMATTER_00) + " m";
		}

		@Override
		public boolean equals(Object o) {
			// Exact double comparison; the items built by the constructor carry the same doubles
			// as the A03 rows, so they compare equal.
			return o instanceof ZComboBoxItem && ((ZComboBoxItem) o).z == z;
		}

		@Override
		public int hashCode() {
			return Double.valueOf(z).hashCode();
		}
	}

	/** The settlements of the maps, in the order of the A03 columns. */
	public enum SettlementType {
		/**
		 * The ordinal picks the A03 value column (3 + ordinal) in TasseldoIsovaluePanel, so the
		 * constant order fixes which column each type reads.
		 */
		T_1D_TYPE("tassement_elastique_1d"), T_3D_TYPE("tassement_elastique_3d"), T_OEDOMETRICAL_TYPE("tassement_oedometrique");

		private final String label;

		SettlementType(String label) {
			this.label = label;
		}

		@Override
		public String toString() {
			return Resource.getLabel(label);
		}
	}
}
