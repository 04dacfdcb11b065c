/*
 * Swing panel for the Taspie module's imposed settlements, which are only editable when the
 * current variant is an isolated pile. A checkbox stores the activation flag on the current
 * variant and shows or hides the settlement table and its buttons. An import button runs a wizard
 * and fills one settlement per terrain level, by exact level match or by linear interpolation or
 * extrapolation from the imported points. Every table edit, import or toggle ends in
 * notifyGraphicalPanel, which recalculates the variant and redraws. The panel also supplies the
 * vertical coordinate system and the bounds used to draw terrain, pile and settlement curve.
 */
package evrilio.foxta.gui.datapanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import evrilio.common.Common;
import evrilio.common.DefaultGraphicalBounds;
import evrilio.common.GUIFactory;
import evrilio.common.GraphicalBounds;
import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.Selector;
import evrilio.common.SmartList;
import evrilio.foxta.file.A01Decoder;
import evrilio.foxta.file.B06Decoder;
import evrilio.foxta.file.E02Decoder;
import evrilio.foxta.gui.ARMIEButtonsPanel;
import evrilio.foxta.gui.GUIConstants;
import evrilio.foxta.gui.GraphicalPanel;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.images.Images;
import evrilio.foxta.gui.print.printshot.GraphicsPrintShot;
import evrilio.foxta.gui.print.printshot.TaspieGraphicsPrintShot;
import evrilio.foxta.gui.resultpanel.TasseldoResultPanel;
import evrilio.foxta.gui.tablemodel.TaspieSettlementTableModel;
import evrilio.foxta.gui.wizard.ImportFromFileWizard;
import evrilio.foxta.gui.wizard.SettlementImportWizard;
import evrilio.foxta.metier.module.Taspie;
import evrilio.foxta.metier.objfoxta.CoordinateSystem;
import evrilio.foxta.metier.objfoxta.FoxtaObject;
import evrilio.foxta.metier.objfoxta.Pile;
import evrilio.foxta.metier.objfoxta.SettlementCurve;
import evrilio.foxta.metier.objfoxta.Subdivisions;
import evrilio.foxta.metier.objfoxta.Terrain;

/**
 * Panneau pour les donnees de type Tassements.
 */
public class TaspieSettlementDataPanel extends DataPanel<Taspie, TaspieSettlementDataPanel> {

    /**
     * Check Box activation des tassements
     */
    private final JCheckBox jchbActiverTassements = GUIFactory.createCheckBox("activer_tassements", null, false, (module.getCurrentVariant().isTypePieuIsole()) ? "activer_tassements" : "activer_tassements_uniquement_pieu_isole");
    /**
     * Les composants.
     */
    private final JPanel jpTassement;
    /**
     * la table des tassements.
     */
    private final XTable _tableTassement;

    /**
     * Le scroller associe a la table des tassements
     */
    private final JScrollPane _vScrollPaneTassements;
    /**
     * Boutons de manipulation de la table des tassements
     */
    private final ARMIEButtonsPanel pnlArdsTassement;

    /**
     * Disabled together with the table whenever settlements are inactive or the variant is not an
     * isolated pile, in the checkbox listener and in updateDataPanel.
     */
    private final JButton importButton;

    /**
     * Constructeur.
     */
    public TaspieSettlementDataPanel() {
        super(Resource.getLabel("panel_data_tassements"), Taspie.MODULE);

        /**
         * checkBox tassements
         */

        final JPanel jpChbTassements = new JPanel(new BorderLayout());
        jpChbTassements.add(this.jchbActiverTassements, BorderLayout.WEST);
        // The checkbox starts from the variant's stored flag but can only be changed for an
        // isolated pile.
        this.jchbActiverTassements.setSelected(module.getCurrentVariant().isTassementImposeActive());
        this.jchbActiverTassements.setEnabled(module.getCurrentVariant().isTypePieuIsole());

        /**
         * Partie table tassement
         */
        final TaspieSettlementTableModel tstm = new TaspieSettlementTableModel();
        this._tableTassement = new XTable(tstm);
        // Every change in the table model, whether from a cell edit or from the advanced editor,
        // recalculates and redraws through notifyGraphicalPanel.
        this._tableTassement.getDirectTableModel().addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
                notifyGraphicalPanel();
            }
        });
        this._vScrollPaneTassements = new JScrollPane(this._tableTassement);
        this._vScrollPaneTassements.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        this._vScrollPaneTassements.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        // The table shows only when the variant is an isolated pile and the checkbox is ticked;
        // otherwise it stays hidden whatever the stored flag says.
        this._vScrollPaneTassements.setVisible(module.getCurrentVariant().isTypePieuIsole() ? this.jchbActiverTassements.isSelected() : false);
        // String, Double and Integer cells each get their own SmartCellEditor instance; doubles
        // are formatted per column by the model and integers are centred.
        this._tableTassement.setDefaultEditor(String.class, new SmartCellEditor());
        this._tableTassement.setDefaultEditor(Double.class, new SmartCellEditor());
        this._tableTassement.setDefaultEditor(Integer.class, new SmartCellEditor());
        this._tableTassement.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(tstm));
        this._tableTassement.setDefaultRenderer(Integer.class, new FoxtaRenderer(SwingConstants.CENTER));

        /**
         * partie boutons ARMIE
         */
        JPanel jpTableTassement = new JPanel(new BorderLayout());
        JPanel jpBoutonsTassement = new JPanel(null);
        JPanel tempPanel;
        jpBoutonsTassement.setLayout(new BoxLayout(jpBoutonsTassement, BoxLayout.Y_AXIS));
        // Vertical toolbar; the four boolean flags choose which ARMIE buttons it offers, and only
        // the modify-table action is wired below.
        this.pnlArdsTassement = new ARMIEButtonsPanel(JToolBar.VERTICAL, false, true, false, false);
        this.pnlArdsTassement.setTable(this._tableTassement, Resource.getLabel("table_tassements_imposes"));
        this.pnlArdsTassement.setEnabled(module.getCurrentVariant().isTypePieuIsole() ? this.jchbActiverTassements.isSelected() : false);


        // The modify button opens an AdvancedTableEditor on this table, with this panel passed as
        // its owner.
        this.pnlArdsTassement.addActionListener(ARMIEButtonsPanel.ARMIEButton.MODIFY_TABLE, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                new AdvancedTableEditor(MainFrame.getMainFrame(), _tableTassement, TaspieSettlementDataPanel.this);
            }
        });
        tempPanel = new JPanel();
        tempPanel.add(this.pnlArdsTassement);
        jpBoutonsTassement.add(tempPanel);

        //bouton assistant
        this.importButton = GUIFactory.createButton(null, Images.ASSISTANT_GROUPIE.getIcon(.25f), "assistant_groupie", GUIConstants.DIM_30_30);
        this.importButton.addActionListener(new ActionListener() {
            // One imported point, a level z paired with its settlement t.
            private class SettlementValue {
                private final double z;
                private final double t;

                SettlementValue(double z, double t) {
                    this.z = z;
                    this.t = t;
                }

                private double getZ() {
                    return this.z;
                }

                private double getT() {
                    return this.t;
                }
            }

            @Override
            public void actionPerformed(ActionEvent e) {

                try {

                    /** Il faut calculer un tableau de valeurs au passage du tassement imposé */
                    /** liste potentielle des valeurs de tassement */
                    List2<SettlementValue> settlementValues = new SmartList<>();

                    // The wizard result is tested for a B06, an A01 and then an E02 decoder, in
                    // that order, and only the first one found is used; with none of them the
                    // handler returns without changing anything.
                    ImportFromFileWizard.WizardResult wizardResult = new SettlementImportWizard().getWizardResult();
                    //si l'on traite du taspie+
                    if (wizardResult.contains(B06Decoder.class)) {
                        Common.getLogger().debug("Import from Taspie+");

                        B06Decoder decoder = wizardResult.get(B06Decoder.class);
                        // Levels and pile settlements are paired by index, so the loop takes its
                        // count from the level list.
                        List2<Double> cotations = decoder.get(B06Decoder.Codes.CODE_COTATIONS);
                        List2<Double> tassements = decoder.get(B06Decoder.Codes.CODE_TASSEMENT_PIEU);
                        for (int i = 0; i < cotations.size(); ++i) {
                            settlementValues.add(new SettlementValue(cotations.get(i), tassements.get(i)));
                        }
                        //sinon si l'on traite du fichier tasseldo
                    } else if (wizardResult.contains(A01Decoder.class)) {
                        Common.getLogger().debug("Import from Tasseldo");

                        A01Decoder decoder = wizardResult.get(A01Decoder.class);
                        // The wizard also supplies which calculation point to read and which
                        // settlement series (1D, 3D or oedometric) to pair with that point's
                        // levels.
                        int calculationPointIndex = wizardResult.get(Integer.class);
                        TasseldoResultPanel.SettlementType settlementType = wizardResult.get(TasseldoResultPanel.SettlementType.class);

                        //si l'on veut recuperer le tassement 1D
                        for (int i = 0; i < decoder.getCalculationPointResult(calculationPointIndex).getSize(); ++i) {
                            if (settlementType == TasseldoResultPanel.SettlementType.T_1D_TYPE) {
                                settlementValues.add(new SettlementValue(decoder.getCalculationPointResult(calculationPointIndex).getZCotations()[i], decoder.getCalculationPointResult(calculationPointIndex).getT1DZ()[i]));
                            }
                            //si l'on veut le tassement 3D
                            else if (settlementType == TasseldoResultPanel.SettlementType.T_3D_TYPE) {
                                settlementValues.add(new SettlementValue(decoder.getCalculationPointResult(calculationPointIndex).getZCotations()[i], decoder.getCalculationPointResult(calculationPointIndex).getT3DZ()[i]));
                                //sinon le tassement oedometrique
                            } else {
                                settlementValues.add(new SettlementValue(decoder.getCalculationPointResult(calculationPointIndex).getZCotations()[i], decoder.getCalculationPointResult(calculationPointIndex).getTOedoZ()[i]));
                            }
                        }
                        //si l'on importe les valeurs de tasneg
                    } else if (wizardResult.contains(E02Decoder.class)) {
                        Common.getLogger().debug("Import from Tasneg");

                        E02Decoder decoder = wizardResult.get(E02Decoder.class);
                        // Each type-2 settlement already carries its own level and value.
                        for (int i = 0; i < decoder.getType2SettlementsCount(); ++i) {
                            settlementValues.add(new SettlementValue(decoder.getType2Settlement(i).getZ(), decoder.getType2Settlement(i).getT()));
                        }
                    } else {
                        return;
                    }

                    // si 2 valeurs minimum
                    if (settlementValues.size() >= 2) {

                        // One imposed settlement is computed for each terrain level, and it is
                        // stored at the same index as that level.
                        double[] cotationsList = module.getCurrentVariant().getTerrain().getCotationList();

                        /** parcourt des cotations de la table & de la liste importee */
                        for (int i = 0; i < cotationsList.length; ++i) {

                            // For each terrain level the whole imported list is scanned for an
                            // exact double-equal level; the interpolation branch is reached only
                            // when the last entry is examined without a match.
                            for (int j = 0; j < settlementValues.size(); ++j) {
                                //si tassement existe
                                if (cotationsList[i] == settlementValues.get(j).getZ()) {
                                    Common.getLogger().debug(cotationsList[i] + " found so " + settlementValues.get(j).getT() + " affected");
                                    // An exact match copies the imported settlement unchanged and
                                    // stops the scan for this level.
                                    module.getCurrentVariant().setTassementImposeAt(i, settlementValues.get(j).getT());
                                    break;
                                    //sinon, si tassement non existant, interpolation lineaire
                                } else if (j == settlementValues.size() - 1) {

                                    int jm, jp;
                                    //si la cotation est au-dessus du tassement le plus superieur
                                    if (cotationsList[i] > settlementValues.getFirst().getZ()) {
                                        jm = 0;
                                        jp = 1;
                                        //sinon, si la cotation est en-dessous du tassement le plus inferieur
                                    } else if (cotationsList[i] < settlementValues.getLast().getZ()) {
                                        // A level below the last point is extrapolated from the
                                        // bottom two points.
                                        jm = settlementValues.size() - 2;
                                        jp = settlementValues.size() - 1;
                                    } else {
                                        //recherche des valeurs encadrant la cotation : jm au-dessus, jp en-dessous

                                        int k = settlementValues.size() - 2;
                                        // jm walks down from the second-to-last point to the
                                        // nearest point lying strictly above the level. With z =
                                        // 0, -5, -10 and level -3, k = 1 gives -5, which is not
                                        // above, then k = 0 gives 0, so jm = 0.
                                        while (k >= 0 && !(settlementValues.get(k).getZ() > cotationsList[i])) {
                                            --k;
                                        }
                                        jm = k;

                                        k = 1;
                                        // jp walks up from index 1 to the first point lying
                                        // strictly below the level; in the same example k = 1
                                        // gives -5 < -3, so jp = 1.
                                        while (k < settlementValues.size() && !(settlementValues.get(k).getZ() < cotationsList[i])) {
                                            ++k;
                                        }
                                        jp = k;

                                    }
                                    //interpolation lineaire t = a * z + b
                                    SettlementValue m1 = settlementValues.get(jm);
                                    SettlementValue m2 = settlementValues.get(jp);
                                    // Slope and intercept of the line through the two chosen
                                    // points. With t = 10 at z = 0 and t = 6 at z = -5, a = (6 -
                                    // 10) / (-5 - 0) = 0.8 and b = 10, so level -3 gets 7.6 and
                                    // level 2 (extrapolated) gets 11.6.
                                    double a = (m2.getT() - m1.getT()) / (m2.getZ() - m1.getZ());
                                    double b = m1.getT() - a * m1.getZ();
                                    Common.getLogger().debug(cotationsList[i] + " not found so interpolated to " + (a * cotationsList[i] + b));

                                    //on affecte le resultat dans la table
                                    module.getCurrentVariant().setTassementImposeAt(i, a * cotationsList[i] + b);
                                    break;
                                }
                            }
                        }

                        // One notification after all levels have been written, so the
                        // recalculation and redraw run once per import instead of once per level.
                        notifyGraphicalPanel();
                    }
                    //sinon
                    else {
                        // Fewer than two imported points cannot define a line, so the user gets a
                        // warning and nothing is written.
                        JOptionPane.showMessageDialog(MainFrame.getMainFrame(), Resource.getLabel("avertissement_tassement_incalculable"));
                    }
                } catch (Exception ex) {
                    // Any failure in the wizard, a decoder or the interpolation is logged against
                    // the main frame, and the handler then stops. Settlements written before the
                    // failure are kept, and no notification is sent.
                    Common.getLogger().error(ex, MainFrame.getMainFrame());
                }
            }
        });

        tempPanel = new JPanel();
        tempPanel.add(this.importButton);
        jpBoutonsTassement.add(tempPanel);

        jpTableTassement.add(this._vScrollPaneTassements, BorderLayout.CENTER);
        jpTableTassement.add(jpBoutonsTassement, BorderLayout.EAST);
        // The table and the column of buttons share one titled border; the checkbox sits above it,
        // outside the border.
        jpTableTassement.setBorder(BorderFactory.createTitledBorder(Resource.getLabel("tassement_impose_bordure")));
        this.jpTassement = new JPanel(new BorderLayout());

        this.jpTassement.add(jpChbTassements, BorderLayout.NORTH);
        this.jpTassement.add(jpTableTassement, BorderLayout.CENTER);

        JPanel panelCentral = new JPanel();
        panelCentral.add(this.jpTassement);
        panelCentral.setMinimumSize(new Dimension(100, 100));
        addCentralPanel(panelCentral);

        /**
         * Gestion de l'activation des tassements
         */
        this.jchbActiverTassements.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Stores the flag on the variant first, then makes the table, ARMIE buttons and
                // import button follow the checkbox. Relayout is needed because showing the scroll
                // pane changes the panel's size.
                module.getCurrentVariant().setTassementImposeActive(TaspieSettlementDataPanel.this.jchbActiverTassements.isSelected());
                TaspieSettlementDataPanel.this._vScrollPaneTassements.setVisible(TaspieSettlementDataPanel.this.jchbActiverTassements.isSelected());
                TaspieSettlementDataPanel.this.pnlArdsTassement.setEnabled(TaspieSettlementDataPanel.this.jchbActiverTassements.isSelected());
                importButton.setEnabled(jchbActiverTassements.isSelected());
                TaspieSettlementDataPanel.this._vScrollPaneTassements.revalidate();
                TaspieSettlementDataPanel.this.revalidate();
                TaspieSettlementDataPanel.this.repaint();
                TaspieSettlementDataPanel.this.notifyGraphicalPanel();
                // Besides the recalculation in notifyGraphicalPanel, the graphical panel is
                // updated and repainted directly so the settlement curve appears or disappears at
                // once.
                MainFrame.getMainFrame().getGraphicalPanel().updateAndRepaint(true, true);
            }
        });
    }

    @Override
    public void clearSelections() {
        //nothing to do
    }

    @Override
    public GraphicalPanel.ViewChoiceType getViewChoiceType() {
        // No view selector is offered; the panel always uses the global front view at real scale.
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

    @Override
    public CoordinateSystem.CoordinateSystemInfo getCoordinateSystemInfo(GraphicalPanel.ViewType viewType, Selector<FoxtaObject> foxtaObjectFilter) {
        // Default half-widths on each side of the pile drawing, widened below for an inclined
        // pile.
        double leftThickness = 6.67;
        double rightThickness = 6.67;
        double[] cotations = module.getCurrentVariant().getTerrain().getCotationList();
        try {
            // Inclination is in degrees, and only values strictly between -90 and 90 are used. A
            // negative angle widens the left side and a positive angle widens the right side by
            // tan(|angle|) times the height from the first to the last terrain level. For example
            // 10° over levels 0 to -10 adds about 1.76.
            if (module.getCurrentVariant().getPile().getInclinaison() > -90f && module.getCurrentVariant().getPile().getInclinaison() < 90f) {
                if (module.getCurrentVariant().getPile().getInclinaison() < 0) {
                    leftThickness += (Math.tan(-module.getCurrentVariant().getPile().getInclinaison() * Math.PI / 180f) * (cotations[0] - cotations[cotations.length - 1]));
                } else {
                    rightThickness += (Math.tan(module.getCurrentVariant().getPile().getInclinaison() * Math.PI / 180f) * (cotations[0] - cotations[cotations.length - 1]));
                }
            }
        } catch (IndexOutOfBoundsException e) {
            //do nothing
        }
        // Horizontal bounds run from 8.67 - left to 8.67 + right + 10.67, which gives 2.0 to 26.01
        // for a vertical pile. Vertically the bounds run from the level at the last soil-layer
        // index, or from the reference level when the terrain is empty, up to the reference level.
        GraphicalBounds graphicalBounds = new DefaultGraphicalBounds(8.67 - leftThickness,
                8.67 + rightThickness + 10.67,
                (!module.getCurrentVariant().getTerrain().isEmpty())
                        ? module.getCurrentVariant().getTerrain().getCotationAt(module.getCurrentVariant().getTerrain().getSoilLayerCount() - 1)
                        : module.getCurrentVariant().getTerrain().getReferenceCotation(),
                module.getCurrentVariant().getTerrain().getReferenceCotation());

        // The settlement curve area (x from 8.67 to 15.33) is added only when the filter accepts
        // the curve and imposed settlements are active. It reuses the current minimum y, so only
        // the horizontal extent and top can grow.
        if (foxtaObjectFilter.shouldSelect(module.getCurrentVariant().getSettlementCurve())) {
            if (module.getCurrentVariant().isTassementImposeActive()) {
                graphicalBounds.setAsUnionWith(new DefaultGraphicalBounds(8.67,
                        15.33,
                        graphicalBounds.getMinY(),
                        module.getCurrentVariant().getTerrain().getReferenceCotation()));
            }
        }
        return new CoordinateSystem.CoordinateSystemInfo(CoordinateSystem.CoordinateSystemType.VERTICAL, CoordinateSystem.HorizontalCoordinateSystemType.N_A, CoordinateSystem.VerticalCoordinateSystemType.INCREASING_AXIS, "X", "Z", graphicalBounds);
    }

    @Override
    public GraphicalPanel.LocalTransformSpecification getLocalTransformSpecification(GraphicalPanel.ViewType viewType) {
        return GraphicalPanel.LocalTransformSpecification.DEFAULT_LOCAL_TRANSFORM_SPECIFICATION;
    }

    @Override
    public boolean isCorrectlyFilled() {
        // No content check: the panel always reports itself as filled.
        return true;
    }

    @Override
    public String getWhatIsNeededTooltip() {
        return Resource.getLabel("tip_taspie_onglet_tassement_impose");
    }

    @Override
    public void updateDataPanel() {
        // Re-syncs every control with the variant after outside changes. For an isolated pile it
        // reflects the stored flag; otherwise it forces the checkbox off, disables everything and
        // swaps the tooltip. The stored flag on the variant is not changed here.
        if (module.getCurrentVariant().isTypePieuIsole()) {
            jchbActiverTassements.setEnabled(true);
            jchbActiverTassements.setSelected(module.getCurrentVariant().isTassementImposeActive());
            jchbActiverTassements.setToolTipText(Resource.getLabel("activer_tassements"));
            _vScrollPaneTassements.setVisible(jchbActiverTassements.isSelected());
            pnlArdsTassement.setEnabled(jchbActiverTassements.isSelected());
            importButton.setEnabled(jchbActiverTassements.isSelected());
        } else {
            jchbActiverTassements.setSelected(false);
            jchbActiverTassements.setEnabled(false);
            jchbActiverTassements.setToolTipText(Resource.getLabel("activer_tassements_uniquement_pieu_isole"));
            _vScrollPaneTassements.setVisible(false);
            pnlArdsTassement.setEnabled(false);
            importButton.setEnabled(false);
        }
        _vScrollPaneTassements.revalidate();
        _tableTassement.repaint();
        // The module tab at index 4 is enabled only for an isolated pile. If that tab is selected
        // when it becomes unavailable, selection moves to index 5 so a disabled tab is not left
        // showing.
        MainFrame.getMainFrame().getInputPanel().getModuleTabsPanel().setEnabledAt(4, module.getCurrentVariant().isTypePieuIsole());
        if (!module.getCurrentVariant().isTypePieuIsole() && MainFrame.getMainFrame().getInputPanel().getModuleTabsPanel().getSelectedIndex() == 4) {
            MainFrame.getMainFrame().getInputPanel().getModuleTabsPanel().setSelectedIndex(5);
        }
    }

    @Override
    protected void notifyGraphicalPanel() {
        // checkIfOk runs first. The equivalent pile and YpMax are recalculated before the graphics
        // are updated, so the redraw uses the current settlements.
        checkIfOk();
        module.getCurrentVariant().calculateEQPieu();
        module.getCurrentVariant().calculateYpMax();
        MainFrame.getMainFrame().updateGraphics();
    }

    @SuppressWarnings({"unchecked"})
    @Override
    public GraphicsPrintShot<Taspie> getGraphicsPrintShot() {
        return new TaspieGraphicsPrintShot(this);
    }

    @SuppressWarnings({"unchecked"})
    @Override
    public Class<? extends FoxtaObject>[] getDefaultShowableClasses() {
        // Subdivisions is the only class returned as showable; the default shown set below is
        // terrain, pile and settlement curve.
        return new Class[]{
                Subdivisions.class
        };
    }

    @Override
    public Class<? extends FoxtaObject>[] getDefaultShownClasses() {
        return new Class[]{
                Terrain.class,
                Pile.class,
                SettlementCurve.class
        };
    }
}
