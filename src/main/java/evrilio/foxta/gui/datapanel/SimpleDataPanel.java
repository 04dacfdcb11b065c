package evrilio.foxta.gui.datapanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import evrilio.common.DefaultGraphicalBounds;
import evrilio.common.GUIFactory;
import evrilio.common.GUIFactory.PJComboBox;
import evrilio.common.GUIFactory.PJSpinner;
import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.Selector;
import evrilio.common.SmartList;
import evrilio.common.model.DirectTableModel;
import evrilio.foxta.gui.ARMIEButtonsPanel;
import evrilio.foxta.gui.GraphicalPanel;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.print.printshot.DefaultGraphicsPrintShot;
import evrilio.foxta.gui.print.printshot.GraphicsPrintShot;
import evrilio.foxta.metier.module.Groupie;
import evrilio.foxta.metier.module.Module;
import evrilio.foxta.metier.objfoxta.CoordinateSystem;
import evrilio.foxta.metier.objfoxta.FoxtaObject;
import evrilio.foxta.metier.objfoxta.Terrain;

/**
 * A data panel of fields and tables bound to the module: each field shows a value read from the
 * module and writes it back when edited, each table is a table model of the module's data. The
 * view is the front view of the module's terrain (and, for Groupie, its piles), every object
 * shown, printed through the default graphics print shot.
 */
public abstract class SimpleDataPanel<M extends Module, D extends DataPanel<M, D>> extends DataPanel<M, D> {

	private static final long serialVersionUID = 1L;

	/** Sets each field from the module. */
	private final List2<Runnable> refreshers = new SmartList<Runnable>();

	/** Shows or hides each component with the module's state. */
	private final List2<Runnable> visibilities = new SmartList<Runnable>();

	private final List2<DirectTableModel> tableModels = new SmartList<DirectTableModel>();

	/** The tables, in the order they were made. */
	protected final List2<XTable> tables = new SmartList<XTable>();

	/** True while the fields are set from the module, so that they write nothing back. */
	private boolean updating;

	protected SimpleDataPanel(String titleKey, M module) {
		super(Resource.getLabel(titleKey), module);
	}

	/** The terrain drawn, whose levels bound the view. */
	protected abstract Terrain getTerrain();

	/** A panel of label and field rows, titled by titleKey. */
	protected static JPanel form(String titleKey) {
		JPanel panel = new JPanel(new GridLayout(0, 2, 5, 2));
		panel.setBorder(BorderFactory.createTitledBorder(Resource.getLabel(titleKey)));
		return panel;
	}

	/** Adds to form the label of labelKey and component, shown when visible holds (null: always). */
	private <C extends JComponent> C row(JPanel form, String labelKey, C component, BooleanSupplier visible) {
		JLabel label = new JLabel(Resource.getLabel(labelKey));
		form.add(label);
		form.add(component);
		if (visible != null)
			showWhen(visible, label, component);
		return component;
	}

	/** Shows the components when visible holds, hides them otherwise. */
	protected void showWhen(final BooleanSupplier visible, final Component... components) {
		visibilities.add(new Runnable() {
			public void run() {
				for (Component c : components)
					c.setVisible(visible.getAsBoolean());
			}
		});
	}

	/** Runs setter then updates the panel, unless the fields are being set from the module. */
	private <T> void write(Consumer<T> setter, T value) {
		if (!updating) {
			setter.accept(value);
			notifyGraphicalPanel();
		}
	}

	/** A field of decimal values between -1E100 and 1E100. */
	protected PJSpinner number(JPanel form, String labelKey, final Supplier<Double> getter, final Consumer<Double> setter, BooleanSupplier visible) {
		final PJSpinner spinner = row(form, labelKey, GUIFactory.createSpinnerNum(getter.get(), -1E100, 1E100, 0.5, 100, GUIFactory.DECIMAL_FORMATTER_00), visible);
		spinner.addChangeListener(e -> write(setter, ((Number) spinner.getValue()).doubleValue()));
		refreshers.add(() -> spinner.setValue(getter.get()));
		return spinner;
	}

	/** A field of whole values from 0. */
	protected JSpinner integer(JPanel form, String labelKey, final Supplier<Integer> getter, final Consumer<Integer> setter, BooleanSupplier visible) {
		final JSpinner spinner = row(form, labelKey, GUIFactory.createSpinnerNum(getter.get(), 0, Integer.MAX_VALUE, 1, 100), visible);
		spinner.addChangeListener(e -> write(setter, ((Number) spinner.getValue()).intValue()));
		refreshers.add(() -> spinner.setValue(getter.get()));
		return spinner;
	}

	protected JCheckBox check(JPanel form, String labelKey, final Supplier<Boolean> getter, final Consumer<Boolean> setter, BooleanSupplier visible) {
		final JCheckBox checkBox = row(form, labelKey, new JCheckBox(), visible);
		checkBox.setSelected(getter.get());
		checkBox.addActionListener(e -> write(setter, checkBox.isSelected()));
		refreshers.add(() -> checkBox.setSelected(getter.get()));
		return checkBox;
	}

	/** A choice among the constants of enumClass. */
	protected <E> PJComboBox<E> choice(JPanel form, String labelKey, Class<E> enumClass, final Supplier<E> getter, final Consumer<E> setter,
			BooleanSupplier visible) {
		final PJComboBox<E> comboBox = row(form, labelKey, GUIFactory.createComboBox(enumClass), visible);
		comboBox.setSelectedItem(getter.get());
		comboBox.addActionListener(e -> write(setter, comboBox.getSelectedItem2()));
		refreshers.add(() -> comboBox.setSelectedItem(getter.get()));
		return comboBox;
	}

	protected JTextField text(JPanel form, String labelKey, final Supplier<String> getter, final Consumer<String> setter) {
		final JTextField field = row(form, labelKey, new JTextField(getter.get(), 20), null);
		field.addActionListener(e -> write(setter, field.getText()));
		field.addFocusListener(new java.awt.event.FocusAdapter() {
			@Override
			public void focusLost(java.awt.event.FocusEvent e) {
				write(setter, field.getText());
			}
		});
		refreshers.add(() -> field.setText(getter.get()));
		return field;
	}

	/**
	 * The table of model under a title, shown when visible holds (null: always), with buttons to
	 * add, remove and edit its rows when rows can be added (growable); updateDataPanel refreshes it.
	 */
	protected JPanel table(String titleKey, DirectTableModel model, boolean growable, BooleanSupplier visible) {
		JPanel panel = tablePanel(titleKey, model, growable);
		tableModels.add(model);
		if (visible != null)
			showWhen(visible, panel);
		return panel;
	}

	/** The table of model under a title, as table makes it, but not refreshed by updateDataPanel. */
	protected JPanel tablePanel(String titleKey, DirectTableModel model, boolean growable) {
		final XTable table = new XTable(model);
		table.setDefaultRenderer(Integer.class, new FoxtaRenderer(SwingConstants.CENTER));
		table.setDefaultRenderer(String.class, new FoxtaRenderer(SwingConstants.LEFT));
		table.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(model));
		table.setDefaultEditor(Integer.class, new SmartCellEditor());
		table.setDefaultEditor(String.class, new SmartCellEditor());
		table.setDefaultEditor(Double.class, new SmartCellEditor());
		for (int c = 0; c < model.getColumnCount(); c++)
			if (model.getColumnClass(c).isEnum())
				table.setDefaultEditor(model.getColumnClass(c), new DefaultCellEditor(new JComboBox<Object>(model.getColumnClass(c).getEnumConstants())));
		model.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				if (!updating)
					notifyGraphicalPanel();
			}
		});
		tables.add(table);
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createTitledBorder(Resource.getLabel(titleKey)));
		panel.add(new JScrollPane(table), BorderLayout.CENTER);
		if (growable) {
			final ARMIEButtonsPanel buttons = new ARMIEButtonsPanel(JToolBar.HORIZONTAL, false, true);
			buttons.setTable(table, Resource.getLabel(titleKey));
			buttons.setActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					Object source = e.getSource();
					if (source == buttons.addButton)
						table.getDirectTableModel().addDefaultRow();
					else if (source == buttons.deleteButton && table.getSelectedRow() != -1)
						table.getDirectTableModel().removeRow(table.getSelectedRow());
					else if (source == buttons.deleteAllButton)
						table.getDirectTableModel().removeAllRows();
					else if (source == buttons.modifyButton)
						new AdvancedTableEditor(MainFrame.getMainFrame(), table, SimpleDataPanel.this);
					notifyGraphicalPanel();
				}
			});
			panel.add(buttons, BorderLayout.SOUTH);
		}
		return panel;
	}

	/** Adds the components one below the other as the central panel, then shows what the module's state asks. */
	protected void setContent(Component... components) {
		JPanel panel = new JPanel();
		for (Component c : components)
			panel.add(c);
		addCentralPanel(panel);
		updateVisibilities();
	}

	private void updateVisibilities() {
		for (Runnable r : visibilities)
			r.run();
		revalidate();
		repaint();
	}

	@Override
	public void updateDataPanel() {
		updating = true;
		try {
			for (Runnable r : refreshers)
				r.run();
			for (DirectTableModel model : tableModels)
				model.fireTableDataChanged();
		} finally {
			updating = false;
		}
		updateVisibilities();
	}

	@Override
	protected void notifyGraphicalPanel() {
		updateVisibilities();
		checkIf0k();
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

	@Override
	public GraphicalPanel.FrontViewingType getFrontViewingType() {
		return GraphicalPanel.FrontViewingType.ARBITRARY_SCALE;
	}

	/**
	 * From the reference level down to the last layer's base and, for Groupie, the piles' tips;
	 * across, 2 to 23, or the piles' x one metre wider.
	 */
	@Override
	public CoordinateSystem.CoordinateSystemInfo getCoordinateSystemInfo(GraphicalPanel.ViewType viewType, Selector<FoxtaObject> selector) {
		Terrain terrain = getTerrain();
		double top = terrain.getReferenceCotation();
		double bottom = terrain.isEmpty() ? top - 1 : Math.min(top - 1, terrain.getCotationAt(terrain.getSoilLayerCount() - 1));
		double left = 2, right = 23;
		List<Groupie.Pile> piles = module == Groupie.MODULE ? Groupie.MODULE.getPiles() : List.of();
		if (!piles.isEmpty()) {
			left = Double.MAX_VALUE;
			right = -Double.MAX_VALUE;
		}
		for (Groupie.Pile pile : piles) {
			left = Math.min(left, pile.getX() - 1);
			right = Math.max(right, pile.getX() + 1);
			top = Math.max(top, Groupie.MODULE.getHeadCotation(pile));
			bottom = Math.min(bottom, Groupie.MODULE.getHeadCotation(pile) - pile.getLength());
		}
		return new CoordinateSystem.CoordinateSystemInfo(CoordinateSystem.CoordinateSystemType.VERTICAL, CoordinateSystem.HorizontalCoordinateSystemType.N_A,
				CoordinateSystem.VerticalCoordinateSystemType.INCREASING_AXIS, "X", "Z", new DefaultGraphicalBounds(left, right, bottom, top));
	}

	@Override
	public GraphicalPanel.LocalTransformSpecification getLocalTransformSpecification(GraphicalPanel.ViewType viewType) {
		return GraphicalPanel.LocalTransformSpecification.DEFAULT_LOCAL_TRANSFORM_SPECIFICATION;
	}

	@Override
	public GraphicsPrintShot<M> getGraphicsPrintShot() {
		return new DefaultGraphicsPrintShot<M>(this);
	}

	@Override
	public Class<? extends FoxtaObject>[] getDefaultShowableClasses() {
		return new Class[0];
	}

	@SuppressWarnings("unchecked")
	@Override
	public Class<? extends FoxtaObject>[] getDefaultShownClasses() {
		return new Class[] { FoxtaObject.class };
	}
}
