/*
 * Swing input tab that edits the current Taspie variant's soil–pile interaction data: how lateral
 * friction is mobilised, the tip stress, and the tables behind them. A combo box holds the
 * mobilisation code and drives two CardLayout panels. Frank/Zhao and Monnet share one card pair: a
 * tip limit-stress spinner and a per-layer pressiometric friction table. Point-by-point entry
 * shows a tip stress table, a layer recall table and a displacement/friction table for the
 * selected layer. Every edit is written into module.getCurrentVariant() and then goes through
 * notifyGraphicalPanel to refresh the charts. Focus listeners choose whether the YQs chart or the
 * YpQp chart is visible, and isCorrectlyFilled checks the variant against the chosen code.
 */
package evrilio.foxta.gui.datapanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSpinner.NumberEditor;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellRenderer;

import evrilio.common.ColoredTableCellRenderer;
import evrilio.common.DefaultGraphicalBounds;
import evrilio.common.GUIFactory;
import evrilio.common.GUIFactory.PJComboBox;
import evrilio.common.GraphicalBounds;
import evrilio.common.Resource;
import evrilio.common.Selector;
import evrilio.foxta.gui.ARMIEButtonsPanel;
import evrilio.foxta.gui.ARMIEButtonsPanel.ARMIEButton;
import evrilio.foxta.gui.Chart;
import evrilio.foxta.gui.GUIConstants;
import evrilio.foxta.gui.GraphicalPanel.FrontViewingType;
import evrilio.foxta.gui.GraphicalPanel.LocalTransformSpecification;
import evrilio.foxta.gui.GraphicalPanel.ViewChoiceType;
import evrilio.foxta.gui.GraphicalPanel.ViewType;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.datapanel.DynamicXTable.ColumnsUpdateEvent;
import evrilio.foxta.gui.datapanel.DynamicXTable.ColumnsUpdateListener;
import evrilio.foxta.gui.images.Images;
import evrilio.foxta.gui.print.printshot.GraphicsPrintShot;
import evrilio.foxta.gui.print.printshot.TaspieGraphicsPrintShot;
import evrilio.foxta.gui.tablemodel.TaspieFrictionWithPressiometricalDataTableModel;
import evrilio.foxta.gui.tablemodel.TaspieHeadConstraintTableModel;
import evrilio.foxta.gui.tablemodel.TaspieMovementAndFrictionTableModel;
import evrilio.foxta.gui.tablemodel.TaspieSoil2TableModel;
import evrilio.foxta.gui.wizard.EC7KpcWizard;
import evrilio.foxta.gui.wizard.EC7QslWizard;
import evrilio.foxta.metier.SoilLayer;
import evrilio.foxta.metier.module.Taspie;
import evrilio.foxta.metier.module.Taspie.TaspieVariant;
import evrilio.foxta.metier.objfoxta.CoordinateSystem.CoordinateSystemInfo;
import evrilio.foxta.metier.objfoxta.CoordinateSystem.CoordinateSystemType;
import evrilio.foxta.metier.objfoxta.CoordinateSystem.HorizontalCoordinateSystemType;
import evrilio.foxta.metier.objfoxta.CoordinateSystem.VerticalCoordinateSystemType;
import evrilio.foxta.metier.objfoxta.FoxtaObject;

/**
 * Acts as the ItemListener for both combo boxes and as the ActionListener for the add, delete,
 * modify and delete-all buttons of both point-by-point tables, all of which go through the shared
 * dispatch methods below.
 */
@SuppressWarnings("serial")
public class TaspieSoilAndPileDataPanel extends
		DataPanel<Taspie, TaspieSoilAndPileDataPanel> implements
		ItemListener, ActionListener {

	/**
	 * Tip limit stress for the pressiometric laws; its change listener copies every new value into
	 * the variant through setContraintePointe.
	 */
	private final JSpinner jsContrainteLim;

	/**
	 * Index 0 means the "sol_fin" label and index 1 the "sol_granulaire" label; the variant stores
	 * the label text itself, so converting back to an index means comparing with
	 * Resource.getLabel("sol_fin").
	 */
	private final PJComboBox<String> jcbTypeLoiSol;

	/**
	 * One row per soil layer: the selected row index is passed straight to setYqsSoilIndex.
	 * Because its columns can be rebuilt, the cell editors are installed again from a
	 * ColumnsUpdateListener.
	 */
	private final DynamicXTable _tableFrottementPressio;

	/**
	 * Only visible on the point-by-point card; any model change redraws the graphics and refreshes
	 * the other input tabs.
	 */
	private final XTable _tableContraintesPpP; // table des contraintes point
												// par point

	private final XTable _tableRappel;

	/**
	 * Shows the curve of a single soil layer, chosen by the recall table through
	 * setCurrentSoilIndex; its scroll pane is hidden while no layer is selected.
	 */
	private final XTable _tableDeplacement; // reference vers la table que

								// l'on doit afficher/cacher en
								// fonction de la couche

	final private JScrollPane tableFrottementPressioScrollPane;
	/**
	 * The scroll panes are kept as fields so updateDataPanel and actionPerformed can revalidate
	 * them, and so the recall-table listener can show or hide the displacement table.
	 */
	final private JScrollPane tableContraintesPpPScrollPane;
	final private JScrollPane tableRappelScrollPane;
	final private JScrollPane tableDeplacementScrollPane;

	// FoxTA components
	private final ARMIEButtonsPanel pnlArdsFrottement;
	/**
	 * Both point-by-point button panels send their clicks to actionPerformed, which tells them
	 * apart by comparing the event source with each button field.
	 */
	private final ARMIEButtonsPanel pnlArdsPointe;

	/**
	 * Item order must match the stored mobilisation code: 0 is Frank/Zhao, 1 is Monnet, 2 is point
	 * by point. getSoilIndex and isCorrectlyFilled depend on this numbering.
	 */
	private final PJComboBox<String> jcbLoiMobilisation;

	/**
	 * jpContraintes and jpFrottements are CardLayout panels whose card names are the
	 * "loi_pressio_frank_zhao" and "saisie_point_par_point" labels; Monnet reuses the Frank/Zhao
	 * card.
	 */
	private final JPanel jpContraintes;
	private final JPanel jpFrottements;
	private final JPanel jpFrottementPointParPoint;

	/**
	 * Makes the friction chart visible and hides the tip chart. It is also called directly with a
	 * null event; that works because the event is never read.
	 */
	final private FocusListener frottementLateralFocusListener = new FocusAdapter() {

		@Override
		public void focusGained(FocusEvent e) {
			module.getYQsChart().setVisible(true);
			module.getYpQpChart().setVisible(false);
			notifyGraphicalPanel();
		}
	};

	/**
	 * Mirror of the friction listener: shows the tip chart and hides the friction chart, then
	 * redraws.
	 */
	final private FocusListener contraintePointeFocusListener = new FocusAdapter() {

		@Override
		public void focusGained(FocusEvent e) {
			module.getYQsChart().setVisible(false);
			module.getYpQpChart().setVisible(true);
			notifyGraphicalPanel();
		}
	};

	/**
	 * One soil-type combo shared by every instance through the static field. It serves as the cell
	 * editor for the last column of the pressiometric friction table when the code is 0.
	 */
	private static final PJComboBox<SoilLayer.SoilType> _COMBO_SOLS = GUIFactory
			.createComboBox(SoilLayer.SoilType.class);

	/** Constructeur */
	public TaspieSoilAndPileDataPanel() {
		// Passes the tab title and the Taspie module to DataPanel; the inherited module field is
		// used throughout the rest of the constructor.
		super(Resource.getLabel("panel_data_interaction_sol_pieu"),
				Taspie.MODULE);

		// parametres de mobilisation du frottement lateral
		JPanel jpLois = new JPanel();
		// bordure titree pour les lois de mobilisation
		jpLois.setBorder(BorderFactory
				.createTitledBorder(Resource
						.getLabel("loi_mobilisation_frottement_lateral")));

		jcbLoiMobilisation = GUIFactory.createComboBox(new String[]{
				Resource.getLabel("loi_pressio_frank_zhao"),
				Resource.getLabel("loi_pressio_monnet"),
				Resource.getLabel("saisie_point_par_point"),});
		// The selection is restored from the stored code before addItemListener is called at the
		// end of the constructor, so it does not trigger itemStateChanged or write back into the
		// variant.
		jcbLoiMobilisation.setSelectedIndex(module.getCurrentVariant()
				.getCodeMobilisation());
		jpLois.add(jcbLoiMobilisation);

		// One GridBagConstraints object is reused for every cell, so its fill and insets carry
		// into each buildConstraints call. Later changes to weights and insets carry over the same
		// way.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(2, 5, 2, 5);

		// panneau pour entree de la contrainte limite de pointe pour
		// Frank/Zhao et Monnet
		final int ouest = GridBagConstraints.WEST;
		final int est = GridBagConstraints.EAST;
		final int centre = GridBagConstraints.CENTER;
		final int dimx = 100;

		// panel pour l'entree des donnees au format pressiometre Ménard
		JPanel jpContraintePointe = new JPanel(new GridBagLayout());
		jpContraintePointe.setBorder(BorderFactory.createTitledBorder(Resource
				.getLabel("contrainte_pointe")));

		JLabel jlContraintePointe = new JLabel(Resource
				.getLabel("contrainte_limite_pointe"), SwingConstants.LEFT);
		// Allowed range is -1E06 to 1E06 with a step of 10. The focus listener goes on the
		// editor's text field, because that field is what receives focus when the user types a
		// value.
		jsContrainteLim = GUIFactory.createSpinnerNum(module.getCurrentVariant()
				.getContraintePointe(), -1E06, 1E06, 10.0, dimx,
				GUIFactory.DECIMAL_FORMATTER_0);
		((NumberEditor) jsContrainteLim.getEditor()).getTextField()
				.addFocusListener(contraintePointeFocusListener);
		JLabel jlTypeSol = new JLabel(Resource.getLabel("type_loi"),
				SwingConstants.LEFT);
		String[] tabTypesSols = new String[]{Resource.getLabel("sol_fin"),
				Resource.getLabel("sol_granulaire")};
		jcbTypeLoiSol = GUIFactory.createComboBox(tabTypesSols);
		// Any stored value other than the exact "sol_fin" label selects index 1 (granular).
		jcbTypeLoiSol.setSelectedIndex(module.getCurrentVariant()
				.getTypeLoiSolContraintePointe().equals(Resource
				.getLabel("sol_fin")) ? 0 : 1);
		jcbTypeLoiSol.addFocusListener(contraintePointeFocusListener);

		// Two grid rows: each label spans columns 0–1 and its control sits in column 2, anchored
		// east.
		int y = 0;
		jpContraintePointe.add(jlContraintePointe, GUIFactory
				.buildConstraints(gbc, 0, y, 2, 1, ouest));
		jpContraintePointe.add(jsContrainteLim, GUIFactory.buildConstraints(
				gbc, 2, y, 1, 1, est));
		++y;
		jpContraintePointe.add(jlTypeSol, GUIFactory.buildConstraints(gbc, 0,
				y, 2, 1, ouest));
		jpContraintePointe.add(jcbTypeLoiSol, GUIFactory.buildConstraints(gbc,
				2, y, 1, 1, est));

		// panneau contraintes mode point par point
		TaspieHeadConstraintTableModel taspieContraintesPointeTableModel = new TaspieHeadConstraintTableModel();
		_tableContraintesPpP = new XTable(taspieContraintesPointeTableModel);
		// Point-by-point tip data feeds the other tabs, so besides redrawing, every change
		// refreshes all input tabs except this one.
		_tableContraintesPpP.getModel().addTableModelListener(
				new TableModelListener() {
					public void tableChanged(TableModelEvent e) {
						notifyGraphicalPanel();

						// Rmq : pas u moyen de déduire automatiquement quand
						// la diagramme ppp change ?
						MainFrame.getMainFrame().getInputPanel()
								.refreshTabsWithout(
										TaspieSoilAndPileDataPanel.this);
					}
				});
		_tableContraintesPpP
				.addFocusListener(contraintePointeFocusListener);
		tableContraintesPpPScrollPane = new JScrollPane(
				_tableContraintesPpP);
		tableContraintesPpPScrollPane
				.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		tableContraintesPpPScrollPane
				.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

		// Integer and Double cells get SmartCellEditor. Doubles are formatted per column by a
		// renderer built from the same model.
		_tableContraintesPpP.setDefaultEditor(Integer.class,
				new SmartCellEditor());
		_tableContraintesPpP.setDefaultEditor(Double.class,
				new SmartCellEditor());
		_tableContraintesPpP.setDefaultRenderer(Double.class,
				new ColumnedFormattedRenderer(
						taspieContraintesPointeTableModel));
		_tableContraintesPpP
				.setDefaultRenderer(Integer.class, new FoxtaRenderer());

		JPanel jpBoutons = new JPanel();
		// Unlike the friction-table panel, this button panel has no MODIFY_TABLE handler of its
		// own; its modify button opens AdvancedTableEditor through actionPerformed.
		pnlArdsPointe = new ARMIEButtonsPanel(JToolBar.VERTICAL,
				false, false, true);
		pnlArdsPointe.setFocusListener(contraintePointeFocusListener);
		pnlArdsPointe.setTable(_tableContraintesPpP, "");
		jpBoutons.add(pnlArdsPointe);

		JPanel jpContraintePointParPoint = new JPanel(new BorderLayout());
		jpContraintePointParPoint.setBorder(BorderFactory
				.createTitledBorder(Resource.getLabel("contrainte_pointe")));
		jpContraintePointParPoint.add(
				tableContraintesPpPScrollPane, BorderLayout.CENTER);
		jpContraintePointParPoint.add(jpBoutons, BorderLayout.EAST);

		// All three tip panels share the tip focus listener, so focusing any of them switches the
		// view to the tip chart.
		jpContraintes = new JPanel(new CardLayout());
		jpContraintes.addFocusListener(contraintePointeFocusListener);
		jpContraintePointe.addFocusListener(contraintePointeFocusListener);
		jpContraintePointParPoint
				.addFocusListener(contraintePointeFocusListener);
		jpContraintes.add(jpContraintePointe, Resource
				.getLabel("loi_pressio_frank_zhao"));
		jpContraintes.add(jpContraintePointParPoint, Resource
				.getLabel("saisie_point_par_point"));
		// Picks the starting card from the label of the selected item. Monnet maps to the
		// Frank/Zhao card, and any other item maps to point by point; itemStateChanged repeats the
		// same rule.
		if ((jcbLoiMobilisation.getSelectedItem2().equals(Resource
				.getLabel("loi_pressio_frank_zhao")))
				|| (jcbLoiMobilisation.getSelectedItem2().equals(Resource
						.getLabel("loi_pressio_monnet")))) {
			((CardLayout) jpContraintes.getLayout()).show(jpContraintes,
					Resource.getLabel("loi_pressio_frank_zhao"));
		} else {
			((CardLayout) jpContraintes.getLayout()).show(jpContraintes,
					Resource.getLabel("saisie_point_par_point"));
		}

		// panneau pour la table du frottement lateral
		TaspieFrictionWithPressiometricalDataTableModel tfwpdtm = new TaspieFrictionWithPressiometricalDataTableModel();
		_tableFrottementPressio = new DynamicXTable(tfwpdtm);
		// Each time the columns are rebuilt, the editors are set again. For code 0 the last column
		// (soil type) gets the shared combo editor; for other codes the Double editor is reset to
		// SmartCellEditor.
		_tableFrottementPressio
				.addColumnsUpdateListener(new ColumnsUpdateListener() {
					public void columnsUpdated(
							ColumnsUpdateEvent columnsUpdateEvent) {
						if (module.getCurrentVariant()
								.getCodeMobilisation() == 0) {
							_tableFrottementPressio
									.getColumnModel()
									.getColumn(
											_tableFrottementPressio
													.getColumnCount() - 1)
									.setCellEditor(
											new DefaultCellEditor(
													_COMBO_SOLS));
						} else {
							_tableFrottementPressio.setDefaultEditor(
									Double.class, new SmartCellEditor());
						}
					}
				});

		_tableFrottementPressio.getModel().addTableModelListener(
				new TableModelListener() {
					public void tableChanged(TableModelEvent e) {
						notifyGraphicalPanel();
					}
				});
		_tableFrottementPressio
				.addFocusListener(frottementLateralFocusListener);
		tableFrottementPressioScrollPane = new JScrollPane(
				_tableFrottementPressio);
		tableFrottementPressioScrollPane
				.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		tableFrottementPressioScrollPane
				.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

		_tableFrottementPressio.setDefaultEditor(Double.class,
				new SmartCellEditor());
		_tableFrottementPressio
				.setDefaultRenderer(Integer.class, new FoxtaRenderer(
						SwingConstants.CENTER));
		_tableFrottementPressio.setDefaultRenderer(String.class,
				new TaspieSoilColoredTableCellRenderer(new FoxtaRenderer()));
		_tableFrottementPressio
				.setDefaultRenderer(Double.class,
						new ColumnedFormattedRenderer(tfwpdtm));
		// The selected row, or -1 when nothing is selected, becomes the module's soil index. The
		// friction chart is then made visible and the graphics redrawn.
		_tableFrottementPressio.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						module
								.setYqsSoilIndex(_tableFrottementPressio
										.getSelectedRow());
						frottementLateralFocusListener.focusGained(null);
						notifyGraphicalPanel();
					}
				});

		// The column listener only runs when columns are updated, so the soil-type editor is
		// installed here for the starting state when the code is 0.
		if (module.getCurrentVariant().getCodeMobilisation() == 0) {
			_tableFrottementPressio.getColumnModel().getColumn(
					_tableFrottementPressio.getColumnCount() - 1)
					.setCellEditor(new DefaultCellEditor(_COMBO_SOLS));
		}

		JPanel jpTableFrottementPressio = new JPanel(new BorderLayout());
		jpTableFrottementPressio.add(tableFrottementPressioScrollPane,
				BorderLayout.CENTER);
		jpTableFrottementPressio.setBorder(BorderFactory
				.createTitledBorder(Resource.getLabel("frottement_pressio")));

		// ajout du panneau des boutons
		JPanel jpARDS = new JPanel();
		// This panel's MODIFY_TABLE action is handled by its own listener below, which opens
		// AdvancedTableEditor on the friction table; it is not routed through actionPerformed.
		ARMIEButtonsPanel pbARDS = new ARMIEButtonsPanel(JToolBar.VERTICAL, false,
				true, false, false);
		pbARDS.setTable(_tableFrottementPressio, Resource
				.getLabel("table_frottement_pressio"));
		pbARDS.setFocusListener(frottementLateralFocusListener);
		pbARDS.addActionListener(ARMIEButton.MODIFY_TABLE,
				new ActionListener() {

					public void actionPerformed(ActionEvent e) {
						new AdvancedTableEditor(MainFrame.getMainFrame(),
								_tableFrottementPressio,
								TaspieSoilAndPileDataPanel.this);
					}

				});
		jpARDS.add(pbARDS);
		jpTableFrottementPressio.add(jpARDS, BorderLayout.EAST);
		JPanel jpFrottementPressio = new JPanel(new BorderLayout());
		jpFrottementPressio.add(jpTableFrottementPressio, BorderLayout.CENTER);

		// panel frottement lateral point par point
		gbc.weightx = 0.5;
		gbc.weighty = 1;
		gbc.insets = new Insets(0, 5, 5, 5); /* marges gauche et droite min */
		jpFrottementPointParPoint = new JPanel(new GridBagLayout());
		jpFrottementPointParPoint.setBorder(BorderFactory
				.createTitledBorder(Resource
						.getLabel("frottement_point_par_point")));

		// -------- table de connaissance des zones
		TaspieSoil2TableModel ts2tm = new TaspieSoil2TableModel();
		// Single selection ensures getSelectedRow names exactly one soil layer for the
		// displacement table.
		_tableRappel = new XTable(ts2tm);
		_tableRappel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		_tableRappel.addFocusListener(frottementLateralFocusListener);
		tableRappelScrollPane = new JScrollPane(_tableRappel);
		tableRappelScrollPane
				.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		tableRappelScrollPane
				.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		// Rows are coloured with their soil layer's colour; the String renderer is built with
		// extra FoxtaRenderer flags.
		_tableRappel.setDefaultRenderer(String.class,
				new TaspieSoilColoredTableCellRenderer(new FoxtaRenderer(null, true, true)));
		_tableRappel.setDefaultRenderer(Double.class,
				new TaspieSoilColoredTableCellRenderer(
						new ColumnedFormattedRenderer(ts2tm)));
		// The selected layer index goes to both the module and the displacement model. With no
		// selection (-1) the displacement table is hidden and its buttons disabled. Revalidate is
		// needed because the visibility change alters the GridBag layout, and repaint shows the
		// new layer's rows.
		_tableRappel.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public synchronized void valueChanged(ListSelectionEvent e) {
						module.setYqsSoilIndex(_tableRappel.getSelectedRow());
						((TaspieMovementAndFrictionTableModel) _tableDeplacement
								.getDirectTableModel())
								.setCurrentSoilIndex(_tableRappel
										.getSelectedRow());
						tableDeplacementScrollPane
								.setVisible(_tableRappel.getSelectedRow() > -1);
						pnlArdsFrottement.setEnabled(_tableRappel
								.getSelectedRow() > -1);
						jpFrottementPointParPoint.revalidate();
						// on redessine la table des frottements
						_tableDeplacement.repaint();

						// on affiche les courbes associees ...
						notifyGraphicalPanel();
					}
				});

		tableRappelScrollPane.setBorder(BorderFactory
				.createTitledBorder(BorderFactory
						.createLineBorder(Color.LIGHT_GRAY), Resource
						.getLabel("rappel_des_couches")));

		// ajout a la ihm
		jpFrottementPointParPoint.add(tableRappelScrollPane, GUIFactory
				.buildConstraints(gbc, 0, 0, 2, 10, centre));

		// -------------- table des frottements en fonction des deplacements
		JPanel jpTableEtBoutons = new JPanel(new BorderLayout());
		TaspieMovementAndFrictionTableModel tmftm = new TaspieMovementAndFrictionTableModel();
		_tableDeplacement = new XTable(tmftm);
		// Friction curves affect other tabs, so any change redraws and refreshes every input tab
		// except this one.
		_tableDeplacement.getModel().addTableModelListener(
				new TableModelListener() {
					public void tableChanged(TableModelEvent e) {
						notifyGraphicalPanel();
						// Rmq : pas u moyen de déduire automatiquement quand
						// la diagramme ppp change ?
						MainFrame.getMainFrame().getInputPanel()
								.refreshTabsWithout(
										TaspieSoilAndPileDataPanel.this);
					}
				});
		_tableDeplacement.addFocusListener(frottementLateralFocusListener);
		tableDeplacementScrollPane = new JScrollPane(_tableDeplacement);
		tableDeplacementScrollPane
				.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		tableDeplacementScrollPane
				.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		// Thin 10-pixel scroll bars keep the narrow displacement table from losing width to them.
		tableDeplacementScrollPane.getVerticalScrollBar().setPreferredSize(
				new Dimension(10, 50));
		tableDeplacementScrollPane.getHorizontalScrollBar().setPreferredSize(
				new Dimension(50, 10));
		_tableDeplacement.setDefaultEditor(Double.class,
				new SmartCellEditor());
		_tableDeplacement
				.setDefaultRenderer(Integer.class, new FoxtaRenderer(
						SwingConstants.CENTER));
		_tableDeplacement.setDefaultRenderer(Double.class,
				new ColumnedFormattedRenderer(tmftm));

		// boutons
		jpBoutons = new JPanel();
		// jpBoutons is reassigned here; the earlier panel already holds pnlArdsPointe and stays in
		// the tip card.
		pnlArdsFrottement = new ARMIEButtonsPanel(JToolBar.VERTICAL,
				false, false, true);
		pnlArdsFrottement.setFocusListener(frottementLateralFocusListener);
		pnlArdsFrottement.setTable(_tableDeplacement, "");
		jpBoutons.add(pnlArdsFrottement);

		jpTableEtBoutons.add(tableDeplacementScrollPane, BorderLayout.CENTER);
		jpTableEtBoutons.add(jpBoutons, BorderLayout.EAST);
		jpTableEtBoutons.setBorder(BorderFactory
						.createTitledBorder(BorderFactory
										.createLineBorder(Color.LIGHT_GRAY), Resource
										.getLabel("deplacement_frottement")));

		// ajout a la ihm
		jpFrottementPointParPoint.add(jpTableEtBoutons, GUIFactory
				.buildConstraints(gbc, 3, 0, 4, 6, centre));
		jpFrottementPointParPoint.add(new JLabel(""), GUIFactory
				.buildConstraints(gbc, 0, 3, 2, 3, centre));

		// panneau pour la table des frottements laterauxnt
		jpFrottements = new JPanel(new CardLayout());
		// Same card names as jpContraintes, so one show call per panel with the same label keeps
		// both panels in step.
		jpFrottements.add(jpFrottementPressio, Resource
				.getLabel("loi_pressio_frank_zhao"));
		jpFrottements.add(jpFrottementPointParPoint, Resource
				.getLabel("saisie_point_par_point"));
		if ((jcbLoiMobilisation.getSelectedItem2().equals(Resource
				.getLabel("loi_pressio_frank_zhao")))
				|| (jcbLoiMobilisation.getSelectedItem2().equals(Resource
						.getLabel("loi_pressio_monnet")))) {
			((CardLayout) jpFrottements.getLayout()).show(jpFrottements,
					Resource.getLabel("loi_pressio_frank_zhao"));
		} else {
			((CardLayout) jpFrottements.getLayout()).show(jpFrottements,
					Resource.getLabel("saisie_point_par_point"));
		}

		// panel pour les assistants de Taspie : Qsl et Kpc
		JPanel wizardPanel = new JPanel();
		wizardPanel.setBorder(BorderFactory.createTitledBorder(
				Resource.getLabel("assistants"))
		);
		JButton qslWizardButton = GUIFactory.createButton(null, Images.ASSISTANT_QS.getIcon(0.5f), "assistant_qs",
				GUIConstants.DIM_30_30);
		// Each click creates a new wizard with a null parent; nothing from it is read back here.
		qslWizardButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				new EC7QslWizard(null, true);
			}
		});
		JButton kpcMinMaxWizardButton = GUIFactory.createButton(null, Images.ASSISTANT_KP.getIcon(0.5f), "assistant_kp",
				GUIConstants.DIM_30_30);
		kpcMinMaxWizardButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				new EC7KpcWizard(null, true);
			}
		});
		wizardPanel.add(qslWizardButton);
		wizardPanel.add(kpcMinMaxWizardButton);

		// ajout au panneau central
		JPanel jpGlobal = new JPanel();
		jpGlobal.add(jpLois);
		jpGlobal.add(jpFrottements);
		jpGlobal.add(jpContraintes);
		jpGlobal.add(wizardPanel);
		jpGlobal.setMinimumSize(new Dimension(100, 100));
		addCentralPanel(jpGlobal);

		// ajout des gestionnaires d'evenements
		jsContrainteLim.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				module.getCurrentVariant().setContraintePointe(
						((Double) jsContrainteLim.getValue()).doubleValue());
				contraintePointeFocusListener.focusGained(null);
				notifyGraphicalPanel();
			}
		});
		// Item listeners are attached only after the initial selections, so building the panel
		// does not change the variant.
		jcbLoiMobilisation.addItemListener(this);
		jcbTypeLoiSol.addItemListener(this);

		// listener sur boutons feetics
		pnlArdsPointe.setActionListener(this);
		pnlArdsFrottement.setActionListener(this);

		// selection puis deselection de la premiere couche
		_tableRappel.getSelectionModel().setSelectionInterval(0, 0);
		_tableRappel.getSelectionModel().clearSelection();
	}

	/**
	 * Selects the row in both layer tables so the index shows whichever card is visible; each
	 * selection runs that table's listener and updates the module. A negative index clears both
	 * tables instead.
	 */
	public void setSoilIndex(int soilIndex) {
		if (soilIndex >= 0) {
			_tableFrottementPressio.getSelectionModel().setSelectionInterval(
					soilIndex, soilIndex);
			_tableRappel.getSelectionModel().setSelectionInterval(soilIndex,
					soilIndex);
		} else {
			_tableFrottementPressio.clearSelection();
			_tableRappel.clearSelection();
		}

	}

	/**
	 * Codes 0 and 1 (pressiometric) read the friction table's selection; any other code reads the
	 * recall table. Either way -1 means no selection.
	 */
	public int getSoilIndex() {
		if (module.getCurrentVariant().getCodeMobilisation() < 2) {
			return _tableFrottementPressio.getSelectedRow();
		}
		return _tableRappel.getSelectedRow();
	}

	/**
	 * Clearing the two layer tables also runs their selection listeners with -1, which hides the
	 * displacement table.
	 */
	public void clearSelections() {
		_tableContraintesPpP.clearSelection();
		_tableDeplacement.clearSelection();
		_tableFrottementPressio.clearSelection();
		_tableRappel.clearSelection();
	}

	public ViewChoiceType getViewChoiceType() {
		return ViewChoiceType.NO_CHOICE;
	}

	@Override
	public ViewType getDefaultViewType() {
		return ViewType.GLOBAL_FRONT_VIEW;
	}

	public FrontViewingType getFrontViewingType() {
		return FrontViewingType.REAL_SCALE;
	}

	/**
	 * Bounds depend on which of the two charts pass the filter. The first pair is always 0.0 to
	 * 26.67, and the second picks a band: -27.33..27.33 for both charts, 0.67..27.33 for friction
	 * only, -27.33..-0.67 for tip only, and a thin -0.01..0.01 when neither is shown.
	 */
	public CoordinateSystemInfo getCoordinateSystemInfo(
			ViewType viewType, Selector<FoxtaObject> foxtaObjectFilter) {
		GraphicalBounds graphicalBounds;
		if (foxtaObjectFilter.shouldSelect(module.getYQsChart())) {
			// f/p
			if (foxtaObjectFilter.shouldSelect(module.getYpQpChart())) {
				// les deux sont selectionnes
				graphicalBounds = new DefaultGraphicalBounds(0.0, 26.67,
						-27.33, 27.33);
			} else {
				// frottement
				graphicalBounds = new DefaultGraphicalBounds(0.0, 26.67, 0.67,
						27.33);

			}
		} else if (foxtaObjectFilter.shouldSelect(module.getYpQpChart())) {
			// pointe
			graphicalBounds = new DefaultGraphicalBounds(0.0, 26.67, -27.33,
					-0.67);
		} else {
			// aucun ne se fait voir : on prend des bornes arbitraires
			graphicalBounds = new DefaultGraphicalBounds(0.0, 26.67, -0.01,
					0.01);

		}
		// No coordinate system type and empty axis labels; only the bounds chosen above change
		// between calls.
		return new CoordinateSystemInfo(
				CoordinateSystemType.NONE, HorizontalCoordinateSystemType.N_A,
				VerticalCoordinateSystemType.N_A, "", "", graphicalBounds,
				true, 10.0, 10.0, "", "", true);

	}

	public LocalTransformSpecification getLocalTransformSpecification(ViewType viewType) {
		return LocalTransformSpecification.DEFAULT_LOCAL_TRANSFORM_SPECIFICATION;
	}

	/**
	 * Rules are checked against the current code, and the first failed rule returns false. With no
	 * soil layers the data is never complete.
	 */
	public boolean isCorrectlyFilled() {
		if (module.getCurrentVariant().getTerrain().getSoilLayerCount() <= 0) {
			return false;
		}

		// Pressiometric branch (codes 0 and 1): the tip stress must not be exactly zero, and every
		// layer needs a module and a friction value greater than zero.
		if ((module.getCurrentVariant().getCodeMobilisation() == 0)
				|| (module.getCurrentVariant().getCodeMobilisation() == 1)) {
			if (module.getCurrentVariant().getContraintePointe() == 0) {
				return false;
			}

			for (int i = 0; i < module.getCurrentVariant().getTerrain()
					.getSoilLayerCount(); i++) {
				TaspieVariant.NiveauFrankEtZhao niveauch = module
						.getCurrentVariant().getFrottementsPressioAt(i);
				if (niveauch.getModule() <= 0) {
					return false;
				}
				if (niveauch.getFrottement() <= 0) {
					return false;
				}
				// Monnet only: alpha must lie in (0, 1]. For example 1.0 passes, while 0 or 1.2
				// fails.
				if (module.getCurrentVariant().getCodeMobilisation() == 1 && (niveauch.getAlpha() <= 0 || niveauch.getAlpha() > 1)) {
					return false;
				}
			}

		} else {
			// saisie point par point
			if (module.getCurrentVariant().getNbContraintesPpP() == 0) {
				return false;
			}
			// verifier que la matrice n'est pas a 0
			if ((module.getCurrentVariant().getNbContraintesPpP() == 1)
					&& (module.getCurrentVariant().getContraintePpPAt(0)[0] == 0)
					&& (module.getCurrentVariant().getContraintePpPAt(0)[1] == 0)) {
				return false;
			}
			for (int i = 0; i < module.getCurrentVariant()
					.getNbContraintesPpP(); i++) {
				if (module.getCurrentVariant().getContraintePpPAt(i)[0] < 0) {
					return false;
				}
				if (module.getCurrentVariant().getContraintePpPAt(i)[1] < 0) {
					return false;
				}
				// Both values must be non-negative and the first column strictly increasing. Rows
				// (0,0), (5,100), (5,120) fail at the third row because 5 >= 5.
				if ((i > 0)
						&& (module.getCurrentVariant().getContraintePpPAt(i - 1)[0] >= module
								.getCurrentVariant().getContraintePpPAt(i)[0])) {
					return false;
				}
			}
			// frottements points par points
			// on verifie que chacune des tables a bien ete remplie et que ses
			// valeurs sont coherentes
			for (int i = 0; i < module.getCurrentVariant().getTerrain()
					.getSoilLayerCount(); i++) {
				if (module.getCurrentVariant().getFrottementsDeplacementsAt(i)
						.size() == 0) {
					return false;
				}
				// on verifie que la matrice n'est pas vide
				if (module.getCurrentVariant().getFrottementsDeplacementsAt(i)
						.size() == 1
						&& module.getCurrentVariant()
								.getFrottementsDeplacementsAt(i)
								.getDeplacementRelatifAt(0) == 0
						&& module.getCurrentVariant()
								.getFrottementsDeplacementsAt(i)
								.getFrottementLateralAt(0) == 0) {
					return false;
				}
				for (int j = 0; j < module.getCurrentVariant()
						.getFrottementsDeplacementsAt(i).size(); j++) {

					if (module.getCurrentVariant()
							.getFrottementsDeplacementsAt(i)
							.getDeplacementRelatifAt(j) < 0) {
						return false;
					}
					if (module.getCurrentVariant()
							.getFrottementsDeplacementsAt(i)
							.getFrottementLateralAt(j) < 0) {
						return false;
					}
					// Displacements must strictly increase from one point to the next. For example
					// 0, 2, 2 fails at the third point.
					if (j > 0
							&& module.getCurrentVariant()
									.getFrottementsDeplacementsAt(i)
									.getDeplacementRelatifAt(j - 1) >= module
									.getCurrentVariant()
									.getFrottementsDeplacementsAt(i)
									.getDeplacementRelatifAt(j)) {
						return false;
					}
				}
			}
		}

		return true;
	}

	public String getWhatIsNeededTooltip() {
		return Resource.getLabel("tip_taspie_onglet_sol_pieu");
	}

	/**
	 * Copies the stored values back into the controls. Because the listeners are attached,
	 * changing the combo runs itemStateChanged and setting the spinner can write back the same
	 * value. Table selections are then reset the same way as in the constructor.
	 */
	public void updateDataPanel() {
		// on remplit le panneau suivant les valeurs du modele
		jcbLoiMobilisation
				.setSelectedIndex(module.getCurrentVariant().getCodeMobilisation());
		jsContrainteLim.setValue(Double.valueOf(module.getCurrentVariant()
				.getContraintePointe()));
		jcbTypeLoiSol.setSelectedIndex(module.getCurrentVariant()
				.getTypeLoiSolContraintePointe().equals(
						Resource.getLabel("sol_fin")) ? 0 : 1);
		// reinitialisation des selections des tables
		_tableRappel.getSelectionModel().setSelectionInterval(0, 0);
		_tableRappel.clearSelection();
		_tableFrottementPressio.clearSelection();

		// suscitons les revalidateurs
		tableContraintesPpPScrollPane.revalidate();
		tableDeplacementScrollPane.revalidate();
		tableFrottementPressioScrollPane.revalidate();
		tableRappelScrollPane.revalidate();
	}

	/**
	 * Finds the clicked button by comparing the source with each button field. Delete does nothing
	 * without a selected row. Every path ends with revalidate, repaint and a redraw.
	 */
	public void actionPerformed(final ActionEvent evt) {
		final Object source = evt.getSource();
		if (source == pnlArdsFrottement.addButton) {
			// ajout d'une ligne par defaut dans la table
			_tableDeplacement.getDirectTableModel().addDefaultRow();
		} else if (source == pnlArdsFrottement.deleteButton) {// si l'on
																// appuie
																// sur le
																// bouton
																// d'effacement
			if (_tableDeplacement.getSelectedRow() > -1) {
				_tableDeplacement.getDirectTableModel().removeRow(
						_tableDeplacement.getSelectedRow());
			}
		} else if (source == pnlArdsFrottement.modifyButton) {
			new AdvancedTableEditor(MainFrame.getMainFrame(),
					_tableDeplacement, this);
		} else if (source == pnlArdsFrottement.deleteAllButton) {
			_tableDeplacement.getDirectTableModel().removeAllRows();
		} else if (source == pnlArdsPointe.addButton) {
			_tableContraintesPpP.getDirectTableModel().addDefaultRow();
		} else if (source == pnlArdsPointe.deleteButton) {// si l'on appuie sur
															// le bouton d'effacement
			if (_tableContraintesPpP.getSelectedRow() > -1) {
				_tableContraintesPpP.getDirectTableModel().removeRow(
						_tableContraintesPpP.getSelectedRow());
			}
		} else if (source == pnlArdsPointe.modifyButton) {
			new AdvancedTableEditor(MainFrame.getMainFrame(),
					_tableContraintesPpP, this);
		} else if (source == pnlArdsPointe.deleteAllButton) {
			_tableContraintesPpP.getDirectTableModel().removeAllRows();
		}

		tableFrottementPressioScrollPane.revalidate();
		repaint();
		notifyGraphicalPanel();
	}

	/**
	 * A mobilisation change stores the new code, switches both cards, clears the layer selections
	 * and reloads the graphical panel from the module. A soil type change stores the label and
	 * shows the tip chart.
	 */
	public void itemStateChanged(final ItemEvent evt) {
		final Object source = evt.getSource();
		if (source == jcbLoiMobilisation) {
			module.getCurrentVariant().setCodeMobilisation(
					jcbLoiMobilisation.getSelectedIndex());
			String selection = jcbLoiMobilisation.getSelectedItem2();
			CardLayout clContraintes = (CardLayout) this.jpContraintes
					.getLayout();
			CardLayout clFrottements = (CardLayout) this.jpFrottements
					.getLayout();
			if ((selection.equals(Resource.getLabel("loi_pressio_frank_zhao")))
					|| (selection.equals(Resource.getLabel("loi_pressio_monnet")))) {
				clContraintes.show(this.jpContraintes, Resource
						.getLabel("loi_pressio_frank_zhao"));
				clFrottements.show(this.jpFrottements, Resource
						.getLabel("loi_pressio_frank_zhao"));
			} else {
				clContraintes.show(this.jpContraintes, Resource
						.getLabel("saisie_point_par_point"));
				clFrottements.show(this.jpFrottements, Resource
						.getLabel("saisie_point_par_point"));
			}
			// Selections are cleared because a row index selected under one law belongs to a table
			// that is now hidden.
			_tableRappel.clearSelection();
			_tableFrottementPressio.clearSelection();
			MainFrame.getMainFrame().getGraphicalPanel()
					.updateDataFromModule();

		} else if (source == jcbTypeLoiSol) {
			// Index 0 is stored as the "sol_fin" label and any other index as "sol_granulaire",
			// matching how the constructor reads the value back.
			module.getCurrentVariant().setTypeLoiSolContraintePointe(
					jcbTypeLoiSol.getSelectedIndex() == 0 ? Resource
							.getLabel("sol_fin") : Resource
							.getLabel("sol_granulaire"));
			contraintePointeFocusListener.focusGained(null);
		}
		notifyGraphicalPanel();
		// Point-by-point data affects other tabs, so a law change also refreshes every input tab
		// except this one, after the redraw.
		if (source == jcbLoiMobilisation) {
			// Rmq : pas u moyen de déduire automatiquement quand la diagramme
			// ppp change ?
			MainFrame.getMainFrame().getInputPanel().refreshTabsWithout(this);
		}
	}

	/**
	 * Order matters: the completeness check runs first, then calculateYpMax on the variant, and
	 * only then are the graphics redrawn, so they use the freshly computed value.
	 */
	@Override
	protected void notifyGraphicalPanel() {
		checkIfOk();
		module.getCurrentVariant().calculateYpMax();
		MainFrame.getMainFrame().updateGraphics();
	}

	/**
	 * Each call builds a new print shot bound to this panel.
	 */
	public GraphicsPrintShot<Taspie> getGraphicsPrintShot() {
		return new TaspieGraphicsPrintShot(this);
	}

	/**
	 * No extra object classes are offered as optional, and charts are shown by default.
	 */
	@Override
	public Class<? extends FoxtaObject>[] getDefaultShowableClasses() {
		return new Class[] {};
	}

	@Override
	public Class<? extends FoxtaObject>[] getDefaultShownClasses() {
		return new Class[] {Chart.class};
	}

	/**
	 * Colours each row's background with the colour of the soil layer at the same index in the
	 * current variant. This assumes row index equals soil layer index and reads Taspie.MODULE
	 * directly, not through a table model.
	 */
	private static class TaspieSoilColoredTableCellRenderer extends ColoredTableCellRenderer {

		private TaspieSoilColoredTableCellRenderer(TableCellRenderer tableCellRenderer) {
			super(tableCellRenderer);
		}

		protected Color getRowBackgroundColor(int row) {
			return Taspie.MODULE.getCurrentVariant().getTerrain().getSoilLayerAt(row).getColor();
		}
	}

}
