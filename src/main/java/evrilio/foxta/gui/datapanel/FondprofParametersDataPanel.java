/*
 * Builds the Swing panel that edits the calculation parameters of the Fondprof module's current
 * variant: title, regulatory framework, dimensioning method, data processing, calculation step,
 * pile geometry and a weighting section. The weighting section is a two-card layout, with one card
 * for the non-EC7 frameworks (foundation type, implementation and load modes, combination count,
 * editable coefficient table) and one for EC7 (pile class, category, flags and a coefficient
 * table). Each widget listener writes its value straight into module.getCurrentVariant() and then
 * calls notifyGraphicalPanel, which derives the coefficient set, refreshes the neighbouring tabs,
 * the tables, the visibility of the EC7 widgets and the graphics. updateDataPanel runs the other
 * way, copying the variant into the widgets with the shared updating flag raised so the listeners
 * do not write back. Which controls are enabled or shown depends mostly on the selected index of
 * the framework combo.
 */
package evrilio.foxta.gui.datapanel;

import static evrilio.common.GUIFactory.DECIMAL_FORMATTER_000;
import static evrilio.foxta.gui.images.Images.FORME_CIRCULAIRE;
import static evrilio.foxta.gui.images.Images.FORME_QUELCONQUE;
import static evrilio.foxta.gui.images.Images.PIEU_COMPRESSION;
import static evrilio.foxta.gui.images.Images.PIEU_EXTRACTION;
import static evrilio.foxta.gui.images.Images.PIEU_NON_REFOULANT;
import static evrilio.foxta.gui.images.Images.PIEU_REFOULANT;
import static evrilio.foxta.metier.module.Fondprof.CadreCalcul.CHOIX_UTILISATEUR;
import static evrilio.foxta.metier.module.Fondprof.CadreCalcul.DTU_13_2;
import static evrilio.foxta.metier.module.Fondprof.CadreCalcul.EC7;
import static evrilio.foxta.metier.module.Fondprof.CadreCalcul.EC7_NEW;
import static evrilio.foxta.metier.module.Fondprof.CadreCalcul.FASCICULE_62;
import static evrilio.foxta.metier.module.Fondprof.EC7PileCategory.*;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

import evrilio.common.DefaultGraphicalBounds;
import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.LoggedDialog;
import evrilio.common.Resource;
import evrilio.common.Selector;
import evrilio.common.SmartCardLayout;
import evrilio.common.Tools;
import evrilio.common.event.CaretListener;
import evrilio.common.model.DirectTableModel;
import evrilio.common.model.ReadOnlyDirectTableModel;
import evrilio.common.model.ReadOnlyLabelModel;
import evrilio.foxta.gui.GraphicalPanel;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.images.Images;
import evrilio.foxta.gui.print.printshot.FondprofGraphicsPrintShot;
import evrilio.foxta.gui.print.printshot.GraphicsPrintShot;
import evrilio.foxta.gui.tablemodel.FondprofCoefficientTableModel;
import evrilio.foxta.gui.tablemodel.FondprofEC7CoefficientTableModel;
import evrilio.foxta.metier.module.Fondprof;
import evrilio.foxta.metier.module.Fondprof.EC7PileCategory;
import evrilio.foxta.metier.module.Fondprof.EC7PileClass;
import evrilio.foxta.metier.objfoxta.CoordinateSystem;
import evrilio.foxta.metier.objfoxta.FoxtaObject;
import evrilio.foxta.metier.objfoxta.Pile;
import evrilio.foxta.metier.objfoxta.Terrain;

public class FondprofParametersDataPanel extends DataPanel<Fondprof, FondprofParametersDataPanel> {

  private final JTextField calculationTitleTextField;
  /**
   * Items are fixed in the constructor as index 0 EC7, 1 EC7_NEW, 2 FASCICULE_62, 3 DTU_13_2, 4
   * CHOIX_UTILISATEUR. Many checks compare getSelectedIndex() with 2, 3 or 4 rather than with the
   * enum, so reordering that array silently changes which controls are enabled.
   */
  private final GUIFactory.PJComboBox<Fondprof.CadreCalcul> regulatoryFrameworkComboBox;
  /**
   * Index 0 is the pressiometer entry and maps to isPressio() true; index 1 maps to false, both
   * here and in updateDataPanel.
   */
  private final GUIFactory.PJComboBox<String> pressioPenetroComboBox;
  private final GUIFactory.PJComboBox<Fondprof.TraitementDonnees> dataProcessingTypeComboBox;
  private final JSpinner calculationStepSpinner;
  private final GUIFactory.PJComboBox<String> pileGeometryComboBox;
  private final JLabel diameterLabel;
  private final JSpinner diameterSpinner;
  private final JLabel perimeterLabel;
  private final JSpinner perimeterSpinner;
  private final JLabel sectionLabel;
  private final JSpinner sectionSpinner;
  /**
   * Holds the two cards OLD_CARD and EC7_CARD; ponderationCardLayout picks one from whether the
   * variant's framework reports isEC7().
   */
  private final JPanel ponderationPanel;
  private final SmartCardLayout ponderationCardLayout;
  private final JLabel foundationTypeLabel;
  private final GUIFactory.PJComboBox<String> foundationTypeComboBox;
  private final JLabel implementationModeLabel;
  private final GUIFactory.PJComboBox<String> implementationModeComboBox;
  private final JLabel loadModeLabel;
  private final GUIFactory.PJComboBox<String> loadModeComboBox;
  private final JLabel combinationCountLabel;
  private final JSpinner combinationCountSpinner;
  /**
   * Read-only display of the combination count, computed as the legacy coefficient table's column
   * count minus its label column. It replaces the editable spinner under FASCICULE_62 and
   * DTU_13_2.
   */
  private final GUIFactory.PJLabel combinationCountValueLabel;
  /**
   * Coefficient table on the non-EC7 card. Column 0 holds row labels and cannot be renamed; the
   * other columns are combinations whose header names can be changed by right click.
   */
  private final DynamicXTable coefficientTable;
  private final JPopupMenu popupMenu;
  private final JMenuItem changeNameMenuItem;
  /**
   * Pixel x position of the last right click on the coefficient table header. createPopupAt stores
   * it and the rename action turns it back into a column index.
   */
  private int lastClickX;
  private final JLabel combinationTipLabel;
  /**
   * The first item of this combo is a placeholder wrapping a null class, so combo indices are
   * shifted by one against EC7PileClass.values().
   */
  private final GUIFactory.PJComboBox<PileClassItem> pileClassComboBox;
  /**
   * Rebuilt whenever the class changes; like the class combo, item 0 is a placeholder wrapping a
   * null category.
   */
  private final GUIFactory.PJComboBox<PileCategoryItem> pileCategoryComboBox;
  /**
   * Second load mode combo, shown on the EC7 card. Its listener and that of loadModeComboBox copy
   * the index into each other without notifying, so both stay in step without calling each other
   * back.
   */
  private final GUIFactory.PJComboBox<String> loadModeComboBox2;
  private final JCheckBox anchorInChalkCheckBox;
  private final JCheckBox lengthyPileCheckBox;
  private final JCheckBox experimentRealizedCheckBox;
  private final JButton experimentRealizedHelpButton;
  /**
   * Coefficient table on the EC7 card; whether its model has 2 or 4 rows drives its height, its
   * tooltips and the asterisk label.
   */
  private final DynamicXTable coefficientTable2;
  private final JButton diameterHelpButton;
  private final JButton detailButton;
  private final JLabel asteriskLabel;

  /**
   * Raised by updateDataPanel while it copies the variant into the widgets. The combo, spinner,
   * text field, check box and menu listeners return at once while it is true, so programmatic
   * changes are not written back or turned into cascading refreshes.
   */
  private boolean updating = false;
  /**
   * Card names used with ponderationCardLayout; they must match the names given when the two cards
   * are added to ponderationPanel.
   */
  private static final String OLD_CARD = "OLD_CARD";
  private static final String EC7_CARD = "EC7_CARD";

  public FondprofParametersDataPanel() {
    // The Fondprof.MODULE passed here becomes the module field that every listener and refresh
    // reads through getCurrentVariant().
    super(Resource.getLabel("panel_data_parametres"), Fondprof.MODULE);
    // Panneau de titre et gestion du calcul
    calculationTitleTextField = new JTextField(module.getCurrentVariant().getCalculationTitle());
    calculationTitleTextField.setPreferredSize(new Dimension(340, 24));
    calculationTitleTextField.setMaximumSize(new Dimension(340, 24));
    // The order of this array sets the indices that the rest of the class tests against 2, 3 and
    // 4.
    regulatoryFrameworkComboBox = GUIFactory.createComboBox(
          new Fondprof.CadreCalcul[]{ EC7, EC7_NEW, FASCICULE_62, DTU_13_2, CHOIX_UTILISATEUR });
    regulatoryFrameworkComboBox.setSelectedItem2(module.getCurrentVariant().getCadreCalcul());
    regulatoryFrameworkComboBox.setPreferredSize(new Dimension(340, 24));
    regulatoryFrameworkComboBox.setMaximumSize(new Dimension(340, 24));

    pressioPenetroComboBox = GUIFactory.createComboBox(new String[]{
          Resource.getLabel("resultats_pressiometre"),
          Resource.getLabel("resultats_penetrometre")
    });
    pressioPenetroComboBox.setSelectedIndex(module.getCurrentVariant().isPressio() ? 0 : 1);
    pressioPenetroComboBox.setPreferredSize(new Dimension(340, 24));
    pressioPenetroComboBox.setMaximumSize(new Dimension(340, 24));

    dataProcessingTypeComboBox = GUIFactory.createComboBox(Fondprof.TraitementDonnees.class);
    dataProcessingTypeComboBox.setSelectedItem2(module.getCurrentVariant().getTraitementDonnees());
    dataProcessingTypeComboBox.setPreferredSize(new Dimension(340, 24));
    dataProcessingTypeComboBox.setMaximumSize(new Dimension(340, 24));

    // Step spinner from 0.001 to 1e10 in steps of 0.1; isCorrectlyFilled still rejects a stored
    // step that is zero or less.
    calculationStepSpinner = GUIFactory
          .createSpinnerNum(module.getCurrentVariant().getPasCalcul(), 0.001, 10000000000.0, 0.1, 60,
                GUIFactory.DECIMAL_FORMATTER_00);
    calculationStepSpinner.setToolTipText(Resource.getLabel("default_value_0_5"));
    calculationStepSpinner.setPreferredSize(new Dimension(340, 24));
    calculationStepSpinner.setMaximumSize(new Dimension(340, 24));

    // Vertical stack of label and field rows, each label 150 pixels wide and each field 340, so
    // the columns line up.
    final JPanel contextPanel = new JPanel(null);
    contextPanel.setBorder(BorderFactory.createTitledBorder(Resource.getLabel("panel_choix")));
    contextPanel.setLayout(new BoxLayout(contextPanel, BoxLayout.PAGE_AXIS));

    JLabel label = new JLabel(Resource.getLabel("titre_calcul"));
    label.setPreferredSize(new Dimension(150, 24));
    label.setMaximumSize(new Dimension(150, 24));
    contextPanel.add(GUIFactory.createPanel(new Component[]{ label, calculationTitleTextField }));
    contextPanel.add(Box.createVerticalStrut(5));
    label = GUIFactory.createLabel("cadre_reglementaire", "tip_cadre_reglementaire");
    label.setPreferredSize(new Dimension(150, 24));
    label.setMaximumSize(new Dimension(150, 24));
    contextPanel.add(GUIFactory.createPanel(new Component[]{ label, regulatoryFrameworkComboBox }));
    contextPanel.add(Box.createVerticalStrut(5));
    label = new JLabel(Resource.getLabel("methode_dimensionnement"));
    label.setPreferredSize(new Dimension(150, 24));
    label.setMaximumSize(new Dimension(150, 24));
    contextPanel.add(GUIFactory.createPanel(new Component[]{ label, pressioPenetroComboBox }));
    contextPanel.add(Box.createVerticalStrut(5));
    label = GUIFactory.createLabel("traitement_donnees", "tip_traitement_donnees");
    label.setPreferredSize(new Dimension(150, 24));
    label.setMaximumSize(new Dimension(150, 24));
    contextPanel.add(GUIFactory.createPanel(new Component[]{ label, dataProcessingTypeComboBox }));
    contextPanel.add(Box.createVerticalStrut(5));
    label = new JLabel(Resource.getLabel("pas_calcul"));
    label.setPreferredSize(new Dimension(150, 24));
    label.setMaximumSize(new Dimension(150, 24));
    contextPanel.add(GUIFactory.createPanel(new Component[]{ label, calculationStepSpinner }));

    contextPanel.setMinimumSize(new Dimension(450, 150));

    // Panneau de géométrie du pieu
    final JPanel geometryPanel = new JPanel(new GridBagLayout());
    geometryPanel.setBorder(BorderFactory.createTitledBorder(Resource.getLabel("geometrie_pieu")));
    geometryPanel.setMinimumSize(new Dimension(450, 190));

    // Ligne 1
    final String[] content = new String[]{
          Resource.getLabel("btn_section_circulaire"), Resource.getLabel("btn_section_quelconque")};
    // Index 0 is the circular section and index 1 any other shape; the geometry listener and
    // updateDataPanel both map index 0 to isCircular() true.
    pileGeometryComboBox = GUIFactory
          .createImageComboBox(content, Images.getIconsArray(24, FORME_CIRCULAIRE, FORME_QUELCONQUE));
    pileGeometryComboBox.setSelectedIndex(module.getCurrentVariant().getPile().isCircular() ? 0 : 1);
    pileGeometryComboBox.setPreferredSize(new Dimension(340, 24));
    pileGeometryComboBox.setMaximumSize(new Dimension(340, 24));

    // The three geometry spinners accept 0 to 100. Zero is allowed here, but isCorrectlyFilled
    // rejects a zero diameter for a circular pile and a zero section or perimeter for any other
    // shape.
    diameterSpinner = GUIFactory.createSpinnerNum(module.getCurrentVariant().getPileDiameter(), 0.0, 100.0, 0.1, 60,
          GUIFactory.DECIMAL_FORMATTER_00);
    diameterSpinner.setPreferredSize(new Dimension(340, 24));
    diameterSpinner.setMaximumSize(new Dimension(340, 24));

    perimeterSpinner = GUIFactory.createSpinnerNum(module.getCurrentVariant().getPilePerimeter(), 0.0, 100.0, 0.1, 60,
          DECIMAL_FORMATTER_000);
    perimeterSpinner.setPreferredSize(new Dimension(340, 24));
    perimeterSpinner.setMaximumSize(new Dimension(340, 24));

    sectionSpinner = GUIFactory.createSpinnerNum(module.getCurrentVariant().getPileSection(), 0.0, 100.0, 0.1, 60,
          DECIMAL_FORMATTER_000);
    sectionSpinner.setPreferredSize(new Dimension(340, 24));
    sectionSpinner.setMaximumSize(new Dimension(340, 24));

    // One constraints object is reused for every cell of the geometry grid and reset by each
    // buildConstraints call.
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.insets = new Insets(3, 1, 3, 1);

    label = new JLabel(Resource.getLabel("forme"));
    label.setPreferredSize(new Dimension(150, 24));
    label.setMaximumSize(new Dimension(150, 24));

    geometryPanel.add(label, GUIFactory.buildConstraints(gbc, 0, 0, 2, 1));
    geometryPanel.add(pileGeometryComboBox, GUIFactory.buildConstraints(gbc, 2, 0, 3, 1));

    // Which of the diameter, section and perimeter rows is visible is set by
    // setDiametreSectionPerimetreVisible, called from the geometry listener and from
    // updateDataPanel.
    diameterLabel = new JLabel(Resource.getLabel("diametre2"));
    diameterLabel.setPreferredSize(new Dimension(150, 24));
    diameterLabel.setMaximumSize(new Dimension(150, 24));
    geometryPanel.add(diameterLabel, GUIFactory.buildConstraints(gbc, 0, 1, 2, 1));
    geometryPanel.add(diameterSpinner, GUIFactory.buildConstraints(gbc, 2, 1, 2, 1));

    sectionLabel = new JLabel(Resource.getLabel("section2"));
    sectionLabel.setPreferredSize(new Dimension(150, 24));
    sectionLabel.setMaximumSize(new Dimension(150, 24));
    geometryPanel.add(sectionLabel, GUIFactory.buildConstraints(gbc, 0, 2, 2, 1));
    geometryPanel.add(sectionSpinner, GUIFactory.buildConstraints(gbc, 2, 2, 2, 1));

    perimeterLabel = new JLabel(Resource.getLabel("perimetre2"));
    perimeterLabel.setPreferredSize(new Dimension(150, 24));
    perimeterLabel.setMaximumSize(new Dimension(150, 24));
    geometryPanel.add(perimeterLabel, GUIFactory.buildConstraints(gbc, 0, 3, 2, 1));
    geometryPanel.add(perimeterSpinner, GUIFactory.buildConstraints(gbc, 2, 3, 2, 1));

    // Opens an image help dialog whose picture is chosen by the interface language: the "FR" image
    // for FR, the other image for any other language. The button is shown only when the framework
    // reports isEC7().
    diameterHelpButton = new JButton(Images.POINT_INTERROGATION.getIcon(0.4f));
    diameterHelpButton.setToolTipText(Resource.getLabel("aide_fondprof_diametre_ec7"));
    diameterHelpButton.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(final ActionEvent e) {
        GUIFactory.createImageDialog(MainFrame.getMainFrame(), "titre_aide_fondprof_section", false,
              MainFrame.getMainFrame().getManager().getLangue().equals("FR") ?
                    Images.AIDE_FONDPROF_EC7.getIcon(1.0f).getImage() :
                    Images.AIDE_FONDPROF_EC7_EN.getIcon(1.0f).getImage());
      }
    });
    diameterHelpButton.setVisible(module.getCurrentVariant().getCadreCalcul().isEC7());
    geometryPanel.add(diameterHelpButton, GUIFactory.buildConstraints(gbc, 0, 4, 2, 1));

    final String[] foundationTypes = new String[]{
          Resource.getLabel("pieu_type_pieu"), Resource.getLabel("pieu_type_micropieu")
    };
    final String[] pileTypes = new String[]{
          Resource.getLabel("mise_en_oeuvre_avec_refoulement"),
          Resource.getLabel("mise_en_oeuvre_sans_refoulement")
    };
    final String[] loadModes = new String[]{
          Resource.getLabel("travail_en_compression"), Resource.getLabel("travail_en_traction")
    };

    // Adjusts the variant's pile before the combos below read it, so they start from the adjusted
    // flags. Outside FASCICULE_62 (index 2) the pile becomes a non-micropile with displacement,
    // and under CHOIX_UTILISATEUR (index 4) it is also put in compression. Under FASCICULE_62 a
    // micropile is given displacement and compression.
    if (regulatoryFrameworkComboBox.getSelectedIndex() != 2) {
      module.getCurrentVariant().getPile().setMicropieu(false);
      module.getCurrentVariant().getPile().setRefoulant(true);
      if (regulatoryFrameworkComboBox.getSelectedIndex() == 4) {
        module.getCurrentVariant().getPile().setEnCompression(true);
      }
    } else {
      if (module.getCurrentVariant().getPile().isMicropieu()) {
        module.getCurrentVariant().getPile().setRefoulant(true);
        module.getCurrentVariant().getPile().setEnCompression(true);
      }
    }

    foundationTypeLabel = new JLabel(Resource.getLabel("type_fondation2"));
    foundationTypeLabel.setPreferredSize(new Dimension(150, 24));
    foundationTypeLabel.setMaximumSize(new Dimension(150, 24));
    // The foundation type can be chosen only under FASCICULE_62 (index 2).
    foundationTypeLabel.setEnabled(regulatoryFrameworkComboBox.getSelectedIndex() == 2);

    foundationTypeComboBox = GUIFactory.createComboBox(foundationTypes);
    foundationTypeComboBox.setSelectedIndex(module.getCurrentVariant().getPile().isMicropieu() ? 1 : 0);
    foundationTypeComboBox.setPreferredSize(new Dimension(340, 24));
    foundationTypeComboBox.setMaximumSize(new Dimension(340, 24));
    foundationTypeComboBox.setEnabled(regulatoryFrameworkComboBox.getSelectedIndex() == 2);

    implementationModeLabel = new JLabel(Resource.getLabel("mode_mise_oeuvre"));
    implementationModeLabel.setPreferredSize(new Dimension(150, 24));
    implementationModeLabel.setMaximumSize(new Dimension(150, 24));
    // Implementation mode is editable only under FASCICULE_62 with a pile (foundation index 0),
    // not a micropile.
    implementationModeLabel.setEnabled(
          regulatoryFrameworkComboBox.getSelectedIndex() == 2 && foundationTypeComboBox.getSelectedIndex() == 0);
    implementationModeComboBox = GUIFactory
          .createImageComboBox(pileTypes, Images.getIconsArray(24, PIEU_REFOULANT, PIEU_NON_REFOULANT));
    implementationModeComboBox.setSelectedIndex(module.getCurrentVariant().getPile().isRefoulant() ? 0 : 1);
    implementationModeComboBox.setPreferredSize(new Dimension(340, 24));
    implementationModeComboBox.setMaximumSize(new Dimension(340, 24));
    implementationModeComboBox.setEnabled(
          regulatoryFrameworkComboBox.getSelectedIndex() == 2 && foundationTypeComboBox.getSelectedIndex() == 0);

    loadModeLabel = new JLabel(Resource.getLabel("mode_chargement"));
    loadModeLabel.setPreferredSize(new Dimension(150, 24));
    loadModeLabel.setMaximumSize(new Dimension(150, 24));
    // Since && binds tighter than ||, this reads (FASCICULE_62 and pile) or DTU_13_2. Under
    // DTU_13_2 the load mode stays editable whatever the foundation type.
    loadModeLabel.setEnabled(regulatoryFrameworkComboBox.getSelectedIndex() == 2 &&
                                   foundationTypeComboBox.getSelectedIndex() == 0 ||
                                   regulatoryFrameworkComboBox.getSelectedIndex() == 3);
    loadModeComboBox = GUIFactory.createImageComboBox(loadModes, Images.getIconsArray(24, PIEU_COMPRESSION, PIEU_EXTRACTION));
    loadModeComboBox.setSelectedIndex(module.getCurrentVariant().getPile().isEnCompression() ? 0 : 1);
    loadModeComboBox.setPreferredSize(new Dimension(340, 24));
    loadModeComboBox.setMaximumSize(new Dimension(340, 24));
    loadModeComboBox.setEnabled(regulatoryFrameworkComboBox.getSelectedIndex() == 2 &&
                                      foundationTypeComboBox.getSelectedIndex() == 0 ||
                                      regulatoryFrameworkComboBox.getSelectedIndex() == 3);

    combinationCountLabel = GUIFactory
          .createLabel("nombre_combinaisons", "tip_available_for_user_define_only");
    combinationCountLabel.setEnabled(regulatoryFrameworkComboBox.getSelectedIndex() == 4);
    combinationCountLabel.setPreferredSize(new Dimension(150, 24));
    combinationCountLabel.setMaximumSize(new Dimension(150, 24));
    // Spinner from 1 to 10 combinations, shown only under CHOIX_UTILISATEUR (index 4); its
    // listener stores the count as an Integer.
    combinationCountSpinner = GUIFactory
          .createSpinnerNum(module.getCurrentVariant().getManualCombinationsCount(), 1, 10, 1, 70);
    combinationCountSpinner.setVisible(regulatoryFrameworkComboBox.getSelectedIndex() == 4);
    combinationCountSpinner.setPreferredSize(new Dimension(340, 24));
    combinationCountSpinner.setMaximumSize(new Dimension(340, 24));

    // The anonymous model reads coefficientTable, which is still null until it is assigned further
    // down. A query before that throws NullPointerException, and the catch makes the label show an
    // empty string instead.
    combinationCountValueLabel = new GUIFactory.PJLabel(new ReadOnlyLabelModel() {

      @Override
      public String getText() {
        try {
          return (coefficientTable.getModel().getColumnCount() - 1) + "";
        } catch (NullPointerException e) {
          return "";
        }
      }
    });
    combinationCountValueLabel.setEnabled(false);
    // Shown under FASCICULE_62 and DTU_13_2, where the count follows from the table; under
    // CHOIX_UTILISATEUR the spinner takes its place.
    combinationCountValueLabel.setVisible(regulatoryFrameworkComboBox.getSelectedIndex() == 2 ||
                                                regulatoryFrameworkComboBox.getSelectedIndex() == 3);
    combinationCountValueLabel.setPreferredSize(new Dimension(340, 24));
    combinationCountValueLabel.setMaximumSize(new Dimension(340, 24));

    final FondprofCoefficientTableModel tableModel = new FondprofCoefficientTableModel();
    coefficientTable = new DynamicXTable(tableModel);

    // Any change to the legacy coefficient model, including user edits, runs notifyGraphicalPanel.
    // This listener does not check the updating flag.
    coefficientTable.getModel().addTableModelListener(new TableModelListener() {

      @Override
      public void tableChanged(TableModelEvent e) {
        notifyGraphicalPanel();
      }
    });

    // The rename popup opens only on a right click and only while cell (1,1) is editable. Headers
    // can therefore be renamed only when the model lets its coefficient cells be edited.
    coefficientTable.getTableHeader().addMouseListener(new MouseAdapter() {

      @Override
      public void mouseClicked(final MouseEvent ev) {
        if (SwingUtilities.isRightMouseButton(ev) && coefficientTable.isCellEditable(1, 1)) {
          createPopupAt(coefficientTable.getTableHeader(), ev.getX(), ev.getY());
        }
      }
    });

    // Double cells of the legacy table are edited through SmartCellEditor.
    coefficientTable.setDefaultEditor(Double.class, new SmartCellEditor());

    // Row 0 gets the qs tooltip and row 1 the qp tooltip; the String renderer below does the same
    // for the label column, so a whole row shares one tooltip.
    ColumnedFormattedRenderer columnedFormattedRenderer = new ColumnedFormattedRenderer(tableModel) {

      @Override
      public Component getTableCellRendererComponent(final JTable table, final Object value,
            final boolean isSelected, final boolean hasFocus, final int row,
            final int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (row == 0) {
          setToolTipText(Resource.getLabel("tip_coeff_qs"));
        } else if (row == 1) {
          setToolTipText(Resource.getLabel("tip_coeff_qp"));
        }
        return this;
      }
    };
    columnedFormattedRenderer.setAlignement(SwingConstants.CENTER);
    coefficientTable.setDefaultRenderer(Double.class, columnedFormattedRenderer);

    coefficientTable.setDefaultRenderer(String.class, new DefaultTableCellRenderer() {

      @Override
      public Component getTableCellRendererComponent(final JTable table, final Object value,
            final boolean isSelected, final boolean hasFocus, final int row,
            final int column) {
        final JLabel label = (JLabel) super
              .getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (row == 0) {
          setToolTipText(Resource.getLabel("tip_coeff_qs"));
        } else if (row == 1) {
          setToolTipText(Resource.getLabel("tip_coeff_qp"));
        }
        return label;
      }
    });

    // Fixed height of 55 pixels with width up to 2000. The scroll pane below shows no scroll bars,
    // so the table has to fit in that height.
    coefficientTable.setMinimumSize(new Dimension(450, 55));
    coefficientTable.setPreferredSize(new Dimension(2000, 55));
    coefficientTable.setMaximumSize(new Dimension(2000, 55));

    // Column 0 is given 170 pixels here and again in columnsUpdated, so the label column keeps its
    // width after the column set changes.
    coefficientTable.getTableHeader().getColumnModel().getColumn(0).setPreferredWidth(170);
    coefficientTable.getTableHeader().getColumnModel().getColumn(0).setWidth(170);
    coefficientTable.addColumnsUpdateListener(new DynamicXTable.ColumnsUpdateListener() {

      @Override
      public void columnsUpdated(final DynamicXTable.ColumnsUpdateEvent columnsUpdateEvent) {

        coefficientTable.getTableHeader().getColumnModel().getColumn(0).setPreferredWidth(170);
        coefficientTable.getTableHeader().getColumnModel().getColumn(0).setWidth(170);
        coefficientTable.doLayout();
      }
    });
    // With AUTO_RESIZE_ALL_COLUMNS the combination columns share whatever width is left once
    // column 0 has its 170 pixels.
    coefficientTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    JScrollPane coefficientScrollPane = new JScrollPane(coefficientTable,
          JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    coefficientScrollPane.setMinimumSize(new Dimension(450, 60));
    coefficientScrollPane.setPreferredSize(new Dimension(2000, 60));
    coefficientScrollPane.setMaximumSize(new Dimension(2000, 60));

    // Panneau de la table
    ponderationCardLayout = new SmartCardLayout();
    ponderationPanel = new JPanel(ponderationCardLayout);
    ponderationPanel.setBorder(BorderFactory.createTitledBorder(Resource.getLabel("systeme_ponderation")));
    // Première carte, hors Eurocode 7

    JPanel oldPonderationPanel = new JPanel(null);
    oldPonderationPanel.setLayout(new BoxLayout(oldPonderationPanel, BoxLayout.PAGE_AXIS));
    oldPonderationPanel.setMinimumSize(new Dimension(450, 240));
    oldPonderationPanel.add(GUIFactory
          .createPanel(new Component[]{ foundationTypeLabel, foundationTypeComboBox }));

    oldPonderationPanel.add(GUIFactory
          .createPanel(new Component[]{ implementationModeLabel, implementationModeComboBox }));

    oldPonderationPanel.add(GUIFactory.createPanel(new Component[]{ loadModeLabel, loadModeComboBox }));

    oldPonderationPanel.add(Box.createVerticalStrut(15));

    oldPonderationPanel.add(GUIFactory.createPanel(new Component[]{
          combinationCountLabel, combinationCountSpinner, combinationCountValueLabel }));
    oldPonderationPanel.add(GUIFactory.createPanel(new Component[]{ coefficientScrollPane }));

    // The rename tip appears only under CHOIX_UTILISATEUR (index 4); notifyGraphicalPanel and
    // updateDataPanel recompute its visibility.
    combinationTipLabel = new JLabel(Resource.getLabel("clic_droit_renommer"));
    combinationTipLabel.setVisible(regulatoryFrameworkComboBox.getSelectedIndex() == 4);
    oldPonderationPanel.add(GUIFactory.createPanel(new Component[]{ combinationTipLabel }));
    ponderationPanel.add(oldPonderationPanel, OLD_CARD);

    // Deuxième carte, la table EC7
    JPanel ec7PonderationPanel = new JPanel(null);
    ec7PonderationPanel.setLayout(new BoxLayout(ec7PonderationPanel, BoxLayout.PAGE_AXIS));
    ec7PonderationPanel.setMinimumSize(new Dimension(450, 240));
    // Liste des classes
    label = new JLabel(Resource.getLabel("ec7_classe_pieu"));
    label.setPreferredSize(new Dimension(150, 24));
    label.setMaximumSize(new Dimension(150, 24));
    // The +1 skips the placeholder at index 0; for example, a pile class equal to
    // EC7PileClass.values()[2] selects item 3.
    pileClassComboBox = GUIFactory.createComboBox(createPileClassItems());
    pileClassComboBox.setSelectedIndex(
          Tools.indexOf(EC7PileClass.values(), module.getCurrentVariant().getPile().getPileClass()) + 1);
    pileClassComboBox.setPreferredSize(new Dimension(340, 24));
    pileClassComboBox.setMaximumSize(new Dimension(340, 24));
    ec7PonderationPanel.add(GUIFactory.createPanel(new Component[]{ label, pileClassComboBox }));
    // Liste des catégories
    label = new JLabel(Resource.getLabel("ec7_categorie_pieu"));
    label.setPreferredSize(new Dimension(150, 24));
    label.setMaximumSize(new Dimension(150, 24));
    // The category list is built from the class just selected. Only when that class is non-null is
    // the variant's category looked up, again with +1 for the placeholder; otherwise the list
    // holds only the placeholder.
    pileCategoryComboBox = GUIFactory.createComboBox(createPileCategoryItems(pileClassComboBox.getSelectedItem2()));
    if(pileClassComboBox.getSelectedItem2().getPileClass() != null) {
      pileCategoryComboBox.setSelectedIndex(
            Tools.indexOf(pileClassComboBox.getSelectedItem2().getPileClass().getPileCategories(), module
                  .getCurrentVariant().getPile().getPileCategory()) + 1);
    }
    pileCategoryComboBox.setPreferredSize(new Dimension(340, 24));
    pileCategoryComboBox.setMaximumSize(new Dimension(340, 24));
    // Wraps the combo's own renderer so each popup entry gets its full text as a tooltip.
    pileCategoryComboBox.setRenderer(new PileCategoryRenderer(pileCategoryComboBox.getRenderer()));
    // The closed combo shows the full text of the selected item as its tooltip; the class and
    // category listeners and updateDataPanel refresh it after each change.
    pileCategoryComboBox.setToolTipText(pileCategoryComboBox.getSelectedItem2().toString());
    ec7PonderationPanel.add(GUIFactory.createPanel(new Component[]{ label, pileCategoryComboBox }));
    // Mode de chargement
    label = new JLabel(Resource.getLabel("mode_chargement"));
    label.setPreferredSize(new Dimension(150, 24));
    label.setMaximumSize(new Dimension(150, 24));
    loadModeComboBox2 = GUIFactory.createImageComboBox(loadModes,
          Images.getIconsArray(24, PIEU_COMPRESSION, PIEU_EXTRACTION));
    loadModeComboBox2.setSelectedIndex(module.getCurrentVariant().getPile().isEnCompression() ? 0 : 1);
    loadModeComboBox2.setPreferredSize(new Dimension(340, 24));
    loadModeComboBox2.setMaximumSize(new Dimension(340, 24));
    // Booléens
    anchorInChalkCheckBox = new JCheckBox(Resource.getLabel("ancrage_dans_craie"));
    anchorInChalkCheckBox.setSelected(module.getCurrentVariant().isAnchorInChalk());
    anchorInChalkCheckBox.setVisible(
          module.getCurrentVariant().getPile().getPileCategory() != null &&
                module.getCurrentVariant().getPile().getPileCategory().isAnchorInChalkPossible() &&
                module.getCurrentVariant().getCadreCalcul() != EC7_NEW);
    lengthyPileCheckBox = new JCheckBox(Resource.getLabel("pieu_de_grande_longueur"));
    lengthyPileCheckBox.setSelected(module.getCurrentVariant().isLengthyPile());
    // Unlike the chalk box, this box depends only on the category allowing long piles, not on the
    // framework.
    lengthyPileCheckBox.setVisible(
          module.getCurrentVariant().getPile().getPileCategory() != null &&
                module.getCurrentVariant().getPile().getPileCategory().isLengthyPilePossible());
    ec7PonderationPanel
          .add(GUIFactory.createPanel(new Component[]{ anchorInChalkCheckBox, Box.createHorizontalStrut(50),
                lengthyPileCheckBox }));
    // Mode de chargement
    ec7PonderationPanel
          .add(GUIFactory.createPanel(new Component[]{ label, loadModeComboBox2 }));
    // Essais réalisés, visible en traction avec le cadre EC7_NEW
    experimentRealizedCheckBox = new JCheckBox(Resource.getLabel("essais_realises"));
    experimentRealizedCheckBox.setSelected(module.getCurrentVariant().isExperimentRealized());
    // Besides traction and EC7_NEW, a pile category must be set. The same three-part test is
    // recomputed in the framework, class and category listeners, in updateDataPanel and in
    // notifyGraphicalPanel.
    experimentRealizedCheckBox.setVisible(
          module.getCurrentVariant().getPile().getPileCategory() != null &&
                !module.getCurrentVariant().getPile().isEnCompression() &&
                module.getCurrentVariant().getCadreCalcul() == EC7_NEW);
    experimentRealizedHelpButton = new JButton(Images.POINT_INTERROGATION.getIcon(0.4f));
    experimentRealizedHelpButton.setToolTipText(Resource.getLabel("aide_fondprof_essais_realises"));
    experimentRealizedHelpButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(final ActionEvent e) {
        GUIFactory.createImageDialog(MainFrame.getMainFrame(), "titre_aide_fondprof_essais_realises", false,
              MainFrame.getMainFrame().getManager().getLangue().equals("FR") ?
                    Images.AIDE_FONDPROF_ESSAIS_REALISES.getIcon(1.0f).getImage() :
                    Images.AIDE_FONDPROF_ESSAIS_REALISES.getIcon(1.0f).getImage());
      }
    });
    // The help button follows the same visibility test as the check box above it, so the two
    // appear and disappear together.
    experimentRealizedHelpButton.setVisible(
          module.getCurrentVariant().getPile().getPileCategory() != null &&
                !module.getCurrentVariant().getPile().isEnCompression() &&
                module.getCurrentVariant().getCadreCalcul() == EC7_NEW);
    ec7PonderationPanel.add(GUIFactory
          .createPanel(new Component[]{ experimentRealizedCheckBox, experimentRealizedHelpButton }));
    // Table des coefficients
    final FondprofEC7CoefficientTableModel tableModel2 = new FondprofEC7CoefficientTableModel();
    // Its model decides whether the EC7 table has 2 or 4 rows; the renderers and
    // updateEC7CoefficientTableSize adapt to that count.
    coefficientTable2 = new DynamicXTable(tableModel2);

    columnedFormattedRenderer = new ColumnedFormattedRenderer(tableModel2) {

      @Override
      public Component getTableCellRendererComponent(final JTable table, final Object value,
            final boolean isSelected, final boolean hasFocus, final int row,
            final int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // With 4 rows the tooltips are qs_1, qs_2, qp_1 and qp_2 from top to bottom. With any
        // other count, row 0 is qs and every later row is qp.
        if (table.getRowCount() == 4) {
          if (row == 0) {
            setToolTipText(Resource.getLabel("tip_coeff_qs_1"));
          } else if (row == 1) {
            setToolTipText(Resource.getLabel("tip_coeff_qs_2"));
          } else if (row == 2) {
            setToolTipText(Resource.getLabel("tip_coeff_qp_1"));
          } else {
            setToolTipText(Resource.getLabel("tip_coeff_qp_2"));
          }
        } else {
          if (row == 0) {
            setToolTipText(Resource.getLabel("tip_coeff_qs"));
          } else {
            setToolTipText(Resource.getLabel("tip_coeff_qp"));
          }
        }
        // The test runs on the rendered text, so a value whose formatted text is exactly "-1,000"
        // is displayed as "-". It depends on the formatter producing that exact string.
        if (this.getText().equals("-1,000")) {
          this.setText("-");
        }
        return this;
      }
    };
    columnedFormattedRenderer.setAlignement(SwingConstants.CENTER);
    coefficientTable2.setDefaultRenderer(Double.class, columnedFormattedRenderer);
    coefficientTable2.setDefaultRenderer(String.class, new DefaultTableCellRenderer() {

      @Override
      public Component getTableCellRendererComponent(final JTable table, final Object value,
            final boolean isSelected, final boolean hasFocus, final int row,
            final int column) {
        final JLabel label = (JLabel) super
              .getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (table.getRowCount() == 4) {
          if (row == 0) {
            setToolTipText(Resource.getLabel("tip_coeff_qs_1"));
          } else if (row == 1) {
            setToolTipText(Resource.getLabel("tip_coeff_qs_2"));
          } else if (row == 2) {
            setToolTipText(Resource.getLabel("tip_coeff_qp_1"));
          } else {
            setToolTipText(Resource.getLabel("tip_coeff_qp_2"));
          }
        } else {
          if (row == 0) {
            setToolTipText(Resource.getLabel("tip_coeff_qs"));
          } else {
            setToolTipText(Resource.getLabel("tip_coeff_qp"));
          }
        }

        return label;
      }
    });

    // Initial sizes of 50 or 100 pixels by row count; updateEC7CoefficientTableSize later replaces
    // them with 55 or 91.
    coefficientTable2.setMinimumSize(new Dimension(450, tableModel2.getRowCount() == 2 ? 50 : 100));
    coefficientTable2.setPreferredSize(new Dimension(2000, tableModel2.getRowCount() == 2 ? 50 : 100));
    coefficientTable2.setMaximumSize(new Dimension(2000, tableModel2.getRowCount() == 2 ? 50 : 100));

    coefficientTable2.getTableHeader().getColumnModel().getColumn(0).setPreferredWidth(170);
    // Here the label column gets a minimum width of 170 rather than a fixed width, so auto-resize
    // cannot squeeze it below that.
    coefficientTable2.getTableHeader().getColumnModel().getColumn(0).setMinWidth(170);
    coefficientScrollPane = new JScrollPane(coefficientTable2,
          JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    coefficientScrollPane.setMinimumSize(new Dimension(450, tableModel2.getRowCount() == 2 ? 55 : 100));
    coefficientScrollPane.setPreferredSize(new Dimension(2000, tableModel2.getRowCount() == 2 ? 55 : 100));
    coefficientScrollPane.setMaximumSize(new Dimension(2000, tableModel2.getRowCount() == 2 ? 55 : 100));

    // Bouton détail
    detailButton = new JButton(Images.POINT_INTERROGATION.getIcon(0.4f));
    detailButton.setToolTipText(Resource.getLabel("detail_ponderations"));
    detailButton
          .setEnabled(module.getCurrentVariant().getPile().getPileCategory() != null);
    detailButton.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(final ActionEvent e) {
        new DetailDialog();
      }
    });

    ec7PonderationPanel.add(GUIFactory.createPanel(new Component[]{ coefficientScrollPane,
          GUIFactory.createPanel(new Component[]{ detailButton }) }));

    asteriskLabel = new JLabel(Resource.getLabel("asterisque_eurocode_7"));
    ec7PonderationPanel.add(GUIFactory.createPanel(new Component[]{ asteriskLabel }));
    // The asterisk note is shown only when the EC7 table has 4 rows.
    asteriskLabel.setVisible(coefficientTable2.getRowCount() == 4);

    ponderationPanel.add(ec7PonderationPanel, EC7_CARD);

    // Description du panneau principal
    ponderationCardLayout
          .show(ponderationPanel, module.getCurrentVariant().getCadreCalcul().isEC7() ? EC7_CARD : OLD_CARD);
    ponderationPanel.revalidate();

    final JPanel mainPanel = new JPanel(null);
    mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.PAGE_AXIS));

    mainPanel.add(contextPanel);
    mainPanel.add(geometryPanel);
    mainPanel.add(ponderationPanel);

    // The three sections are stacked top to bottom and handed to the DataPanel base as its central
    // panel.
    addCentralPanel(mainPanel);

    popupMenu = new JPopupMenu();
    // Single-item popup used by createPopupAt to rename a legacy table column.
    changeNameMenuItem = GUIFactory.createMenuItem(popupMenu, "changer_nom");

    /* Les listeners */
    // Géométrie du pieu
    pileGeometryComboBox.addItemListener(new ItemListener() {

      @Override
      public void itemStateChanged(ItemEvent e) {
        if (updating) {
          return;
        }
        module.getCurrentVariant().getPile().setCircular(pileGeometryComboBox.getSelectedIndex() == 0);
        setDiametreSectionPerimetreVisible(pileGeometryComboBox.getSelectedIndex() == 0);
        notifyGraphicalPanel();
      }
    });

    // Choosing a micropile (index 1) resets implementation mode and load mode to index 0 before
    // disabling them. Those setSelectedIndex calls run with updating false, so their own listeners
    // store a displacement pile in compression.
    foundationTypeComboBox.addItemListener(new ItemListener() {

      @Override
      public void itemStateChanged(ItemEvent e) {
        if (updating) {
          return;
        }
        module.getCurrentVariant().getPile().setMicropieu(foundationTypeComboBox.getSelectedIndex() == 1);
        if (foundationTypeComboBox.getSelectedIndex() == 0) {
          implementationModeLabel.setEnabled(true);
          implementationModeComboBox.setEnabled(true);
          loadModeLabel.setEnabled(true);
          loadModeComboBox.setEnabled(true);
        } else {
          implementationModeComboBox.setSelectedIndex(0);
          implementationModeLabel.setEnabled(false);
          implementationModeComboBox.setEnabled(false);
          loadModeComboBox.setSelectedIndex(0);
          loadModeLabel.setEnabled(false);
          loadModeComboBox.setEnabled(false);
        }
        notifyGraphicalPanel();
      }
    });

    implementationModeComboBox.addItemListener(new ItemListener() {

      @Override
      public void itemStateChanged(ItemEvent e) {
        if (updating) {
          return;
        }
        module.getCurrentVariant().getPile().setRefoulant(implementationModeComboBox.getSelectedIndex() == 0);
        notifyGraphicalPanel();
      }
    });

    // Stores the load mode, then mirrors it into the EC7 card's combo without firing that combo's
    // listener.
    loadModeComboBox.addItemListener(new ItemListener() {

      @Override
      public void itemStateChanged(ItemEvent e) {
        if (updating) {
          return;
        }
        module.getCurrentVariant().getPile().setEnCompression(loadModeComboBox.getSelectedIndex() == 0);
        loadModeComboBox2.setSelectedIndexWithoutNotifyingItemListeners(loadModeComboBox.getSelectedIndex());
        notifyGraphicalPanel();
      }
    });

    dataProcessingTypeComboBox.addItemListener(new ItemListener() {

      @Override
      public void itemStateChanged(final ItemEvent e) {
        if (updating) {
          return;
        }
        module.getCurrentVariant().setTraitementDonnees(dataProcessingTypeComboBox.getSelectedItem2());
        notifyGraphicalPanel();
      }
    });

    // Caret updates also fire on caret moves without an edit, so the title is rewritten then too.
    // Each update also renames the variant in the input panel.
    calculationTitleTextField.addCaretListener(new CaretListener() {

      @Override
      public void caretUpdate(CaretEvent e) {
        if (updating) {
          return;
        }
        module.getCurrentVariant().setCalculationTitle(calculationTitleTextField.getText());
        MainFrame.getMainFrame().getInputPanel().updateVariantName(calculationTitleTextField.getText());
        notifyGraphicalPanel();
      }
    });

    // Stores the framework first, so every later test on getCadreCalcul() sees the new value, then
    // reconfigures the non-EC7 card by combo index.
    regulatoryFrameworkComboBox.addItemListener(new ItemListener() {

      @Override
      public void itemStateChanged(final ItemEvent e) {
        if (updating) {
          return;
        }
        module.getCurrentVariant().setCadreCalcul(regulatoryFrameworkComboBox.getSelectedItem2());

        // FASCICULE_62: foundation type becomes editable, and implementation and load modes follow
        // the foundation type, as in the foundation type listener. The count is derived, so the
        // spinner is hidden.
        if (regulatoryFrameworkComboBox.getSelectedIndex() == 2) {
          ponderationCardLayout.show(ponderationPanel, OLD_CARD);

          foundationTypeLabel.setEnabled(true);
          foundationTypeComboBox.setEnabled(true);

          // A micropile keeps them disabled, as the foundation type listener does.
          implementationModeLabel.setEnabled(foundationTypeComboBox.getSelectedIndex() == 0);
          implementationModeComboBox.setEnabled(foundationTypeComboBox.getSelectedIndex() == 0);

          loadModeLabel.setEnabled(foundationTypeComboBox.getSelectedIndex() == 0);
          loadModeComboBox.setEnabled(foundationTypeComboBox.getSelectedIndex() == 0);

          combinationCountLabel.setEnabled(false);
          combinationCountSpinner.setVisible(false);

          combinationCountValueLabel.setVisible(true);
          combinationCountValueLabel.getParent().revalidate();
        } else if (regulatoryFrameworkComboBox.getSelectedIndex() == 3) {
          ponderationCardLayout.show(ponderationPanel, OLD_CARD);

          foundationTypeComboBox.setSelectedIndex(0);
          foundationTypeLabel.setEnabled(false);
          foundationTypeComboBox.setEnabled(false);

          implementationModeComboBox.setSelectedIndex(0);
          implementationModeLabel.setEnabled(false);
          implementationModeComboBox.setEnabled(false);

          loadModeLabel.setEnabled(true);
          loadModeComboBox.setEnabled(true);

          combinationCountLabel.setEnabled(false);
          combinationCountSpinner.setVisible(false);

          combinationCountValueLabel.setVisible(true);
          combinationCountValueLabel.getParent().revalidate();
        } else if (regulatoryFrameworkComboBox.getSelectedIndex() == 4) {
          ponderationCardLayout.show(ponderationPanel, OLD_CARD);

          foundationTypeComboBox.setSelectedIndex(0);
          foundationTypeLabel.setEnabled(false);
          foundationTypeComboBox.setEnabled(false);

          implementationModeComboBox.setSelectedIndex(0);
          implementationModeLabel.setEnabled(false);
          implementationModeComboBox.setEnabled(false);

          loadModeComboBox.setSelectedIndex(0);
          loadModeComboBox2.setSelectedIndex(0);
          loadModeLabel.setEnabled(false);
          loadModeComboBox.setEnabled(false);

          combinationCountLabel.setEnabled(true);
          combinationCountSpinner.setVisible(true);

          combinationCountValueLabel.setVisible(false);
          combinationCountValueLabel.getParent().revalidate();
        } else {
          ponderationCardLayout.show(ponderationPanel, EC7_CARD);
        }
        // Recomputed in every branch because these check boxes depend on whether the framework is
        // EC7_NEW.
        anchorInChalkCheckBox.setVisible(
              pileCategoryComboBox.getSelectedItem2().getPileCategory() != null &&
                    pileCategoryComboBox.getSelectedItem2().getPileCategory().isAnchorInChalkPossible() &&
                    module.getCurrentVariant().getCadreCalcul() != EC7_NEW);
        lengthyPileCheckBox.setVisible(
              pileCategoryComboBox.getSelectedItem2().getPileCategory() != null &&
                    pileCategoryComboBox.getSelectedItem2().getPileCategory().isLengthyPilePossible());
        experimentRealizedCheckBox.setVisible(
              pileCategoryComboBox.getSelectedItem2().getPileCategory() != null &&
                    !module.getCurrentVariant().getPile().isEnCompression() &&
                    module.getCurrentVariant().getCadreCalcul() == EC7_NEW);
        experimentRealizedHelpButton.setVisible(
              pileCategoryComboBox.getSelectedItem2().getPileCategory() != null &&
                    !module.getCurrentVariant().getPile().isEnCompression() &&
                    module.getCurrentVariant().getCadreCalcul() == EC7_NEW);
        ponderationPanel.revalidate();
        notifyGraphicalPanel();
      }
    });

    diameterSpinner.addChangeListener(new ChangeListener() {

      @Override
      public void stateChanged(ChangeEvent e) {
        if (updating) {
          return;
        }
        // The spinner was built with double bounds, so its value is cast to Double; the section,
        // perimeter and step spinners follow the same pattern.
        module.getCurrentVariant().setPileDiameter((Double) diameterSpinner.getValue());
        notifyGraphicalPanel();
      }
    });

    perimeterSpinner.addChangeListener(new ChangeListener() {

      @Override
      public void stateChanged(ChangeEvent e) {
        if (updating) {
          return;
        }
        module.getCurrentVariant().setPilePerimeter((Double) perimeterSpinner.getValue());
        notifyGraphicalPanel();
      }
    });

    sectionSpinner.addChangeListener(new ChangeListener() {

      @Override
      public void stateChanged(ChangeEvent e) {
        if (updating) {
          return;
        }
        module.getCurrentVariant().setPileSection((Double) sectionSpinner.getValue());
        notifyGraphicalPanel();
      }
    });

    calculationStepSpinner.addChangeListener(new ChangeListener() {

      @Override
      public void stateChanged(ChangeEvent e) {
        if (updating) {
          return;
        }
        module.getCurrentVariant().setPasCalcul((Double) calculationStepSpinner.getValue());
        notifyGraphicalPanel();
      }
    });

    combinationCountSpinner.addChangeListener(new ChangeListener() {

      @Override
      public void stateChanged(ChangeEvent e) {
        if (updating) {
          return;
        }
        // This spinner was built with integer bounds, so its value arrives as an Integer.
        module.getCurrentVariant().setManualCombinationsCount((Integer) combinationCountSpinner.getValue());
        notifyGraphicalPanel();
      }
    });

    changeNameMenuItem.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {
        if (updating) {
          return;
        }

        // lastClickX holds the x pixel of the header click, not a column index. The column is
        // resolved from that position. Index 0 is the label column and cannot be renamed.
        final int index = coefficientTable.getTableHeader().getColumnModel().getColumnIndexAtX(lastClickX);
        if (index > 0) {
          // The dialog is prefilled with the current column name. A null answer, meaning cancel,
          // changes nothing. Otherwise the text is trimmed and cut to 10 characters, so "
          // Combination12 " becomes "Combinatio", and a blank answer keeps the old name.
          String nouveauTitre = GUIFactory.createSimpleDialog(MainFrame.getMainFrame(),
                Resource.getLabel("changer_titre"), Resource.getLabel("changer_titre_max_10_car") + " :",
                coefficientTable.getDirectTableModel().getColumnName(index));
          if (nouveauTitre != null) {
            nouveauTitre = nouveauTitre.trim();
            if (nouveauTitre.length() > 10) {
              nouveauTitre = nouveauTitre.substring(0, 10);
            }
            if (nouveauTitre.isEmpty()) {
              nouveauTitre = coefficientTable.getDirectTableModel().getColumnName(index);
            }
            ((FondprofCoefficientTableModel) coefficientTable.getDirectTableModel())
                  .setColumnName(index, nouveauTitre);
            coefficientTable.repaint();
            // The tab at index 2 shows these column names, so it is refreshed after a rename, with
            // the window, as after any other edit.
            notifyGraphicalPanel();
          }
        }
      }
    });

    // Stores the class and rebuilds the category list. Exactly 2 items means one real category
    // besides the placeholder, and it is selected automatically. Any other count falls back to the
    // placeholder, clears the category and hides the EC7 flags.
    pileClassComboBox.addItemListener(new ItemListener() {

      @Override
      public void itemStateChanged(final ItemEvent e) {
        if (updating) {
          return;
        }
        module.getCurrentVariant().getPile().setPileClass(pileClassComboBox.getSelectedItem2().getPileClass());
        pileCategoryComboBox.setNewValues(createPileCategoryItems(pileClassComboBox.getSelectedItem2()));
        if (pileCategoryComboBox.getItemCount() == 2) {
          // This selection runs with updating false, so the category listener below also handles
          // it; the lines that follow set the same category and visibility again.
          pileCategoryComboBox.setSelectedIndex(1);
          module.getCurrentVariant().getPile().setPileCategory(pileCategoryComboBox.getSelectedItem2().getPileCategory());
          anchorInChalkCheckBox.setVisible(
                pileCategoryComboBox.getSelectedItem2().getPileCategory() != null &&
                      pileCategoryComboBox.getSelectedItem2().getPileCategory().isAnchorInChalkPossible() &&
                      module.getCurrentVariant().getCadreCalcul() != EC7_NEW);
          lengthyPileCheckBox.setVisible(
                pileCategoryComboBox.getSelectedItem2().getPileCategory() != null &&
                      pileCategoryComboBox.getSelectedItem2().getPileCategory().isLengthyPilePossible());
          experimentRealizedCheckBox.setVisible(
                pileCategoryComboBox.getSelectedItem2().getPileCategory() != null &&
                      !module.getCurrentVariant().getPile().isEnCompression() &&
                      module.getCurrentVariant().getCadreCalcul() == EC7_NEW);
          experimentRealizedHelpButton.setVisible(
                pileCategoryComboBox.getSelectedItem2().getPileCategory() != null &&
                      !module.getCurrentVariant().getPile().isEnCompression() &&
                      module.getCurrentVariant().getCadreCalcul() == EC7_NEW);
        } else {
          pileCategoryComboBox.setSelectedIndex(0);
          module.getCurrentVariant().getPile().setPileCategory(null);
          anchorInChalkCheckBox.setVisible(false);
          lengthyPileCheckBox.setVisible(false);
          experimentRealizedCheckBox.setVisible(false);
          experimentRealizedHelpButton.setVisible(false);
        }
        ponderationPanel.revalidate();
        notifyGraphicalPanel();
        pileCategoryComboBox.setToolTipText(pileCategoryComboBox.getSelectedItem2().toString());
      }
    });

    // Stores the chosen category, which may be null for the placeholder, then recomputes the flag
    // visibility, which depends on that category.
    pileCategoryComboBox.addItemListener(new ItemListener() {

      @Override
      public void itemStateChanged(final ItemEvent e) {
        if (updating) {
          return;
        }
        module.getCurrentVariant().getPile().setPileCategory(pileCategoryComboBox.getSelectedItem2().getPileCategory());
        anchorInChalkCheckBox.setVisible(
              pileCategoryComboBox.getSelectedItem2().getPileCategory() != null &&
                    pileCategoryComboBox.getSelectedItem2().getPileCategory().isAnchorInChalkPossible() &&
                    module.getCurrentVariant().getCadreCalcul() != EC7_NEW);
        lengthyPileCheckBox.setVisible(
              pileCategoryComboBox.getSelectedItem2().getPileCategory() != null &&
                    pileCategoryComboBox.getSelectedItem2().getPileCategory().isLengthyPilePossible());
        experimentRealizedCheckBox.setVisible(
              pileCategoryComboBox.getSelectedItem2().getPileCategory() != null &&
                    !module.getCurrentVariant().getPile().isEnCompression() &&
                    module.getCurrentVariant().getCadreCalcul() == EC7_NEW);
        experimentRealizedHelpButton.setVisible(
              pileCategoryComboBox.getSelectedItem2().getPileCategory() != null &&
                    !module.getCurrentVariant().getPile().isEnCompression() &&
                    module.getCurrentVariant().getCadreCalcul() == EC7_NEW);
        ponderationPanel.revalidate();
        notifyGraphicalPanel();
        pileCategoryComboBox.setToolTipText(pileCategoryComboBox.getSelectedItem2().toString());
      }
    });

    // Stores the dimensioning method and, after the general refresh, updates the data panel at tab
    // index 1 once more.
    pressioPenetroComboBox.addItemListener(new ItemListener() {

      @Override
      public void itemStateChanged(final ItemEvent e) {
        if (updating) {
          return;
        }
        module.getCurrentVariant().setPressio(pressioPenetroComboBox.getSelectedIndex() == 0);
        notifyGraphicalPanel();
        MainFrame.getMainFrame().getInputPanel().getModuleTabsPanel().getDataPanelAt(1).updateDataPanel();
      }
    });

    // Mirrors the index into the other card's load combo without notifying, then stores the
    // compression flag.
    loadModeComboBox2.addItemListener(new ItemListener() {

      @Override
      public void itemStateChanged(final ItemEvent e) {
        if (updating) {
          return;
        }
        loadModeComboBox.setSelectedIndexWithoutNotifyingItemListeners(loadModeComboBox2.getSelectedIndex());
        module.getCurrentVariant().getPile().setEnCompression(loadModeComboBox2.getSelectedIndex() == 0);
        notifyGraphicalPanel();
      }
    });

    // Action events fire only on user clicks, not on setSelected, so updateDataPanel can set these
    // boxes without running the three check box listeners.
    anchorInChalkCheckBox.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(final ActionEvent e) {
        if (updating) {
          return;
        }
        module.getCurrentVariant().setAnchorInChalk(anchorInChalkCheckBox.isSelected());
        notifyGraphicalPanel();
      }
    });

    lengthyPileCheckBox.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(final ActionEvent e) {
        if (updating) {
          return;
        }
        module.getCurrentVariant().setLengthyPile(lengthyPileCheckBox.isSelected());
        notifyGraphicalPanel();
      }
    });

    experimentRealizedCheckBox.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(final ActionEvent e) {
        if (updating) {
          return;
        }
        module.getCurrentVariant().setExperimentRealized(experimentRealizedCheckBox.isSelected());
        notifyGraphicalPanel();
      }
    });
  }

  /**
   * Stores the click x for the rename action and opens the popup only when it falls on a
   * combination column. getColumnIndexAtX returns -1 past the last column and 0 on the label
   * column, and both are skipped.
   */
  private void createPopupAt(final JTableHeader tableHeader, final int x, final int y) {
    lastClickX = x;
    final int index = coefficientTable.getTableHeader().getColumnModel().getColumnIndexAtX(lastClickX);
    if (index > 0) {
      popupMenu.show(tableHeader, x, y);
    }
  }

  /**
   * No selectable objects in this panel, so there is nothing to clear.
   */
  @Override
  public void clearSelections() {

  }

  /**
   * The graphical view for this tab is fixed: no view choice, a global front view at real scale.
   */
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

  /**
   * For a terrain with three soil layers, the lower vertical bound is getCotationAt(2).
   */
  @Override
  public CoordinateSystem.CoordinateSystemInfo getCoordinateSystemInfo(final GraphicalPanel.ViewType viewType, final Selector<FoxtaObject> foxtaObjectFilter) {
    // The vertical bounds run from the elevation at the last soil layer (the reference for an empty
    // terrain) to the terrain reference elevation. The horizontal range is fixed at 2.0 to 23.0.
    return new CoordinateSystem.CoordinateSystemInfo(
          CoordinateSystem.CoordinateSystemType.VERTICAL, CoordinateSystem.HorizontalCoordinateSystemType.N_A,
          CoordinateSystem.VerticalCoordinateSystemType.INCREASING_AXIS, "X", "Z",
          new DefaultGraphicalBounds(2.0, 23.0, module.getCurrentVariant().getTerrain().isEmpty()
                ? module.getCurrentVariant().getTerrain().getReferenceCotation() : module.getCurrentVariant().getTerrain().getCotationAt(
                module.getCurrentVariant().getTerrain().getSoilLayerCount() - 1), module.getCurrentVariant().getTerrain()
                .getReferenceCotation()));
  }

  @Override
  public GraphicalPanel.LocalTransformSpecification getLocalTransformSpecification(final GraphicalPanel.ViewType viewType) {
    return GraphicalPanel.LocalTransformSpecification.DEFAULT_LOCAL_TRANSFORM_SPECIFICATION;
  }

  /**
   * true shows only the diameter row (circular pile); false hides it and shows the section and
   * perimeter rows.
   */
  private void setDiametreSectionPerimetreVisible(final boolean diametreIsVisible) {
    diameterLabel.setVisible(diametreIsVisible);
    diameterSpinner.setVisible(diametreIsVisible);
    perimeterLabel.setVisible(!diametreIsVisible);
    perimeterSpinner.setVisible(!diametreIsVisible);
    sectionLabel.setVisible(!diametreIsVisible);
    sectionSpinner.setVisible(!diametreIsVisible);
  }

  /**
   * Copies the whole variant into the widgets. updating is raised for the duration and lowered in
   * finally, so an exception cannot leave the listeners muted. The framework combo is set first
   * because most of the enable rules below read its selected index.
   */
  @Override
  public synchronized void updateDataPanel() {
    updating = true;
    try {
      // setText can throw IllegalStateException if it runs while the field's document is still
      // notifying listeners; the title is then left as it is.
      try {
        calculationTitleTextField.setText(module.getCurrentVariant().getCalculationTitle());
      } catch (IllegalStateException ignored) {
      }

      regulatoryFrameworkComboBox.setSelectedItem2WithoutNotifyingItemListeners(module.getCurrentVariant().getCadreCalcul());
      pressioPenetroComboBox.setSelectedIndexWithoutNotifyingItemListeners(module.getCurrentVariant().isPressio() ? 0 : 1);
      dataProcessingTypeComboBox.setSelectedItem2WithoutNotifyingItemListeners(module.getCurrentVariant().getTraitementDonnees());
      // setValue fires change events, which the spinner listeners ignore because updating is true.
      calculationStepSpinner.setValue(module.getCurrentVariant().getPasCalcul());
      pileGeometryComboBox.setSelectedIndexWithoutNotifyingItemListeners(module.getCurrentVariant().getPile().isCircular() ? 0 : 1);
      setDiametreSectionPerimetreVisible(module.getCurrentVariant().getPile().isCircular());
      diameterSpinner.setValue(module.getCurrentVariant().getPileDiameter());
      perimeterSpinner.setValue(module.getCurrentVariant().getPilePerimeter());
      sectionSpinner.setValue(module.getCurrentVariant().getPileSection());
      diameterHelpButton.setVisible(module.getCurrentVariant().getCadreCalcul().isEC7());
      diameterHelpButton.getParent().revalidate();

      ponderationCardLayout
            .show(ponderationPanel, module.getCurrentVariant().getCadreCalcul().isEC7() ? EC7_CARD : OLD_CARD);
      ponderationPanel.revalidate();

      foundationTypeLabel.setEnabled(regulatoryFrameworkComboBox.getSelectedIndex() == 2);
      foundationTypeComboBox
            .setSelectedIndexWithoutNotifyingItemListeners(module.getCurrentVariant().getPile().isMicropieu() ? 1 : 0);
      foundationTypeComboBox.setEnabled(regulatoryFrameworkComboBox.getSelectedIndex() == 2);
      // Uses the variant's micropile flag where the constructor uses the combo index; the combo
      // was set from that same flag just above, so both give the same result.
      implementationModeLabel
            .setEnabled(regulatoryFrameworkComboBox.getSelectedIndex() == 2 && !module.getCurrentVariant().getPile().isMicropieu());
      implementationModeComboBox
            .setEnabled(regulatoryFrameworkComboBox.getSelectedIndex() == 2 && !module.getCurrentVariant().getPile().isMicropieu());
      loadModeLabel.setEnabled(regulatoryFrameworkComboBox.getSelectedIndex() == 2 &&
                                     foundationTypeComboBox.getSelectedIndex() == 0 ||
                                     regulatoryFrameworkComboBox.getSelectedIndex() == 3);
      loadModeComboBox.setEnabled(regulatoryFrameworkComboBox.getSelectedIndex() == 2 &&
                                          foundationTypeComboBox.getSelectedIndex() == 0 ||
                                          regulatoryFrameworkComboBox.getSelectedIndex() == 3);
      implementationModeComboBox
            .setSelectedIndexWithoutNotifyingItemListeners(
                  module.getCurrentVariant().getPile().isRefoulant() ? 0 : 1);
      loadModeComboBox.setSelectedIndexWithoutNotifyingItemListeners(module.getCurrentVariant().getPile().isEnCompression() ? 0 : 1);
      combinationCountLabel.setEnabled(regulatoryFrameworkComboBox.getSelectedIndex() == 4);
      combinationCountSpinner.setValue(module.getCurrentVariant().getManualCombinationsCount());
      combinationCountSpinner.setVisible(regulatoryFrameworkComboBox.getSelectedIndex() == 4);

      combinationCountValueLabel.setVisible(regulatoryFrameworkComboBox.getSelectedIndex() == 2 ||
                                                  regulatoryFrameworkComboBox.getSelectedIndex() == 3);
      combinationCountValueLabel.getParent().revalidate();
      combinationTipLabel.setVisible(regulatoryFrameworkComboBox.getSelectedIndex() == 4);

      // Selects the class item whose class is identical to the variant's. A null class matches the
      // placeholder at index 0, and with no match the previous selection stays.
      for (int i = 0; i < pileClassComboBox.getItemCount(); i++) {
        if (pileClassComboBox.getItemAt(i).pileClass == module.getCurrentVariant().getPile().getPileClass()) {
          pileClassComboBox.setSelectedIndexWithoutNotifyingItemListeners(i);
          break;
        }
      }
      // The category list has to be rebuilt from the class just selected before the variant's
      // category can be found in it; a null category again matches the placeholder.
      pileCategoryComboBox.setNewValues(createPileCategoryItems(pileClassComboBox.getSelectedItem2()));
      for (int i = 0; i < pileCategoryComboBox.getItemCount(); i++) {
        if (pileCategoryComboBox.getItemAt(i).pileCategory == module.getCurrentVariant().getPile().getPileCategory()) {
          pileCategoryComboBox.setSelectedIndexWithoutNotifyingItemListeners(i);
          break;
        }
      }
      pileCategoryComboBox.setToolTipText(pileCategoryComboBox.getSelectedItem2().toString());
      loadModeComboBox2.setSelectedIndexWithoutNotifyingItemListeners(
            module.getCurrentVariant().getPile().isEnCompression() ? 0 : 1);
      anchorInChalkCheckBox.setVisible(
            pileCategoryComboBox.getSelectedItem2().getPileCategory() != null &&
                  pileCategoryComboBox.getSelectedItem2().getPileCategory().isAnchorInChalkPossible() &&
                  module.getCurrentVariant().getCadreCalcul() != EC7_NEW);
      anchorInChalkCheckBox.setSelected(module.getCurrentVariant().isAnchorInChalk());
      lengthyPileCheckBox.setVisible(
            pileCategoryComboBox.getSelectedItem2().getPileCategory() != null &&
                  pileCategoryComboBox.getSelectedItem2().getPileCategory().isLengthyPilePossible());
      lengthyPileCheckBox.setSelected(module.getCurrentVariant().isLengthyPile());
      experimentRealizedCheckBox.setVisible(
            pileCategoryComboBox.getSelectedItem2().getPileCategory() != null &&
                  !module.getCurrentVariant().getPile().isEnCompression() &&
                  module.getCurrentVariant().getCadreCalcul() == EC7_NEW);
      experimentRealizedCheckBox.setSelected(module.getCurrentVariant().isExperimentRealized());
      experimentRealizedHelpButton.setVisible(
            pileCategoryComboBox.getSelectedItem2().getPileCategory() != null &&
                  !module.getCurrentVariant().getPile().isEnCompression() &&
                  module.getCurrentVariant().getCadreCalcul() == EC7_NEW);
      ponderationPanel.revalidate();
      detailButton.setEnabled(
            module.getCurrentVariant().getPile().getPileCategory() != null);

      // The EC7 table's row count may have changed with the variant, so its height is recomputed
      // before the legacy model is refreshed.
      updateEC7CoefficientTableSize();

      ((FondprofCoefficientTableModel) coefficientTable.getModel()).refresh();
    } finally {
      updating = false;
    }
  }

  /**
   * Sizes the EC7 table and its scroll pane to 55 pixels for a 2-row model or 91 otherwise.
   * getParent().getParent() is the scroll pane because a JScrollPane holds its view inside a
   * JViewport, so this relies on the table staying wrapped as in the constructor.
   */
  private void updateEC7CoefficientTableSize() {
    coefficientTable2.setMinimumSize(new Dimension(450, coefficientTable2.getModel().getRowCount() == 2 ? 55 : 91));
    coefficientTable2.setPreferredSize(new Dimension(2000, coefficientTable2.getModel().getRowCount() == 2 ? 55 : 91));
    coefficientTable2.setMaximumSize(new Dimension(2000, coefficientTable2.getModel().getRowCount() == 2 ? 55 : 91));
    JScrollPane scrollPane = ((JScrollPane) coefficientTable2.getParent().getParent());
    scrollPane.setMinimumSize(new Dimension(450, coefficientTable2.getModel().getRowCount() == 2 ? 55 : 91));
    scrollPane.setPreferredSize(new Dimension(2000, coefficientTable2.getModel().getRowCount() == 2 ? 55 : 91));
    scrollPane.setMaximumSize(new Dimension(2000, coefficientTable2.getModel().getRowCount() == 2 ? 55 : 91));
    scrollPane.revalidate();
    asteriskLabel.setVisible(coefficientTable2.getRowCount() == 4);
  }

  /**
   * Valid only with a positive step, a non-zero size for the chosen shape (diameter when circular,
   * both section and perimeter otherwise), and, under an EC7 framework, a chosen pile class and
   * category.
   */
  @Override
  public boolean isCorrectlyFilled() {
    if (module.getCurrentVariant().getPasCalcul() <= 0) {
      return false;
    }

    final Pile pieu = module.getCurrentVariant().getPile();
    if (pieu.isCircular() && module.getCurrentVariant().getPileDiameter() == 0 ||
              !pieu.isCircular() && (module.getCurrentVariant().getPileSection() == 0 ||
                                         module.getCurrentVariant().getPilePerimeter() == 0)) {
      return false;
    }

    if (module.getCurrentVariant().getCadreCalcul().isEC7()) {
      if (module.getCurrentVariant().getPile().getPileClass() == null) {
        return false;
      }
      if (module.getCurrentVariant().getPile().getPileCategory() == null) {
        return false;
      }
    }
    return true;
  }

  @Override
  public String getWhatIsNeededTooltip() {
    return Resource.getLabel("tip_fondprof_onglet_parametres");
  }

  /**
   * Derives the coefficient set from the framework and pile flags before refreshing anything. For
   * example, FASCICULE_62 with a pile in compression and with displacement gives
   * F62_PIEUX_COMPR_REFOUL, and any framework other than FASCICULE_62 or DTU_13_2, EC7 included,
   * gives MANUEL. A micropile under FASCICULE_62 takes F62_MICROPIEUX whatever its other flags.
   */
  @Override
  protected void notifyGraphicalPanel() {
    combinationTipLabel.setVisible(regulatoryFrameworkComboBox.getSelectedIndex() == 4);
    final boolean isF62 = regulatoryFrameworkComboBox.getSelectedItem2() == Fondprof.CadreCalcul.FASCICULE_62;
    final boolean isDTU = regulatoryFrameworkComboBox.getSelectedItem2() == Fondprof.CadreCalcul.DTU_13_2;
    final boolean isMicropieu = module.getCurrentVariant().getPile().isMicropieu();
    final boolean isRefoulant = module.getCurrentVariant().getPile().isRefoulant();
    final boolean isEnCompression = module.getCurrentVariant().getPile().isEnCompression();
    if (!isF62 && !isDTU) {
      module.getCurrentVariant().setCoefficientSet(Fondprof.CoefficientSet.MANUEL);
    } else if (isF62 && isMicropieu) {
      module.getCurrentVariant().setCoefficientSet(Fondprof.CoefficientSet.F62_MICROPIEUX);
    } else if (isF62 && isEnCompression && isRefoulant) {
      module.getCurrentVariant().setCoefficientSet(Fondprof.CoefficientSet.F62_PIEUX_COMPR_REFOUL);
    } else if (isF62 && isEnCompression && !isRefoulant) {
      module.getCurrentVariant().setCoefficientSet(Fondprof.CoefficientSet.F62_PIEUX_COMPR_NON_REFOUL);
    } else if (isF62 && !isEnCompression && isRefoulant) {
      module.getCurrentVariant().setCoefficientSet(Fondprof.CoefficientSet.F62_PIEUX_EXTR_REFOUL);
    } else if (isF62 && !isEnCompression && !isRefoulant) {
      module.getCurrentVariant().setCoefficientSet(Fondprof.CoefficientSet.F62_PIEUX_EXTR_NON_REFOUL);
    } else if (isDTU && isEnCompression) {
      module.getCurrentVariant().setCoefficientSet(Fondprof.CoefficientSet.DTU132_COMP);
    } else if (isDTU && !isEnCompression) {
      module.getCurrentVariant().setCoefficientSet(Fondprof.CoefficientSet.DTU132_EXTR);
    }
    // Tabs 2 and 1 and the legacy table are refreshed after the set is stored, so they read the
    // new coefficient set.
    MainFrame.getMainFrame().getInputPanel().getModuleTabsPanel().getDataPanelAt(2).updateDataPanel();
    MainFrame.getMainFrame().getInputPanel().getModuleTabsPanel().getDataPanelAt(1).updateDataPanel();
    ((FondprofCoefficientTableModel) coefficientTable.getModel()).refresh();
    coefficientTable.getTableHeader().revalidate();
    experimentRealizedCheckBox.setVisible(
          pileCategoryComboBox.getSelectedItem2().getPileCategory() != null &&
                !module.getCurrentVariant().getPile().isEnCompression() &&
                module.getCurrentVariant().getCadreCalcul() == EC7_NEW);
    experimentRealizedHelpButton.setVisible(
          pileCategoryComboBox.getSelectedItem2().getPileCategory() != null &&
                !module.getCurrentVariant().getPile().isEnCompression() &&
                module.getCurrentVariant().getCadreCalcul() == EC7_NEW);
    detailButton.setEnabled(
          module.getCurrentVariant().getPile().getPileCategory() != null);
    // The widgets that depend on framework or category are then recomputed, the EC7 table is
    // resized, the tab's fill state is checked and the main graphics are redrawn.
    diameterHelpButton.setVisible(module.getCurrentVariant().getCadreCalcul().isEC7());
    diameterHelpButton.getParent().revalidate();
    updateEC7CoefficientTableSize();
    checkIfOk();
    MainFrame.getMainFrame().updateGraphics();
    ponderationPanel.repaint();
  }

  @Override
  public GraphicsPrintShot<Fondprof> getGraphicsPrintShot() {
    return new FondprofGraphicsPrintShot(this);
  }

  /**
   * No extra object classes can be toggled in the view; the terrain and the pile are shown by
   * default.
   */
  @Override
  public Class<? extends FoxtaObject>[] getDefaultShowableClasses() {
    return new Class[0];
  }

  @Override
  public Class<? extends FoxtaObject>[] getDefaultShownClasses() {
    return new Class[]{ Terrain.class, Pile.class };
  }

  /**
   * Returns one item per EC7PileClass after a leading placeholder, so n classes give n + 1 items.
   */
  private static PileClassItem[] createPileClassItems() {
    final EC7PileClass[] pileClasses = EC7PileClass.values();
    final PileClassItem[] pileClassItems = new PileClassItem[pileClasses.length + 1];
    pileClassItems[0] = new PileClassItem(null);
    for (int i = 0; i < pileClasses.length; i++) {
      pileClassItems[i + 1] = new PileClassItem(pileClasses[i]);
    }
    return pileClassItems;
  }

  /**
   * Returns only the placeholder for a null item or a null class. Otherwise the placeholder is
   * followed by that class's categories, so a class with 3 categories gives 4 items; the class
   * listener's count of 2 means exactly one category.
   */
  private static PileCategoryItem[] createPileCategoryItems(PileClassItem selectedPileClassItem) {
    if (selectedPileClassItem == null || selectedPileClassItem.getPileClass() == null) {
      return new PileCategoryItem[]{ new PileCategoryItem(null) };
    }
    final EC7PileCategory[] pileCategories = selectedPileClassItem.getPileClass().getPileCategories();
    final PileCategoryItem[] pileCategoryItems = new PileCategoryItem[pileCategories.length + 1];
    pileCategoryItems[0] = new PileCategoryItem(null);
    for (int i = 0; i < pileCategories.length; i++) {
      pileCategoryItems[i + 1] = new PileCategoryItem(pileCategories[i]);
    }
    return pileCategoryItems;
  }

  /**
   * Combo entry wrapping an EC7PileClass, or null for the placeholder, whose text is the localized
   * prompt.
   */
  private static class PileClassItem {
    private final EC7PileClass pileClass;

    private PileClassItem(EC7PileClass pileClass) {
      this.pileClass = pileClass;
    }

    private EC7PileClass getPileClass() {
      return pileClass;
    }

    @Override
    public String toString() {
      if(pileClass == null) {
        return Resource.getLabel("veuillez_choisir_classe");
      }
      return Resource.getLabel("classe") + " " + pileClass.toString();
    }
  }

  /**
   * Combo entry wrapping an EC7PileCategory. Its text is the localized word, the category, its
   * abbreviation in brackets and its technical implementation, or the prompt when the category is
   * null.
   */
  private static class PileCategoryItem {
    private final EC7PileCategory pileCategory;

    private PileCategoryItem(EC7PileCategory pileCategory) {
      this.pileCategory = pileCategory;
    }

    private EC7PileCategory getPileCategory() {
      return pileCategory;
    }

    @Override
    public String toString() {
      if(pileCategory == null) {
        return Resource.getLabel("veuillez_choisir_categorie");
      }
      return Resource.getLabel("categorie") + " " + pileCategory.toString() + " [" +pileCategory.getAbbreviation() +  "] - " + pileCategory.getTechnicalImplementation();
    }
  }

  /**
   * Delegates drawing to the combo's original renderer and adds the full entry text as tooltip,
   * with no tooltip on the placeholder. The cast assumes the original renderer returns a JLabel
   * and that every value is a PileCategoryItem.
   */
  private static class PileCategoryRenderer implements ListCellRenderer {
    private final ListCellRenderer originCellRenderer;

    private PileCategoryRenderer(ListCellRenderer originCellRenderer) {
      this.originCellRenderer = originCellRenderer;
    }

    @Override
    public Component getListCellRendererComponent(final JList list, final Object value, final int index,
          final boolean isSelected,
          final boolean cellHasFocus) {
      final JLabel label = (JLabel) originCellRenderer
            .getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
      PileCategoryItem item = (PileCategoryItem)value;
      if(item.pileCategory != null) {
        label.setToolTipText(item.toString());
      } else {
        label.setToolTipText(null);
      }

      return label;
    }
  }

  /**
   * Builds and shows the whole dialog in its constructor, so new DetailDialog() is the only call
   * needed. The formula text and coefficient model are chosen by whether the framework is EC7_NEW,
   * and the text also by compression or traction.
   */
  private static class DetailDialog extends LoggedDialog {
    private DetailDialog() {
      super(MainFrame.getMainFrame(), Resource.getLabel("details"), true);

      final JPanel mainPanel = new JPanel(new BorderLayout());
      setContentPane(mainPanel);

      JLabel formulaLabel;
      if(Fondprof.MODULE.getCurrentVariant().getCadreCalcul() == EC7_NEW) {
        formulaLabel = new JLabel(Fondprof.MODULE.getCurrentVariant().getPile().isEnCompression() ? Resource.getLabel("formules_ec7_new_compression") : Resource.getLabel("formules_ec7_new_traction"));
      } else {
        formulaLabel = new JLabel(Fondprof.MODULE.getCurrentVariant().getPile().isEnCompression() ? Resource.getLabel("formules_ec7_compression") : Resource.getLabel("formules_ec7_traction"));
      }

      // EC7_NEW uses CoefTableModel2 with 6 rows; every other framework uses CoefTableModel1 with
      // 8 rows.
      final DirectTableModel tableModel = Fondprof.MODULE.getCurrentVariant().getCadreCalcul() == EC7_NEW ? new CoefTableModel2() : new CoefTableModel1();

      final XTable coefTable = new XTable(tableModel);
      final ColumnedFormattedRenderer columnedFormattedRenderer = new ColumnedFormattedRenderer(tableModel);
      columnedFormattedRenderer.setAlignement(SwingConstants.CENTER);
      coefTable.setDefaultRenderer(Double.class, columnedFormattedRenderer);
      coefTable.setDefaultRenderer(String.class, new DefaultTableCellRenderer());

      final JPanel contentPanel = new JPanel(new BorderLayout(20, 0));
      contentPanel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
      contentPanel.add(formulaLabel, BorderLayout.WEST);
      contentPanel.add(new JScrollPane(coefTable), BorderLayout.CENTER);
      mainPanel.add(contentPanel, BorderLayout.CENTER);

      final JPanel buttonPanel = new JPanel();
      final JButton closeButton = new JButton(Resource.getLabel("fermer"));
      closeButton.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(final ActionEvent e) {
          DetailDialog.this.dispose();
        }
      });
      buttonPanel.add(closeButton);
      mainPanel.add(buttonPanel, BorderLayout.SOUTH);

      setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      setSize(600, 350);
      setResizable(false);
      setLocationRelativeTo(MainFrame.getMainFrame());
      setVisible(true);
    }

    /**
     * Eight coefficient rows in two columns, label and value. Each getValueAt reads the current
     * variant again, so labels and values follow the pile's load mode and category.
     */
    private static class CoefTableModel1 extends ReadOnlyDirectTableModel {

      @Override
      public String[] getTooltips() {
        return new String[getColumnCount()];
      }

      @Override
      public Formatter getFormatterFor(final String columnName) {
        return GUIFactory.DECIMAL_FORMATTER_00;
      }

      @Override
      public String getStringForRow(final int rowIndex) {
        return "";
      }

      @Override
      public int getRowCount() {
        return 8;
      }

      @Override
      public int getColumnCount() {
        return 2;
      }

      @Override
      public String getColumnName(final int columnIndex) {
        if (columnIndex == 0) {
          return Resource.getLabel("coefficient");
        } else {
          return Resource.getLabel("valeur");
        }
      }

      @Override
      public Class<?> getColumnClass(final int columnIndex) {
        if (columnIndex == 0) {
          return String.class;
        } else {
          return Double.class;
        }
      }

      @Override
      public Object getValueAt(final int rowIndex, final int columnIndex) {
        if (columnIndex == 0) {
          switch (rowIndex) {
            case 0:
              return "<html>&beta;<sub>p</sub> ELS</html>";
            case 1:
              return "<html>&beta;<sub>s</sub> ELS</html>";
            case 2:
              return "<html>&gamma;<sub>R;d1</sub></html>";
            case 3:
              return "<html>&gamma;<sub>R;d2</sub></html>";
            case 4:
              // Rows 4 to 7 switch their labels between the compression symbols and the traction
              // symbols.
              if (Fondprof.MODULE.getCurrentVariant().getPile().isEnCompression()) {
                return "<html>&gamma;<sub>cr</sub> ELS<sub>qp</sub></html>";
              } else {
                return "<html>&gamma;<sub>s;cr</sub> ELS<sub>qp</sub></html>";
              }
            case 5:
              if (Fondprof.MODULE.getCurrentVariant().getPile().isEnCompression()) {
                return "<html>&gamma;<sub>cr</sub> ELS<sub>cara</sub></html>";
              } else {
                return "<html>&gamma;<sub>s;cr</sub> ELS<sub>cara</sub></html>";
              }
            case 6:
              if (Fondprof.MODULE.getCurrentVariant().getPile().isEnCompression()) {
                return "<html>&gamma;<sub>t</sub> ELU<sub>fond</sub></html>";
              } else {
                return "<html>&gamma;<sub>s;t</sub> ELU<sub>fond</sub></html>";
              }
            case 7:
              if (Fondprof.MODULE.getCurrentVariant().getPile().isEnCompression()) {
                return "<html>&gamma;<sub>t</sub> ELU<sub>acc</sub></html>";
              } else {
                return "<html>&gamma;<sub>s;t</sub> ELU<sub>acc</sub></html>";
              }
          }
        } else {
          // The value column is read from the category and from the compression, pressiometer and
          // chalk flags. A null category belongs to none of the listed groups and falls into their
          // "other" branches.
          final EC7PileCategory category = Fondprof.MODULE.getCurrentVariant().getPile().getPileCategory();
          switch (rowIndex) {
            case 0:
              // Row 0 gives 0.5 in compression for categories _1 to _6 and _17 to _20, 0.7 in
              // compression for any other category, and 0.0 in traction.
              if (Fondprof.MODULE.getCurrentVariant().getPile().isEnCompression()) {
                if (category == _1 || category == _2 || category == _3 || category == _4 || category == _5 ||
                          category == _6 || category == _17 || category == _18 || category == _19 ||
                          category == _20) {
                  return 0.5;
                } else {
                  return 0.7;
                }
              } else {
                return 0.0;
              }
            case 1:
              return 0.7;
            case 2:
              // Row 2 gives 2.0 for any category outside _1–_9, _11–_14 and _16. Inside that list
              // it depends on method, load and chalk: pressiometer compression 1.15 (1.4 in
              // chalk), pressiometer traction 1.4 (1.7), penetrometer compression 1.18 (1.45),
              // penetrometer traction 1.45 (1.75). For example, category _3 with pressiometer,
              // traction and chalk gives 1.7.
              if (Fondprof.MODULE.getCurrentVariant().isPressio()) {
                if (Fondprof.MODULE.getCurrentVariant().getPile().isEnCompression()) {
                  if (category != _1 && category != _2 && category != _3 && category != _4 && category != _5 &&
                            category != _6 && category != _7 && category != _8 && category != _9 &&
                            category != _11 && category != _12 && category != _13 && category != _14 &&
                            category != _16) {
                    return 2.0;
                  } else {
                    if (!Fondprof.MODULE.getCurrentVariant().isAnchorInChalk()) {
                      return 1.15;
                    } else {
                      return 1.4;
                    }
                  }
                } else {
                  if (category != _1 && category != _2 && category != _3 && category != _4 && category != _5 &&
                            category != _6 && category != _7 && category != _8 && category != _9 &&
                            category != _11 && category != _12 && category != _13 && category != _14 &&
                            category != _16) {
                    return 2.0;
                  } else {
                    if (!Fondprof.MODULE.getCurrentVariant().isAnchorInChalk()) {
                      return 1.4;
                    } else {
                      return 1.7;
                    }
                  }
                }
              } else {
                if (Fondprof.MODULE.getCurrentVariant().getPile().isEnCompression()) {
                  if (category != _1 && category != _2 && category != _3 && category != _4 && category != _5 &&
                            category != _6 && category != _7 && category != _8 && category != _9 &&
                            category != _11 && category != _12 && category != _13 && category != _14 &&
                            category != _16) {
                    return 2.0;
                  } else {
                    if (!Fondprof.MODULE.getCurrentVariant().isAnchorInChalk()) {
                      return 1.18;
                    } else {
                      return 1.45;
                    }
                  }
                } else {
                  if (category != _1 && category != _2 && category != _3 && category != _4 && category != _5 &&
                            category != _6 && category != _7 && category != _8 && category != _9 &&
                            category != _11 && category != _12 && category != _13 && category != _14 &&
                            category != _16) {
                    return 2.0;
                  } else {
                    if (!Fondprof.MODULE.getCurrentVariant().isAnchorInChalk()) {
                      return 1.45;
                    } else {
                      return 1.75;
                    }
                  }
                }
              }
            // Rows 3 to 7: row 3 is 1.1, and rows 4 to 7 give 1.1, 0.9, 1.1 and 1.0 in compression
            // against 1.5, 1.1, 1.15 and 1.05 in traction.
            case 3:
              return 1.1;
            case 4:
              if (Fondprof.MODULE.getCurrentVariant().getPile().isEnCompression()) {
                return 1.1;
              } else {
                return 1.5;
              }
            case 5:
              if (Fondprof.MODULE.getCurrentVariant().getPile().isEnCompression()) {
                return 0.9;
              } else {
                return 1.1;
              }
            case 6:
              if (Fondprof.MODULE.getCurrentVariant().getPile().isEnCompression()) {
                return 1.1;
              } else {
                return 1.15;
              }
            case 7:
              if (Fondprof.MODULE.getCurrentVariant().getPile().isEnCompression()) {
                return 1.0;
              } else {
                return 1.05;
              }
          }
        }

        // Reached only for rows outside 0 to 7, where an empty string is returned.
        return "";
      }
    }

    /**
     * Six-row model for EC7_NEW. Its fields are computed once when the dialog builds it, so its
     * values reflect the pile as it was when the dialog opened.
     */
    private static class CoefTableModel2 extends ReadOnlyDirectTableModel {
      private final boolean soilSpecificPile = Fondprof.MODULE.getCurrentVariant().getPile().getPileCategory() == _10
            || Fondprof.MODULE.getCurrentVariant().getPile().getPileCategory() == _15
            || Fondprof.MODULE.getCurrentVariant().getPile().getPileCategory() == _17
            || Fondprof.MODULE.getCurrentVariant().getPile().getPileCategory() == _18
            || Fondprof.MODULE.getCurrentVariant().getPile().getPileCategory() == _19
            || Fondprof.MODULE.getCurrentVariant().getPile().getPileCategory() == _20;
      /**
       * True for categories _1 to _6 and _17 to _20; it sets row 1's value to 0.5 instead of 0.7.
       */
      private final boolean refoulantPile = Fondprof.MODULE.getCurrentVariant().getPile().getPileCategory() == _1
            || Fondprof.MODULE.getCurrentVariant().getPile().getPileCategory() == _2
            || Fondprof.MODULE.getCurrentVariant().getPile().getPileCategory() == _3
            || Fondprof.MODULE.getCurrentVariant().getPile().getPileCategory() == _4
            || Fondprof.MODULE.getCurrentVariant().getPile().getPileCategory() == _5
            || Fondprof.MODULE.getCurrentVariant().getPile().getPileCategory() == _6
            || Fondprof.MODULE.getCurrentVariant().getPile().getPileCategory() == _17
            || Fondprof.MODULE.getCurrentVariant().getPile().getPileCategory() == _18
            || Fondprof.MODULE.getCurrentVariant().getPile().getPileCategory() == _19
            || Fondprof.MODULE.getCurrentVariant().getPile().getPileCategory() == _20;
      private final boolean compression = Fondprof.MODULE.getCurrentVariant().getPile().isEnCompression();

      @Override
      public String[] getTooltips() {
        return new String[getColumnCount()];
      }

      @Override
      public Formatter getFormatterFor(final String columnName) {
        return GUIFactory.DECIMAL_FORMATTER_00;
      }

      @Override
      public String getStringForRow(final int rowIndex) {
        return "";
      }

      @Override
      public int getRowCount() {
        return 6;
      }

      @Override
      public int getColumnCount() {
        return 2;
      }

      @Override
      public String getColumnName(final int columnIndex) {
        if (columnIndex == 0) {
          return Resource.getLabel("coefficient");
        } else {
          return Resource.getLabel("valeur");
        }
      }

      @Override
      public Class<?> getColumnClass(final int columnIndex) {
        if (columnIndex == 0) {
          return String.class;
        } else {
          return Double.class;
        }
      }

      /**
       * Row 0 is 0.7, and row 1 is 0.5 or 0.7 according to refoulantPile. Rows 2 to 5 give 1.1,
       * 0.9, 1.1 and 1.0 in compression against 1.5, 1.1, 1.15 and 1.05 in traction, the same
       * pairs as rows 4 to 7 of CoefTableModel1.
       */
      @Override
      public Object getValueAt(final int rowIndex, final int columnIndex) {
        if (columnIndex == 0) {
          switch (rowIndex) {
            case 0:
              return Resource.getLabel("beta_s_els");
            case 1:
              return Resource.getLabel("beta_p_els");
            case 2:
              if (compression) {
                return Resource.getLabel("gamma_cr_els_qp_compression");
              } else {
                return Resource.getLabel("gamma_s_cr_els_qp_traction");
              }
            case 3:
              if (compression) {
                return Resource.getLabel("gamma_cr_els_cara_compression");
              } else {
                return Resource.getLabel("gamma_s_cr_els_cara_traction");
              }
            case 4:
              if (compression) {
                return Resource.getLabel("gamma_t_elu_fond_compression");
              } else {
                return Resource.getLabel("gamma_s_t_elu_fond_traction");
              }
            case 5:
              if (compression) {
                return Resource.getLabel("gamma_t_elu_acc_compression");
              } else {
                return Resource.getLabel("gamma_s_t_elu_acc_traction");
              }
          }
        } else {
          switch (rowIndex) {
            case 0:
              return 0.7;
            case 1:
              if (refoulantPile) {
                return 0.5;
              } else {
                return 0.7;
              }
            case 2:
              if (compression) {
                return 1.1;
              } else {
                return 1.5;
              }
            case 3:
              if (compression) {
                return 0.9;
              } else {
                return 1.1;
              }
            case 4:
              if (compression) {
                return 1.1;
              } else {
                return 1.15;
              }
            case 5:
              if (compression) {
                return 1.0;
              } else {
                return 1.05;
              }
          }
        }

        // Reached only for rows outside 0 to 5, where an empty string is returned.
        return "";
      }
    }
  }
}
