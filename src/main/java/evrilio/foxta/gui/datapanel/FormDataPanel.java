package evrilio.foxta.gui.datapanel;

import java.awt.BorderLayout;
import java.awt.Color;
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
import java.util.function.Supplier;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import evrilio.common.DefaultGraphicalBounds;
import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.Selector;
import evrilio.common.SmartConstraints;
import evrilio.common.model.DirectTableModel;
import evrilio.common.model.DynamicDirectTableModel;
import evrilio.foxta.gui.ARMIEButtonsPanel;
import evrilio.foxta.gui.GraphicalPanel;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.metier.module.Module;
import evrilio.foxta.metier.objfoxta.CoordinateSystem;
import evrilio.foxta.metier.objfoxta.FoxtaObject;
import evrilio.foxta.metier.objfoxta.Terrain;

/**
 * A data panel made of labelled inputs and tables, each bound to a value of the module through a
 * getter and a setter: an input writes its value into the module when the user changes it, and
 * updateDataPanel reads every value back. The module's terrain is drawn in a front view.
 */
abstract class FormDataPanel<M extends Module, D extends FormDataPanel<M, D>> extends DataPanel<M, D> {

	private final JPanel central = new JPanel();

	private JPanel form;

	private final SmartConstraints gbc = new SmartConstraints(0, 0);

	private int formRow;

	private final List<Runnable> refreshers = new ArrayList<Runnable>();

	private final List<DirectTableModel> models = new ArrayList<DirectTableModel>();

	/** True while updateDataPanel writes the module's values into the inputs. */
	private boolean updating;

	protected FormDataPanel(String titleKey, M module) {
		super(Resource.getLabel(titleKey), module);
		gbc.insets = new Insets(2, 5, 2, 5);
		addCentralPanel(central);
	}

	/** The terrain drawn by the panel. */
	protected abstract Terrain getTerrain();

	/** Starts a new titled group of inputs. */
	protected void addGroup(String titleKey) {
		form = new JPanel(new GridBagLayout());
		form.setBorder(BorderFactory.createTitledBorder(Resource.getLabel(titleKey)));
		central.add(form);
		formRow = 0;
	}

	/** Adds a labelled input to the current group. */
	protected <C extends JComponent> C addInput(String labelKey, C input) {
		form.add(new JLabel(Resource.getLabel(labelKey), SwingConstants.LEFT), GUIFactory.buildConstraints(gbc, 0, formRow, 1, 1));
		form.add(input, GUIFactory.buildConstraints(gbc, 1, formRow++, 1, 1));
		return input;
	}

	/** A spinner whose bounds widen to take a value of the module outside them. */
	protected JSpinner addSpinner(String labelKey, final DoubleSupplier get, final DoubleConsumer set, double min, double max, double step,
			Formatter formatter) {
		final JSpinner spinner = addInput(labelKey, GUIFactory.createSpinnerNum(get.getAsDouble(), Math.min(min, get.getAsDouble()),
				Math.max(max, get.getAsDouble()), step, 80, formatter));
		spinner.addChangeListener(e -> edit(() -> set.accept(((Number) spinner.getValue()).doubleValue())));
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
			if (!field.getText().equals(get.get()))
				field.setText(get.get());
		});
		return field;
	}

	protected JCheckBox addCheckBox(String labelKey, final BooleanSupplier get, final Consumer<Boolean> set) {
		final JCheckBox box = addInput(labelKey, new JCheckBox("", get.getAsBoolean()));
		box.addActionListener(e -> edit(() -> set.accept(box.isSelected())));
		refreshers.add(() -> box.setSelected(get.getAsBoolean()));
		return box;
	}

	/** A combo box of the items; index gives and takes the position of the module's value. */
	protected <E> GUIFactory.PJComboBox<E> addComboBox(String labelKey, E[] items, final Supplier<E> get, final Consumer<E> set) {
		final GUIFactory.PJComboBox<E> combo = addInput(labelKey, GUIFactory.createComboBox(items));
		combo.setSelectedItem2(get.get());
		combo.addItemListener(e -> edit(() -> set.accept(combo.getSelectedItem2())));
		refreshers.add(() -> combo.setSelectedItem2WithoutNotifyingItemListeners(get.get()));
		return combo;
	}

	/**
	 * Adds a titled table of the model; rows can be added and removed when rowsEditable. A change
	 * of the model is a change of the data.
	 */
	protected XTable addTable(String titleKey, DirectTableModel model, boolean rowsEditable) {
		final XTable table = model instanceof DynamicDirectTableModel ? new DynamicXTable((DirectTableModel & DynamicDirectTableModel) model)
				: new XTable(model);
		table.setDefaultRenderer(Integer.class, new FoxtaRenderer(SwingConstants.CENTER));
		table.setDefaultRenderer(String.class, new FoxtaRenderer(SwingConstants.LEFT));
		table.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(model));
		table.setDefaultEditor(Integer.class, new SmartCellEditor());
		table.setDefaultEditor(String.class, new SmartCellEditor());
		table.setDefaultEditor(Double.class, new SmartCellEditor());
		table.setDefaultRenderer(Color.class, new ColorRenderer());
		table.setDefaultEditor(Color.class, new ColorEditor());
		model.addTableModelListener(e -> {
			if (!updating)
				notifyGraphicalPanel();
		});
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createTitledBorder(Resource.getLabel(titleKey)));
		panel.add(new JScrollPane(table), BorderLayout.CENTER);
		if (rowsEditable) {
			final ARMIEButtonsPanel buttons = new ARMIEButtonsPanel(JToolBar.VERTICAL, false, false, true);
			buttons.setTable(table, Resource.getLabel(titleKey));
			buttons.setActionListener(e -> {
				if (e.getSource() == buttons.addButton)
					table.getDirectTableModel().addDefaultRow();
				else if (e.getSource() == buttons.deleteButton && table.getSelectedRow() >= 0)
					table.getDirectTableModel().removeRow(table.getSelectedRow());
				else if (e.getSource() == buttons.deleteAllButton)
					table.getDirectTableModel().removeAllRows();
				else if (e.getSource() == buttons.modifyButton)
					new AdvancedTableEditor(MainFrame.getMainFrame(), table, this);
			});
			panel.add(buttons, BorderLayout.EAST);
		}
		central.add(panel);
		models.add(model);
		return table;
	}

	/** Shows or hides the titled panel of a table that addTable made. */
	protected static void setTableVisible(XTable table, boolean visible) {
		SwingUtilities.getAncestorOfClass(JPanel.class, table).setVisible(visible);
	}

	/** Runs an edit of the user, not the panel's own refresh, then tells the change. */
	private void edit(Runnable change) {
		if (!updating) {
			change.run();
			notifyGraphicalPanel();
		}
	}

	@Override
	public void updateDataPanel() {
		updating = true;
		try {
			for (Runnable refresher : refreshers)
				refresher.run();
			for (DirectTableModel model : models)
				if (model instanceof DynamicDirectTableModel)
					model.fireTableStructureChanged();
				else
					model.fireTableDataChanged();
		} finally {
			updating = false;
		}
	}

	@Override
	protected void notifyGraphicalPanel() {
		checkIf0k();
		MainFrame.getMainFrame().updateGraphics();
	}

	@Override
	public boolean isCorrectlyFilled() {
		return true;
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

	@Override
	public GraphicalPanel.FrontViewingType getFrontViewingType() {
		return GraphicalPanel.FrontViewingType.REAL_SCALE;
	}

	/** From the base of the last layer up to the reference level, x from 2 to 23. */
	@Override
	public CoordinateSystem.CoordinateSystemInfo getCoordinateSystemInfo(GraphicalPanel.ViewType viewType, Selector<FoxtaObject> selector) {
		Terrain terrain = getTerrain();
		return new CoordinateSystem.CoordinateSystemInfo(CoordinateSystem.CoordinateSystemType.VERTICAL,
				CoordinateSystem.HorizontalCoordinateSystemType.N_A, CoordinateSystem.VerticalCoordinateSystemType.INCREASING_AXIS, "X", "Z",
				new DefaultGraphicalBounds(2D, 23D,
						terrain.isEmpty() ? terrain.getReferenceCotation() - 1 : terrain.getCotationAt(terrain.getSoilLayerCount() - 1),
						terrain.getReferenceCotation()));
	}

	@Override
	public GraphicalPanel.LocalTransformSpecification getLocalTransformSpecification(GraphicalPanel.ViewType viewType) {
		return GraphicalPanel.LocalTransformSpecification.DEFAULT_LOCAL_TRANSFORM_SPECIFICATION;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Class<? extends FoxtaObject>[] getDefaultShowableClasses() {
		return new Class[0];
	}

	/** Every object the module draws. */
	@SuppressWarnings("unchecked")
	@Override
	public Class<? extends FoxtaObject>[] getDefaultShownClasses() {
		return new Class[] { FoxtaObject.class };
	}
}
