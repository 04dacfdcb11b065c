/*
 * Builds and drives the Tasseldo soil-layer input panel. It holds a calculation type choice, a
 * layer table with add, delete, edit and export buttons, the level of the top of the first layer,
 * and oedometric parameters that are enabled only for the oedometric calculation type. Each widget
 * listener writes straight into the shared module and then calls notifyGraphicalPanel, which
 * refreshes the counters, re-evaluates validity and redraws the graphics. updateDataPanel goes the
 * other way and pushes the module's current state back into the widgets. getCoordinateSystemInfo
 * sizes the front view from the reference level, the last layer's base and the water table.
 */
package evrilio.foxta.gui.datapanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import evrilio.common.Common;
import evrilio.common.DefaultGraphicalBounds;
import evrilio.common.GUIFactory;
import evrilio.common.GraphicalBounds;
import evrilio.common.Resource;
import evrilio.common.Selector;
import evrilio.common.SmartConstraints;
import evrilio.foxta.gui.ARMIEButtonsPanel;
import evrilio.foxta.gui.GraphicalPanel;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.images.Images;
import evrilio.foxta.gui.print.printshot.GraphicsPrintShot;
import evrilio.foxta.gui.print.printshot.TasseldoGraphicsPrintShot;
import evrilio.foxta.gui.tablemodel.TasseldoSoilTableModel;
import evrilio.foxta.gui.wizard.DatabaseViewer;
import evrilio.foxta.metier.module.Tasseldo;
import evrilio.foxta.metier.objfoxta.CoordinateSystem;
import evrilio.foxta.metier.objfoxta.FoxtaObject;
import evrilio.foxta.metier.objfoxta.Groundwater;
import evrilio.foxta.metier.objfoxta.Terrain;

public class TasseldoSoilDataPanel extends DataPanel<Tasseldo, TasseldoSoilDataPanel>
{

    /**
     * Package-visible so the buttons panel and AdvancedTableEditor can work on the same table
     * whose model listener triggers notifyGraphicalPanel.
     */
    final DynamicXTable table;

    private final JScrollPane tableScrollPane;

    private final JLabel jlNbCouches;

    private final JLabel jlNbDecoupages;

    /**
     * The action listener set at the end of the constructor tells its buttons apart by comparing
     * the event source with these button references.
     */
    final ARMIEButtonsPanel pnlAjoutSupp;

    private final JSpinner referenceCotationSpinner;

    private final JSpinner effectiveVerticalConstraintSpinner;

    private final JRadioButton elastic3d1dCalculationTypeRadioButton;

    private final JRadioButton elastic3d1dOedometricalCalculationTypeRadioButton;

    private final JSpinner groundwaterCotationSpinner;

    private final JSpinner groundwaterVolumicWeightSpinner;

    private final JLabel effectiveVerticalConstraintLabel;

    private final JLabel groundwaterCotationLabel;

    private final JLabel groundwaterVolumicWeightLabel;

    /**
     * A JPanel's setEnabled does not cascade to its children, so each label and spinner inside is
     * enabled separately wherever this panel is toggled.
     */
    private final JPanel oedometricalPanel;

    /**
     * Kept as a field because greying the panel's title is done by changing this border's title
     * colour, not through setEnabled.
     */
    private final TitledBorder oedometricalBorder;

    /**
     * The inherited module is read right after the super call to seed every widget, so the panel
     * starts out showing the module's current state.
     */
    public TasseldoSoilDataPanel()
    {
        super(Resource.getLabel("panel_data_couches"), Tasseldo.MODULE);
        SmartConstraints gbc = new SmartConstraints(0, 0);
        gbc.insets = new Insets(2, 5, 2, 5);

        JPanel jpGlobal = new JPanel(new BorderLayout());
        jpGlobal.setMinimumSize(new Dimension(100, 100));

        {
            JPanel calculationTypePanel = new JPanel(new GridBagLayout());
            calculationTypePanel.setBorder(BorderFactory.createTitledBorder(Resource.getLabel("type_calcul")));
            // One linked radio button per calculation type; the code takes index 0 as
            // ELASTIC_3D_1D and index 1 as the oedometric type, so the array must come in that
            // order.
            JRadioButton[] radioButtons = GUIFactory.createLinkedRadioButtons(
                    Tasseldo.CalculationType.class,
                    new ActionListener()
                    {
                        @Override
                        public void actionPerformed(final ActionEvent e)
                        {
                            // Only the first button is tested: any action while it is not selected
                            // is treated as the oedometric choice.
                            final boolean oedometrical;
                            if (elastic3d1dCalculationTypeRadioButton.isSelected())
                            {
                                module.setCalculationType(Tasseldo.CalculationType.ELASTIC_3D_1D);
                                oedometrical = false;
                            }
                            else
                            {
                                module.setCalculationType(Tasseldo.CalculationType.ELASTIC_3D_1D_OEDOMETRICAL);
                                oedometrical = true;
                            }

                            // This enable-and-grey block is repeated in the constructor and in
                            // updateDataPanel; the three copies must stay in step or the widgets
                            // will disagree with the calculation type.
                            effectiveVerticalConstraintLabel.setEnabled(module.getCalculationType() == Tasseldo.CalculationType.ELASTIC_3D_1D_OEDOMETRICAL);
                            effectiveVerticalConstraintLabel.setForeground(module.getCalculationType() == Tasseldo.CalculationType.ELASTIC_3D_1D ? Color.GRAY : Color.BLACK);
                            effectiveVerticalConstraintSpinner.setEnabled(module.getCalculationType() == Tasseldo.CalculationType.ELASTIC_3D_1D_OEDOMETRICAL);
                            groundwaterCotationLabel.setEnabled(module.getCalculationType() == Tasseldo.CalculationType.ELASTIC_3D_1D_OEDOMETRICAL);
                            groundwaterCotationLabel.setForeground(module.getCalculationType() == Tasseldo.CalculationType.ELASTIC_3D_1D ? Color.GRAY : Color.BLACK);
                            groundwaterCotationSpinner.setEnabled(module.getCalculationType() == Tasseldo.CalculationType.ELASTIC_3D_1D_OEDOMETRICAL);
                            groundwaterVolumicWeightLabel.setEnabled(module.getCalculationType() == Tasseldo.CalculationType.ELASTIC_3D_1D_OEDOMETRICAL);
                            groundwaterVolumicWeightLabel.setForeground(module.getCalculationType() == Tasseldo.CalculationType.ELASTIC_3D_1D ? Color.GRAY : Color.BLACK);
                            groundwaterVolumicWeightSpinner.setEnabled(module.getCalculationType() == Tasseldo.CalculationType.ELASTIC_3D_1D_OEDOMETRICAL);
                            oedometricalPanel.setEnabled(module.getCalculationType() == Tasseldo.CalculationType.ELASTIC_3D_1D_OEDOMETRICAL);
                            oedometricalBorder.setTitleColor(module.getCalculationType() == Tasseldo.CalculationType.ELASTIC_3D_1D ? Color.GRAY : Color.BLACK);

                            // The consolidation tab is toggled first, then the project's result
                            // files are removed, since they were computed under the previous
                            // calculation type; the graphics are redrawn and validity is checked
                            // last.
                            setConsolidationDatesEnabled(oedometrical);
                            module.removeResultFiles(MainFrame.getMainFrame().getProject());
                            MainFrame.getMainFrame().getGraphicalPanel().updateAndRepaint(true, true);
                            notifyGraphicalPanel();
                        }
                    }
            );

            // The final fields are assigned inside this block, so they are set exactly once,
            // before any listener can read them.
            elastic3d1dCalculationTypeRadioButton = radioButtons[0];
            elastic3d1dCalculationTypeRadioButton.setSelected(module.getCalculationType() == Tasseldo.CalculationType.ELASTIC_3D_1D);
            elastic3d1dOedometricalCalculationTypeRadioButton = radioButtons[1];
            elastic3d1dOedometricalCalculationTypeRadioButton.setSelected(module.getCalculationType() == Tasseldo.CalculationType.ELASTIC_3D_1D_OEDOMETRICAL);
            calculationTypePanel.add(elastic3d1dCalculationTypeRadioButton, GUIFactory.buildConstraints(gbc, 0, 0, 1, 1));
            calculationTypePanel.add(elastic3d1dOedometricalCalculationTypeRadioButton, GUIFactory.buildConstraints(gbc, 1, 0, 1, 1));
            jpGlobal.add(calculationTypePanel, BorderLayout.NORTH);
        }

        // mise en place d'un table model personnalise
        TasseldoSoilTableModel tstm = new TasseldoSoilTableModel();

        // creation de la table
        table = createSoilTable(tstm);
        // When the terrain follows the database, the table carries a tooltip saying so;
        // updateDataPanel sets or clears it again later.
        table.setToolTipText(module.isDatabaseSynchronized() ? TERRAIN_IS_SYNCHRONIZED_WITH_DATABASE : null);
        // Every model change, whether an edit, an added row or a removed row, ends in
        // notifyGraphicalPanel, which updates counters, validity and graphics.
        table.getModel().addTableModelListener(
                new TableModelListener()
                {
                    @Override
                    public void tableChanged(TableModelEvent e)
                    {
                        notifyGraphicalPanel();
                    }
                }
        );
        tableScrollPane = new JScrollPane(table);
        tableScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        tableScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

        JPanel jpIntermediaire = new JPanel(new BorderLayout());

        JPanel jpTable = new JPanel(new BorderLayout());
        jpTable.add(tableScrollPane, BorderLayout.CENTER);
        jpTable.setBorder(BorderFactory.createTitledBorder(Resource.getLabel("definition_couches_sol")));

        {
            gbc = new SmartConstraints(0, 0);
            gbc.insets = new Insets(2, 5, 2, 5);
            JLabel referenceCotationLabel = new JLabel(Resource.getLabel("toit_premiere_couche"));
            // Starts at the terrain's reference level; the listener below writes each new value
            // back to the terrain.
            referenceCotationSpinner = GUIFactory.createSpinnerNum(
                    module.getTerrain().getReferenceCotation(),
                    -1000D, 1000D,
                    0.5D, 100,
                    GUIFactory.DECIMAL_FORMATTER_00
            );
            JPanel referenceCotationPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            referenceCotationPanel.add(referenceCotationLabel);
            referenceCotationPanel.add(referenceCotationSpinner);
            referenceCotationPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 6, 0));
            jpTable.add(referenceCotationPanel, BorderLayout.NORTH);
        }

        JPanel jpBoutons = new JPanel(new BorderLayout());

        /** information **/
        JLabel jlCouches = new JLabel(Resource.getLabel("nb_couches"));
        JLabel jlDecoupages = new JLabel(Resource.getLabel("nb_decoupages"));

        // Seeded from the table's row count here; updateAffichage later takes the layer count from
        // the terrain instead.
        jlNbCouches = new JLabel("" + table.getModel().getRowCount());
        jlNbDecoupages = new JLabel("" + getSommeSubdivisions());

        JPanel jpStats = new JPanel(new GridLayout(2, 2));
        jpStats.add(jlCouches);
        jpStats.add(jlNbCouches);
        jpStats.add(jlDecoupages);
        jpStats.add(jlNbDecoupages);

        /** boutons **/
        pnlAjoutSupp = new ARMIEButtonsPanel(JToolBar.HORIZONTAL, false, true);
        pnlAjoutSupp.setTable(table, Resource.getLabel("table_couches"));
        // Adding and removing layers is blocked while the terrain is synchronized with the
        // database.
        pnlAjoutSupp.setEnabled(!module.isDatabaseSynchronized());
        // Re-enabled after setEnabled so that export stays available even when the other buttons
        // are disabled.
        pnlAjoutSupp.exportButton.setEnabled(true);
        pnlAjoutSupp.setTemporarilyCommonTooltip(module.isDatabaseSynchronized() ? TERRAIN_IS_SYNCHRONIZED_WITH_DATABASE : null);

        /** aide **/
        JPanel databasePanel = new JPanel();
        JButton helpButton = GUIFactory.createButton(Images.POINT_INTERROGATION.getIcon(0.4F), "tip_btn_aide_tasplaq_pendage_x");
        helpButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                GUIFactory.createImageDialog(MainFrame.getMainFrame(), "titre_aide_tasseldo", false, Images.AIDE_PENDAGE_X_TASPLAQ.getIcon(1f).getImage());
            }
        });
        databasePanel.add(helpButton);

        helpButton = GUIFactory.createButton(Images.POINT_INTERROGATION.getIcon(0.4F), "tip_btn_aide_tasplaq_pendage_y");
        helpButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                GUIFactory.createImageDialog(MainFrame.getMainFrame(), "titre_aide_tasseldo", false, Images.AIDE_PENDAGE_Y_TASPLAQ.getIcon(1f).getImage());
            }
        });
        databasePanel.add(helpButton);

        JButton databaseButton = GUIFactory.createButton("bases_donnees", Images.DATABASE.getIcon(0.05f), Resource.getLabel("bases_donnees"));
        databaseButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // The message is posted first and the viewer is built in a later event, so the
                // glass message can be painted before the viewer is constructed.
                MainFrame.getMainFrame().setGlassInfo(Resource.getLabel("ouverture_base_donnees") + "...", Integer.MIN_VALUE);

                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            // The message is cleared before the viewer opens, and any Throwable
                            // raised while building it is logged against the main frame instead of
                            // escaping the event thread.
                            MainFrame.getMainFrame().setGlassInfo(null, Integer.MAX_VALUE);
                            new DatabaseViewer(module);
                        }
                        catch (Throwable t)
                        {
                            Common.getLogger().error(t, MainFrame.getMainFrame());
                        }
                    }
                });
            }
        });

        databasePanel.add(databaseButton);

        jpBoutons.add(jpStats, BorderLayout.WEST);
        jpBoutons.add(databasePanel, BorderLayout.SOUTH);
        jpBoutons.add(pnlAjoutSupp, BorderLayout.EAST);

        jpIntermediaire.add(jpTable, BorderLayout.CENTER);

        // The button strip sits under the table inside the titled table panel, and the
        // reference-level row sits above it.
        jpTable.add(jpBoutons, BorderLayout.SOUTH);

        jpGlobal.add(jpIntermediaire, BorderLayout.CENTER);

        {
            oedometricalPanel = new JPanel(new GridBagLayout());
            oedometricalBorder = BorderFactory.createTitledBorder(Resource.getLabel("parametres_calcul_oedometrique"));
            oedometricalPanel.setBorder(oedometricalBorder);
            effectiveVerticalConstraintLabel = new JLabel(Resource.getLabel("contrainte_verticale_effective_tasseldo"));
            effectiveVerticalConstraintLabel.setToolTipText(Resource.getLabel("tip_contrainte_verticale_effective"));
            // The wide bounds leave the effective vertical constraint practically unlimited in
            // either sign.
            effectiveVerticalConstraintSpinner = GUIFactory.createSpinnerNum(
                    module.getEffectiveVerticalConstraint(),
                    -1E100, 1E100,
                    1, 100,
                    GUIFactory.DECIMAL_FORMATTER_00
            );
            groundwaterCotationLabel = new JLabel(Resource.getLabel("cote_nappe"));
            groundwaterCotationSpinner = GUIFactory.createSpinnerNum(
                    module.getGroundwater().getCotation(),
                    -1000D, 1000D,
                    0.5D, 100,
                    GUIFactory.DECIMAL_FORMATTER_00
            );
            groundwaterVolumicWeightLabel = new JLabel(Resource.getLabel("poids_volumique_nappe"));
            // The lower bound of zero is inclusive, while isCorrectlyFilled rejects a water
            // volumic weight of zero under the oedometric type.
            groundwaterVolumicWeightSpinner = GUIFactory.createSpinnerNum(
                    module.getGroundwater().getVolumicWeight(),
                    0D, 100D,
                    0.1D, 100,
                    GUIFactory.DECIMAL_FORMATTER_00
            );
            // Initial enabled and colour state comes from the module's calculation type, matching
            // the radio button selection set above.
            effectiveVerticalConstraintLabel.setEnabled(module.getCalculationType() == Tasseldo.CalculationType.ELASTIC_3D_1D_OEDOMETRICAL);
            effectiveVerticalConstraintLabel.setForeground(module.getCalculationType() == Tasseldo.CalculationType.ELASTIC_3D_1D ? Color.GRAY : Color.BLACK);
            effectiveVerticalConstraintSpinner.setEnabled(module.getCalculationType() == Tasseldo.CalculationType.ELASTIC_3D_1D_OEDOMETRICAL);
            groundwaterCotationLabel.setEnabled(module.getCalculationType() == Tasseldo.CalculationType.ELASTIC_3D_1D_OEDOMETRICAL);
            groundwaterCotationLabel.setForeground(module.getCalculationType() == Tasseldo.CalculationType.ELASTIC_3D_1D ? Color.GRAY : Color.BLACK);
            groundwaterCotationSpinner.setEnabled(module.getCalculationType() == Tasseldo.CalculationType.ELASTIC_3D_1D_OEDOMETRICAL);
            groundwaterVolumicWeightLabel.setEnabled(module.getCalculationType() == Tasseldo.CalculationType.ELASTIC_3D_1D_OEDOMETRICAL);
            groundwaterVolumicWeightLabel.setForeground(module.getCalculationType() == Tasseldo.CalculationType.ELASTIC_3D_1D ? Color.GRAY : Color.BLACK);
            groundwaterVolumicWeightSpinner.setEnabled(module.getCalculationType() == Tasseldo.CalculationType.ELASTIC_3D_1D_OEDOMETRICAL);
            oedometricalPanel.add(effectiveVerticalConstraintLabel, GUIFactory.buildConstraints(gbc, 0, 0, 1, 1));
            oedometricalPanel.add(effectiveVerticalConstraintSpinner, GUIFactory.buildConstraints(gbc, 1, 0, 2, 1));
            oedometricalPanel.add(groundwaterCotationLabel, GUIFactory.buildConstraints(gbc, 0, 1, 1, 1));
            oedometricalPanel.add(groundwaterCotationSpinner, GUIFactory.buildConstraints(gbc, 1, 1, 2, 1));
            oedometricalPanel.add(groundwaterVolumicWeightLabel, GUIFactory.buildConstraints(gbc, 0, 2, 1, 1));
            oedometricalPanel.add(groundwaterVolumicWeightSpinner, GUIFactory.buildConstraints(gbc, 1, 2, 2, 1));
            oedometricalPanel.setEnabled(module.getCalculationType() == Tasseldo.CalculationType.ELASTIC_3D_1D_OEDOMETRICAL);
            oedometricalBorder.setTitleColor(module.getCalculationType() == Tasseldo.CalculationType.ELASTIC_3D_1D ? Color.GRAY : Color.BLACK);
            jpGlobal.add(oedometricalPanel, BorderLayout.SOUTH);
        }

        // Installs the assembled panel through the superclass.
        addCentralPanel(jpGlobal);

        // Delete acts only on a selected row, and modify opens the advanced editor; every branch,
        // and any other source, ends in notifyGraphicalPanel.
        pnlAjoutSupp.setActionListener(
                new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        Object source = e.getSource();
                        if (source == pnlAjoutSupp.addButton)
                        {
                            table.getDirectTableModel().addDefaultRow();
                        }
                        else if (source == pnlAjoutSupp.deleteButton)
                        {
                            // getSelectedRow returns -1 when no row is selected, so delete does
                            // nothing then.
                            if (table.getSelectedRow() != -1)
                            {
                                table.getDirectTableModel().removeRow(table.getSelectedRow());
                            }
                        }
                        else if (source == pnlAjoutSupp.modifyButton)
                        {
                            // The worker maps a table row to the consolidation percentages of the
                            // layer at that index, so the editor can read and write them for each
                            // consolidation date.
                            new AdvancedTableEditor(
                                    MainFrame.getMainFrame(),
                                    table,
                                    TasseldoSoilDataPanel.this,
                                    new AdvancedTableEditor.SynchronizedTableModelWorker<ConsolidationDateValues>()
                                    {
                                        @Override
                                        public ConsolidationDateValues getRow(int rowIndex)
                                        {
                                            Common.getLogger().debug("SynchronizedTableModelWorker<ConsolidationDateValues>.get(" + rowIndex + ")");
                                            // Entry i is date i's percentage for the layer at
                                            // rowIndex. For example, with three dates and rowIndex
                                            // 1, values holds dates 0, 1 and 2 for the second
                                            // layer.
                                            double[] values = new double[module.getConsolidationDatesCount()];
                                            for (int i = 0; i < values.length; i++)
                                            {
                                                values[i] = module.getConsolidationDate(i).getConsolidationPercentage(module.getTerrain().getSoilLayerAt(rowIndex));
                                            }
                                            return new ConsolidationDateValues(TasseldoSoilDataPanel.this, values);
                                        }

                                        @Override
                                        public void setRow(int rowIndex, ConsolidationDateValues data)
                                        {
                                            Common.getLogger().debug("SynchronizedTableModelWorker<ConsolidationDateValues>.set(" + rowIndex + ")");
                                            // Loops over the current number of dates.
                                            // data.getValues() must hold at least that many
                                            // entries, or an ArrayIndexOutOfBoundsException is
                                            // thrown.
                                            for (int i = 0; i < module.getConsolidationDatesCount(); i++)
                                            {
                                                module.getConsolidationDate(i).setConsolidationPercentage(module.getTerrain().getSoilLayerAt(rowIndex), data.getValues()[i]);
                                            }
                                        }

                                        @Override
                                        public String getDescription()
                                        {
                                            return Resource.getLabel("taux_consolidation2");
                                        }
                                    }
                            );
                        }
                        else if ((source == pnlAjoutSupp.deleteAllButton))
                        {
                            // Removes every layer; the model listener and the notify below then
                            // bring the counters to zero.
                            table.getDirectTableModel().removeAllRows();
                        }
                        notifyGraphicalPanel();
                    }
                }
        );

        // Each spinner listener writes its value straight into the module and then notifies. The
        // cast assumes the spinner's model yields Double values.
        referenceCotationSpinner.addChangeListener(
                new ChangeListener()
                {
                    @Override
                    public void stateChanged(final ChangeEvent e)
                    {
                        module.getTerrain().setReferenceCotation((Double) referenceCotationSpinner.getValue());
                        notifyGraphicalPanel();
                    }
                }
        );

        effectiveVerticalConstraintSpinner.addChangeListener(
                new ChangeListener()
                {
                    @Override
                    public void stateChanged(final ChangeEvent e)
                    {
                        module.setEffectiveVerticalConstraint((Double) effectiveVerticalConstraintSpinner.getValue());
                        notifyGraphicalPanel();
                    }
                }
        );

        groundwaterCotationSpinner.addChangeListener(
                new ChangeListener()
                {
                    @Override
                    public void stateChanged(final ChangeEvent e)
                    {
                        module.getGroundwater().setCotation((Double) groundwaterCotationSpinner.getValue());
                        notifyGraphicalPanel();
                    }
                }
        );

        groundwaterVolumicWeightSpinner.addChangeListener(
                new ChangeListener()
                {
                    @Override
                    public void stateChanged(final ChangeEvent e)
                    {
                        module.getGroundwater().setVolumicWeight((Double) groundwaterVolumicWeightSpinner.getValue());
                        notifyGraphicalPanel();
                    }
                }
        );

    }

    /** The soil table on that model, with the renderers and editors of its columns. */
    public static DynamicXTable createSoilTable(TasseldoSoilTableModel tstm)
    {
        // Renderers and editors are registered by column class, so a model column shows and edits
        // according to the type its model reports.
        DynamicXTable table = new DynamicXTable(tstm);
        table.setDefaultRenderer(Integer.class, new FoxtaRenderer(SwingConstants.CENTER));
        table.setDefaultRenderer(String.class, new FoxtaRenderer(SwingConstants.LEFT));
        table.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(tstm));
        table.setDefaultRenderer(Color.class, new ColorRenderer());
        table.setDefaultEditor(Integer.class, new SmartCellEditor());
        table.setDefaultEditor(String.class, new SmartCellEditor());
        table.setDefaultEditor(Double.class, new SmartCellEditor());
        table.setDefaultEditor(Color.class, new ColorEditor());
        return table;
    }

    /**
     * Enables or disables the module tab at index 3. If that tab is being disabled while it is
     * selected, selection moves to tab 0 so that a disabled tab is never left showing.
     */
    private void setConsolidationDatesEnabled(boolean enabled)
    {
        MainFrame.getMainFrame().getInputPanel().getModuleTabsPanel().setEnabledAt(3, enabled);
        if (!enabled && MainFrame.getMainFrame().getInputPanel().getModuleTabsPanel().getSelectedIndex() == 3)
        {
            MainFrame.getMainFrame().getInputPanel().getModuleTabsPanel().setSelectedIndex(0);
        }
        MainFrame.getMainFrame().updateGraphics();
    }

    /**
     * The panel holds no graphical selection, so there is nothing to clear.
     */
    @Override
    public void clearSelections()
    {
        // aucune selection
    }

    @Override
    public GraphicalPanel.ViewChoiceType getViewChoiceType()
    {
        // Lets the user pick a global front view along X or Y.
        return GraphicalPanel.ViewChoiceType.GLOBAL_FRONT_VIEW_ALONG_X_OR_Y;
    }

    @Override
    public GraphicalPanel.ViewType getDefaultViewType()
    {
        // The front view along Y is shown first.
        return GraphicalPanel.ViewType.GLOBAL_Y_FRONT_VIEW;
    }

    @Override
    public GraphicalPanel.FrontViewingType getFrontViewingType()
    {
        // The front view is drawn at an arbitrary scale.
        return GraphicalPanel.FrontViewingType.ARBITRARY_SCALE;
    }

    @Override
    public CoordinateSystem.CoordinateSystemInfo getCoordinateSystemInfo(
            GraphicalPanel.ViewType viewType,
            Selector<FoxtaObject> foxtaObjectFilter
    )
    {
        // Horizontal extent is fixed at 2 to 23, and vertical extent runs from the last layer's
        // base up to the reference level, or collapses to the reference level when there are no
        // layers. For example, with reference 0 and bases -2 and -5, Y spans -5 to 0; a water
        // table at 1 stretches it to 1, and one at -3 leaves it unchanged.
        GraphicalBounds graphicalBounds =
                new DefaultGraphicalBounds(
                        2D, 23D,
                        !module.getTerrain().isEmpty() ? module.getTerrain().getCotationAt(module.getTerrain().getSoilLayerCount() - 1) : module.getTerrain().getReferenceCotation(),
                        module.getTerrain().getReferenceCotation()
                );

        // The water table extends the bounds only when it is shown and lies outside the soil
        // column, either above the reference level or below the base of the last layer (the
        // reference level when there is no layer).
        if (
                foxtaObjectFilter.shouldSelect(module.getGroundwater())
                        &&
                        (
                                module.getGroundwater().getCotation() > module.getTerrain().getReferenceCotation()
                                        ||
                                        module.getGroundwater().getCotation() < graphicalBounds.getMinY()
                        )
                )
        {
            graphicalBounds.setAsUnionWith(
                    new DefaultGraphicalBounds(
                            2D, 23D,
                            module.getGroundwater().getCotation(),
                            module.getGroundwater().getCotation()
                    )
            );
        }

        // A vertical section with an upward-increasing axis, labelled X horizontally and Z
        // vertically, over the bounds computed above.
        return new CoordinateSystem.CoordinateSystemInfo(
                CoordinateSystem.CoordinateSystemType.VERTICAL,
                CoordinateSystem.HorizontalCoordinateSystemType.N_A,
                CoordinateSystem.VerticalCoordinateSystemType.INCREASING_AXIS,
                "X",
                "Z",
                graphicalBounds
        );
    }

    @Override
    public GraphicalPanel.LocalTransformSpecification getLocalTransformSpecification(final GraphicalPanel.ViewType viewType)
    {
        // No view-specific transform is applied.
        return GraphicalPanel.LocalTransformSpecification.DEFAULT_LOCAL_TRANSFORM_SPECIFICATION;
    }

    /**
     * Counters are read from the terrain, and the scroll pane is revalidated because adding or
     * removing rows changes the table's height.
     */
    private void updateAffichage()
    {
        jlNbCouches.setText("" + module.getTerrain().getSoilLayerCount());
        jlNbDecoupages.setText("" + getSommeSubdivisions());
        tableScrollPane.revalidate();
        this.repaint();
    }

    /**
     * Calcule la somme des subdivisions des couches de sol.
     * 
     * @return nombre total de subdivisions, 0 si une donnee est absente
     */
    private int getSommeSubdivisions()
    {
        // For example, three layers with 2, 4 and 1 subdivisions give 7; a null terrain or layer
        // lands in the catch and gives 0.
        int somme = 0;

        try
        {
            for (int i = 0; i < module.getTerrain().getSoilLayerCount(); i++)
            {
                somme += module.getTerrain().getSoilLayerAt(i).getSubdivisionsCount();
            }

            return somme;
        }
        catch (NullPointerException e)
        {
            return 0;
        }
    }

    /**
     * A panel is valid only when all of the following hold: at least one layer; the first base
     * lies strictly below the reference level; each later base lies strictly below the previous
     * one; each layer has subdivisions > 0, Young's modulus > 0 and Poisson's ratio in [0, 0.5).
     * Under the oedometric type, the water volumic weight and each layer's volumic weight must
     * also be > 0, and both compressibility coefficients must be >= 0.
     */
    @Override
    public boolean isCorrectlyFilled()
    {
        if (module.getTerrain().isEmpty())
        {
            return false;
        }

        if (module.getTerrain().getCotationAt(0) >= module.getTerrain().getReferenceCotation())
        {
            return false;
        }

        if (module.getCalculationType() == Tasseldo.CalculationType.ELASTIC_3D_1D_OEDOMETRICAL && module.getGroundwater().getVolumicWeight() <= 0D)
        {
            return false;
        }

        for (int i = 0; i < module.getTerrain().getSoilLayerCount(); i++)
        {
            double zbase = module.getTerrain().getCotationAt(i);
            int nbSubdi = module.getTerrain().getSoilLayerAt(i).getSubdivisionsCount();

            // Reads as (i > 0 && base not below the previous base) || no subdivisions. For
            // example, bases -2 then -2 fail, and so does any layer with 0 subdivisions, the first
            // one included.
            if (i > 0 && zbase >= module.getTerrain().getCotationAt(i - 1) || nbSubdi <= 0)
            {
                return false;
            }

            if (module.getTerrain().getSoilLayerAt(i).getYoungModulus() <= 0D)
            {
                return false;
            }

            if ((module.getTerrain().getSoilLayerAt(i).getPoissonCoefficient() < 0D) || (module.getTerrain().getSoilLayerAt(i).getPoissonCoefficient() >= 0.5D))
            {
                return false;
            }

            // These per-layer checks follow the calculation type held by Tasseldo.MODULE.
            if (Tasseldo.MODULE.getCalculationType() == Tasseldo.CalculationType.ELASTIC_3D_1D_OEDOMETRICAL)
            {
                if (module.getTerrain().getSoilLayerAt(i).getCompressibilityCoefficientInRecompression() < 0D)
                {
                    return false;
                }

                if (module.getTerrain().getSoilLayerAt(i).getVirginCompressibilityCoefficient() < 0D)
                {
                    return false;
                }

                if (module.getTerrain().getSoilLayerAt(i).getVolumicWeight() <= 0D)
                {
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public String getWhatIsNeededTooltip()
    {
        // Tooltip telling the user what this tab needs in order to be valid.
        return Resource.getLabel("tip_tasseldo_onglet_couches");
    }

    @Override
    public void updateDataPanel()
    {
        // Reapplies the database-synchronization locks, because the synchronized state may have
        // changed since the panel was built.
        pnlAjoutSupp.setEnabled(!module.isDatabaseSynchronized());
        pnlAjoutSupp.exportButton.setEnabled(true);
        pnlAjoutSupp.setTemporarilyCommonTooltip(module.isDatabaseSynchronized() ? TERRAIN_IS_SYNCHRONIZED_WITH_DATABASE : null);
        table.setToolTipText(module.isDatabaseSynchronized() ? TERRAIN_IS_SYNCHRONIZED_WITH_DATABASE : null);
        // The terrain may have taken the database's layers, in another number.
        table.getDirectTableModel().fireTableDataChanged();
        // A spinner set to a new value can fire its change listener, which writes the same value
        // back to the module and notifies.
        referenceCotationSpinner.setValue(module.getTerrain().getReferenceCotation());
        // setSelected fires no ActionEvent, so the radio listener does not run here; the enabling
        // it would do is repeated in the lines below.
        elastic3d1dCalculationTypeRadioButton.setSelected(module.getCalculationType() == Tasseldo.CalculationType.ELASTIC_3D_1D);
        elastic3d1dOedometricalCalculationTypeRadioButton.setSelected(module.getCalculationType() == Tasseldo.CalculationType.ELASTIC_3D_1D_OEDOMETRICAL);
        effectiveVerticalConstraintLabel.setEnabled(module.getCalculationType() == Tasseldo.CalculationType.ELASTIC_3D_1D_OEDOMETRICAL);
        effectiveVerticalConstraintLabel.setForeground(module.getCalculationType() == Tasseldo.CalculationType.ELASTIC_3D_1D ? Color.GRAY : Color.BLACK);
        effectiveVerticalConstraintSpinner.setEnabled(module.getCalculationType() == Tasseldo.CalculationType.ELASTIC_3D_1D_OEDOMETRICAL);
        effectiveVerticalConstraintSpinner.setValue(module.getEffectiveVerticalConstraint());
        groundwaterCotationLabel.setEnabled(module.getCalculationType() == Tasseldo.CalculationType.ELASTIC_3D_1D_OEDOMETRICAL);
        groundwaterCotationLabel.setForeground(module.getCalculationType() == Tasseldo.CalculationType.ELASTIC_3D_1D ? Color.GRAY : Color.BLACK);
        groundwaterCotationSpinner.setEnabled(module.getCalculationType() == Tasseldo.CalculationType.ELASTIC_3D_1D_OEDOMETRICAL);
        groundwaterCotationSpinner.setValue(module.getGroundwater().getCotation());
        groundwaterVolumicWeightLabel.setEnabled(module.getCalculationType() == Tasseldo.CalculationType.ELASTIC_3D_1D_OEDOMETRICAL);
        groundwaterVolumicWeightLabel.setForeground(module.getCalculationType() == Tasseldo.CalculationType.ELASTIC_3D_1D ? Color.GRAY : Color.BLACK);
        groundwaterVolumicWeightSpinner.setEnabled(module.getCalculationType() == Tasseldo.CalculationType.ELASTIC_3D_1D_OEDOMETRICAL);
        groundwaterVolumicWeightSpinner.setValue(module.getGroundwater().getVolumicWeight());
        oedometricalPanel.setEnabled(module.getCalculationType() == Tasseldo.CalculationType.ELASTIC_3D_1D_OEDOMETRICAL);
        oedometricalBorder.setTitleColor(module.getCalculationType() == Tasseldo.CalculationType.ELASTIC_3D_1D ? Color.GRAY : Color.BLACK);
        // The consolidation tab is enabled only for the oedometric type, matching the radio
        // listener.
        setConsolidationDatesEnabled(module.getCalculationType() == Tasseldo.CalculationType.ELASTIC_3D_1D_OEDOMETRICAL);
        // Counters and layout are refreshed last, after the table model has reported its new data.
        updateAffichage();
    }

    /**
     * The display is refreshed before checkIfOk, so the counters are current before validity is
     * re-evaluated and the graphics are redrawn.
     */
    @Override
    protected void notifyGraphicalPanel()
    {
        updateAffichage();
        checkIfOk();

        MainFrame.getMainFrame().updateGraphics();
    }


    @Override
    public GraphicsPrintShot<Tasseldo> getGraphicsPrintShot()
    {
        // The printable snapshot is built from this panel.
        return new TasseldoGraphicsPrintShot(this);
    }

    @Override
    public Class<? extends FoxtaObject>[] getDefaultShowableClasses()
    {
        // No object class is offered as optional for display.
        return new Class[0];
    }

    @SuppressWarnings("unchecked")
    @Override
    public Class<? extends FoxtaObject>[] getDefaultShownClasses()
    {
        // Terrain and groundwater are shown by default; the groundwater filter in
        // getCoordinateSystemInfo decides whether the water table widens the view.
        return new Class[]{Terrain.class, Groundwater.class};
    }

}
