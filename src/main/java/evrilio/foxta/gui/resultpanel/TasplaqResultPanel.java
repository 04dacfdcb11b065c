package evrilio.foxta.gui.resultpanel;

import static evrilio.foxta.gui.print.PrintElementFactory.STANDARD_PRINTED_IMAGE_HEIGHT;
import static evrilio.foxta.gui.print.PrintElementFactory.STANDARD_PRINTED_IMAGE_WIDTH;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.Tools;
import evrilio.foxta.file.Decoder;
import evrilio.foxta.file.TasplaqSCIDecoder2;
import evrilio.foxta.gui.CurvePanel;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.print.printshot.DivisibleImage;
import evrilio.foxta.gui.print.printshot.Tasplaq3DGraphicalResultPrintShot;
import evrilio.foxta.gui.print.printshot.TasplaqCurveGraphicalResultPrintShot;
import evrilio.foxta.gui.print.printshot.TasplaqIsovaluesPrintShot;
import evrilio.foxta.gui.tablemodel.TasplaqResultTableModel;
import evrilio.foxta.gui.wizard.DeshomogeneisationWizard;
import evrilio.foxta.metier.result.Result2D;

/**
 * The results of a plate (the Tasplaq plate mode): the raw listing, a physical quantity along two
 * cuts parallel to x or y (curves and table) and its isovalue map over the plate. The map also
 * stands for the 3D graphics: each map shown from "Graphiques 3D" is kept as a print shot of the
 * 3D graphics. The dehomogenisation wizard reads the soil reaction.
 */
public class TasplaqResultPanel extends AbstractTasplaqResultPanel implements ResultPanelWithIsovalue {

	/**
	 * ISOVALUES is opened by both the 2D isovalues button and the 3D graphics button;
	 * actionPerformed tells them apart.
	 */
	private static final String CUTS = "COUPES";
	private static final String ISOVALUES = "NUAGES";
	private final ResultCards cards = new ResultCards(this);
	private final TasplaqSCIDecoder2 decoder;
	private final TasplaqResultTableModel model;
	private final CurvePanel curve;
	private final TasplaqIsovaluePanel isovaluePanel;
	private final GUIFactory.PJComboBox<PhysicalQuantity> quantityComboBox;
	private final GUIFactory.PJComboBox<Direction> directionComboBox;
	private final GUIFactory.PJComboBox<CoordinateItem> cut1ComboBox;
	private final GUIFactory.PJComboBox<CoordinateItem> cut2ComboBox;
	/** Whether the map is shown from "Graphiques 3D". */
	private boolean graphics3D;

	public TasplaqResultPanel(TasplaqSCIDecoder2 decoder) {
		super(ResultCards.file("[TQ].tso"));
		this.decoder = decoder;
		cards.home(createPanelAccueil(), _jbRetourDonnees);
		cards.raw(ResultCards.file("[TQ].resu"));
		quantityComboBox = GUIFactory.createComboBox(PhysicalQuantity.values());
		directionComboBox = GUIFactory.createComboBox(Direction.values());
		// These cuts, of FLECHE along y, must match the quantity and direction the combo boxes
		// start with, because the first update only comes with a selection change.
		directionComboBox.setSelectedItem2(Direction.ALONG_Y);
		CoordinateItem[] items = getCoordinateItems(PhysicalQuantity.FLECHE, Direction.ALONG_Y);
		cut1ComboBox = GUIFactory.createComboBox(items);
		cut2ComboBox = GUIFactory.createComboBox(items);
		// Cut 1 starts on the first line and cut 2 on the last. With no deflection values, items
		// is empty and items[0] below throws.
		cut2ComboBox.setSelectedIndex(items.length - 1);
		// The model is built before the curve, because cuts() reads its rows.
		model = new TasplaqResultTableModel(decoder, items[0], items[items.length - 1]);
		curve = ResultCards.curve("label_coupes_tasplaq", "position_y", "grandeur_fleche", false, cuts());
		cards.curves(CUTS, new CurvePanel[] { curve }, new JLabel(Resource.getLabel("grandeur")), quantityComboBox, directionComboBox, cut1ComboBox,
				cut2ComboBox);
		// DESELECTED events are ignored, so each change runs update once. A new quantity or
		// direction rebuilds the cut lists; a new cut keeps them.
		ItemListener listener = new ItemListener() {

			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED)
					update(e.getSource() == quantityComboBox || e.getSource() == directionComboBox);
			}
		};
		for (GUIFactory.PJComboBox<?> comboBox : new GUIFactory.PJComboBox<?>[] { quantityComboBox, directionComboBox, cut1ComboBox, cut2ComboBox })
			comboBox.addItemListener(listener);
		cards.tables("resultats", model);
		isovaluePanel = new TasplaqIsovaluePanel(decoder);
		isovaluePanel.setKey(PhysicalQuantity.FLECHE);
		// This combo box is separate from quantityComboBox, so the map and the cuts can show
		// different quantities.
		final GUIFactory.PJComboBox<PhysicalQuantity> isovalueComboBox = GUIFactory.createComboBox(PhysicalQuantity.values());
		isovalueComboBox.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent e) {
				// The key follows every event, but only a SELECTED one adds a 3D print shot, so
				// each pick adds one.
				isovaluePanel.setKey(isovalueComboBox.getSelectedItem2());
				if (graphics3D && e.getStateChange() == ItemEvent.SELECTED)
					add3DPrintShot();
			}
		});
		cards.card(ISOVALUES, isovaluePanel, new JLabel(Resource.getLabel("grandeur")), isovalueComboBox);
		// Several buttons lead to the same card. Which one was clicked only matters for
		// graphics3D.
		cards.link(_jbResultatsBruts, ResultCards.RAW);
		cards.link(_jbExporter, ResultCards.TABLES);
		cards.link(_jbCoupes, CUTS);
		cards.link(_jbNuages2D, ISOVALUES);
		cards.link(_jbGraphiques3D, ISOVALUES);
	}

	/**
	 * Follows the combo boxes: the cuts offered change with the quantity and the direction
	 * (newCuts), then the table and the curves show the quantity along the two cuts.
	 */
	private void update(boolean newCuts) {
		PhysicalQuantity quantity = quantityComboBox.getSelectedItem2();
		Direction direction = directionComboBox.getSelectedItem2();
		if (newCuts) {
			CoordinateItem[] items = getCoordinateItems(quantity, direction);
			cut1ComboBox.setModel(new DefaultComboBoxModel<CoordinateItem>(items));
			cut2ComboBox.setModel(new DefaultComboBoxModel<CoordinateItem>(items));
			cut2ComboBox.setSelectedIndex(items.length - 1);
		}
		// The model is set before fireTableStructureChanged and before cuts() reads its rows.
		model.setPhysicalQuantity(quantity);
		model.setDirection(direction);
		model.setCoordinate1(cut1ComboBox.getSelectedItem2());
		model.setCoordinate2(cut2ComboBox.getSelectedItem2());
		model.fireTableStructureChanged();
		curve.setChart(Resource.getLabel("label_coupes_tasplaq"), Resource.getLabel(direction == Direction.ALONG_X ? "position_x" : "position_y"),
				quantity.toString() + " (" + quantity.getUnit() + ")", cuts(), ResultCards.info(false, null, 2));
		// This is applied after every setChart.
		curve.setMinMaxVisible(false);
	}

	/** The two cuts of the table as curves. */
	private Result2D[] cuts() {
		// Column 0 gives the positions, and columns 1 and 2 give the two cuts; the column headers
		// name the curves.
		int count = model.getRowCount();
		double[] x = new double[count], cut1 = new double[count], cut2 = new double[count];
		for (int r = 0; r < count; r++) {
			x[r] = value(r, 0);
			cut1[r] = value(r, 1);
			cut2[r] = value(r, 2);
		}
		return new Result2D[] { new Result2D(model.getColumnName(1), x, cut1), new Result2D(model.getColumnName(2), x, cut2) };
	}

	/** A cell of the table as a number: the values are shown formatted, zero displacements as an empty cell. */
	private double value(int row, int column) {
		try {
			Object value = model.getValueAt(row, column);
			// An empty cell counts as 0. Text is parsed back from its formatted form, and anything
			// unparseable becomes NaN instead of aborting the whole curve.
			return value instanceof Number ? ((Number) value).doubleValue() : "".equals(value) ? 0 : Decoder.smartParseDouble(String.valueOf(value));
		} catch (RuntimeException e) {
			return Double.NaN;
		}
	}

	/**
	 * The lines that the values of quantity lie on across direction: for the deflection and the
	 * surface supports' reaction, a coordinate and the element it belongs to; for the others, a
	 * coordinate.
	 */
	private CoordinateItem[] getCoordinateItems(PhysicalQuantity quantity, Direction direction) {
		// A cut parallel to x is placed by a y coordinate and the element index j; a cut parallel
		// to y by x and i.
		boolean alongX = direction == Direction.ALONG_X;
		// The TreeSet sorts by coordinate, then element, and keeps one item per line. For example,
		// ten points at y = 0.5 in element 2 give a single item.
		SortedSet<CoordinateItem> items = new TreeSet<CoordinateItem>();
		if (quantity == PhysicalQuantity.FLECHE || quantity == PhysicalQuantity.REACTION_APPUIS_SURFACIQUES) {
			for (TasplaqSCIDecoder2.FlecheValue value : decoder.getFlecheValues())
				items.add(new CoordinateItem(alongX ? value.getY() : value.getX(), alongX ? value.getJ() : value.getI()));
		} else {
			for (TasplaqSCIDecoder2.ResultValue value : quantity == PhysicalQuantity.MOMENT_X || quantity == PhysicalQuantity.MOMENT_Y
					? decoder.getMomentValues() : decoder.getTassementReactionValues())
				items.add(new CoordinateItem(alongX ? value.getY() : value.getX(), 0));
		}
		return items.toArray(new CoordinateItem[items.size()]);
	}

	public TasplaqIsovaluePanel getIsovaluePanel() {
		return isovaluePanel;
	}

	/** The isovalue map of quantity, its colours spread over colorRange. */
	public DivisibleImage getIsovaluesImage(int width, int height, PhysicalQuantity quantity, AbstractIsovaluePanel.ColorRange colorRange) {
		return new DivisibleImage(isovaluePanel.render(width, height, quantity, colorRange));
	}

	/** A print shot of the map shown, over its whole range, at the printed size. */
	public TasplaqIsovaluesPrintShot getIsovaluesPrintShot() {
		PhysicalQuantity quantity = isovaluePanel.getKey();
		AbstractIsovaluePanel.ColorRange range = isovaluePanel.getDefaultColorRange(quantity);
		return new TasplaqIsovaluesPrintShot(getIsovaluesImage(STANDARD_PRINTED_IMAGE_WIDTH, STANDARD_PRINTED_IMAGE_HEIGHT, quantity, range), quantity, range.getMin(),
				range.getMax());
	}

	/** A print shot of the cuts shown, titled with the quantity. */
	public TasplaqCurveGraphicalResultPrintShot getCurvePrintShot() {
		// The title reads "quantity / direction", from the two combo boxes' labels.
		return new TasplaqCurveGraphicalResultPrintShot(new String[] { quantityComboBox.getSelectedItem2() + " / " + directionComboBox.getSelectedItem2() },
				new BufferedImage[] { getCurveImages(ResultType.TASPLAQ_COURBES)[0] });
	}

	public void actionPerformed(ActionEvent e) {
		// The wizard opens and the click still goes on to the cards, like any other button.
		if (e.getSource() == _jbDeshomogeneisation)
			new DeshomogeneisationWizard(decoder).setVisible(true);
		cards.actionPerformed(e);
		// Every action resets the flag, so only the 3D button turns recording on, and any other
		// button turns it off.
		graphics3D = e.getSource() == _jbGraphiques3D;
		if (graphics3D)
			add3DPrintShot();
	}

	/** Keeps the map shown as a print shot of the 3D graphics, one a quantity. */
	private void add3DPrintShot() {
		// Each call adds a print shot: one for opening the 3D graphics and one for every quantity
		// picked while they are shown.
		MainFrame.getMainFrame().getPrintShotManager()
				.add(new Tasplaq3DGraphicalResultPrintShot(new DivisibleImage(getCurveImages(ResultType.TASPLAQ_ISOVALUES)[0]), isovaluePanel.getKey()));
	}

	/** TASPLAQ_COURBES: the cuts; TASPLAQ_ISOVALUES: the map shown. */
	@Override
	public BufferedImage[] getCurveImages(ResultType type) {
		if (type == ResultType.TASPLAQ_COURBES)
			return ResultCards.images(new CurvePanel[] { curve }, STANDARD_PRINTED_IMAGE_HEIGHT);
		if (type == ResultType.TASPLAQ_ISOVALUES)
			return new BufferedImage[] { getIsovaluesImage(STANDARD_PRINTED_IMAGE_WIDTH, STANDARD_PRINTED_IMAGE_HEIGHT, isovaluePanel.getKey(),
					isovaluePanel.getDefaultColorRange(isovaluePanel.getKey())).getBufferedImage() };
		throw new IllegalArgumentException("Bad ResultType argument.");
	}

	@Override
	public void returnToDataInput() {
		cards.returnToDataInput();
	}

	/** A cut line: its coordinate and, for the values of the elements, the element's index (from 1) across the cut. */
	public static class CoordinateItem implements Comparable<CoordinateItem> {
		private final double coordinate;
		private final int elementIndex;

		public CoordinateItem(double coordinate, int elementIndex) {
			this.coordinate = coordinate;
			this.elementIndex = elementIndex;
		}

		public double getCoordinate() {
			return coordinate;
		}

		public int getElementIndex() {
			return elementIndex;
		}

		public int compareTo(CoordinateItem o) {
			int c = Double.compare(coordinate, o.coordinate);
			return c != 0 ? c : Integer.compare(elementIndex, o.elementIndex);
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof CoordinateItem && compareTo((CoordinateItem) o) == 0;
		}

		@Override
		public int hashCode() {
			return Double.valueOf(coordinate).hashCode() * 31 + elementIndex;
		}

		@Override
		public String toString() {
			// The element index is shown only when it is positive.
			return Tools.formatValue(coordinate, GUIFactory.DECIMAL_FORMATTER_00) + " m" + (elementIndex > 0 ? " (" + elementIndex + ")" : "");
		}
	}

	/** The direction of the cuts. */
	public enum Direction {
		ALONG_X("coupe_parallele_x"), ALONG_Y("coupe_parallele_y");

		private final String label;

		Direction(String label) {
			this.label = label;
		}

		@Override
		public String toString() {
			return Resource.getLabel(label);
		}
	}
}
