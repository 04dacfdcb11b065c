package evrilio.foxta.gui;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.HashMap;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import evrilio.common.GraphicalBounds;
import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.Selector;
import evrilio.common.SmartList;
import evrilio.foxta.gui.datapanel.DataPanel;
import evrilio.foxta.gui.datapanel.GraphicalParameters;
import evrilio.foxta.gui.print.printshot.DivisibleImage;
import evrilio.foxta.metier.objfoxta.CoordinateSystem;
import evrilio.foxta.metier.objfoxta.FoxtaObject;

/**
 * The 2D view of the current module: its objects that the current data panel shows, framed in the
 * box that the panel gives, the level axis on the left. There is no 3D view.
 */
public class GraphicalPanel extends JPanel {

	/** The side of the view that is drawn. */
	public enum ViewType {
		/**
		 * Each type keeps a label key, not a text, so the label is looked up in the current
		 * language whenever it is shown.
		 */
		GLOBAL_FRONT_VIEW("vue_de_face"), GLOBAL_X_FRONT_VIEW("vue_de_face_x"), GLOBAL_Y_FRONT_VIEW("vue_de_face_y");

		private final String labelKey;

		ViewType(String labelKey) {
			this.labelKey = labelKey;
		}

		@Override
		public String toString() {
			// This text is what the view type choice shows.
			return Resource.getLabel(labelKey);
		}
	}

	/** The view types that a data panel lets the user choose between. */
	public enum ViewChoiceType {
		NO_CHOICE(), GLOBAL_FRONT_VIEW_ALONG_X_OR_Y(ViewType.GLOBAL_X_FRONT_VIEW, ViewType.GLOBAL_Y_FRONT_VIEW);

		private final ViewType[] viewTypes;

		ViewChoiceType(ViewType... viewTypes) {
			this.viewTypes = viewTypes;
		}

		public ViewType[] getViewTypes() {
			// A copy, so a caller cannot reorder or replace the types kept by the constant.
			return viewTypes.clone();
		}
	}

	/** Whether both axes have the same scale. */
	public enum FrontViewingType {
		REAL_SCALE, ARBITRARY_SCALE
	}

	/** A transform of a data panel's objects of their own; none is used. */
	public enum LocalTransformSpecification {
		DEFAULT_LOCAL_TRANSFORM_SPECIFICATION
	}

	/** The margin around the framed box, in pixels, twice that on the left for the level axis. */
	private static final int MARGIN = 40;

	/** Objects that result panels lay over the view. */
	private final List2<FoxtaObject> temporaryObjects = new SmartList<FoxtaObject>();

	/**
	 * Hidden unless the data panel offers more than one view type.
	 */
	private final JComboBox<ViewType> viewTypeComboBox = new JComboBox<ViewType>();

	/** The data panel whose view is shown, and its view type. */
	private DataPanel<?, ?> dataPanel;

	private ViewType viewType = ViewType.GLOBAL_FRONT_VIEW;

	public GraphicalPanel() {
		super(new FlowLayout(FlowLayout.RIGHT));
		setBackground(Color.WHITE);
		viewTypeComboBox.setVisible(false);
		viewTypeComboBox.addActionListener(e -> {
			// Filling the choice in updateAndRepaint also fires this listener. The null panel
			// check and the same-type check keep those events from rewriting the panel's
			// parameters.
			if (dataPanel != null && viewTypeComboBox.getSelectedItem() != null && viewTypeComboBox.getSelectedItem() != viewType) {
				viewType = (ViewType) viewTypeComboBox.getSelectedItem();
				GraphicalParameters shown = dataPanel.getGraphicalParameters();
				// Only the view type changes; the shown objects and the camera are kept. The type
				// is stored in the panel, so it is read back when that panel is shown again.
				dataPanel.storeGraphicalParameters(new GraphicalParameters(shown.getShownFoxtaObjects(), shown.getCamera(), viewType));
				repaint();
			}
		});
		add(viewTypeComboBox);
	}

	/** Forgets the data panel and the temporary objects. */
	public void clean() {
		dataPanel = null;
		temporaryObjects.clear();
		viewTypeComboBox.setVisible(false);
		repaint();
	}

	public boolean isIn3DMode() {
		// Always false: there is no 3D view.
		return false;
	}

	/** There is no 3D scene: the 2D view is redrawn. */
	public void restoreFoxtaObjetsFromModule() {
		updateAndRepaint(true, true);
	}

	/**
	 * Follows the current data panel (its view type and choices when it changed) and redraws the
	 * module's objects, which are read again at each drawing.
	 */
	public void updateAndRepaint(boolean objectsChanged, boolean reframe) {
		DataPanel<?, ?> current = currentDataPanel();
		// The choice is rebuilt only when another panel is shown, so the same panel keeps the type
		// the user picked.
		if (current != dataPanel) {
			// No panel while the choices are filled in: they are not the user's.
			dataPanel = null;
			viewType = current == null ? ViewType.GLOBAL_FRONT_VIEW : current.getGraphicalParameters().getViewType();
			viewTypeComboBox.removeAllItems();
			if (current != null)
				for (ViewType type : current.getViewChoiceType().getViewTypes())
					viewTypeComboBox.addItem(type);
			viewTypeComboBox.setSelectedItem(viewType);
			// A NO_CHOICE panel gives no items, so the choice stays hidden.
			viewTypeComboBox.setVisible(viewTypeComboBox.getItemCount() > 1);
			dataPanel = current;
		}
		repaint();
	}

	public void updateDataFromModule() {
		updateAndRepaint(true, false);
	}

	public void removeTemporaryFoxtaObjects() {
		temporaryObjects.clear();
		repaint();
	}

	/** The camera of a view of that type: no zoom or pan over the framing. */
	public AffineTransform getDefaultCamera(String graphicsType) {
		// The identity whatever the type, so the framing alone places the objects.
		return new AffineTransform();
	}

	public ViewType getViewType() {
		return viewType;
	}

	/** A picture of the view as it is shown (800 x 600 pixels while the view is hidden). */
	public DivisibleImage getImage() {
		// A view that was never laid out has a width and height of 0, so the picture falls back to
		// 800 x 600.
		BufferedImage image = new BufferedImage(getWidth() > 0 ? getWidth() : 800, getHeight() > 0 ? getHeight() : 600,
				BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		// A TYPE_INT_RGB image starts black, so it is painted white first, like the panel's
		// background.
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		paintScene(g, image.getWidth(), image.getHeight());
		g.dispose();
		return new DivisibleImage(image);
	}

	/**
	 * The world to pixel transform that fits the box of info, within margins, in width x height, the
	 * levels upward; both axes have the same scale unless the current data panel asks otherwise.
	 */
	public AffineTransform calculateAffineTransform(int width, int height, CoordinateSystem.CoordinateSystemInfo info) {
		GraphicalBounds b = info.getBounds();
		// The 1e-9 floor keeps a flat box, such as a single level, from dividing by zero.
		double w = Math.max(b.getMaxX() - b.getMinX(), 1e-9), h = Math.max(b.getMaxY() - b.getMinY(), 1e-9);
		// Three margins across (two on the left for the level axis, one on the right) and two
		// down. At least 1 pixel remains in a tiny window.
		double aw = Math.max(1, width - 3 * MARGIN), ah = Math.max(1, height - 2 * MARGIN);
		double sx = aw / w, sy = ah / h;
		if (dataPanel == null || dataPanel.getFrontViewingType() == FrontViewingType.REAL_SCALE)
			sx = sy = Math.min(sx, sy);
		// The box is centred in the space left. With the numbers above: ox = 80 + 0 = 80 and oy =
		// 40 + (520 - 340) / 2 = 130.
		double ox = 2 * MARGIN + (aw - sx * w) / 2, oy = MARGIN + (ah - sy * h) / 2;
		// The -sy turns levels upward. The translation sends the box's corner (minX, maxY) to the
		// pixel (ox, oy).
		return new AffineTransform(sx, 0, 0, -sy, ox - sx * b.getMinX(), oy + sy * b.getMaxY());
	}

	/**
	 * Draws on g, of width x height pixels, the axes of panel's view and the objects in their
	 * order, then the temporary objects and the selected one (may be null) on top.
	 */
	public void render2DScene(Graphics2D g, int width, int height, AffineTransform at, DataPanel<?, ?> panel, ViewType vt,
			List2<FoxtaObject> objects, FoxtaObject selected, List2<FoxtaObject> temporary, Selector<FoxtaObject> visible) {
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		CoordinateSystem.CoordinateSystemInfo info = panel.getCoordinateSystemInfo(vt, visible);
		// The level axis is drawn only for a vertical coordinate system.
		if (info.getType() == CoordinateSystem.CoordinateSystemType.VERTICAL)
			paintLevelAxis(g, at, info);
		for (FoxtaObject object : objects)
			object.paint(g, at);
		for (FoxtaObject object : temporary)
			object.paint(g, at);
		if (selected != null)
			selected.paint(g, at);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		paintScene((Graphics2D) g, getWidth(), getHeight());
	}

	/** Draws the objects of the current module that the data panel shows. */
	private void paintScene(Graphics2D g, int width, int height) {
		// The field is read once, so the selector and the drawing below use the same panel.
		final DataPanel<?, ?> panel = dataPanel;
		if (panel == null)
			return;
		final HashMap<FoxtaObject, Boolean> shown = panel.getGraphicalParameters().getShownFoxtaObjects();
		Selector<FoxtaObject> visible = new Selector<FoxtaObject>() {
			public boolean shouldSelect(FoxtaObject o) {
				Boolean state = shown.get(o);
				// An entry in the shown map wins, even when it is false.
				if (state != null)
					return state;
				// An object made after the panel (another variant's terrain...) follows its class.
				for (Class<? extends FoxtaObject> clazz : panel.getDefaultShownClasses())
					if (clazz.isInstance(o))
						return true;
				return false;
			}
		};
		List2<FoxtaObject> objects = new SmartList<FoxtaObject>();
		for (FoxtaObject object : panel.getModule().getFoxtaObjectsToPaint())
			if (visible.shouldSelect(object))
				objects.add(object);
		try {
			AffineTransform at = calculateAffineTransform(width, height, panel.getCoordinateSystemInfo(viewType, visible));
			// preConcatenate applies the camera after the framing, so it zooms and pans in pixels.
			at.preConcatenate(panel.getGraphicalParameters().getCamera());
			render2DScene(g, width, height, at, panel, viewType, objects, null, temporaryObjects, visible);
		} catch (RuntimeException e) {
			// Data not drawable yet (no layer...): the view stays empty until they are.
		}
	}

	/** The level axis along the left side of the box, graduated in round steps. */
	private static void paintLevelAxis(Graphics2D g, AffineTransform at, CoordinateSystem.CoordinateSystemInfo info) {
		GraphicalBounds b = info.getBounds();
		g.setColor(Color.DARK_GRAY);
		// The axis runs 10 pixels to the left of the box's left edge.
		double x = at.transform(new Point2D.Double(b.getMinX(), 0), null).getX() - 10;
		double top = at.transform(new Point2D.Double(0, b.getMaxY()), null).getY();
		double bottom = at.transform(new Point2D.Double(0, b.getMinY()), null).getY();
		g.draw(new Line2D.Double(x, top, x, bottom));
		double span = Math.max(b.getMaxY() - b.getMinY(), 1e-9);
		// The step is the power of ten at or below the span, halved when it would give fewer than
		// 4 ticks. A span of 25 gives 10, then 5. A span of 4.2 keeps 1.
		double step = Math.pow(10, Math.floor(Math.log10(span)));
		if (span / step < 4)
			step /= 2;
		// The first tick is the first multiple of the step at or above the lowest level. The 1e-9
		// keeps the top tick despite the drift of the repeated sums.
		for (double level = Math.ceil(b.getMinY() / step) * step; level <= b.getMaxY() + 1e-9; level += step) {
			double y = at.transform(new Point2D.Double(0, level), null).getY();
			g.draw(new Line2D.Double(x - 4, y, x, y));
			// Rounded to two decimals, so a drifted 2.4999999 is written 2.5.
			String text = String.valueOf(Math.round(level * 100) / 100.0);
			// The text ends 6 pixels left of the axis, and its baseline sits 4 pixels below the
			// tick.
			g.drawString(text, (float) (x - 6 - g.getFontMetrics().stringWidth(text)), (float) y + 4);
		}
		if (info.getYAxisName() != null)
			g.drawString(info.getYAxisName(), (float) x - 4, (float) top - 8);
	}

	/** The data panel shown in the input panel, null before a module is loaded. */
	private static DataPanel<?, ?> currentDataPanel() {
		MainFrame frame = MainFrame.getMainFrame();
		// Null also while the main frame or its input panel does not exist yet.
		return frame == null || frame.getInputPanel() == null ? null : frame.getInputPanel().getCurrentDataPanel();
	}
}
