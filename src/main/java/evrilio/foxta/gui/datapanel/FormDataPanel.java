package evrilio.foxta.gui.datapanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.DoubleConsumer;
import java.util.function.DoubleSupplier;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import evrilio.common.DefaultGraphicalBounds;
import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.Selector;
import evrilio.common.SmartConstraints;
import evrilio.common.model.DirectTableModel;
import evrilio.common.model.DynamicDirectTableModel;
import evrilio.foxta.gui.ARMIEButtonsPanel;
import evrilio.foxta.gui.GraphicalPanel;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.print.printshot.DefaultGraphicsPrintShot;
import evrilio.foxta.gui.print.printshot.FondprofGraphicsPrintShot;
import evrilio.foxta.gui.print.printshot.GraphicsPrintShot;
import evrilio.foxta.gui.print.printshot.TaspieGraphicsPrintShot;
import evrilio.foxta.gui.print.printshot.TasplaqGraphicsPrintShot;
import evrilio.foxta.gui.print.printshot.TasseldoGraphicsPrintShot;
import evrilio.foxta.metier.SoilLayer;
import evrilio.foxta.metier.module.Fondprof;
import evrilio.foxta.metier.module.Fondsup;
import evrilio.foxta.metier.module.Groupie;
import evrilio.foxta.metier.module.Module;
import evrilio.foxta.metier.module.Taspie;
import evrilio.foxta.metier.module.Tasplaq;
import evrilio.foxta.metier.module.Tasseldo;
import evrilio.foxta.metier.objfoxta.CoordinateSystem;
import evrilio.foxta.metier.objfoxta.FoxtaObject;
import evrilio.foxta.metier.objfoxta.Pile;
import evrilio.foxta.metier.objfoxta.Plate;
import evrilio.foxta.metier.objfoxta.Terrain;
import evrilio.foxta.metier.value.ZoneValue;

/**
 * The data panel made of labelled inputs and tables, each bound to a value of the module through a
 * getter and a setter: an input writes its value into the module when the user changes it, and
 * updateDataPanel reads every value back. Groups and tables stand one below the other in a
 * scrolled content, each shown or hidden with the module's state when asked. The view is the
 * front view of the module's terrain (with Groupie's piles, or Tasplaq's plate).
 */
abstract class FormDataPanel<M extends Module, D extends FormDataPanel<M, D>> extends DataPanel<M, D> {

	private static final long serialVersionUID = 1L;

	/** The groups and tables, from top to bottom. */
	protected final JPanel content = new JPanel();

	/**
	 * The group addInput writes into. It is null until addGroup, so every input must follow a
	 * group.
	 */
	private JPanel form;

	/**
	 * Shared by every group; the constructor sets its insets.
	 */
	private final SmartConstraints gbc = new SmartConstraints(0, 0);

	/**
	 * The next free row of the current group; addGroup sets it back to 0.
	 */
	private int formRow;

	/** What updateDataPanel does to read the module back into the inputs. */
	private final List<Runnable> refreshers = new ArrayList<Runnable>();

	/** Shows or hides each component with the module's state. */
	private final List<Runnable> visibilities = new ArrayList<Runnable>();

	/**
	 * Only the models given to addTable. A table made by tablePanel alone is not refreshed by
	 * updateDataPanel.
	 */
	private final List<DirectTableModel> models = new ArrayList<DirectTableModel>();

	/** The tables, in the order they were made. */
	protected final List<XTable> tables = new ArrayList<XTable>();

	/** True while updateDataPanel writes the module's values into the inputs. */
	private boolean updating;

	/** The model whose change the tabs are being refreshed for, which shows it already. */
	private DirectTableModel changedModel;

	protected FormDataPanel(String titleKey, M module) {
		super(Resource.getLabel(titleKey), module);
		gbc.insets = new Insets(2, 5, 2, 5);
		content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
		// at the top, not stretched to the height of the view
		JPanel top = new JPanel(new BorderLayout());
		top.add(content, BorderLayout.NORTH);
		JPanel central = new JPanel();
		central.add(GUIFactory.createWheelFastScrollPane(top));
		addCentralPanel(central);
	}

	/** The terrain drawn by the panel. */
	protected abstract Terrain getTerrain();

	/** Starts a new titled group of inputs, and returns it. */
	protected JPanel addGroup(String titleKey) {
		form = new JPanel(new GridBagLayout());
		form.setBorder(BorderFactory.createTitledBorder(Resource.getLabel(titleKey)));
		content.add(form);
		formRow = 0;
		return form;
	}

	/** Adds a labelled input to the current group. */
	protected <C extends JComponent> C addInput(String labelKey, C input) {
		// The label goes in column 0 and the input in column 1 of the same row. The row advances
		// only after the input.
		form.add(new JLabel(Resource.getLabel(labelKey), SwingConstants.LEFT), GUIFactory.buildConstraints(gbc, 0, formRow, 1, 1));
		form.add(input, GUIFactory.buildConstraints(gbc, 1, formRow++, 1, 1));
		return input;
	}

	/** Shows the last label and input of the current group when visible holds, hides them otherwise. */
	protected void showLastInputWhen(BooleanSupplier visible) {
		// This takes the last two components of the group, so it must follow the addInput it
		// concerns, before any other.
		showWhen(visible, form.getComponent(form.getComponentCount() - 2), form.getComponent(form.getComponentCount() - 1));
	}

	/** Shows the components when visible holds, hides them otherwise. */
	protected void showWhen(final BooleanSupplier visible, final Component... components) {
		// The visibility is applied at once, so the components start right, and again on each
		// update.
		onUpdate(visibilities, () -> {
			for (Component c : components)
				c.setVisible(visible.getAsBoolean());
		});
	}

	/** Runs refresher now and each time the panel is updated. */
	protected void onUpdate(Runnable refresher) {
		onUpdate(refreshers, refresher);
	}

	private static void onUpdate(List<Runnable> runners, Runnable runner) {
		// The runner runs before it is kept, so what it sets holds from registration on.
		runner.run();
		runners.add(runner);
	}

	/** A spinner of decimals, with bounds that widen to take a value of the module outside them. */
	protected GUIFactory.PJSpinner addSpinner(String labelKey, DoubleSupplier get, DoubleConsumer set) {
		// The default bounds are ±1E9, wide enough for any value the module holds.
		return addSpinner(labelKey, get, set, -1E9, 1E9, 0.5, GUIFactory.DECIMAL_FORMATTER_00);
	}

	protected GUIFactory.PJSpinner addSpinner(String labelKey, final DoubleSupplier get, final DoubleConsumer set, double min, double max, double step,
			Formatter formatter) {
		// The bounds widen to the module's value, so the first value always lies in range. For
		// example, a value of 5000 with max 1000 makes max 5000.
		final GUIFactory.PJSpinner spinner = addInput(labelKey, GUIFactory.createSpinnerNum(get.getAsDouble(), Math.min(min, get.getAsDouble()),
				Math.max(max, get.getAsDouble()), step, 80, formatter));
		// setValue from the refresh fires this listener too; edit drops it while updating.
		spinner.addChangeListener(e -> edit(() -> set.accept(((Number) spinner.getValue()).doubleValue())));
		// The spinner already holds the value, so the refresher is kept without being run.
		refreshers.add(() -> spinner.setValue(get.getAsDouble()));
		return spinner;
	}

	protected JSpinner addIntSpinner(String labelKey, final IntSupplier get, final IntConsumer set, int min, int max) {
		final JSpinner spinner = addInput(labelKey, GUIFactory.createSpinnerNum(get.getAsInt(), Math.min(min, get.getAsInt()),
				Math.max(max, get.getAsInt()), 1, 80));
		spinner.addChangeListener(e -> edit(() -> set.accept(((Number) spinner.getValue()).intValue())));
		refreshers.add(() -> spinner.setValue(get.getAsInt()));
		return spinner;
	}

	protected JTextField addTextField(String labelKey, final Supplier<String> get, final Consumer<String> set) {
		final JTextField field = addInput(labelKey, new JTextField(get.get(), 25));
		// Every keystroke writes the whole text into the module and refreshes the tabs.
		field.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				edit(() -> set.accept(field.getText()));
			}

			public void removeUpdate(DocumentEvent e) {
				insertUpdate(e);
			}

			public void changedUpdate(DocumentEvent e) {
				insertUpdate(e);
			}
		});
		refreshers.add(() -> {
			// A keystroke's refresh runs inside this document's own notification, where Swing
			// refuses to change the document. So the text is set only when it differs.
			if (!field.getText().equals(get.get()))
				field.setText(get.get());
		});
		return field;
	}

	protected JCheckBox addCheckBox(String labelKey, final BooleanSupplier get, final Consumer<Boolean> set) {
		final JCheckBox box = addInput(labelKey, new JCheckBox("", get.getAsBoolean()));
		// An action event comes from the user's click, not from setSelected, so the refresh writes
		// nothing back.
		box.addActionListener(e -> edit(() -> set.accept(box.isSelected())));
		refreshers.add(() -> box.setSelected(get.getAsBoolean()));
		return box;
	}

	/** A combo box of the items, showing the module's value. */
	protected <E> GUIFactory.PJComboBox<E> addComboBox(String labelKey, E[] items, final Supplier<E> get, final Consumer<E> set) {
		final GUIFactory.PJComboBox<E> combo = addInput(labelKey, GUIFactory.createComboBox(items));
		// The selection is set before the listener is added, so the first value is not written
		// back.
		combo.setSelectedItem2(get.get());
		// Item events come for both the deselected and the selected item. Each writes the current
		// selection, so the setter may run twice per change.
		combo.addItemListener(e -> edit(() -> set.accept(combo.getSelectedItem2())));
		refreshers.add(() -> combo.setSelectedItem2WithoutNotifyingItemListeners(get.get()));
		return combo;
	}

	/**
	 * Adds below the rest the titled table of the model, as tablePanel makes it, which
	 * updateDataPanel refreshes, and returns its panel.
	 */
	protected JPanel addTable(String titleKey, DirectTableModel model, boolean rowsEditable) {
		JPanel panel = tablePanel(titleKey, model, rowsEditable);
		content.add(panel);
		// The model is kept so that updateDataPanel fires its events on each refresh.
		models.add(model);
		return panel;
	}

	/**
	 * The titled table of the model, with buttons to add, remove and edit its rows when rowsEditable
	 * and to export it. A change of the model is a change of the data.
	 */
	@SuppressWarnings("unchecked")
	protected JPanel tablePanel(String titleKey, DirectTableModel model, boolean rowsEditable) {
		// A dynamic model gets a table that rebuilds its columns when they stop matching the
		// model's.
		final XTable table = model instanceof DynamicDirectTableModel ? new DynamicXTable(model)
				: new XTable(model);
		table.setDefaultRenderer(Integer.class, new FoxtaRenderer(SwingConstants.CENTER));
		table.setDefaultRenderer(String.class, new FoxtaRenderer(SwingConstants.LEFT));
		table.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(model));
		table.setDefaultEditor(Integer.class, new SmartCellEditor());
		table.setDefaultEditor(String.class, new SmartCellEditor());
		table.setDefaultEditor(Double.class, new SmartCellEditor());
		table.setDefaultRenderer(Color.class, new ColorRenderer());
		table.setDefaultEditor(Color.class, new ColorEditor());
		// a choice among the constants of the column's enum, whichever the columns are at the time
		table.setDefaultEditor(Enum.class, new DefaultCellEditor(new JComboBox<Object>()) {
			@Override
			public Component getTableCellEditorComponent(JTable t, Object value, boolean selected, int row, int column) {
				((JComboBox<Object>) getComponent()).setModel(new DefaultComboBoxModel<Object>(t.getColumnClass(column).getEnumConstants()));
				return super.getTableCellEditorComponent(t, value, selected, row, column);
			}
		});
		// This also hears the events updateDataPanel fires on the model; changed ignores them
		// while updating.
		model.addTableModelListener(e -> changed(model));
		tables.add(table);
		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.setPreferredSize(new Dimension(450, 150));
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createTitledBorder(Resource.getLabel(titleKey)));
		panel.add(scrollPane, BorderLayout.CENTER);
		final ARMIEButtonsPanel buttons = new ARMIEButtonsPanel(JToolBar.HORIZONTAL, false, true, rowsEditable);
		buttons.setTable(table, Resource.getLabel(titleKey));
		buttons.setActionListener(e -> {
			// Delete acts only when a row is selected.
			if (e.getSource() == buttons.addButton)
				model.addDefaultRow();
			else if (e.getSource() == buttons.deleteButton && table.getSelectedRow() >= 0)
				model.removeRow(table.getSelectedRow());
			else if (e.getSource() == buttons.deleteAllButton)
				model.removeAllRows();
			else if (e.getSource() == buttons.modifyButton)
				new AdvancedTableEditor(MainFrame.getMainFrame(), table, this);
		});
		panel.add(buttons, BorderLayout.SOUTH);
		return panel;
	}

	/** Runs an edit of the user, not the panel's own refresh, then tells the change. */
	private void edit(Runnable change) {
		// Listeners fired by updateDataPanel's own refresh land here and are dropped. Without
		// this, a refresh would write back into the module and refresh again.
		if (!updating) {
			change.run();
			changed(null);
		}
	}

	/**
	 * Marks the module modified, refreshes every tab of the module, whose inputs and tables may
	 * depend on the change, and tells it, when the user, not the panel's own refresh, made it.
	 */
	private void changed(DirectTableModel model) {
		if (!updating) {
			module.setAsModified();
			// While the tabs refresh, updateDataPanel skips firing this model's events, since its
			// table already shows the change. It is cleared just after.
			changedModel = model;
			// This tab is refreshed too, since its other inputs and tables may depend on the
			// change.
			MainFrame.getMainFrame().getInputPanel().refreshTabs();
			changedModel = null;
			notifyGraphicalPanel();
		}
	}

	private void updateVisibilities() {
		for (Runnable visibility : visibilities)
			visibility.run();
		revalidate();
		repaint();
	}

	@Override
	public void updateDataPanel() {
		// Cleared in finally, so that an exception in a refresher does not leave every later edit
		// dropped.
		updating = true;
		try {
			for (Runnable refresher : refreshers)
				refresher.run();
			// A dynamic model's columns may have changed, so it fires a structure change. The
			// others fire a data change only.
			for (DirectTableModel model : models)
				if (model == changedModel)
					continue;
				else if (model instanceof DynamicDirectTableModel)
					model.fireTableStructureChanged();
				else
					model.fireTableDataChanged();
		} finally {
			updating = false;
		}
		// Visibilities run after updating is cleared, and also revalidate and repaint.
		updateVisibilities();
	}

	@Override
	protected void notifyGraphicalPanel() {
		// Visibilities are updated before checkIfOk and the redraw, which may depend on what is
		// shown.
		updateVisibilities();
		checkIfOk();
		MainFrame.getMainFrame().updateGraphics();
	}

	@Override
	public boolean isCorrectlyFilled() {
		return module.isReadyForCalculation();
	}

	@Override
	public String getWhatIsNeededTooltip() {
		return Resource.getLabel("pas_pret_pour_calcul");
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

	/** Real scale for the modules whose other tabs draw at real scale. */
	@Override
	public GraphicalPanel.FrontViewingType getFrontViewingType() {
		return module == Fondsup.MODULE || module == Fondprof.MODULE || module == Taspie.MODULE ? GraphicalPanel.FrontViewingType.REAL_SCALE
				: GraphicalPanel.FrontViewingType.ARBITRARY_SCALE;
	}

	/**
	 * From the reference level down to the last layer's base, x from 2 to 23; for Groupie, the piles'
	 * heads and tips and their x one metre wider; for Tasplaq, the plate and its material zones.
	 */
	@Override
	public CoordinateSystem.CoordinateSystemInfo getCoordinateSystemInfo(GraphicalPanel.ViewType viewType, Selector<FoxtaObject> selector) {
		Terrain terrain = getTerrain();
		double top = terrain.getReferenceCotation();
		// With no layers, the bottom is one metre below the top.
		double bottom = terrain.isEmpty() ? top - 1 : terrain.getCotationAt(terrain.getSoilLayerCount() - 1);
		double left = 2, right = 23;
		List<Groupie.Pile> piles = module == Groupie.MODULE ? Groupie.MODULE.getPiles() : List.of();
		// Piles replace the fixed 2 to 23 span, so the bounds start at the extremes and the first
		// pile sets them.
		if (!piles.isEmpty()) {
			left = Double.MAX_VALUE;
			right = -Double.MAX_VALUE;
		}
		for (Groupie.Pile pile : piles) {
			// Each pile widens the span by a metre on each side. For example, piles at x 0 and 5
			// give -1 to 6.
			left = Math.min(left, pile.getX() - 1);
			right = Math.max(right, pile.getX() + 1);
			top = Math.max(top, Groupie.MODULE.getHeadCotation(pile));
			// A pile's tip lies its length below its head.
			bottom = Math.min(bottom, Groupie.MODULE.getHeadCotation(pile) - pile.getLength());
		}
		// Tasplaq's span starts at the plate and is at least one metre wide, then the zones widen
		// it.
		if (module == Tasplaq.MODULE) {
			Plate plate = Tasplaq.MODULE.getPlate();
			left = plate.getCoordinates().getX();
			right = left + 1;
			for (ZoneValue zone : plate.getZonesMateriau()) {
				left = Math.min(left, zone.getMinX());
				right = Math.max(right, zone.getMaxX());
			}
			top = Math.max(top, plate.getCoordinates().getZ());
		}
		return new CoordinateSystem.CoordinateSystemInfo(CoordinateSystem.CoordinateSystemType.VERTICAL,
				CoordinateSystem.HorizontalCoordinateSystemType.N_A, CoordinateSystem.VerticalCoordinateSystemType.INCREASING_AXIS, "X", "Z",
				new DefaultGraphicalBounds(left, right, Math.min(bottom, top - 1), top));
	}

	@Override
	public GraphicalPanel.LocalTransformSpecification getLocalTransformSpecification(GraphicalPanel.ViewType viewType) {
		return GraphicalPanel.LocalTransformSpecification.DEFAULT_LOCAL_TRANSFORM_SPECIFICATION;
	}

	/** The module's own print shot of the view, the default one for the others. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public GraphicsPrintShot<M> getGraphicsPrintShot() {
		DataPanel panel = this;
		// Tasplaq, Taspie, Tasseldo and Fondprof have their own print shot; every other module
		// uses the default one.
		return (GraphicsPrintShot<M>) (module == Tasplaq.MODULE ? new TasplaqGraphicsPrintShot(panel)
				: module == Taspie.MODULE ? new TaspieGraphicsPrintShot(panel)
						: module == Tasseldo.MODULE ? new TasseldoGraphicsPrintShot(panel)
								: module == Fondprof.MODULE ? new FondprofGraphicsPrintShot(panel) : new DefaultGraphicsPrintShot<M>(this));
	}

	@SuppressWarnings("unchecked")
	@Override
	public Class<? extends FoxtaObject>[] getDefaultShowableClasses() {
		// No class can be chosen for showing, since the view offers no choice.
		return new Class[0];
	}

	/** The soil and the plate of Tasplaq, the soil and the pile of Fondprof and Taspie, else every object the module draws. */
	@SuppressWarnings("unchecked")
	@Override
	public Class<? extends FoxtaObject>[] getDefaultShownClasses() {
		return module == Tasplaq.MODULE ? new Class[] { Terrain.class, Plate.class }
				: module == Taspie.MODULE || module == Fondprof.MODULE ? new Class[] { Terrain.class, Pile.class } : new Class[] { FoxtaObject.class };
	}

	/** Whether the terrain has layers, their bases going down from its top, and each layer passes the test. */
	protected static boolean layersGoDown(Terrain terrain, Predicate<SoilLayer> test) {
		double top = terrain.getReferenceCotation();
		// top moves to each layer's base after its test, so every base must lie strictly below the
		// one above. Bases of -2 and -5 under a reference level of 0 pass; -2 and -2 fail.
		for (int i = 0; i < terrain.getSoilLayerCount(); top = terrain.getCotationAt(i++))
			if (terrain.getCotationAt(i) >= top || !test.test(terrain.getSoilLayerAt(i)))
				return false;
		// The loop passes an empty terrain, so it is refused here.
		return !terrain.isEmpty();
	}

	/** Whether Tasplaq's plate is a 3D one. */
	protected static boolean is3D() {
		return Tasplaq.MODULE.getPlate().getPlaqueMode().isUsableInTasplaq3D();
	}

	/** Whether each Tasplaq zone runs from a smaller to a greater X (and Y in 3D) and has each value named in keys positive. */
	protected static boolean areValid(List2<ZoneValue> zones, String... keys) {
		for (ZoneValue zone : zones) {
			// && binds tighter than ||, so Y is checked only in 3D. Equal minimum and maximum
			// pass.
			if (zone.getMinX() > zone.getMaxX() || is3D() && zone.getMinY() > zone.getMaxY())
				return false;
			for (String key : keys)
				if (zone.get(key) == null || zone.get(key).getValue() == null || zone.get(key).getValue() <= 0.0)
					return false;
		}
		return true;
	}
}
