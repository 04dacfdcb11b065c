package evrilio.foxta.gui.datapanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.DoubleConsumer;
import java.util.function.DoubleSupplier;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

import evrilio.common.DefaultGraphicalBounds;
import evrilio.common.GUIFactory;
import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.Selector;
import evrilio.common.SmartList;
import evrilio.common.model.DirectTableModel;
import evrilio.common.model.DynamicDirectTableModel;
import evrilio.foxta.gui.ARMIEButtonsPanel;
import evrilio.foxta.gui.GraphicalPanel;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.print.printshot.GraphicsPrintShot;
import evrilio.foxta.gui.print.printshot.TasplaqGraphicsPrintShot;
import evrilio.foxta.metier.module.Tasplaq;
import evrilio.foxta.metier.objfoxta.CoordinateSystem;
import evrilio.foxta.metier.objfoxta.FoxtaObject;
import evrilio.foxta.metier.objfoxta.Plate;
import evrilio.foxta.metier.objfoxta.Terrain;
import evrilio.foxta.metier.value.ZoneValue;

/**
 * What the Tasplaq data panels share: the front view of the soil and the plate, and the
 * building of their fields and tables, each field writing straight into the module and each read
 * back from it when the panel is updated. The panel's content scrolls.
 */
public abstract class AbstractTasplaqDataPanel<D extends AbstractTasplaqDataPanel<D>> extends DataPanel<Tasplaq, D> {

	private static final long serialVersionUID = 1L;

	/** What updateDataPanel does to read the module back into the fields. */
	private final List2<Runnable> refreshers = new SmartList<Runnable>();

	/** The table models of the panel, whose columns may follow the plate mode. */
	private final List2<DirectTableModel> models = new SmartList<DirectTableModel>();

	/** The content of the panel, its sections from top to bottom. */
	protected final JPanel content = new JPanel();

	/** True while the fields are read back, so that they don't write into the module. */
	private boolean updating;

	protected AbstractTasplaqDataPanel(String titleKey) {
		super(Resource.getLabel(titleKey), Tasplaq.MODULE);
		content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
		JPanel central = new JPanel();
		central.add(GUIFactory.createWheelFastScrollPane(content));
		addCentralPanel(central);
	}

	/** Whether the plate is a 3D one. */
	protected static boolean is3D() {
		return Tasplaq.MODULE.getPlate().getPlaqueMode().isUsableInTasplaq3D();
	}

	/** Runs refresher now and each time the panel is updated. */
	protected void onUpdate(Runnable refresher) {
		refresher.run();
		refreshers.add(refresher);
	}

	/** Shows component for a 3D plate only, and returns it. */
	protected <C extends Component> C shownIn3DOnly(final C component) {
		onUpdate(() -> component.setVisible(is3D()));
		return component;
	}

	/** Shows the last label and field of section for a 3D plate only. */
	protected void lastFieldShownIn3DOnly(JPanel section) {
		shownIn3DOnly(section.getComponent(section.getComponentCount() - 2));
		shownIn3DOnly(section.getComponent(section.getComponentCount() - 1));
	}

	/** A titled section of label and field pairs, added to the content. */
	protected JPanel createFormSection(String titleKey) {
		JPanel section = new JPanel(new GridLayout(0, 2, 5, 2));
		section.setBorder(BorderFactory.createTitledBorder(Resource.getLabel(titleKey)));
		content.add(section);
		return section;
	}

	/** A spinner of a number of the module, with its label, in section. */
	protected JSpinner addSpinner(JPanel section, String labelKey, final DoubleSupplier getter, final DoubleConsumer setter) {
		final JSpinner spinner = GUIFactory.createSpinnerNum(getter.getAsDouble(), -1E9, 1E9, 0.5, 100, GUIFactory.DECIMAL_FORMATTER_00);
		spinner.addChangeListener(e -> {
			if (!updating) {
				setter.accept((Double) spinner.getValue());
				changed();
			}
		});
		refreshers.add(() -> spinner.setValue(getter.getAsDouble()));
		section.add(new JLabel(Resource.getLabel(labelKey)));
		section.add(spinner);
		return spinner;
	}

	/** A check box of a choice of the module, in section. */
	protected JCheckBox addCheckBox(JPanel section, String labelKey, final BooleanSupplier getter, final Consumer<Boolean> setter) {
		final JCheckBox checkBox = new JCheckBox(Resource.getLabel(labelKey), getter.getAsBoolean());
		checkBox.addActionListener(e -> {
			setter.accept(checkBox.isSelected());
			changed();
		});
		refreshers.add(() -> checkBox.setSelected(getter.getAsBoolean()));
		section.add(checkBox);
		section.add(new JLabel());
		return checkBox;
	}

	/** A titled section with the table of model and its buttons, added to the content. */
	protected <T extends DirectTableModel & DynamicDirectTableModel> JPanel addTableSection(String titleKey, final T model) {
		final DynamicXTable table = new DynamicXTable(model);
		table.setDefaultRenderer(Integer.class, new FoxtaRenderer(SwingConstants.CENTER));
		table.setDefaultRenderer(String.class, new FoxtaRenderer(SwingConstants.LEFT));
		table.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(model));
		table.setDefaultEditor(String.class, new SmartCellEditor());
		table.setDefaultEditor(Double.class, new SmartCellEditor());
		model.addTableModelListener(e -> {
			if (!updating)
				notifyGraphicalPanel();
		});
		final ARMIEButtonsPanel buttons = new ARMIEButtonsPanel(JToolBar.HORIZONTAL, false, true);
		buttons.setTable(table, Resource.getLabel(titleKey));
		buttons.setActionListener(e -> {
			if (e.getSource() == buttons.addButton)
				model.addDefaultRow();
			else if (e.getSource() == buttons.deleteButton && table.getSelectedRow() != -1)
				model.removeRow(table.getSelectedRow());
			else if (e.getSource() == buttons.deleteAllButton)
				model.removeAllRows();
			else if (e.getSource() == buttons.modifyButton)
				new AdvancedTableEditor(MainFrame.getMainFrame(), table, this);
			notifyGraphicalPanel();
		});
		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.setPreferredSize(new Dimension(450, 100));
		JPanel section = new JPanel(new BorderLayout());
		section.setBorder(BorderFactory.createTitledBorder(Resource.getLabel(titleKey)));
		section.add(scrollPane, BorderLayout.CENTER);
		section.add(buttons, BorderLayout.SOUTH);
		content.add(section);
		models.add(model);
		return section;
	}

	/** After an edit of a field: the project is modified and the view follows. */
	protected void changed() {
		module.setAsModified();
		notifyGraphicalPanel();
	}

	/** Reads the module back into the fields and the tables' columns. */
	@Override
	public void updateDataPanel() {
		updating = true;
		try {
			for (Runnable refresher : refreshers)
				refresher.run();
			for (DirectTableModel model : models)
				model.fireTableStructureChanged();
		} finally {
			updating = false;
		}
		revalidate();
		repaint();
	}

	@Override
	protected void notifyGraphicalPanel() {
		checkIf0k();
		MainFrame.getMainFrame().updateGraphics();
	}

	/** Whether each zone of zones runs from a smaller to a greater X (and Y in 3D) and has each value named in keys positive. */
	protected static boolean areValid(List2<ZoneValue> zones, String... keys) {
		for (ZoneValue zone : zones) {
			if (zone.getMinX() > zone.getMaxX() || is3D() && zone.getMinY() > zone.getMaxY())
				return false;
			for (String key : keys)
				if (zone.get(key) == null || zone.get(key).getValue() == null || zone.get(key).getValue() <= 0.0)
					return false;
		}
		return true;
	}

	@Override
	public void clearSelections() {
	}

	@Override
	public GraphicalPanel.ViewChoiceType getViewChoiceType() {
		return GraphicalPanel.ViewChoiceType.NO_CHOICE;
	}

	@Override
	public GraphicalPanel.ViewType getDefaultViewType() {
		return GraphicalPanel.ViewType.GLOBAL_FRONT_VIEW;
	}

	@Override
	public GraphicalPanel.FrontViewingType getFrontViewingType() {
		return GraphicalPanel.FrontViewingType.ARBITRARY_SCALE;
	}

	/**
	 * The plate's material zones along X, from the top of the terrain or the plate down to the base
	 * of the last layer.
	 */
	@Override
	public CoordinateSystem.CoordinateSystemInfo getCoordinateSystemInfo(GraphicalPanel.ViewType viewType, Selector<FoxtaObject> selector) {
		Plate plate = module.getPlate();
		Terrain terrain = module.getTerrain();
		double minX = plate.getCoordinates().getX(), maxX = minX + 1.0;
		for (ZoneValue zone : plate.getZonesMateriau()) {
			minX = Math.min(minX, zone.getMinX());
			maxX = Math.max(maxX, zone.getMaxX());
		}
		double top = Math.max(terrain.getReferenceCotation(), plate.getCoordinates().getZ());
		double bottom = terrain.isEmpty() ? top - 1.0 : terrain.getCotationAt(terrain.getSoilLayerCount() - 1);
		return new CoordinateSystem.CoordinateSystemInfo(CoordinateSystem.CoordinateSystemType.VERTICAL,
				CoordinateSystem.HorizontalCoordinateSystemType.N_A, CoordinateSystem.VerticalCoordinateSystemType.INCREASING_AXIS, "X", "Z",
				new DefaultGraphicalBounds(minX, maxX, Math.min(bottom, top), top));
	}

	@Override
	public GraphicalPanel.LocalTransformSpecification getLocalTransformSpecification(GraphicalPanel.ViewType viewType) {
		return GraphicalPanel.LocalTransformSpecification.DEFAULT_LOCAL_TRANSFORM_SPECIFICATION;
	}

	@Override
	public GraphicsPrintShot<Tasplaq> getGraphicsPrintShot() {
		return new TasplaqGraphicsPrintShot(this);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Class<? extends FoxtaObject>[] getDefaultShowableClasses() {
		return new Class[0];
	}

	@SuppressWarnings("unchecked")
	@Override
	public Class<? extends FoxtaObject>[] getDefaultShownClasses() {
		return new Class[] { Terrain.class, Plate.class };
	}
}
