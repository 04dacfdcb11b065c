/*
 * Builds the printable elements of each calculation module (Taspie, Piecoef, Groupie, Tasplaq,
 * Fondsup, Fondprof, Tasseldo, Tasneg) as PrintElements. Each element holds a title, an array of
 * pages and, for most graphics, a ConfigurationProvider that supplies the matching settings
 * dialog. Input-data elements read straight from the module singletons and from the project held
 * by MainFrame, collect TextBlock, TitleBlock and TableBlock items in print order, and hand that
 * list to layoutDataPageBlocks, which packs it into two-column DataPages. Result elements first
 * ask the current module whether results are available for the project, and otherwise print a
 * DefaultPage under the same label key. Raw results are read from a text file and cut into
 * fixed-length TextualResultsPages, and every number goes through format, which prints # when a
 * value cannot be formatted.
 */
package evrilio.foxta.gui.print;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;

import evrilio.common.Common;
import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.Selector;
import evrilio.common.SmartList;
import evrilio.common.Tools;
import evrilio.common.model.DirectTableModel;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.print.block.Block;
import evrilio.foxta.gui.print.block.EmptyBlock;
import evrilio.foxta.gui.print.block.PictureBlock;
import evrilio.foxta.gui.print.block.TableBlock;
import evrilio.foxta.gui.print.block.TextBlock;
import evrilio.foxta.gui.print.block.TitleBlock;
import evrilio.foxta.gui.print.configuration.ConfigurationDialog;
import evrilio.foxta.gui.print.configuration.GraphicsConfigurationDialog;
import evrilio.foxta.gui.print.configuration.GroupiePlusAdditionalResultsGraphicalResultConfigurationDialog;
import evrilio.foxta.gui.print.configuration.GroupiePlusAxialBehaviorGraphicalResultConfigurationDialog;
import evrilio.foxta.gui.print.configuration.GroupiePlusGlobalStiffnessGraphicalResultConfigurationDialog;
import evrilio.foxta.gui.print.configuration.GroupiePlusLateralBehaviorGraphicalResultConfigurationDialog;
import evrilio.foxta.gui.print.configuration.PiecoefCurveGraphicalResultConfigurationDialog;
import evrilio.foxta.gui.print.configuration.TasdisqCurveGraphicalResultConfigurationDialog;
import evrilio.foxta.gui.print.configuration.TasplanCurveGraphicalResultConfigurationDialog;
import evrilio.foxta.gui.print.configuration.Tasplaq3DGraphicalResultConfigurationDialog;
import evrilio.foxta.gui.print.configuration.TasplaqCurveGraphicalResultConfigurationDialog;
import evrilio.foxta.gui.print.configuration.TasplaqIsovaluesConfigurationDialog;
import evrilio.foxta.gui.print.configuration.TasseldoCurve1GraphicalResultConfigurationDialog;
import evrilio.foxta.gui.print.configuration.TasseldoCurve2GraphicalResultConfigurationDialog;
import evrilio.foxta.gui.print.configuration.TasseldoIsovaluesConfigurationDialog;
import evrilio.foxta.gui.print.page.CurvePage;
import evrilio.foxta.gui.print.page.DataPage;
import evrilio.foxta.gui.print.page.DefaultPage;
import evrilio.foxta.gui.print.page.Page;
import evrilio.foxta.gui.print.page.TextualResultsPage;
import evrilio.foxta.gui.print.printshot.GraphicsPrintShot;
import evrilio.foxta.gui.print.printshot.PrintShot;
import evrilio.foxta.gui.print.printshot.TasdisqCurveGraphicalResultPrintShot;
import evrilio.foxta.gui.print.printshot.TasplanCurveGraphicalResultPrintShot;
import evrilio.foxta.gui.print.printshot.Tasplaq3DGraphicalResultPrintShot;
import evrilio.foxta.gui.print.printshot.TasplaqCurveGraphicalResultPrintShot;
import evrilio.foxta.gui.print.printshot.TasplaqIsovaluesPrintShot;
import evrilio.foxta.gui.print.printshot.TasseldoIsovaluesPrintShot;
import evrilio.foxta.gui.resultpanel.AsciiLecteurBrut;
import evrilio.foxta.gui.resultpanel.PiecoefResultPanel;
import evrilio.foxta.gui.resultpanel.ResultPanel.ResultType;
import evrilio.foxta.gui.resultpanel.TasdisqResultPanel;
import evrilio.foxta.gui.resultpanel.TaspieResultPanel;
import evrilio.foxta.gui.resultpanel.TasplanResultPanel;
import evrilio.foxta.gui.resultpanel.TasplaqResultPanel;
import evrilio.foxta.gui.resultpanel.TasseldoResultPanel;
import evrilio.foxta.gui.tablemodel.FondprofCoefficientTableModel;
import evrilio.foxta.gui.tablemodel.FondprofEC7CoefficientTableModel;
import evrilio.foxta.gui.tablemodel.FondprofEC7SoilTableModel;
import evrilio.foxta.gui.tablemodel.FondprofSoilTableModel;
import evrilio.foxta.gui.tablemodel.FondsupLoadTableModel;
import evrilio.foxta.gui.tablemodel.FondsupSoilTableModel;
import evrilio.foxta.gui.tablemodel.GroupieLoadAtOriginTableModel;
import evrilio.foxta.gui.tablemodel.GroupieMovementAtOriginTableModel;
import evrilio.foxta.gui.tablemodel.GroupiePileTableModel;
import evrilio.foxta.gui.tablemodel.GroupiePlusAdvancedSoilDeformingTableModel;
import evrilio.foxta.gui.tablemodel.GroupiePlusAdvancedSoilTableModel;
import evrilio.foxta.gui.tablemodel.GroupiePlusAdvancedStiffnessTableModel;
import evrilio.foxta.gui.tablemodel.GroupiePlusPileTableModel;
import evrilio.foxta.gui.tablemodel.GroupiePlusSoilDeformingTableModel;
import evrilio.foxta.gui.tablemodel.GroupiePlusSoilTableModel;
import evrilio.foxta.gui.tablemodel.GroupiePlusStiffnessTableModel;
import evrilio.foxta.gui.tablemodel.GroupieSockLoadTableModel;
import evrilio.foxta.gui.tablemodel.GroupieStiffnessTableModel;
import evrilio.foxta.gui.tablemodel.PiecoefConcentratedLoadTableModel;
import evrilio.foxta.gui.tablemodel.PiecoefDistributedLoadTableModel;
import evrilio.foxta.gui.tablemodel.PiecoefPileTableModel;
import evrilio.foxta.gui.tablemodel.PiecoefSoilDeformingTableModel;
import evrilio.foxta.gui.tablemodel.PiecoefSoilTableModel;
import evrilio.foxta.gui.tablemodel.TasnegAdditionalConstraintTableModel;
import evrilio.foxta.gui.tablemodel.TasnegSoilTableModel;
import evrilio.foxta.gui.tablemodel.TaspieFrictionWithPressiometricalDataTableModel;
import evrilio.foxta.gui.tablemodel.TaspieHeadConstraintTableModel;
import evrilio.foxta.gui.tablemodel.TaspieMovementAndFrictionTableModel;
import evrilio.foxta.gui.tablemodel.TaspiePileTableModel;
import evrilio.foxta.gui.tablemodel.TaspieSettlementTableModel;
import evrilio.foxta.gui.tablemodel.TaspieSoilTableModel;
import evrilio.foxta.gui.tablemodel.TasplaqConcentratedLoadTableModel;
import evrilio.foxta.gui.tablemodel.TasplaqDisablingTableModel;
import evrilio.foxta.gui.tablemodel.TasplaqDistributedLoadTableModel;
import evrilio.foxta.gui.tablemodel.TasplaqExternalLoadTableModel;
import evrilio.foxta.gui.tablemodel.TasplaqHorizontalLineicLoadTableModel;
import evrilio.foxta.gui.tablemodel.TasplaqPlasticizedNodeTableModel;
import evrilio.foxta.gui.tablemodel.TasplaqPlateTableModel;
import evrilio.foxta.gui.tablemodel.TasplaqRefinementPointTableModel;
import evrilio.foxta.gui.tablemodel.TasplaqRefinementSurfaceTableModel;
import evrilio.foxta.gui.tablemodel.TasplaqSoilTableModel;
import evrilio.foxta.gui.tablemodel.TasplaqUnstuckNodeTableModel;
import evrilio.foxta.gui.tablemodel.TasplaqVerticalLineicLoadTableModel;
import evrilio.foxta.gui.tablemodel.TasplaqXRefinementCoordinateTableModel;
import evrilio.foxta.gui.tablemodel.TasplaqXRefinementIntervalTableModel;
import evrilio.foxta.gui.tablemodel.TasplaqYRefinementCoordinateTableModel;
import evrilio.foxta.gui.tablemodel.TasplaqYRefinementIntervalTableModel;
import evrilio.foxta.gui.tablemodel.TasseldoCalculationPointTableModel;
import evrilio.foxta.gui.tablemodel.TasseldoConsolidationDateCreationTableModel;
import evrilio.foxta.gui.tablemodel.TasseldoConsolidationDateModificationTableModel;
import evrilio.foxta.gui.tablemodel.TasseldoLoadTableModel;
import evrilio.foxta.gui.tablemodel.TasseldoSoilTableModel;
import evrilio.foxta.gui.wizard.DallageMomentWizard.DallageMomentWizardData;
import evrilio.foxta.metier.Constants;
import evrilio.foxta.metier.module.Fondprof;
import evrilio.foxta.metier.module.Fondsup;
import evrilio.foxta.metier.module.Fondsup.EC7BehaviorType;
import evrilio.foxta.metier.module.Fondsup.RegulatoryFramework;
import evrilio.foxta.metier.module.Groupie;
import evrilio.foxta.metier.module.Groupie.LawType;
import evrilio.foxta.metier.module.Groupie.MobilizationType;
import evrilio.foxta.metier.module.Module;
import evrilio.foxta.metier.module.Piecoef;
import evrilio.foxta.metier.module.Tasneg;
import evrilio.foxta.metier.module.Taspie;
import evrilio.foxta.metier.module.Tasplaq;
import evrilio.foxta.metier.module.Tasseldo;
import evrilio.foxta.metier.module.Tasseldo.CalculationType;
import evrilio.foxta.metier.objfoxta.Foundation.FoundationType;
import evrilio.foxta.metier.objfoxta.Plate.PlaqueMode;
import evrilio.foxta.metier.value.NumberValue;

/**
 * Fabrique des éléments imprimables de chaque module.
 */
public class PrintElementFactory {

    /**
     * Used minus one, so createResultatsBruts closes a page after 86 lines, not 87. Package
     * visibility lets other classes of this package read the same count.
     */
    static final int NB_LIGNES_PAR_PAGE_RESULTATS_BRUTS_PORTRAIT = 87;
    private static final int MAX_ROWS_COUNT_IN_TABLE_PORTRAIT = 58;
    /**
     * Row limit passed to every TableBlock.truncateTableBlocks call in this class. That call
     * returns an array of TableBlocks, which each caller appends to its block list one after
     * another, in order.
     */
    private static final int MAX_ROWS_COUNT_IN_TABLE_LANDSCAPE = 39;
    public static final int STANDARD_PRINTED_IMAGE_WIDTH = 996;
    public static final int STANDARD_PRINTED_IMAGE_HEIGHT = 596;

    /**
     * Constructeur bidon.
     */
    private PrintElementFactory() {
    }

    /**
     * Reads the raw text result file of the current project and splits it into text pages of a
     * fixed line count. The path is the project working directory, a file separator, the project
     * name, then suffixe and extension appended exactly as given. Nothing is inserted between the
     * name, suffixe and extension, so any dot or underscore must already be part of those
     * arguments. The reader also receives the language of MainFrame's manager.
     */
    public static PrintElement createResultatsBruts(String suffixe, String extension) {
        // Stays empty only until the reader succeeds. If reading fails, the method returns before
        // the text is used.
        String texte = "";
        try {
            AsciiLecteurBrut alb = new AsciiLecteurBrut(new File(MainFrame.getMainFrame().getProject().getWorkingDirectory()
                    + File.separator
                    + MainFrame.getMainFrame().getProject().getName()
                    + suffixe
                    + extension), MainFrame.getMainFrame().getManager().getLangue());
            texte = alb.getChaine();
        } catch (IOException e) {
            // On a read failure the error goes to standard error, and the element still gets one
            // page carrying a fixed English explanation. The print preview therefore always has at
            // least one page for this element.
            System.err.println(Resource.getLabel("erreur_survenue_lors_acces_fichier_") + "\n" + e.toString());
            return new PrintElement(
                    Resource.getLabel("resultats_bruts"),
                    new Page[]{new TextualResultsPage("Can't read from input file.\nMaybe its name is too long or you are not allowed to access it.")});
        }

        List2<Page> pages = new SmartList<Page>();

        // String.split drops trailing empty strings, and an empty text yields one empty line. An
        // empty file therefore still produces one page holding a single newline. A carriage return
        // before each newline, if the file has one, stays at the end of its line.
        String[] lines = texte.split("\n");
        String ch = "";
        int compteurLignes = 0;
        for (String line : lines) {
            ch += line + "\n";
            ++compteurLignes;
            // A page holds NB_LIGNES_PAR_PAGE_RESULTATS_BRUTS_PORTRAIT minus one lines, that is
            // 86. A 200-line text gives pages of 86, 86 and 28 lines. A 172-line text gives
            // exactly two pages, because the buffer is empty again after the second flush.
            if (compteurLignes == NB_LIGNES_PAR_PAGE_RESULTATS_BRUTS_PORTRAIT - 1) {
                pages.add(new TextualResultsPage(ch));
                // Counter and buffer are reset together, so the next page starts counting from its
                // own first line.
                compteurLignes = 0;
                ch = "";
            }
        }
        // Flushes the remaining partial page. This is skipped when the line count is an exact
        // multiple of 86, so no blank trailing page appears.
        if (!ch.isEmpty()) {
            pages.add(new TextualResultsPage(ch));
        }

        // The element title is the translated label. The pages keep the order in which the lines
        // appeared in the file.
        return new PrintElement(Resource.getLabel("resultats_bruts"), pages.toArray(new Page[pages.size()]));
    }

    /**
     * Builds the Taspie input-data element from the current variant of Taspie.MODULE. It starts
     * with a main-parameters section, then adds soil, pile and mobilisation tables chosen by the
     * variant's flags, the load at pile head or at mesh top, and an advanced-parameters section.
     * The order in which blocks are added is the print order, because layoutDataPageBlocks places
     * them in list order.
     */
    public static PrintElement createDonneesTaspie() {
        List2<Block> blocs = new SmartList<Block>();
        // paramètres principaux
        blocs.add(new TitleBlock("parametres_principaux", true, 15));
        // Project-level fields come from MainFrame's project, while calculation fields come from
        // the current Taspie variant throughout the method. Each call re-reads the current variant
        // rather than caching it.
        blocs.add(new TextBlock("titre_projet", MainFrame.getMainFrame().getProject().getTitle()));
        blocs.add(new TextBlock("numero_d_affaire", MainFrame.getMainFrame().getProject().getBusinessNumber()));
        blocs.add(new TextBlock("commentaires", MainFrame.getMainFrame().getProject().getComments()));
        // The variant number shown is the zero-based index plus one, so the first variant prints
        // as 1 after the variante_n label.
        blocs.add(new TextBlock("titre_calcul", Taspie.MODULE.getCurrentVariant().getCalculationTitle() +
                " (" + Resource.getLabel("variante_n") + Integer.toString(Taspie.MODULE.getCurrentVariantIndex() + 1) + ")"));
        // Print type appears only when the variant uses the old engine. Code 0 prints the reduced
        // label, 1 the detailed label, and every other code the limited label.
        if (Taspie.MODULE.getCurrentVariant().shouldUseOldEngine()) {
            blocs.add(new TextBlock("type_impression", Taspie.MODULE.getCurrentVariant().getCodeImpression() == 0 ? Resource.getLabel("impression_reduite")
                    : (Taspie.MODULE.getCurrentVariant().getCodeImpression() == 1 ? Resource.getLabel("impression_detaillee") : Resource
                            .getLabel("impression_limitee"))));
        }
        // Read once and reused for the load section below. The inclination, settlement and
        // coefficient checks read the same flag from the variant again.
        boolean isPieuIsole = Taspie.MODULE.getCurrentVariant().isTypePieuIsole();
        blocs.add(new TextBlock("type_calcul", isPieuIsole ? Resource.getLabel("tip_pieu_isole") : Resource.getLabel("tip_pieu_maille")));
        blocs.add(new TextBlock("cote_reference_pieu", format(Taspie.MODULE.getCurrentVariant().getTerrain().getReferenceCotation(),
                GUIFactory.DECIMAL_FORMATTER_00)));
        // The soil table title is passed as a label key. The table is cut at the landscape row
        // limit, and its parts are appended in order, so a long table flows over consecutive
        // blocks.
        TableBlock[] blocks = TableBlock
                .truncateTableBlocks("definition_couches_sol", new TaspieSoilTableModel(), MAX_ROWS_COUNT_IN_TABLE_LANDSCAPE);
        for (Block bloc : blocks) {
            blocs.add(bloc);
        }
        blocs.add(new TextBlock("refoulement", Taspie.MODULE.getCurrentVariant().isAvecRefoulement() ? Resource.getLabel("avec_refoulement")
                : Resource.getLabel("sans_refoulement")));
        blocs.add(new TextBlock("section", Taspie.MODULE.getCurrentVariant().getPile().isCircular() ? Resource.getLabel("circulaire")
                : Resource.getLabel("quelconque")));
        // Inclination prints only for an isolated pile, with one decimal.
        if (Taspie.MODULE.getCurrentVariant().isTypePieuIsole()) {
            blocs.add(new TextBlock("inclinaison_txt", format(Taspie.MODULE.getCurrentVariant().getPile().getInclinaison(),
                    GUIFactory.DECIMAL_FORMATTER_0)));
        }
        TableBlock[] blocks1 = TableBlock
                .truncateTableBlocks("definition_pieu_couche", new TaspiePileTableModel(), MAX_ROWS_COUNT_IN_TABLE_LANDSCAPE);
        for (Block bloc : blocks1) {
            blocs.add(bloc);
        }
        // The mobilisation code selects the friction data. Codes 0 and 1 print the pressiometric
        // friction table, the limit point stress and the point law type, and differ only in the
        // law label. Code 2 prints point-by-point tables. Any other code adds nothing to this
        // part.
        if (Taspie.MODULE.getCurrentVariant().getCodeMobilisation() == 0) {
            blocs.add(new TextBlock("type_loi_mobilisation", Resource.getLabel("loi_pressio_frank_zhao")));
            TableBlock[] blocks2 = TableBlock.truncateTableBlocks("definition_frottement", new TaspieFrictionWithPressiometricalDataTableModel(),
                    MAX_ROWS_COUNT_IN_TABLE_LANDSCAPE);
            for (Block bloc : blocks2) {
                blocs.add(bloc);
            }
            blocs.add(new TextBlock("contrainte_limite_pointe", format(Taspie.MODULE.getCurrentVariant().getContraintePointe(),
                    GUIFactory.DECIMAL_FORMATTER_0)));
            blocs.add(new TextBlock("type_loi", Taspie.MODULE.getCurrentVariant().getTypeLoiSolContraintePointe()));
        } else if (Taspie.MODULE.getCurrentVariant().getCodeMobilisation() == 1) {
            blocs.add(new TextBlock("type_loi_mobilisation", Resource.getLabel("loi_pressio_monnet")));
            TableBlock[] blocks2 = TableBlock.truncateTableBlocks("definition_frottement", new TaspieFrictionWithPressiometricalDataTableModel(),
                    MAX_ROWS_COUNT_IN_TABLE_LANDSCAPE);
            for (Block bloc : blocks2) {
                blocs.add(bloc);
            }
            blocs.add(new TextBlock("contrainte_limite_pointe", format(Taspie.MODULE.getCurrentVariant().getContraintePointe(),
                    GUIFactory.DECIMAL_FORMATTER_0)));
            blocs.add(new TextBlock("type_loi", Taspie.MODULE.getCurrentVariant().getTypeLoiSolContraintePointe()));
        } else if (Taspie.MODULE.getCurrentVariant().getCodeMobilisation() == 2) {
            blocs.add(new TextBlock("type_loi_mobilisation", Resource.getLabel("saisie_point_par_point")));
            // One table is printed per soil layer. Each is titled with the contrainte_couche label
            // followed by the layer's name in double quotes.
            int nbCouches = Taspie.MODULE.getCurrentVariant().getTerrain().getSoilLayerCount();
            TaspieMovementAndFrictionTableModel tableModel = new TaspieMovementAndFrictionTableModel();
            for (int i = 0; i < nbCouches; ++i) {
                // The single model is pointed at layer i before each truncation call, so that call
                // reads layer i's rows. The index stays below getSoilLayerCount because the loop
                // bound comes from the same terrain.
                tableModel.setCurrentSoilIndex(i);
                TableBlock[] blocks2 = TableBlock.truncateTableBlocks(
                        Resource.getLabel("contrainte_couche") + " \""
                                + Taspie.MODULE.getCurrentVariant().getTerrain().getSoilLayerAt(i).getName() + "\"", tableModel,
                        MAX_ROWS_COUNT_IN_TABLE_LANDSCAPE);
                for (Block bloc : blocks2) {
                    blocs.add(bloc);
                }
            }
            // After the per-layer tables, one point-stress table closes the point-by-point case.
            TableBlock[] blocks2 = TableBlock.truncateTableBlocks("contrainte_pointe", new TaspieHeadConstraintTableModel(),
                    MAX_ROWS_COUNT_IN_TABLE_LANDSCAPE);
            for (Block bloc : blocks2) {
                blocs.add(bloc);
            }
        }
        // The imposed-settlement table needs both its active flag and an isolated pile; either one
        // alone prints nothing.
        if (Taspie.MODULE.getCurrentVariant().isTassementImposeActive() && Taspie.MODULE.getCurrentVariant().isTypePieuIsole()) {
            TableBlock[] blocks2 = TableBlock
                    .truncateTableBlocks("tassement_impose_txt", new TaspieSettlementTableModel(), MAX_ROWS_COUNT_IN_TABLE_LANDSCAPE);
            for (Block bloc : blocks2) {
                blocs.add(bloc);
            }
        }
        // An isolated pile prints its head load. The mesh case prints the service load, the
        // constraint type, both mesh sizes and, when isTypeRemblai holds, the EQPieu value
        // followed by whether it was computed automatically or entered manually.
        if (isPieuIsole) {
            blocs.add(new TextBlock("charge_moyenne_tete_pieu_resume", format(Taspie.MODULE.getCurrentVariant().getPile().getHeadLoad(),
                    GUIFactory.DECIMAL_FORMATTER_0)));
        } else {
            blocs.add(new TextBlock("charge_moyenne_sommet_maille_resume", format(Taspie.MODULE.getCurrentVariant().getChargeService(),
                    GUIFactory.DECIMAL_FORMATTER_0)));
            // Reuses the type_calcul label, this time with the text Constants gives for the
            // variant's constraint type.
            blocs.add(new TextBlock("type_calcul", Constants.getTypeCalcul(Taspie.MODULE.getCurrentVariant().getTypeContrainte())));

            blocs.add(new TextBlock("dimension_maille_x", format(Taspie.MODULE.getCurrentVariant().getXmaille(),
                    GUIFactory.DECIMAL_FORMATTER_00)));
            blocs.add(new TextBlock("dimension_maille_y", format(Taspie.MODULE.getCurrentVariant().getYmaille(),
                    GUIFactory.DECIMAL_FORMATTER_00)));
            if (Taspie.MODULE.getCurrentVariant().isTypeRemblai()) {
                blocs.add(new TextBlock("eqpieu_taspie", format(Taspie.MODULE.getCurrentVariant().getEQPieu(), GUIFactory.DECIMAL_FORMATTER_00)
                        + " ("
                        + (Taspie.MODULE.getCurrentVariant().isEqPieuAutoCalculated() ? Resource.getLabel("automatique_impression") : Resource
                                .getLabel("manuel_impression")) + ")"));
            }
        }
        // paramètres avancés
        blocs.add(new TitleBlock("parametres_avances", true, 15));
        // The convergence criterion uses the scientific formatter, and the step count below is
        // printed as a plain integer through string concatenation.
        blocs.add(new TextBlock("critere_convergence", format(Taspie.MODULE.getCurrentVariant().getCritereConvergence(),
                GUIFactory.SCIENTIFIC_FORMATTER_00E00)));
        blocs.add(new TextBlock("nombre_pas", "" + Taspie.MODULE.getCurrentVariant().getNbPasCalcul()));
        // The y bounds and the dallage and remblai sub-parameters belong to the old engine only.
        // The ypmax line also says whether its value was computed automatically.
        if (Taspie.MODULE.getCurrentVariant().shouldUseOldEngine()) {
            blocs.add(new TextBlock("ypmin_m", format(Taspie.MODULE.getCurrentVariant().getYpMin(), GUIFactory.SCIENTIFIC_FORMATTER_00E00)));
            blocs.add(new TextBlock("ypmax_m", format(Taspie.MODULE.getCurrentVariant().getYpMax(), GUIFactory.SCIENTIFIC_FORMATTER_00E00) + " ("
                    + (Taspie.MODULE.getCurrentVariant().isYpMaxAutoCalculated() ? Resource.getLabel("automatique_impression") : Resource
                            .getLabel("manuel_impression")) + ")"));
            // Dallage-type variants add the x range and the x step count. Note that xmax uses five
            // decimals while xmin uses one.
            if (Taspie.MODULE.getCurrentVariant().isTypeDallage()) {
                blocs.add(new TextBlock("xmin", format(Taspie.MODULE.getCurrentVariant().getXMin(), GUIFactory.DECIMAL_FORMATTER_0)));
                blocs.add(new TextBlock("xmax", format(Taspie.MODULE.getCurrentVariant().getXMax(),GUIFactory.DECIMAL_FORMATTER_00000)));
                blocs.add(new TextBlock("nxpas", "" + Taspie.MODULE.getCurrentVariant().getNxPas()));
            }
            // Remblai-type variants add their step counts and coefficients. A variant may be both
            // dallage and remblai, in which case both groups print.
            if (Taspie.MODULE.getCurrentVariant().isTypeRemblai()) {
                blocs.add(new TextBlock("nrpas", "" + Taspie.MODULE.getCurrentVariant().getNrPas()));
                blocs.add(new TextBlock("coefr", format(Taspie.MODULE.getCurrentVariant().getCoefR(), GUIFactory.DECIMAL_FORMATTER_0)));
                blocs.add(new TextBlock("nymin", "" + Taspie.MODULE.getCurrentVariant().getNyMin()));
                blocs.add(new TextBlock("nchange", "" + Taspie.MODULE.getCurrentVariant().getNChange()));
                blocs.add(new TextBlock("coefymin", format(Taspie.MODULE.getCurrentVariant().getCoefYmin(), GUIFactory.DECIMAL_FORMATTER_0)));
            }
        }
        // The negative-friction weighting coefficient prints for an isolated pile only, as the
        // last advanced parameter.
        if (Taspie.MODULE.getCurrentVariant().isTypePieuIsole()) {
            blocs
                    .add(new TextBlock(
                            "coeff_ponderation_frottement_neg_resume",
                            format(Taspie.MODULE.getCurrentVariant().getCoefficientFrottementNegatif(), GUIFactory.DECIMAL_FORMATTER_00)));
        }
        // Orientation 0 selects the 650-high page and the right column at x 560 in
        // layoutDataPageBlocks. Every caller in this class passes 0.
        return new PrintElement(Resource.getLabel("donnees_entree"), layoutDataPageBlocks(blocs, 0));
    }

    /**
     * Wraps the preview image of the current data panel's GraphicsPrintShot into one UNE_IMAGE
     * curve page titled with the print shot's title. No results check is made. The element is
     * always configurable through a GraphicsConfigurationDialog bound to this same element.
     */
    public static PrintElement createGraphiqueTaspie() {
        GraphicsPrintShot<? extends Module> graphicsPrintShot = MainFrame.getMainFrame().getInputPanel().getCurrentDataPanel()
                .getGraphicsPrintShot();
        List2<PictureBlock> images = new SmartList<PictureBlock>();
        // The print shot's title serves both as the picture caption and as the page title.
        images.add(new PictureBlock(graphicsPrintShot.getTitle(), graphicsPrintShot.getPreviewImage().getBufferedImage()));
        Page[] pages = {new CurvePage(graphicsPrintShot.getTitle(), images, CurvePage.Format.UNE_IMAGE)};
        // The anonymous provider answers the PrintElement's configuration queries. Here it is
        // unconditionally configurable, and each call to getConfigurationDialog builds a new
        // dialog.
        return new PrintElement(Resource.getLabel("graphique"), pages, new PrintElement.ConfigurationProvider() {
            @Override
            public boolean isConfigurable() {
                return true;
            }

            @Override
            public ConfigurationDialog getConfigurationDialog(PrintElement printElement) {
                return new GraphicsConfigurationDialog(printElement);
            }
        });
    }

    /**
     * Loading curve: when the current module reports results for the project, every image
     * MainFrame holds for TASPIE_CHARGEMENT becomes an uncaptioned picture on one UNE_IMAGE curve
     * page. Otherwise a DefaultPage with the same label key stands in. This element offers no
     * configuration dialog.
     */
    public static PrintElement createCourbeChargementTaspie() {
        Page[] pages;
        if (MainFrame.getMainFrame().getProject().getCurrentModule().areResultsAvailable(MainFrame.getMainFrame().getProject())) {
            // An empty image array still yields one curve page, with no pictures on it.
            BufferedImage[] bis = MainFrame.getMainFrame().getResultImages(ResultType.TASPIE_CHARGEMENT);

            List2<PictureBlock> images = new SmartList<PictureBlock>();
            for (int i = 0; i < bis.length; ++i) {
                images.add(new PictureBlock("", bis[i]));
            }

            pages = new Page[]{new CurvePage("courbe_chargement", images, CurvePage.Format.UNE_IMAGE)};
        } else {
            pages = new Page[]{new DefaultPage("courbe_chargement")};
        }

        return new PrintElement(Resource.getLabel("courbe_chargement"), pages);
    }

    /**
     * Same pattern as the loading curve, with the TASPIE_STANDARD images laid out in CurvePage's
     * QUATRE_EN_LONG format under the courbes_principales key.
     */
    public static PrintElement createCourbesDeplacementFrottementTaspie() {
        Page[] pages;
        if (MainFrame.getMainFrame().getProject().getCurrentModule().areResultsAvailable(MainFrame.getMainFrame().getProject())) {
            BufferedImage[] bis = MainFrame.getMainFrame().getResultImages(ResultType.TASPIE_STANDARD);

            List2<PictureBlock> images = new SmartList<PictureBlock>();
            for (int i = 0; i < bis.length; ++i) {
                images.add(new PictureBlock("", bis[i]));
            }

            pages = new Page[]{new CurvePage("courbes_principales", images, CurvePage.Format.QUATRE_EN_LONG)};
        } else {
            pages = new Page[]{new DefaultPage("courbes_principales")};
        }

        return new PrintElement(Resource.getLabel("courbes_principales"), pages);
    }

    /**
     * Same pattern again, with the TASPIE_AVANCEES images in TROIS_EN_LONG format under the
     * courbes_avancees key.
     */
    public static PrintElement createCourbesAvanceesTaspie() {
        Page[] pages;
        if (MainFrame.getMainFrame().getProject().getCurrentModule().areResultsAvailable(MainFrame.getMainFrame().getProject())) {
            BufferedImage[] bis = MainFrame.getMainFrame().getResultImages(ResultType.TASPIE_AVANCEES);

            List2<PictureBlock> images = new SmartList<PictureBlock>();
            for (int i = 0; i < bis.length; ++i) {
                images.add(new PictureBlock("", bis[i]));
            }

            pages = new Page[]{new CurvePage("courbes_avancees", images, CurvePage.Format.TROIS_EN_LONG)};
        } else {
            pages = new Page[]{new DefaultPage("courbes_avancees")};
        }

        return new PrintElement(Resource.getLabel("courbes_avancees"), pages);
    }

    /**
     * Prints the dallage moment wizard values as ten labelled numbers with two decimals each,
     * under a title. They go on one DataPage built directly rather than through
     * layoutDataPageBlocks, so no column or page splitting is applied to them.
     */
    public static PrintElement createDallageMomentDataTaspie() {
        Page page;
        if (MainFrame.getMainFrame().getProject().getCurrentModule().areResultsAvailable(MainFrame.getMainFrame().getProject())) {
            List2<Block> blocks = new SmartList<Block>();
            blocks.add(new TitleBlock("assistant_dallage", true, 15));
            // The generic cast assumes the registered panel for TaspieResultPanel.class is that type; a
            // different panel would throw ClassCastException here.
            DallageMomentWizardData data = MainFrame.getMainFrame().getResultPanel(TaspieResultPanel.class)
                    .getDallageMomentWizardData();
            // The values come from the wizard data held by the Taspie result panel, so they
            // reflect that panel's current wizard state when the element is built.
            blocks.add(new TextBlock("epaisseur_couche_forme", format(data.getH(), GUIFactory.DECIMAL_FORMATTER_00)));
            blocks.add(new TextBlock("pente_diffusion", format(data.getP(), GUIFactory.DECIMAL_FORMATTER_00)));
            blocks.add(new TextBlock("coefficient_poisson_beton", format(data.getV(), GUIFactory.DECIMAL_FORMATTER_00)));
            blocks.add(new TextBlock("rm", format(data.getRm(), GUIFactory.DECIMAL_FORMATTER_00)));
            blocks.add(new TextBlock("r0", format(data.getR0(), GUIFactory.DECIMAL_FORMATTER_00)));
            blocks.add(new TextBlock("qm", format(data.getQm(), GUIFactory.DECIMAL_FORMATTER_00)));
            blocks.add(new TextBlock("qsol", format(data.getQSol(), GUIFactory.DECIMAL_FORMATTER_00)));
            blocks.add(new TextBlock("qpieu", format(data.getQPieu(), GUIFactory.DECIMAL_FORMATTER_00)));
            blocks.add(new TextBlock("mcentre", format(data.getMCentre(), GUIFactory.DECIMAL_FORMATTER_00)));
            blocks.add(new TextBlock("mbord", format(data.getMBord(), GUIFactory.DECIMAL_FORMATTER_00)));
            page = new DataPage(blocks);
        } else {
            page = new DefaultPage("assistant_dallage");
        }

        return new PrintElement(Resource.getLabel("assistant_dallage"), new Page[]{page});
    }

    /**
     * Piecoef input data: identity lines, calculation settings and three tables that always print.
     * These are followed by forced translation and rotation, distributed loads and imposed
     * deformation, each printed only when enabled and the calculation type is not a flambement
     * calculation.
     */
    public static PrintElement createDonneesPiecoef() {
        List2<Block> blocs = new SmartList<Block>();

        blocs.add(new TextBlock("titre_projet", MainFrame.getMainFrame().getProject().getTitle()));
        blocs.add(new TextBlock("numero_d_affaire", MainFrame.getMainFrame().getProject().getBusinessNumber()));
        blocs.add(new TextBlock("commentaires", MainFrame.getMainFrame().getProject().getComments()));
        // As in Taspie, the one-based variant number is attached to the calculation title.
        blocs.add(new TextBlock("titre_calcul", Piecoef.MODULE.getCurrentVariant().getCalculationTitle() + " (" + Resource.getLabel("variante_n")
                + Integer.toString(Piecoef.MODULE.getCurrentVariantIndex() + 1) + ")"));
        blocs.add(new TextBlock("type_calcul", Piecoef.MODULE.getCurrentVariant().getTypeCalculString()));
        blocs.add(new TextBlock("cote_reference_pieu", format(Piecoef.MODULE.getCurrentVariant().getTerrain().getReferenceCotation(),
                GUIFactory.DECIMAL_FORMATTER_00)));
        blocs.add(new TextBlock("inclinaison_txt", format(Piecoef.MODULE.getCurrentVariant().getPile().getInclinaison(), GUIFactory.DECIMAL_FORMATTER_0)));
        // Increment and iteration counts are printed as plain integers, without a formatter.
        blocs.add(new TextBlock("nb_increments", Integer.toString(Piecoef.MODULE.getCurrentVariant().getNombreIncrements())));
        blocs.add(new TextBlock("nb_iterations_par_increment", Integer.toString(Piecoef.MODULE.getCurrentVariant().getNombreIterations())));
        TableBlock[] blocks = TableBlock.truncateTableBlocks("definition_couches_sol", new PiecoefSoilTableModel(),
                MAX_ROWS_COUNT_IN_TABLE_LANDSCAPE);
        for (Block bloc : blocks) {
            blocs.add(bloc);
        }
        TableBlock[] blocks1 = TableBlock.truncateTableBlocks("discretisation", new PiecoefPileTableModel(),
                MAX_ROWS_COUNT_IN_TABLE_LANDSCAPE);
        for (Block bloc : blocks1) {
            blocs.add(bloc);
        }
        TableBlock[] blocks2 = TableBlock.truncateTableBlocks("charges_ponctuelles", new PiecoefConcentratedLoadTableModel(),
                MAX_ROWS_COUNT_IN_TABLE_LANDSCAPE);
        for (Block bloc : blocks2) {
            blocs.add(bloc);
        }
        // Every optional item below is skipped for a flambement calculation, even when its own
        // flag is set.
        if (Piecoef.MODULE.getCurrentVariant().isTranslationForced() && !Piecoef.MODULE.getCurrentVariant().getTypeCalcul().isFlambement()) {
            blocs.add(new TextBlock("translation_imposee", format(Piecoef.MODULE.getCurrentVariant().getTranslationForcedValue(),
                    GUIFactory.DECIMAL_FORMATTER_00)));
        }
        if (Piecoef.MODULE.getCurrentVariant().isRotationForced() && !Piecoef.MODULE.getCurrentVariant().getTypeCalcul().isFlambement()) {
            // The extra parentheses around format change nothing; the rotation prints with two
            // decimals like the translation.
            blocs.add(new TextBlock("rotation_imposee", (format(Piecoef.MODULE.getCurrentVariant().getRotationForcedValue(),
                    GUIFactory.DECIMAL_FORMATTER_00))));
        }
        if (Piecoef.MODULE.getCurrentVariant().isChargesRepartiesActivated() && !Piecoef.MODULE.getCurrentVariant().getTypeCalcul().isFlambement()) {
            TableBlock[] blocks3 = TableBlock.truncateTableBlocks("charges_reparties", new PiecoefDistributedLoadTableModel(),
                    MAX_ROWS_COUNT_IN_TABLE_LANDSCAPE);
            for (Block bloc : blocks3) {
                blocs.add(bloc);
            }
        }
        if (Piecoef.MODULE.getCurrentVariant().isDeformeeImposeeActivated() && !Piecoef.MODULE.getCurrentVariant().getTypeCalcul().isFlambement()) {
            TableBlock[] blocks3 = TableBlock.truncateTableBlocks("deformee_imposee", new PiecoefSoilDeformingTableModel(),
                    MAX_ROWS_COUNT_IN_TABLE_LANDSCAPE);
            for (Block bloc : blocks3) {
                blocs.add(bloc);
            }
        }
        return new PrintElement(Resource.getLabel("donnees_entree"), layoutDataPageBlocks(blocs, 0));
    }

    /**
     * Same single-image input graphic as the other createGraphique methods, taken from whichever
     * data panel is current in MainFrame's input panel.
     */
    public static PrintElement createGraphiquePiecoef() {
        GraphicsPrintShot<? extends Module> graphicsPrintShot = MainFrame.getMainFrame().getInputPanel().getCurrentDataPanel()
                .getGraphicsPrintShot();
        List2<PictureBlock> images = new SmartList<PictureBlock>();
        images.add(new PictureBlock(graphicsPrintShot.getTitle(), graphicsPrintShot.getPreviewImage().getBufferedImage()));
        Page[] pages = {new CurvePage(graphicsPrintShot.getTitle(), images, CurvePage.Format.UNE_IMAGE)};
        return new PrintElement(Resource.getLabel("graphique"), pages, new PrintElement.ConfigurationProvider() {
            @Override
            public boolean isConfigurable() {
                return true;
            }

            @Override
            public ConfigurationDialog getConfigurationDialog(PrintElement printElement) {
                return new GraphicsConfigurationDialog(printElement);
            }
        });
    }

    /**
     * Piecoef main result curves: a QUATRE_EN_LONG page built from the PIECOEF_STANDARD images.
     * With several head loads, the page title comes from the result panel's curve print shot
     * instead of the fixed label key.
     */
    public static PrintElement createCourbesPiecoef() {
        Page[] pages;
        if (MainFrame.getMainFrame().getProject().getCurrentModule().areResultsAvailable(MainFrame.getMainFrame().getProject())) {
            BufferedImage[] bis = MainFrame.getMainFrame().getResultImages(ResultType.PIECOEF_STANDARD);

            List2<PictureBlock> images = new SmartList<PictureBlock>();
            for (int i = 0; i < bis.length; ++i) {
                images.add(new PictureBlock("", bis[i]));
            }
            // The default title is a label key. When replaced, it becomes the print shot's own
            // title text.
            String title = "fleche_moments_efforts_reaction";
            // getResultPanel is cast to PiecoefResultPanel through its generic type. If MainFrame
            // holds another panel type, the cast fails here, a warning is logged and the default
            // title stays.
            try {
                if (Piecoef.MODULE.getCurrentVariant().isMultipleHeadLoads()) {
                    title = MainFrame.getMainFrame().getResultPanel(PiecoefResultPanel.class).getCurvePrintShot().getTitle();
                }
            } catch (ClassCastException e) {
                Common.getLogger().warn("Strange error occurs, PiecoefResultPanel didn't want to open.");
            }
            pages = new Page[]{new CurvePage(title, images, CurvePage.Format.QUATRE_EN_LONG)};
        } else {
            pages = new Page[]{new DefaultPage("fleche_moments_efforts_reaction")};
        }

        // isConfigurable is evaluated each time it is called. Whether the dialog is offered
        // therefore follows the variant's current multiple-head-loads flag, not its value when the
        // element was built.
        return new PrintElement(Resource.getLabel("fleche_moments_efforts_reaction"), pages, new PrintElement.ConfigurationProvider() {
            @Override
            public boolean isConfigurable() {
                return Piecoef.MODULE.getCurrentVariant().isMultipleHeadLoads();
            }

            @Override
            public ConfigurationDialog getConfigurationDialog(PrintElement printElement) {
                return new PiecoefCurveGraphicalResultConfigurationDialog(printElement);
            }
        });
    }

    /**
     * Flambement curves: the title adds the absolute critical load from the result panel's decoder
     * when that panel is present. The pages then follow the usual results-available pattern.
     */
    public static PrintElement createCourbesFlambementPiecoef() {
        String title = Resource.getLabel("flambement");
        // The instanceof check guards the generic cast below, so without that panel the title stays the
        // plain label.
        if (MainFrame.getMainFrame().getResultPanel(PiecoefResultPanel.class) instanceof PiecoefResultPanel) {
            // The cast to int drops the fraction, so a decoded value of 1234.9 prints as 1234 kN.
            // The title is built before the results check, so the placeholder page carries it too.
            title = title + " (" + Resource.getLabel("charge_critique_flambement_absolue") + " = "
                    + (int) MainFrame.getMainFrame().getResultPanel(PiecoefResultPanel.class).getDecoder().getFCU() + " kN)";
        }
        Page[] pages;
        if (MainFrame.getMainFrame().getProject().getCurrentModule().areResultsAvailable(MainFrame.getMainFrame().getProject())) {
            BufferedImage[] bis = MainFrame.getMainFrame().getResultImages(ResultType.PIECOEF_FLAMBEMENT);

            List2<PictureBlock> images = new SmartList<PictureBlock>();
            for (int i = 0; i < bis.length; ++i) {
                images.add(new PictureBlock("", bis[i]));
            }

            // Unlike most curve elements, the page here receives a finished title string rather
            // than a label key.
            pages = new Page[]{new CurvePage(title, images, CurvePage.Format.TROIS_EN_LONG)};
        } else {
            pages = new Page[]{new DefaultPage(title)};
        }

        // The element itself keeps the plain flambement label; only the page title carries the
        // critical load.
        return new PrintElement(Resource.getLabel("flambement"), pages);
    }

    /**
     * Groupie input data in two shapes. The classic mode lists pile, stiffness and load tables,
     * plus movements when requested. The plus mode adds general settings and the advanced
     * parameters when modified, then either simplified soil and law data or, in advanced mode, one
     * section per family. Both shapes end with the external loads table.
     */
    public static PrintElement createDonneesGroupie() {
        Groupie groupie = Groupie.MODULE;

        List2<Block> blocs = new SmartList<Block>();

        blocs.add(new TextBlock("titre_projet", MainFrame.getMainFrame().getProject().getTitle()));
        blocs.add(new TextBlock("titre_calcul", groupie.getCalculationTitle()));
        blocs.add(new TextBlock("numero_d_affaire", MainFrame.getMainFrame().getProject().getBusinessNumber()));
        blocs.add(new TextBlock("commentaires", MainFrame.getMainFrame().getProject().getComments()));
        // The printed mode label is chosen by isPlusMode from the two label keys shown.
        blocs.add(new TextBlock("mode_general", Resource.getLabel(groupie.isPlusMode() ? "mode_groupie_plus" : "groupie_plus")));
        if (!groupie.isPlusMode()) {
            TableBlock[] blocks = TableBlock.truncateTableBlocks("definition_pieux", new GroupiePileTableModel(),
                    MAX_ROWS_COUNT_IN_TABLE_LANDSCAPE);
            for (Block bloc : blocks) {
                blocs.add(bloc);
            }
            TableBlock[] blocks1 = TableBlock.truncateTableBlocks("definition_pieux_etendue", new GroupieStiffnessTableModel(),
                    MAX_ROWS_COUNT_IN_TABLE_LANDSCAPE);
            for (Block bloc : blocks1) {
                blocs.add(bloc);
            }
            TableBlock[] blocks2 = TableBlock.truncateTableBlocks("efforts_origine", new GroupieLoadAtOriginTableModel(),
                    MAX_ROWS_COUNT_IN_TABLE_LANDSCAPE);
            for (Block bloc : blocks2) {
                blocs.add(bloc);
            }
            // Movements at the origin print only when isRaideurDeplacements holds.
            if (groupie.isRaideurDeplacements()) {
                TableBlock[] blocks3 = TableBlock.truncateTableBlocks("deplacements_origine", new GroupieMovementAtOriginTableModel(),
                        MAX_ROWS_COUNT_IN_TABLE_LANDSCAPE);
                for (Block bloc : blocks3) {
                    blocs.add(bloc);
                }
            }
        } else {
            // In plus mode, the advanced or simplified sub-mode decides which of the two branches
            // below runs and which laws are listed.
            blocs.add(new TextBlock("mode_groupie_plus", Resource.getLabel(groupie.isAdvancedMode() ? "mode_avance" : "mode_simplifie")));
            if (groupie.isAdvancedMode()) {
                blocs.add(new TextBlock("cote_reference_pieu", format(groupie.getTerrain().getReferenceCotation(),
                        GUIFactory.DECIMAL_FORMATTER_00)));
                blocs.add(new TextBlock("pas_maximal", format(groupie.getMaximalStep(), GUIFactory.DECIMAL_FORMATTER_00)));
                // Joins family names with a comma and a space. Families A, B and C give "A, B, C",
                // and no family gives an empty string.
                String s = "";
                for (int i = 0; i < groupie.getFamilyCount(); i++) {
                    s += groupie.getFamily(i).getUserName() + (i < groupie.getFamilyCount() - 1 ? ", " : "");
                }
                blocs.add(new TextBlock("familles", s));
                // A block made only of a label acts as the heading for the law lines that follow
                // it.
                blocs.add(new TextBlock("lois"));
                // Advanced mode lists only laws whose isAdvancedModeLaw is true. The simplified
                // point-by-point branch below keeps the opposite set.
                Groupie.Law[] laws = Tools.arrayAmong(groupie.getLaws(), new Selector<Groupie.Law>() {
                    public boolean shouldSelect(Groupie.Law t) {
                        return t.isAdvancedModeLaw();
                    }
                });
                for (Groupie.Law law : laws) {
                    // Each law is one line, indented by four non-breaking-space entities and a
                    // dash under the lois heading. The line text is built by getLawString.
                    blocs.add(new TextBlock("&nbsp;&nbsp;&nbsp;&nbsp;- " + getLawString(law)));
                }
            } else {
                blocs.add(new TextBlock("pas_maximal", format(groupie.getMaximalStep(), GUIFactory.DECIMAL_FORMATTER_00)));
            }
            blocs.add(new TextBlock("modifier_parametres_avances", Resource.getLabel(groupie.isAdvancedParametersModified() ? "oui" : "non")));
            // Iteration settings appear only when the advanced parameters were modified. The
            // azimuth choice is further restricted to simplified mode.
            if (groupie.isAdvancedParametersModified()) {
                blocs.add(new TextBlock("nombre_increments", Integer.toString(groupie.getIncrementCount())));
                blocs.add(new TextBlock("tolerance_relative", format(groupie.getRelativeTolerance(), GUIFactory.SCIENTIFIC_FORMATTER_00E00)));
                blocs.add(new TextBlock("nombre_maximal_iterations", Integer.toString(groupie.getMaximalIterationCount())));
                if (!groupie.isAdvancedMode()) {
                    blocs.add(new TextBlock("utiliser_azimut", Resource.getLabel(groupie.isUseAzimuth() ? "oui" : "non")));
                }
                blocs.add(new TextBlock("utiliser_algorithme_optimise_groupie_plus", Resource.getLabel(groupie.getUseOptimizedAlgorithm() ? "oui"
                        : "non")));
            }
            // The pile table of the plus mode prints in both sub-modes, after the parameters and
            // before the soil data.
            TableBlock[] blocks = TableBlock.truncateTableBlocks("definition_pieux", new GroupiePlusPileTableModel(),
                    MAX_ROWS_COUNT_IN_TABLE_LANDSCAPE);
            for (Block bloc : blocks) {
                blocs.add(bloc);
            }
            // Simplified plus mode adds, in order: optional point stiffnesses, the reaction-curve
            // source, the soil table, the point-by-point laws and the imposed deformation.
            if (!groupie.isAdvancedMode()) {
                blocs.add(new TextBlock("raideurs_specifiques_pointe_pieux",
                        Resource.getLabel(groupie.isPointStiffnessDefined() ? "oui" : "non")));
                if (groupie.isPointStiffnessDefined()) {
                    TableBlock[] blocks1 = TableBlock.truncateTableBlocks("raideurs_pointe", new GroupiePlusStiffnessTableModel(),
                            MAX_ROWS_COUNT_IN_TABLE_LANDSCAPE);
                    for (Block bloc : blocks1) {
                        blocs.add(bloc);
                    }
                }
                // The curve source prints as pressiometric data or manual entry. The stress type
                // below prints only for the pressiometric source.
                blocs.add(new TextBlock("type_courbe_reaction", Resource.getLabel(groupie.getMobilizationType() == MobilizationType.PRESSIOMETRICAL
                        ? "a_partir_donnees_pressiometriques" : "saisie_manuelle")));
                if (groupie.getMobilizationType() == MobilizationType.PRESSIOMETRICAL) {
                    blocs.add(new TextBlock("type_sollicitation_laterale", groupie.getStressType().toString()));
                }
                blocs.add(new TextBlock("cote_reference_pieu", format(groupie.getTerrain().getReferenceCotation(),
                        GUIFactory.DECIMAL_FORMATTER_00)));
                TableBlock[] blocks1 = TableBlock.truncateTableBlocks("definition_sol", new GroupiePlusSoilTableModel(),
                        MAX_ROWS_COUNT_IN_TABLE_LANDSCAPE);
                for (Block bloc : blocks1) {
                    blocs.add(bloc);
                }
                // Laws are listed in simplified mode only for point-by-point mobilization, under
                // their own lois heading.
                if (groupie.getMobilizationType() == MobilizationType.POINT_BY_POINT) {
                    blocs.add(new TextBlock("lois"));
                    Groupie.Law[] laws = Tools.arrayAmong(groupie.getLaws(), new Selector<Groupie.Law>() {
                        public boolean shouldSelect(Groupie.Law t) {
                            return !t.isAdvancedModeLaw();
                        }
                    });
                    for (Groupie.Law law : laws) {
                        blocs.add(new TextBlock("&nbsp;&nbsp;&nbsp;&nbsp;- " + getLawString(law)));
                    }
                }
                TableBlock[] blocks2 = TableBlock.truncateTableBlocks("deformee_imposee", new GroupiePlusSoilDeformingTableModel(),
                        MAX_ROWS_COUNT_IN_TABLE_LANDSCAPE);
                for (Block bloc : blocks2) {
                    blocs.add(bloc);
                }
            } else {
                // Advanced mode: each family gets a title built from the panel_data_titre_famille
                // label with %f replaced by the family user name. The title is followed by the
                // family's angles, link type, head level, a reminder of the reference level, and
                // its own soil table.
                for (Groupie.Family family : groupie.getFamilies()) {
                    blocs.add(new TitleBlock(Resource.getLabel("panel_data_titre_famille", new String[]{"%f", family.getUserName() + ""}), false,
                            16));
                    blocs.add(new TextBlock("inclinaison_alpha", format(family.getAlpha(), GUIFactory.DECIMAL_FORMATTER_0)));
                    blocs.add(new TextBlock("orientation_beta", format(family.getBeta(), GUIFactory.DECIMAL_FORMATTER_0)));
                    blocs.add(new TextBlock("gamma_groupie", format(family.getGamma(), GUIFactory.DECIMAL_FORMATTER_00)));
                    blocs.add(new TextBlock("type_liaison_groupie", family.getLinkType().toString()));
                    // Head level and reference level carry a literal metre unit appended after the
                    // formatted number.
                    blocs.add(new TextBlock("cote_tetes_pieux", format(family.getZp(), GUIFactory.DECIMAL_FORMATTER_00)
                            + " m"));
                    blocs.add(new TextBlock("rappel_cote_reference", format(groupie.getTerrain().getReferenceCotation(),
                            GUIFactory.DECIMAL_FORMATTER_00)
                            + " m"));
                    TableBlock[] blocks1 = TableBlock.truncateTableBlocks("definition_sol", new GroupiePlusAdvancedSoilTableModel(family),
                            MAX_ROWS_COUNT_IN_TABLE_LANDSCAPE);
                    for (Block bloc : blocks1) {
                        blocs.add(bloc);
                    }
                    // A family without a point law prints a dash in place of the law name.
                    if (family.getPointLaw() != null) {
                        blocs.add(new TextBlock("loi_pointe", family.getPointLaw().getUserName()));
                    } else {
                        blocs.add(new TextBlock("loi_pointe", "-"));
                    }
                    // Stiffness and imposed-deformation tables are per family and print only when
                    // defined for that family.
                    if (family.isStiffnessDefined()) {
                        TableBlock[] blocks2 = TableBlock.truncateTableBlocks("raideurs_rappel_ponctuelles",
                                new GroupiePlusAdvancedStiffnessTableModel(family), MAX_ROWS_COUNT_IN_TABLE_LANDSCAPE);
                        for (Block bloc : blocks2) {
                            blocs.add(bloc);
                        }
                    }
                    if (family.isSoilDeformingDefined()) {
                        TableBlock[] blocks2 = TableBlock.truncateTableBlocks("deformee_imposee",
                                new GroupiePlusAdvancedSoilDeformingTableModel(family),
                                MAX_ROWS_COUNT_IN_TABLE_LANDSCAPE);
                        for (Block bloc : blocks2) {
                            blocs.add(bloc);
                        }
                    }
                }
            }
        }
        // The external loads table closes the data in every Groupie mode.
        TableBlock[] blocks = TableBlock.truncateTableBlocks("efforts_exterieurs", new GroupieSockLoadTableModel(),
                MAX_ROWS_COUNT_IN_TABLE_LANDSCAPE);
        for (Block bloc : blocks) {
            blocs.add(bloc);
        }

        return new PrintElement(Resource.getLabel("donnees_entree"), layoutDataPageBlocks(blocs, 0));
    }

    /**
     * Builds one law line: "[type] name, " followed by four name=value pairs. Parameter names
     * depend on the law type (lateral, friction, or any other type, which uses the point names),
     * capitalised in advanced mode and lowercase otherwise. An advanced lateral law named L1 reads
     * "[type] L1, Ks1=…, P1=…, Ks2=…, P2=…". A value the scientific formatter rejects prints as #.
     */
    @SuppressWarnings("boxing")
    private static String getLawString(Groupie.Law law) {
        String s = "[" + law.getLawType().toString() + "] " + law.getUserName() + ", ";
        if (law.getLawType() == LawType.LATERAL_LAW) {
            s += Groupie.MODULE.isAdvancedMode() ? "Ks1" : "ks1";
        } else if (law.getLawType() == LawType.FRICTION_LAW) {
            s += Groupie.MODULE.isAdvancedMode() ? "Kt1" : "kt1";
        } else {
            s += Groupie.MODULE.isAdvancedMode() ? "Kp1" : "kp1";
        }
        // Each pair is formatted separately, so one unformattable value leaves the other three
        // intact.
        try {
            s += "=" + GUIFactory.SCIENTIFIC_FORMATTER_00E00.valueToString(law.getK1()) + ", ";
        } catch (ParseException e) {
            s += "=#, ";
        }
        if (law.getLawType() == LawType.LATERAL_LAW) {
            s += Groupie.MODULE.isAdvancedMode() ? "P1" : "p1";
        } else if (law.getLawType() == LawType.FRICTION_LAW) {
            s += Groupie.MODULE.isAdvancedMode() ? "Qs1" : "qs1";
        } else {
            s += Groupie.MODULE.isAdvancedMode() ? "Qp1" : "qp1";
        }
        try {
            s += "=" + GUIFactory.SCIENTIFIC_FORMATTER_00E00.valueToString(law.getP1()) + ", ";
        } catch (ParseException e) {
            s += "=#, ";
        }
        if (law.getLawType() == LawType.LATERAL_LAW) {
            s += Groupie.MODULE.isAdvancedMode() ? "Ks2" : "ks2";
        } else if (law.getLawType() == LawType.FRICTION_LAW) {
            s += Groupie.MODULE.isAdvancedMode() ? "Kt2" : "kt2";
        } else {
            s += Groupie.MODULE.isAdvancedMode() ? "Kp2" : "kp2";
        }
        try {
            s += "=" + GUIFactory.SCIENTIFIC_FORMATTER_00E00.valueToString(law.getK2()) + ", ";
        } catch (ParseException e) {
            s += "=#, ";
        }
        if (law.getLawType() == LawType.LATERAL_LAW) {
            s += Groupie.MODULE.isAdvancedMode() ? "P2" : "p2";
        } else if (law.getLawType() == LawType.FRICTION_LAW) {
            s += Groupie.MODULE.isAdvancedMode() ? "Qs2" : "qs2";
        } else {
            s += Groupie.MODULE.isAdvancedMode() ? "Qp2" : "qp2";
        }
        try {
            // The last pair has no trailing separator, in both the normal and the # case.
            s += "=" + GUIFactory.SCIENTIFIC_FORMATTER_00E00.valueToString(law.getP2());
        } catch (ParseException e) {
            s += "=#";
        }
        return s;
    }

    /**
     * Same single-image input graphic as the other createGraphique methods, configurable through
     * GraphicsConfigurationDialog.
     */
    public static PrintElement createGraphiqueGroupie() {
        GraphicsPrintShot<? extends Module> graphicsPrintShot = MainFrame.getMainFrame().getInputPanel().getCurrentDataPanel()
                .getGraphicsPrintShot();
        List2<PictureBlock> images = new SmartList<PictureBlock>();
        images.add(new PictureBlock(graphicsPrintShot.getTitle(), graphicsPrintShot.getPreviewImage().getBufferedImage()));
        Page[] pages = {new CurvePage(graphicsPrintShot.getTitle(), images, CurvePage.Format.UNE_IMAGE)};
        return new PrintElement(Resource.getLabel("graphique"), pages, new PrintElement.ConfigurationProvider() {
            @Override
            public boolean isConfigurable() {
                return true;
            }

            @Override
            public ConfigurationDialog getConfigurationDialog(PrintElement printElement) {
                return new GraphicsConfigurationDialog(printElement);
            }
        });
    }

    /**
     * Groupie result table from MainFrame's GROUPIE_TABLEAU model, cut at the landscape row limit,
     * with two headers swapped for their print labels. The parts are paired two per DataPage
     * instead of going through layoutDataPageBlocks.
     */
    public static PrintElement createTableauGroupie() {
        DirectTableModel tableModel = MainFrame.getMainFrame().getResultTableModel(ResultType.GROUPIE_TABLEAU);

        Block[] blocs = TableBlock.truncateTableBlocks("resultats_groupie", tableModel, MAX_ROWS_COUNT_IN_TABLE_LANDSCAPE,
                new TableBlock.HeaderReplacer() {
            @Override
            public String getReplacementStringFor(String header) {
                if (header.equals(Resource.getLabel("numero_cas_charge"))) {
                    return Resource.getLabel("numero_cas_charge_impression");
                }
                if (header.equals(Resource.getLabel("numero_pieu"))) {
                    return Resource.getLabel("numero_pieu_impression");
                }
                return header;
            }
        });
        // One page per pair of parts, rounded up. Five parts give ceil(2.5) = 3 pages holding
        // [0,1], [2,3] and [4]. Four parts give two full pages. Zero parts give no page at all.
        Page[] pages = new Page[   (int) Math.ceil(blocs.length / 2.0) ];

        for (int i = 0; i < pages.length; i++) {
            // Only the last page can be short, and only when the part count is odd; otherwise both
            // indices 2i and 2i+1 exist.
            if (i >= pages.length - 1 && (blocs.length % 2) != 0) {
                pages[i] = new DataPage(new Block[]{blocs[2 * i]});
            } else {
                pages[i] = new DataPage(new Block[]{blocs[2 * i], blocs[2 * i + 1]});
            }
        }
        return new PrintElement(Resource.getLabel("resultats"), pages);
    }

    /**
     * Same two-parts-per-page pairing as createTableauGroupie, for the first Groupie plus result
     * table, with its headers kept as they are.
     */
    public static PrintElement createTableauChargementDeplacementGroupiePlus() {
        DirectTableModel tableModel = MainFrame.getMainFrame().getResultTableModel(ResultType.GROUPIE_PLUS_TABLEAU_1);

        Block[] blocs = TableBlock.truncateTableBlocks("chargement_deplacement_semelle2", tableModel, MAX_ROWS_COUNT_IN_TABLE_LANDSCAPE);
        Page[] pages = new Page[   (int) Math.ceil(blocs.length / 2.0) ];

        for (int i = 0; i < pages.length; i++) {
            if (i >= pages.length - 1 && (blocs.length % 2) != 0) {
                pages[i] = new DataPage(new Block[]{blocs[2 * i]});
            } else {
                pages[i] = new DataPage(new Block[]{blocs[2 * i], blocs[2 * i + 1]});
            }
        }
        return new PrintElement(Resource.getLabel("chargement_deplacement_semelle2"), pages);
    }

    /**
     * Same pairing for the second Groupie plus result table, the pile head forces, titled with its
     * own label key.
     */
    public static PrintElement createTableauEffortsTeteGroupiePlus() {
        DirectTableModel tableModel = MainFrame.getMainFrame().getResultTableModel(ResultType.GROUPIE_PLUS_TABLEAU_2);

        Block[] blocs = TableBlock.truncateTableBlocks("efforts_tete_pieux", tableModel, MAX_ROWS_COUNT_IN_TABLE_LANDSCAPE);
        Page[] pages = new Page[   (int) Math.ceil(blocs.length / 2.0) ];

        for (int i = 0; i < pages.length; i++) {
            if (i >= pages.length - 1 && (blocs.length % 2) != 0) {
                pages[i] = new DataPage(new Block[]{blocs[2 * i]});
            } else {
                pages[i] = new DataPage(new Block[]{blocs[2 * i], blocs[2 * i + 1]});
            }
        }
        return new PrintElement(Resource.getLabel("efforts_tete_pieux"), pages);
    }

    /**
     * Groupie plus lateral-behaviour curves from the GROUPIE_COURBES_1 images in TROIS_EN_LONG
     * format. The element is always configurable through the lateral-behaviour dialog.
     */
    public static PrintElement createCourbes1GroupiePlus() {
        Page[] pages;
        if (MainFrame.getMainFrame().getProject().getCurrentModule().areResultsAvailable(MainFrame.getMainFrame().getProject())) {
            BufferedImage[] bis = MainFrame.getMainFrame().getResultImages(ResultType.GROUPIE_COURBES_1);

            List2<PictureBlock> images = new SmartList<PictureBlock>();
            for (int i = 0; i < bis.length; ++i) {
                images.add(new PictureBlock("", bis[i]));
            }

            pages = new Page[]{new CurvePage("label_comportement_lateral_groupie_plus", images, CurvePage.Format.TROIS_EN_LONG)};

        } else {
            pages = new Page[]{new DefaultPage("label_comportement_lateral_groupie_plus")};
        }

        return new PrintElement(Resource.getLabel("label_comportement_lateral_groupie_plus"), pages, new PrintElement.ConfigurationProvider() {
            @Override
            public boolean isConfigurable() {
                return true;
            }

            @Override
            public ConfigurationDialog getConfigurationDialog(PrintElement printElement) {
                return new GroupiePlusLateralBehaviorGraphicalResultConfigurationDialog(printElement);
            }
        });
    }

    /**
     * Axial-behaviour counterpart, using the GROUPIE_COURBES_2 images and the axial-behaviour
     * dialog.
     */
    public static PrintElement createCourbes2GroupiePlus() {
        Page[] pages;
        if (MainFrame.getMainFrame().getProject().getCurrentModule().areResultsAvailable(MainFrame.getMainFrame().getProject())) {
            BufferedImage[] bis = MainFrame.getMainFrame().getResultImages(ResultType.GROUPIE_COURBES_2);

            List2<PictureBlock> images = new SmartList<PictureBlock>();
            for (int i = 0; i < bis.length; ++i) {
                images.add(new PictureBlock("", bis[i]));
            }

            pages = new Page[]{new CurvePage("label_comportement_axial_groupie_plus", images, CurvePage.Format.TROIS_EN_LONG)};
        } else {
            pages = new Page[]{new DefaultPage("label_comportement_axial_groupie_plus")};
        }

        return new PrintElement(Resource.getLabel("label_comportement_axial_groupie_plus"), pages, new PrintElement.ConfigurationProvider() {
            @Override
            public boolean isConfigurable() {
                return true;
            }

            @Override
            public ConfigurationDialog getConfigurationDialog(PrintElement printElement) {
                return new GroupiePlusAxialBehaviorGraphicalResultConfigurationDialog(printElement);
            }
        });
    }

    /**
     * Additional-results counterpart, using the GROUPIE_COURBES_3 images and the
     * additional-results dialog.
     */
    public static PrintElement createCourbes3GroupiePlus() {
        Page[] pages;
        if (MainFrame.getMainFrame().getProject().getCurrentModule().areResultsAvailable(MainFrame.getMainFrame().getProject())) {
            BufferedImage[] bis = MainFrame.getMainFrame().getResultImages(ResultType.GROUPIE_COURBES_3);

            List2<PictureBlock> images = new SmartList<PictureBlock>();
            for (int i = 0; i < bis.length; ++i) {
                images.add(new PictureBlock("", bis[i]));
            }

            pages = new Page[]{new CurvePage("label_resultats_complementaires_groupie_plus", images, CurvePage.Format.TROIS_EN_LONG)};
        } else {
            pages = new Page[]{new DefaultPage("label_resultats_complementaires_groupie_plus")};
        }

        return new PrintElement(Resource.getLabel("label_resultats_complementaires_groupie_plus"), pages,
                new PrintElement.ConfigurationProvider() {
            @Override
            public boolean isConfigurable() {
                return true;
            }

            @Override
            public ConfigurationDialog getConfigurationDialog(PrintElement printElement) {
                return new GroupiePlusAdditionalResultsGraphicalResultConfigurationDialog(printElement);
            }
        });
    }

    /**
     * Global stiffness: unlike the other curve elements, each image gets its own page, so n images
     * give n pages. Both the caption and the page title come from the dialog's getLoadString for
     * that image's index. Each CurvePage also receives an extra argument of 20.
     */
    public static PrintElement createGlobalStiffnessMatrixGroupiePlus() {
        Page[] pages;
        if (MainFrame.getMainFrame().getProject().getCurrentModule().areResultsAvailable(MainFrame.getMainFrame().getProject())) {
            BufferedImage[] images = MainFrame.getMainFrame().getResultImages(ResultType.GROUPIE_RAIDEURS_GLOBALES);
            List2<Page> list = new SmartList<Page>();
            for (int i = 0; i < images.length; ++i) {
                List2<PictureBlock> blocks = new SmartList<PictureBlock>();
                // Caption and page title name the load case of the image.
                blocks.add(new PictureBlock(GroupiePlusGlobalStiffnessGraphicalResultConfigurationDialog.getLoadString(i), images[i]));
                list.add(new CurvePage(GroupiePlusGlobalStiffnessGraphicalResultConfigurationDialog.getLoadString(i), blocks,
                        CurvePage.Format.UNE_IMAGE, 20));
            }
            // With results available but no image, the element ends up with an empty page array
            // rather than a placeholder.
            pages = list.toArray(new Page[list.size()]);
        } else {
            pages = new Page[]{new DefaultPage("raideurs_globales")};
        }

        return new PrintElement(Resource.getLabel("raideurs_globales"), pages, new PrintElement.ConfigurationProvider() {
            @Override
            public boolean isConfigurable() {
                return true;
            }

            @Override
            public ConfigurationDialog getConfigurationDialog(PrintElement printElement) {
                return new GroupiePlusGlobalStiffnessGraphicalResultConfigurationDialog(printElement);
            }
        });
    }

    /**
     * Tasplaq input data. The plate mode decides the dimension label, which plate coordinates
     * print, and which 3D-only tables follow. Soil data prints only when the terrain is not empty.
     * Each load, node and refinement table prints only when it has content or its feature is on.
     */
    public static PrintElement createDonneesTasplaq() {
        Tasplaq tasplaq = Tasplaq.MODULE;
        PlaqueMode plaqueMode = tasplaq.getPlate().getPlaqueMode();

        List2<Block> blocs = new SmartList<Block>();

        blocs.add(new TextBlock("titre_projet", MainFrame.getMainFrame().getProject().getTitle()));
        blocs.add(new TextBlock("numero_d_affaire", MainFrame.getMainFrame().getProject().getBusinessNumber()));
        blocs.add(new TextBlock("commentaires", MainFrame.getMainFrame().getProject().getComments()));

        // The dimension label is 3D exactly when the plate mode is usable in Tasplaq3D, and 2D
        // otherwise.
        blocs.add(new TextBlock("nb_dimension", plaqueMode.isUsableInTasplaq3D() ? "3D" : "2D"));
        // X and Y print for a 3D plate without symmetry. When that test fails but the mode is
        // usable in Tasplan, only X prints. Other modes print no plan coordinate, and the plate
        // level below prints in every case.
        if (plaqueMode.isUsableInTasplaq3D() && !plaqueMode.hasSymmetry()) {
            blocs.add(new TextBlock("symbole_abscisse_impression", format(tasplaq.getPlate().getCoordinates().getX(),
                    GUIFactory.DECIMAL_FORMATTER_00)));
            blocs.add(new TextBlock("symbole_ordonnee_impression", format(tasplaq.getPlate().getCoordinates().getY(),
                    GUIFactory.DECIMAL_FORMATTER_00)));
        } else if (plaqueMode.isUsableInTasplan()) {
            blocs.add(new TextBlock("symbole_abscisse_impression", format(tasplaq.getPlate().getCoordinates().getX(),
                    GUIFactory.DECIMAL_FORMATTER_00)));
        }
        blocs.add(new TextBlock("cote_plaque_impression", format(tasplaq.getPlate().getCoordinates().getZ(),
                GUIFactory.DECIMAL_FORMATTER_00)));
        // Orientation requires no symmetry, while the symmetry description prints for every 3D
        // mode.
        if (plaqueMode.isUsableInTasplaq3D()) {
            if (!plaqueMode.hasSymmetry()) {
                blocs.add(new TextBlock("orientation_plaque", format(tasplaq.getPlate().getOrientation(),
                        GUIFactory.DECIMAL_FORMATTER_0)));
            }
            blocs.add(new TextBlock("symetries_projet", plaqueMode.toString()));
        }
        // Thresholds use the integer formatter, so they print without decimals.
        blocs.add(new TextBlock("seuil_decollement", format(tasplaq.getSeuilDecollement(), GUIFactory.INTEGER_FORMATTER)));
        blocs.add(new TextBlock("seuil_plastification", format(tasplaq.getSeuilPlastification(), GUIFactory.INTEGER_FORMATTER)));
        blocs.add(new TextBlock("calcul_automatique", tasplaq.needsCalculIteratif() ? Resource.getLabel("oui") : Resource.getLabel("non")));
        // Storage, print-type and resolution options print only when the advanced settings are
        // active.
        if (tasplaq.isAvancesActive()) {
            blocs.add(new TextBlock("reprise_matrice_raideur", tasplaq.needsReprendreMatrice() ? Resource.getLabel("oui") : Resource.getLabel("non")));
            blocs.add(new TextBlock("sauvegarde_matrices", tasplaq.needsSauvegardeMatrice() ? Resource.getLabel("oui") : Resource.getLabel("non")));
            blocs.add(new TextBlock("type_impression", Constants.getTypeImpression(tasplaq.getTypeImpression())));
            blocs.add(new TextBlock("decollement_plastification_manuel", tasplaq.getPlate().isDecollementPlastificationManuel() ? Resource
                    .getLabel("oui") : Resource.getLabel("non")));
            blocs.add(new TextBlock("methode_resolution", tasplaq.isDirectResolution() ? Resource.getLabel("directe") : Resource.getLabel("iterative")));
        }
        // An empty terrain skips the soil table and everything tied to it, including the initial
        // stress, xkur and the external loads.
        if (!tasplaq.getTerrain().isEmpty()) {
            TableBlock[] blocks = TableBlock.truncateTableBlocks("definition_couches_sol", new TasplaqSoilTableModel(),
                    MAX_ROWS_COUNT_IN_TABLE_LANDSCAPE);
            for (Block bloc : blocks) {
                blocs.add(bloc);
            }
            blocs.add(new TextBlock("contrainte_initiale_surface", format(tasplaq.getContrainteIni(),
                    GUIFactory.DECIMAL_FORMATTER_00)));
            if (tasplaq.isXkurDefined()) {
                blocs.add(new TextBlock("xkur_label", format(tasplaq.getXkur(), GUIFactory.DECIMAL_FORMATTER_000)));
            }

            // External loads need at least one load and the feature enabled.
            if (tasplaq.getExternalLoadsCount() > 0 && tasplaq.isExternalLoadsEnabled()) {
                TableBlock[] blocks1 = TableBlock.truncateTableBlocks("definition_charges_exterieures", new TasplaqExternalLoadTableModel(),
                        MAX_ROWS_COUNT_IN_TABLE_LANDSCAPE);
                for (Block bloc : blocks1) {
                    blocs.add(bloc);
                }
            }
        }

        TableBlock[] blocks = TableBlock.truncateTableBlocks("plaque", new TasplaqPlateTableModel(), MAX_ROWS_COUNT_IN_TABLE_LANDSCAPE);
        for (Block bloc : blocks) {
            blocs.add(bloc);
        }
        if (tasplaq.hasZonesDesactivees()) {
            TableBlock[] blocks1 = TableBlock.truncateTableBlocks("zones_desactivees", new TasplaqDisablingTableModel(),
                    MAX_ROWS_COUNT_IN_TABLE_LANDSCAPE);
            for (Block bloc : blocks1) {
                blocs.add(bloc);
            }
        }
        if (tasplaq.hasChargesReparties()) {
            TableBlock[] blocks1 = TableBlock.truncateTableBlocks("panel_data_chargements", new TasplaqDistributedLoadTableModel(),
                    MAX_ROWS_COUNT_IN_TABLE_LANDSCAPE);
            for (Block bloc : blocks1) {
                blocs.add(bloc);
            }
        }
        // Lineic loads, horizontal and vertical, are 3D-only, each behind its own presence flag.
        if (plaqueMode.isUsableInTasplaq3D() && tasplaq.hasChargesLineiquesHorizontales()) {
            TableBlock[] blocks1 = TableBlock.truncateTableBlocks("chargements_lineiques_horizontaux", new TasplaqHorizontalLineicLoadTableModel(),
                    MAX_ROWS_COUNT_IN_TABLE_LANDSCAPE);
            for (Block bloc : blocks1) {
                blocs.add(bloc);
            }
        }
        if (plaqueMode.isUsableInTasplaq3D() && tasplaq.hasChargesLineiquesVerticales()) {
            TableBlock[] blocks1 = TableBlock.truncateTableBlocks("chargements_lineiques_verticaux", new TasplaqVerticalLineicLoadTableModel(),
                    MAX_ROWS_COUNT_IN_TABLE_LANDSCAPE);
            for (Block bloc : blocks1) {
                blocs.add(bloc);
            }
        }
        if (tasplaq.hasChargesPonctuelles()) {
            // Concentrated loads are titled with the lineic-load label for a 2D-usable mode, and
            // with the second loads label otherwise.
            TableBlock[] blocks1 = TableBlock.truncateTableBlocks(plaqueMode.isUsableInTasplaq2D() ? "panel_data_charges_lineiques"
                    : "panel_data_chargements_2", new TasplaqConcentratedLoadTableModel(), MAX_ROWS_COUNT_IN_TABLE_LANDSCAPE);
            for (Block bloc : blocks1) {
                blocs.add(bloc);
            }
        }
        // Node tables require isDecollementPlastificationManuel and a positive count of the
        // matching nodes.
        if (tasplaq.getPlate().isDecollementPlastificationManuel() && tasplaq.getPlate().getNbNoeudsDecolles() > 0) {
            TableBlock[] blocks1 = TableBlock.truncateTableBlocks("noeuds_decolles", new TasplaqUnstuckNodeTableModel(),
                    MAX_ROWS_COUNT_IN_TABLE_LANDSCAPE);
            for (Block bloc : blocks1) {
                blocs.add(bloc);
            }
        }
        if (tasplaq.getPlate().isDecollementPlastificationManuel() && tasplaq.getPlate().getNbNoeudsPlastiques() > 0) {
            TableBlock[] blocks1 = TableBlock.truncateTableBlocks("noeuds_plastifies", new TasplaqPlasticizedNodeTableModel(),
                    MAX_ROWS_COUNT_IN_TABLE_LANDSCAPE);
            for (Block bloc : blocks1) {
                blocs.add(bloc);
            }
        }
        // The maximal step always prints, before any refinement table.
        blocs.add(new TextBlock("pas_maximal_m", format(tasplaq.getMaximalStep(), GUIFactory.DECIMAL_FORMATTER_00)));
        if (tasplaq.getXRefinementIntervalCount() > 0) {
            TableBlock[] blocks1 = TableBlock.truncateTableBlocks("raffinements_x", new TasplaqXRefinementIntervalTableModel(),
                    MAX_ROWS_COUNT_IN_TABLE_LANDSCAPE);
            for (Block bloc : blocks1) {
                blocs.add(bloc);
            }
        }
        // Y refinement intervals and refinement surfaces print only for a 3D mode, each when its
        // count is positive.
        if (plaqueMode.isUsableInTasplaq3D()) {
            if (tasplaq.getYRefinementIntervalCount() > 0) {
                TableBlock[] blocks1 = TableBlock.truncateTableBlocks("raffinements_y", new TasplaqYRefinementIntervalTableModel(),
                        MAX_ROWS_COUNT_IN_TABLE_LANDSCAPE);
                for (Block bloc : blocks1) {
                    blocs.add(bloc);
                }
            }
            if (tasplaq.getRefinementSurfaceCount() > 0) {
                TableBlock[] blocks1 = TableBlock.truncateTableBlocks("raffinements_x_y", new TasplaqRefinementSurfaceTableModel(),
                        MAX_ROWS_COUNT_IN_TABLE_LANDSCAPE);
                for (Block bloc : blocks1) {
                    blocs.add(bloc);
                }
            }
        }
        // Imposed passages print only when localized refinements are enabled. Y passages and point
        // passages also need a 3D mode.
        if (tasplaq.isLocalizedRefinementsEnabled()) {
            if (tasplaq.getXRefinementCoordinateCount() > 0) {
                TableBlock[] blocks1 = TableBlock.truncateTableBlocks("passages_imposes_x", new TasplaqXRefinementCoordinateTableModel(),
                        MAX_ROWS_COUNT_IN_TABLE_LANDSCAPE);
                for (Block bloc : blocks1) {
                    blocs.add(bloc);
                }
            }
            if (plaqueMode.isUsableInTasplaq3D()) {
                if (tasplaq.getYRefinementCoordinateCount() > 0) {
                    TableBlock[] blocks1 = TableBlock.truncateTableBlocks("passages_imposes_y", new TasplaqYRefinementCoordinateTableModel(),
                            MAX_ROWS_COUNT_IN_TABLE_LANDSCAPE);
                    for (Block bloc : blocks1) {
                        blocs.add(bloc);
                    }
                }
                if (tasplaq.getRefinementPointCount() > 0) {
                    TableBlock[] blocks1 = TableBlock.truncateTableBlocks("passages_imposes_x_y", new TasplaqRefinementPointTableModel(),
                            MAX_ROWS_COUNT_IN_TABLE_LANDSCAPE);
                    for (Block bloc : blocks1) {
                        blocs.add(bloc);
                    }
                }
            }
        }

        return new PrintElement(Resource.getLabel("donnees_entree"), layoutDataPageBlocks(blocs, 0));
    }

    /**
     * Same single-image input graphic as the other createGraphique methods, configurable through
     * GraphicsConfigurationDialog.
     */
    public static PrintElement createGraphiqueTasplaq() {
        GraphicsPrintShot<? extends Module> graphicsPrintShot = MainFrame.getMainFrame().getInputPanel().getCurrentDataPanel()
                .getGraphicsPrintShot();
        List2<PictureBlock> images = new SmartList<PictureBlock>();
        images.add(new PictureBlock(graphicsPrintShot.getTitle(), graphicsPrintShot.getPreviewImage().getBufferedImage()));
        Page[] pages = {new CurvePage(graphicsPrintShot.getTitle(), images, CurvePage.Format.UNE_IMAGE)};
        return new PrintElement(Resource.getLabel("graphique"), pages, new PrintElement.ConfigurationProvider() {
            @Override
            public boolean isConfigurable() {
                return true;
            }

            @Override
            public ConfigurationDialog getConfigurationDialog(PrintElement printElement) {
                return new GraphicsConfigurationDialog(printElement);
            }
        });
    }

    /**
     * Isovalue cloud taken from the Tasplaq result panel's print shot, on one image page. Without
     * results, a placeholder appears under nuage_2d. The isovalue dialog is offered in both cases.
     */
    public static PrintElement createIsovaluesTasplaq() {
        Page[] pages;
        if (MainFrame.getMainFrame().getProject().getCurrentModule().areResultsAvailable(MainFrame.getMainFrame().getProject())) {
            // The generic cast assumes MainFrame holds a TasplaqResultPanel for that class. Its
            // print shot supplies both the caption and the page title.
            TasplaqIsovaluesPrintShot pointsCloudPrintShot = MainFrame.getMainFrame().getResultPanel(TasplaqResultPanel.class)
                    .getIsovaluesPrintShot();
            List2<PictureBlock> images = new SmartList<PictureBlock>();
            images.add(new PictureBlock(pointsCloudPrintShot.getTitle(), pointsCloudPrintShot.getPreviewImage().getBufferedImage()));
            pages = new Page[]{new CurvePage(pointsCloudPrintShot.getTitle(), images, CurvePage.Format.UNE_IMAGE)};
        } else {
            pages = new Page[]{new DefaultPage("nuage_2d")};
        }

        return new PrintElement(Resource.getLabel("nuage_2d"), pages, new PrintElement.ConfigurationProvider() {
            @Override
            public boolean isConfigurable() {
                return true;
            }

            @Override
            public ConfigurationDialog getConfigurationDialog(PrintElement printElement) {
                return new TasplaqIsovaluesConfigurationDialog(printElement);
            }
        });
    }

    /**
     * 3D graph: the page holds no picture when built here. It carries only a message whose text
     * depends on whether any Tasplaq3D print shot exists in MainFrame's print shot manager.
     */
    public static PrintElement createGraphique3DTasplaq() {
        // The page starts with an empty picture list, and only the title block below is added to
        // it.
        CurvePage curvePage = new CurvePage(Resource.getLabel("graphique_3d"), new SmartList<PictureBlock>(), CurvePage.Format.UNE_IMAGE);
        PrintShot<?>[] printShots = MainFrame.getMainFrame().getPrintShotManager().getPrintShots();
        boolean found = false;
        // Stops at the first Tasplaq3D print shot; how many more exist changes nothing.
        for (PrintShot<?> printShot : printShots) {
            if (printShot instanceof Tasplaq3DGraphicalResultPrintShot) {
                found = true;
                break;
            }
        }
        TitleBlock titleBlock = new TitleBlock(found ? Resource.getLabel("message_graphique_3d_ouvrir_config")
                : Resource.getLabel("message_graphique_3d_vide"), false, 18);
        // The message is placed explicitly at x 40, y 90 on the curve page, in font size 18 and
        // without the title flag set.
        titleBlock.setX(40);
        titleBlock.setY(90);
        curvePage.addBloc(titleBlock);
        Page[] pages = { curvePage };
        return new PrintElement(Resource.getLabel("graph_3d"), pages, new PrintElement.ConfigurationProvider() {
            @Override
            public boolean isConfigurable() {
                return true;
            }

            @Override
            public ConfigurationDialog getConfigurationDialog(PrintElement printElement) {
                return new Tasplaq3DGraphicalResultConfigurationDialog(printElement);
            }
        });
    }

    /**
     * Curves of the plate result. The plate mode picks the panel, tested in the order Tasplaq,
     * then Tasdisq, with Tasplan as the fallback for any other mode. The dialog chooser below
     * tests the same predicates in the same order, so while the mode is unchanged it pairs with
     * the panel used here.
     */
    public static PrintElement createCourbesTasplaq() {
        Page[] pages;
        if (MainFrame.getMainFrame().getProject().getCurrentModule().areResultsAvailable(MainFrame.getMainFrame().getProject())) {
            if (Tasplaq.MODULE.getPlate().getPlaqueMode().isUsableInTasplaq()) {
                TasplaqCurveGraphicalResultPrintShot curvePrintShot = MainFrame.getMainFrame()
                        .getResultPanel(TasplaqResultPanel.class).getCurvePrintShot();
                List2<PictureBlock> images = new SmartList<PictureBlock>();
                images.add(new PictureBlock(curvePrintShot.getTitle(), curvePrintShot.getPreviewImage().getBufferedImage()));
                pages = new Page[]{new CurvePage(curvePrintShot.getTitle(), images, CurvePage.Format.UNE_IMAGE)};
            } else if (Tasplaq.MODULE.getPlate().getPlaqueMode().isUsableInTasdisq()) {
                TasdisqCurveGraphicalResultPrintShot curvePrintShot = MainFrame.getMainFrame().getResultPanel(
                        TasdisqResultPanel.class).getCurvePrintShot();
                List2<PictureBlock> images = new SmartList<PictureBlock>();
                images.add(new PictureBlock(curvePrintShot.getTitle(), curvePrintShot.getPreviewImage().getBufferedImage()));
                pages = new Page[]{new CurvePage(curvePrintShot.getTitle(), images, CurvePage.Format.UNE_IMAGE)};
            } else {
                TasplanCurveGraphicalResultPrintShot curvePrintShot = MainFrame.getMainFrame()
                        .getResultPanel(TasplanResultPanel.class).getCurvePrintShot();
                List2<PictureBlock> images = new SmartList<PictureBlock>();
                images.add(new PictureBlock(curvePrintShot.getTitle(), curvePrintShot.getPreviewImage().getBufferedImage()));
                pages = new Page[]{new CurvePage(curvePrintShot.getTitle(), images, CurvePage.Format.UNE_IMAGE)};
            }
        } else {
            // Without results, a single placeholder serves all three panel kinds.
            pages = new Page[]{new DefaultPage("courbes")};
        }
        return new PrintElement(Resource.getLabel("courbes"), pages, new PrintElement.ConfigurationProvider() {
            @Override
            public boolean isConfigurable() {
                return true;
            }

            @Override
            public ConfigurationDialog getConfigurationDialog(PrintElement printElement) {
                // The plate mode is read again when the dialog is requested, not when the element
                // was built.
                if (Tasplaq.MODULE.getPlate().getPlaqueMode().isUsableInTasplaq()) {
                    return new TasplaqCurveGraphicalResultConfigurationDialog(printElement);
                } else if (Tasplaq.MODULE.getPlate().getPlaqueMode().isUsableInTasdisq()) {
                    return new TasdisqCurveGraphicalResultConfigurationDialog(printElement);
                } else {
                    return new TasplanCurveGraphicalResultConfigurationDialog(printElement);
                }
            }
        });
    }

    /**
     * Fondsup input data: identity lines, framework and method, the foundation shape with its
     * dimensions, ground levels, slope data when near a slope, framework-specific soil parameters,
     * then the soil and load-case tables.
     */
    public static PrintElement createDonneesFondsup() {
        Fondsup fondsup = Fondsup.MODULE;

        List2<Block> blocs = new SmartList<Block>();

        blocs.add(new TextBlock("titre_projet", MainFrame.getMainFrame().getProject().getTitle()));
        blocs.add(new TextBlock("numero_d_affaire", MainFrame.getMainFrame().getProject().getBusinessNumber()));
        blocs.add(new TextBlock("commentaires", MainFrame.getMainFrame().getProject().getComments()));

        blocs.add(new TextBlock("cadre_reglementaire", fondsup.getRegulatoryFramework().toString()));
        // Method prints the pressiometer label when isPressiometricalMode holds, and the
        // penetrometer label otherwise.
        blocs.add(new TextBlock("methode_dimensionnement", fondsup.isPressiometricalMode() ? Resource.getLabel("resultats_pressiometre") : Resource
                .getLabel("resultats_penetrometre")));
        blocs.add(new TextBlock("traitement_donnees", fondsup.getTraitementDonnees().toString()));
        blocs.add(new TextBlock("pas_calcul_fondsup", format(fondsup.getPasCalcul(), GUIFactory.DECIMAL_FORMATTER_00)));
        blocs.add(new TextBlock("forme_fondation", fondsup.getFoundation().getFoundationType().toString()));
        // Exactly one dimension set prints per foundation type: length and width for RECTANGULAR,
        // side for SQUARE, width for FLAKED, diameter for CIRCULAR. Any other type prints none.
        if (fondsup.getFoundation().getFoundationType() == FoundationType.RECTANGULAR) {
            blocs.add(new TextBlock("longueur_m_fondsup", format(fondsup.getFoundation().getLength(), GUIFactory.DECIMAL_FORMATTER_00)));
            blocs.add(new TextBlock("largeur_m_fondsup", format(fondsup.getFoundation().getWidth(), GUIFactory.DECIMAL_FORMATTER_00)));
        }
        if (fondsup.getFoundation().getFoundationType() == FoundationType.SQUARE) {
            blocs.add(new TextBlock("cote_m_fondsup", format(fondsup.getFoundation().getSquareLength(), GUIFactory.DECIMAL_FORMATTER_00)));
        }
        if (fondsup.getFoundation().getFoundationType() == FoundationType.FLAKED) {
            blocs.add(new TextBlock("largeur_m_fondsup", format(fondsup.getFoundation().getWidth(), GUIFactory.DECIMAL_FORMATTER_00)));
        }
        if (fondsup.getFoundation().getFoundationType() == FoundationType.CIRCULAR) {
            blocs.add(new TextBlock("diametre_m_fondsup", format(fondsup.getFoundation().getDiameter(), GUIFactory.DECIMAL_FORMATTER_00)));
        }
        blocs.add(new TextBlock("tn_initial", format(fondsup.getTerrain().getAdditionalLayerInitialCotation(), GUIFactory.DECIMAL_FORMATTER_00)));
        blocs.add(new TextBlock("tn_final", format(fondsup.getTerrain().getAdditionalLayerFinalCotation(), GUIFactory.DECIMAL_FORMATTER_00)));
        blocs.add(new TextBlock("cote_base_fondation", format(fondsup.getFoundation().getBaseCotation(), GUIFactory.DECIMAL_FORMATTER_00)));
        blocs.add(new TextBlock("proximite_talus", fondsup.isNearSlope() ? Resource.getLabel("oui") : Resource.getLabel("non")));
        // Slope distance and angle print only when the foundation is near a slope.
        if (fondsup.isNearSlope()) {
            blocs.add(new TextBlock("distance_fondation_talus", format(fondsup.getSlopeDistance(), GUIFactory.DECIMAL_FORMATTER_00)));
            blocs.add(new TextBlock("pente_talus_proximite_fondation", format(fondsup.getSlopeAngle(), GUIFactory.DECIMAL_FORMATTER_0)));
        }
        // F62 prints soil type, soil class and alpha. Every other framework prints the
        // pressiometric category and the behaviour type, plus cohesion, friction angle and net
        // weight for intermediate behaviour.
        if (fondsup.getRegulatoryFramework() == RegulatoryFramework.F62) {
            blocs.add(new TextBlock("type_sol_fondsup", fondsup.getTerrain().getSoilType().toString()));
            blocs.add(new TextBlock("classe_sol_fondsup", fondsup.getTerrain().getSoilClass().toString()));
            blocs.add(new TextBlock("coef_alpha_fondsup", format(fondsup.getAlpha(), GUIFactory.DECIMAL_FORMATTER_00)));
        } else {
            blocs.add(new TextBlock("categorie_sol_fondsup", fondsup.getPressiometricalSoilCategory().toString()));
            blocs.add(new TextBlock("type_comportement", fondsup.getBehaviorType().toString()));
            if (fondsup.getBehaviorType() == EC7BehaviorType.INTERMEDIATE_BEHAVIOR) {
                blocs.add(new TextBlock("cohesion", format(fondsup.getCohesion(), GUIFactory.DECIMAL_FORMATTER_00)));
                blocs.add(new TextBlock("angle_frottement", format(fondsup.getFrictionAngle(), GUIFactory.DECIMAL_FORMATTER_0)));
                blocs.add(new TextBlock("poids_volumique_net", format(fondsup.getNetVolumicWeight(), GUIFactory.DECIMAL_FORMATTER_0)));
            }
        }
        blocs.add(new TextBlock("poids_volumique_couche_entre", format(fondsup.getTerrain().getAdditionalLayerVolumicWeight(),
                GUIFactory.DECIMAL_FORMATTER_0)));
        TableBlock[] blocks = TableBlock
                .truncateTableBlocks("couches_sol_et_pressio", new FondsupSoilTableModel(), MAX_ROWS_COUNT_IN_TABLE_LANDSCAPE);
        for (Block bloc : blocks) {
            blocs.add(bloc);
        }
        TableBlock[] blocks1 = TableBlock.truncateTableBlocks("cas_charge_fondsup_impression", new FondsupLoadTableModel(),
                MAX_ROWS_COUNT_IN_TABLE_LANDSCAPE);
        for (Block bloc : blocks1) {
            blocs.add(bloc);
        }
        return new PrintElement(Resource.getLabel("donnees_entree"), layoutDataPageBlocks(blocs, 0));
    }

    /**
     * Same single-image input graphic as the other createGraphique methods, configurable through
     * GraphicsConfigurationDialog.
     */
    public static PrintElement createGraphiqueFondsup() {
        GraphicsPrintShot<? extends Module> graphicsPrintShot = MainFrame.getMainFrame().getInputPanel().getCurrentDataPanel()
                .getGraphicsPrintShot();
        List2<PictureBlock> images = new SmartList<PictureBlock>();
        images.add(new PictureBlock(graphicsPrintShot.getTitle(), graphicsPrintShot.getPreviewImage().getBufferedImage()));
        Page[] pages = {new CurvePage(graphicsPrintShot.getTitle(), images, CurvePage.Format.UNE_IMAGE)};
        return new PrintElement(Resource.getLabel("graphique"), pages, new PrintElement.ConfigurationProvider() {
            @Override
            public boolean isConfigurable() {
                return true;
            }

            @Override
            public ConfigurationDialog getConfigurationDialog(PrintElement printElement) {
                return new GraphicsConfigurationDialog(printElement);
            }
        });
    }

    /**
     * Fondprof input data for the current variant: identity lines, framework, method, pile shape,
     * framework-specific pile lines, the combination and soil tables, and finally the design
     * criterion with its value.
     */
    public static PrintElement createDonneesFondprof() {
        Fondprof.FondprofVariant variant = Fondprof.MODULE.getCurrentVariant();

        List2<Block> blocs = new SmartList<Block>();

        // Here the one-based variant number is attached to the project title, not to the
        // calculation title as in Taspie and Piecoef.
        blocs.add(new TextBlock("titre_projet", MainFrame.getMainFrame().getProject().getTitle() + " (" + Resource.getLabel("variante_n")
                + Integer.toString(Fondprof.MODULE.getCurrentVariantIndex() + 1) + ")"));
        blocs.add(new TextBlock("numero_d_affaire", MainFrame.getMainFrame().getProject().getBusinessNumber()));
        blocs.add(new TextBlock("commentaires", MainFrame.getMainFrame().getProject().getComments()));
        blocs.add(new TextBlock("titre_calcul", variant.getCalculationTitle()));
        blocs.add(new TextBlock("cadre_reglementaire", variant.getCadreCalcul().toString()));
        blocs.add(new TextBlock("methode_dimensionnement", variant.isPressio() ? Resource.getLabel("resultats_pressiometre") : Resource
                .getLabel("resultats_penetrometre")));
        blocs.add(new TextBlock("traitement_donnees", variant.getTraitementDonnees().toString()));
        blocs.add(new TextBlock("pas_calcul", format(variant.getPasCalcul(), GUIFactory.DECIMAL_FORMATTER_00)));
        blocs.add(new TextBlock("forme", variant.getPile().isCircular() ? Resource.getLabel("btn_section_circulaire") : Resource
                .getLabel("btn_section_quelconque")));
        // A circular pile prints its diameter. Any other section prints its area and perimeter
        // with three decimals.
        if (variant.getPile().isCircular()) {
            blocs.add(new TextBlock("diametre2", format(variant.getPileDiameter(), GUIFactory.DECIMAL_FORMATTER_00)));
        } else {
            blocs.add(new TextBlock("section2", format(variant.getPileSection(), GUIFactory.DECIMAL_FORMATTER_000)));
            blocs.add(new TextBlock("perimetre2", format(variant.getPilePerimeter(), GUIFactory.DECIMAL_FORMATTER_000)));
        }

        // Framework-specific pile lines. FASCICULE_62 prints the foundation type and, when
        // isMicropieu is false, installation and loading mode. DTU_13_2 prints loading mode. EC7
        // frameworks print class and category details and always end with loading mode. Any other
        // framework prints none of these.
        if (variant.getCadreCalcul() == Fondprof.CadreCalcul.FASCICULE_62) {
            blocs.add(new TextBlock("type_fondation2", variant.getPile().isMicropieu() ? Resource.getLabel("pieu_type_micropieu") : Resource
                    .getLabel("pieu_type_pieu")));
            if (!variant.getPile().isMicropieu()) {
                blocs.add(new TextBlock("mode_mise_oeuvre", variant.getPile().isRefoulant() ? Resource.getLabel("mise_en_oeuvre_avec_refoulement")
                        : Resource.getLabel("mise_en_oeuvre_sans_refoulement")));
                blocs.add(new TextBlock("mode_chargement", variant.getPile().isEnCompression() ? Resource.getLabel("travail_en_compression")
                        : Resource.getLabel("travail_en_traction")));

            }
        } else if (variant.getCadreCalcul() == Fondprof.CadreCalcul.DTU_13_2) {
            blocs.add(new TextBlock("mode_chargement", variant.getPile().isEnCompression() ? Resource.getLabel("travail_en_compression")
                    : Resource.getLabel("travail_en_traction")));
        } else if (variant.getCadreCalcul().isEC7()) {
            Fondprof.EC7PileClass pileClass = variant.getPile().getPileClass();
            // A missing class or category only drops those lines; loading mode still prints for
            // EC7.
            if (pileClass != null) {
                blocs.add(new TextBlock("ec7_classe_pieu", pileClass.toString()));
                Fondprof.EC7PileCategory pileCategory = variant.getPile().getPileCategory();
                if (pileCategory != null) {
                    // The category line joins its name, its abbreviation in brackets and its
                    // technical implementation.
                    blocs.add(new TextBlock("ec7_categorie_pieu", pileCategory.toString() + " [" + pileCategory.getAbbreviation() + "] - "
                            + pileCategory.getTechnicalImplementation()));
                    // Anchoring in chalk prints when the category allows it, except under EC7_NEW.
                    if (pileCategory.isAnchorInChalkPossible() && variant.getCadreCalcul() != Fondprof.CadreCalcul.EC7_NEW) {
                        blocs.add(new TextBlock("ancrage_dans_craie", variant.isAnchorInChalk() ? Resource.getLabel("oui") : Resource
                                .getLabel("non")));
                    }
                    if (pileCategory.isLengthyPilePossible()) {
                        blocs.add(new TextBlock("pieu_de_grande_longueur", variant.isLengthyPile() ? Resource.getLabel("oui") : Resource
                                .getLabel("non")));
                    }
                    // Experiments-done prints only for a pile in traction under EC7_NEW.
                    if (!variant.getPile().isEnCompression() && variant.getCadreCalcul() == Fondprof.CadreCalcul.EC7_NEW) {
                        blocs.add(new TextBlock("essais_realises", variant.isExperimentRealized() ? Resource.getLabel("oui") : Resource
                                .getLabel("non")));
                    }

                }
            }
            blocs.add(new TextBlock("mode_chargement", variant.getPile().isEnCompression() ? Resource.getLabel("travail_en_compression")
                    : Resource.getLabel("travail_en_traction")));
        }
        // The combination table model depends on the framework: non-EC7 frameworks use the classic
        // coefficient model, EC7 ones the EC7 model. A null header, or the literal text "null",
        // prints as an empty header.
        TableBlock[] blocks = TableBlock.truncateTableBlocks("combinaisons", !variant.getCadreCalcul().isEC7() ? new FondprofCoefficientTableModel()
                : new FondprofEC7CoefficientTableModel(), MAX_ROWS_COUNT_IN_TABLE_LANDSCAPE, new TableBlock.HeaderReplacer() {
            @Override
            public String getReplacementStringFor(String header) {
                if ((header == null) || (header.equals("null"))) {
                    return "";
                }
                return header;
            }
        });
        for (Block bloc : blocks) {
            blocs.add(bloc);
        }
        blocs.add(new TextBlock("cote_reference_pieu", format(variant.getTerrain().getReferenceCotation(), GUIFactory.DECIMAL_FORMATTER_00)));
        // The soil table model is chosen on the same EC7 test as the combination table.
        TableBlock[] blocks1 = TableBlock.truncateTableBlocks("definition_couches_sol", !variant.getCadreCalcul().isEC7() ? new FondprofSoilTableModel()
                : new FondprofEC7SoilTableModel(), MAX_ROWS_COUNT_IN_TABLE_LANDSCAPE);
        for (Block bloc : blocks1) {
            blocs.add(bloc);
        }
        blocs.add(new TextBlock("critere", variant.getCriterion().toString()));
        // The criterion decides the final lines. A defined load or defined constraint prints its
        // value and the selected combination, EC7 or classic. Any other criterion prints the
        // imposed length.
        if (variant.getCriterion() == Fondprof.Criterion.DEFINED_LOAD) {
            blocs.add(new TextBlock("charge_kn", format(variant.getChargeImposee(), GUIFactory.DECIMAL_FORMATTER_00)));
            if (!variant.getCadreCalcul().isEC7()) {
                blocs.add(new TextBlock("vis_a_vis_combinaison", variant.getSelectedCombination().toString()));
            } else {
                blocs.add(new TextBlock("vis_a_vis_combinaison", variant.getSelectedEC7Combination().toString()));
            }
        } else if (variant.getCriterion() == Fondprof.Criterion.DEFINED_CONSTRAINT) {
            blocs.add(new TextBlock("contrainte_fondprof", format(variant.getContrainteImposee(), GUIFactory.DECIMAL_FORMATTER_00)));
            if (!variant.getCadreCalcul().isEC7()) {
                blocs.add(new TextBlock("vis_a_vis_combinaison", variant.getSelectedCombination().toString()));
            } else {
                blocs.add(new TextBlock("vis_a_vis_combinaison", variant.getSelectedEC7Combination().toString()));
            }
        } else {
            blocs.add(new TextBlock("longueur_m", format(variant.getLongueurImposee(), GUIFactory.DECIMAL_FORMATTER_00)));
        }
        return new PrintElement(Resource.getLabel("donnees_entree"), layoutDataPageBlocks(blocs, 0));
    }

    /**
     * Same single-image input graphic as the other createGraphique methods, configurable through
     * GraphicsConfigurationDialog.
     */
    public static PrintElement createGraphiqueFondprof() {
        GraphicsPrintShot<? extends Module> graphicsPrintShot = MainFrame.getMainFrame().getInputPanel().getCurrentDataPanel()
                .getGraphicsPrintShot();
        List2<PictureBlock> images = new SmartList<PictureBlock>();
        images.add(new PictureBlock(graphicsPrintShot.getTitle(), graphicsPrintShot.getPreviewImage().getBufferedImage()));
        Page[] pages = {new CurvePage(graphicsPrintShot.getTitle(), images, CurvePage.Format.UNE_IMAGE)};
        return new PrintElement(Resource.getLabel("graphique"), pages, new PrintElement.ConfigurationProvider() {
            @Override
            public boolean isConfigurable() {
                return true;
            }

            @Override
            public ConfigurationDialog getConfigurationDialog(PrintElement printElement) {
                return new GraphicsConfigurationDialog(printElement);
            }
        });
    }

    /**
     * Fondprof curves from the FONDPROF_COURBES images, all placed on one UNE_IMAGE page, or a
     * placeholder without results. This element offers no dialog.
     */
    public static PrintElement createCourbesFondprof() {
        Page[] pages;
        if (MainFrame.getMainFrame().getProject().getCurrentModule().areResultsAvailable(MainFrame.getMainFrame().getProject())) {
            BufferedImage[] bis = MainFrame.getMainFrame().getResultImages(ResultType.FONDPROF_COURBES);
            List2<PictureBlock> images = new SmartList<PictureBlock>();
            for (int i = 0; i < bis.length; ++i) {
                images.add(new PictureBlock("", bis[i]));
            }
            pages = new Page[]{new CurvePage("comportement_vis_a_vis_combinaisons", images, CurvePage.Format.UNE_IMAGE)};
        } else {
            pages = new Page[]{new DefaultPage("comportement_vis_a_vis_combinaisons")};
        }
        return new PrintElement(Resource.getLabel("comportement_vis_a_vis_combinaisons"), pages);
    }

    /**
     * Tasseldo input data: identity lines, print, calculation and output types, the soil table and
     * effective vertical stress, groundwater for the oedometric type, then the load, consolidation
     * and calculation-point tables.
     */
    public static PrintElement createDonneesTasseldo() {
        Tasseldo tasseldo = Tasseldo.MODULE;

        List2<Block> blocs = new SmartList<Block>();

        blocs.add(new TextBlock("titre_projet", MainFrame.getMainFrame().getProject().getTitle()));
        blocs.add(new TextBlock("numero_d_affaire", MainFrame.getMainFrame().getProject().getBusinessNumber()));
        blocs.add(new TextBlock("commentaires", MainFrame.getMainFrame().getProject().getComments()));
        blocs.add(new TextBlock("titre_calcul", tasseldo.getCalculationTitle()));
        blocs.add(new TextBlock("type_impression", tasseldo.getPrintType().toString()));
        blocs.add(new TextBlock("type_calcul", tasseldo.getCalculationType().toString()));
        blocs.add(new TextBlock("toit_premiere_couche", format(tasseldo.getTerrain().getReferenceCotation(), GUIFactory.DECIMAL_FORMATTER_00)));
        TableBlock[] blocks = TableBlock.truncateTableBlocks("definition_couches_sol", new TasseldoSoilTableModel(), MAX_ROWS_COUNT_IN_TABLE_LANDSCAPE);
        for (Block bloc : blocks) {
            blocs.add(bloc);
        }
        blocs.add(new TextBlock("contrainte_verticale_effective_tasseldo", format(tasseldo.getEffectiveVerticalConstraint(),
                GUIFactory.DECIMAL_FORMATTER_00)));
        // Groundwater level and unit weight print only for the ELASTIC_3D_1D_OEDOMETRICAL
        // calculation type.
        if (tasseldo.getCalculationType() == CalculationType.ELASTIC_3D_1D_OEDOMETRICAL) {
            blocs.add(new TextBlock("cote_nappe", format(tasseldo.getGroundwater().getCotation(), GUIFactory.DECIMAL_FORMATTER_00)));
            blocs.add(new TextBlock("poids_volumique_nappe", format(tasseldo.getGroundwater().getVolumicWeight(), GUIFactory.DECIMAL_FORMATTER_00)));
            // An empty block added only for this calculation type. Its dimensions enter
            // layoutDataPageBlocks like those of any other block, so it takes space and can push
            // the following tables to another column or page.
            blocs.add(new EmptyBlock(300, 825));
        }
        TableBlock[] blocks1 = TableBlock.truncateTableBlocks("chargements_bordure", new TasseldoLoadTableModel(),
                MAX_ROWS_COUNT_IN_TABLE_LANDSCAPE);
        for (Block bloc : blocks1) {
            blocs.add(bloc);
        }
        // Consolidation tables need the oedometric type and consolidation dates activated; dates
        // and rates print together or not at all.
        if (tasseldo.getCalculationType() == CalculationType.ELASTIC_3D_1D_OEDOMETRICAL && tasseldo.isConsolidationDatesActivated()) {
            TableBlock[] blocks2 = TableBlock.truncateTableBlocks("definition_dates_consolidation_2", new TasseldoConsolidationDateCreationTableModel(),
                    MAX_ROWS_COUNT_IN_TABLE_LANDSCAPE);
            for (Block bloc : blocks2) {
                blocs.add(bloc);
            }
            TableBlock[] blocks3 = TableBlock.truncateTableBlocks("taux_consolidation",
                    new TasseldoConsolidationDateModificationTableModel(), MAX_ROWS_COUNT_IN_TABLE_LANDSCAPE);
            for (Block bloc : blocks3) {
                blocs.add(bloc);
            }
        }
        TableBlock[] blocks4 = TableBlock.truncateTableBlocks("points_calcul", new TasseldoCalculationPointTableModel(),
                MAX_ROWS_COUNT_IN_TABLE_LANDSCAPE);
        for (Block bloc : blocks4) {
            blocs.add(bloc);
        }
        // The output type closes the data, after the calculation points table.
        blocs.add(new TextBlock("type_sortie_calcul", tasseldo.getCalculationOutputType().toString()));
        return new PrintElement(Resource.getLabel("donnees_entree"), layoutDataPageBlocks(blocs, 0));
    }

    /**
     * Same single-image input graphic as the other createGraphique methods, configurable through
     * GraphicsConfigurationDialog.
     */
    public static PrintElement createGraphiqueTasseldo() {
        GraphicsPrintShot<? extends Module> graphicsPrintShot = MainFrame.getMainFrame().getInputPanel().getCurrentDataPanel()
                .getGraphicsPrintShot();
        List2<PictureBlock> images = new SmartList<PictureBlock>();
        images.add(new PictureBlock(graphicsPrintShot.getTitle(), graphicsPrintShot.getPreviewImage().getBufferedImage()));
        Page[] pages = {new CurvePage(graphicsPrintShot.getTitle(), images, CurvePage.Format.UNE_IMAGE)};
        return new PrintElement(Resource.getLabel("graphique"), pages, new PrintElement.ConfigurationProvider() {
            @Override
            public boolean isConfigurable() {
                return true;
            }

            @Override
            public ConfigurationDialog getConfigurationDialog(PrintElement printElement) {
                return new GraphicsConfigurationDialog(printElement);
            }
        });
    }

    /**
     * Tasseldo stress and settlement curves from the TASSELDO_CURVE_1 images in QUATRE_EN_LONG
     * format. The element is always configurable through the first curve dialog.
     */
    public static PrintElement createCourbes1Tasseldo() {
        Page[] pages;
        if (MainFrame.getMainFrame().getProject().getCurrentModule().areResultsAvailable(MainFrame.getMainFrame().getProject())) {
            BufferedImage[] bis = MainFrame.getMainFrame().getResultImages(ResultType.TASSELDO_CURVE_1);
            List2<PictureBlock> images = new SmartList<PictureBlock>();
            for (int i = 0; i < bis.length; ++i) {
                images.add(new PictureBlock("", bis[i]));
            }
            pages = new Page[]{new CurvePage("label_contraintes_tassements_tasseldo", images, CurvePage.Format.QUATRE_EN_LONG)};
        } else {
            pages = new Page[]{new DefaultPage("label_contraintes_tassements_tasseldo")};
        }
        return new PrintElement(Resource.getLabel("label_contraintes_tassements_tasseldo"), pages, new PrintElement.ConfigurationProvider() {
            @Override
            public boolean isConfigurable() {
                return true;
            }

            @Override
            public ConfigurationDialog getConfigurationDialog(PrintElement printElement) {
                return new TasseldoCurve1GraphicalResultConfigurationDialog(printElement);
            }
        });
    }

    /**
     * Tasseldo settlement-by-date curves from the TASSELDO_CURVE_2 images on a UNE_IMAGE page,
     * configurable through the second curve dialog.
     */
    public static PrintElement createCourbes2Tasseldo() {
        Page[] pages;
        if (MainFrame.getMainFrame().getProject().getCurrentModule().areResultsAvailable(MainFrame.getMainFrame().getProject())) {
            BufferedImage[] bis = MainFrame.getMainFrame().getResultImages(ResultType.TASSELDO_CURVE_2);
            List2<PictureBlock> images = new SmartList<PictureBlock>();
            for (int i = 0; i < bis.length; ++i) {
                images.add(new PictureBlock("", bis[i]));
            }
            pages = new Page[]{new CurvePage("label_dates_tassements_tasseldo2", images, CurvePage.Format.UNE_IMAGE)};
        } else {
            pages = new Page[]{new DefaultPage("label_dates_tassements_tasseldo2")};
        }
        return new PrintElement(Resource.getLabel("label_dates_tassements_tasseldo2"), pages, new PrintElement.ConfigurationProvider() {
            @Override
            public boolean isConfigurable() {
                return true;
            }

            @Override
            public ConfigurationDialog getConfigurationDialog(PrintElement printElement) {
                return new TasseldoCurve2GraphicalResultConfigurationDialog(printElement);
            }
        });
    }

    /**
     * Isovalue cloud taken from the Tasseldo result panel's print shot, built like the Tasplaq
     * version but with the Tasseldo panel and dialog.
     */
    public static PrintElement createIsovaluesTasseldo() {
        Page[] pages;
        if (MainFrame.getMainFrame().getProject().getCurrentModule().areResultsAvailable(MainFrame.getMainFrame().getProject())) {
            TasseldoIsovaluesPrintShot pointsCloudPrintShot = MainFrame.getMainFrame().getResultPanel(TasseldoResultPanel.class)
                    .getIsovaluesPrintShot();
            List2<PictureBlock> images = new SmartList<PictureBlock>();
            images.add(new PictureBlock(pointsCloudPrintShot.getTitle(), pointsCloudPrintShot.getPreviewImage().getBufferedImage()));
            pages = new Page[]{new CurvePage(pointsCloudPrintShot.getTitle(), images, CurvePage.Format.UNE_IMAGE)};
        } else {
            pages = new Page[]{new DefaultPage("nuage_2d")};
        }

        return new PrintElement(Resource.getLabel("nuage_2d"), pages, new PrintElement.ConfigurationProvider() {
            @Override
            public boolean isConfigurable() {
                return true;
            }

            @Override
            public ConfigurationDialog getConfigurationDialog(PrintElement printElement) {
                return new TasseldoIsovaluesConfigurationDialog(printElement);
            }
        });
    }

    /**
     * Tasneg input data: identity lines, reference level, the two spacings, groundwater, the model
     * type and soil table, then the q1 stress, the additional-stress choice with its table when
     * not uniform, the xq coefficient and the hc determination.
     */
    public static PrintElement createDonneesTasneg() {
        Tasneg tasneg = Tasneg.MODULE;

        List2<Block> blocs = new SmartList<Block>();

        blocs.add(new TextBlock("titre_projet", MainFrame.getMainFrame().getProject().getTitle()));
        blocs.add(new TextBlock("numero_d_affaire", MainFrame.getMainFrame().getProject().getBusinessNumber()));
        blocs.add(new TextBlock("commentaires", MainFrame.getMainFrame().getProject().getComments()));
        blocs.add(new TextBlock("titre_calcul", tasneg.getCalculationTitle()));
        blocs.add(new TextBlock("cote_reference_pieu", format(tasneg.getTerrain().getReferenceCotation(), GUIFactory.DECIMAL_FORMATTER_00)));
        blocs.add(new TextBlock("d_suivant_x", format(tasneg.getDx(), GUIFactory.DECIMAL_FORMATTER_00)));
        blocs.add(new TextBlock("d_suivant_y", format(tasneg.getDy(), GUIFactory.DECIMAL_FORMATTER_00)));
        blocs.add(new TextBlock("cote_nappe", format(tasneg.getGroundwater().getCotation(), GUIFactory.DECIMAL_FORMATTER_00)));
        blocs.add(new TextBlock("poids_volumique_nappe", format(tasneg.getGroundwater().getVolumicWeight(), GUIFactory.DECIMAL_FORMATTER_00)));
        blocs.add(new TextBlock("type_modele_calcul", tasneg.getCalculationModelType().toString()));
        TableBlock[] blocks = TableBlock.truncateTableBlocks("definition_couches_sol", new TasnegSoilTableModel(), MAX_ROWS_COUNT_IN_TABLE_LANDSCAPE);
        for (Block bloc : blocks) {
            blocs.add(bloc);
        }
        blocs.add(new TextBlock("contrainte_q1", format(tasneg.getQ1Constraint(), GUIFactory.DECIMAL_FORMATTER_00)));
        blocs.add(new TextBlock("uniform_tasneg", tasneg.isUniformAdditionalConstraint() ? Resource.getLabel("oui") : Resource.getLabel("non")));
        // A non-uniform additional stress adds the per-layer table. Uniform stress prints only the
        // yes answer above.
        if (!tasneg.isUniformAdditionalConstraint()) {
            TableBlock[] blocks1 = TableBlock.truncateTableBlocks("supplement_contrainte_base_couche", new TasnegAdditionalConstraintTableModel(),
                    MAX_ROWS_COUNT_IN_TABLE_LANDSCAPE);
            for (Block bloc : blocks1) {
                blocs.add(bloc);
            }
        }
        blocs.add(new TextBlock("coefficient_xq", format(tasneg.getXqCoefficient(), GUIFactory.DECIMAL_FORMATTER_00)));
        blocs.add(new TextBlock("determination_parametre_hc", tasneg.getHcParameterDetermination().toString()));
        return new PrintElement(Resource.getLabel("donnees_entree"), layoutDataPageBlocks(blocs, 0));
    }

    /**
     * Same single-image input graphic as the other createGraphique methods, configurable through
     * GraphicsConfigurationDialog.
     */
    public static PrintElement createGraphiqueTasneg() {
        GraphicsPrintShot<? extends Module> graphicsPrintShot = MainFrame.getMainFrame().getInputPanel().getCurrentDataPanel()
                .getGraphicsPrintShot();
        List2<PictureBlock> images = new SmartList<PictureBlock>();
        images.add(new PictureBlock(graphicsPrintShot.getTitle(), graphicsPrintShot.getPreviewImage().getBufferedImage()));
        Page[] pages = {new CurvePage(graphicsPrintShot.getTitle(), images, CurvePage.Format.UNE_IMAGE)};
        return new PrintElement(Resource.getLabel("graphique"), pages, new PrintElement.ConfigurationProvider() {
            @Override
            public boolean isConfigurable() {
                return true;
            }

            @Override
            public ConfigurationDialog getConfigurationDialog(PrintElement printElement) {
                return new GraphicsConfigurationDialog(printElement);
            }
        });
    }

    /**
     * Tasneg main curves from the TASNEG_CURVE_1 images in TROIS_EN_LONG format, with no
     * configuration dialog.
     */
    public static PrintElement createCourbes1Tasneg() {
        Page[] pages;
        if (MainFrame.getMainFrame().getProject().getCurrentModule().areResultsAvailable(MainFrame.getMainFrame().getProject())) {
            BufferedImage[] bis = MainFrame.getMainFrame().getResultImages(ResultType.TASNEG_CURVE_1);
            List2<PictureBlock> images = new SmartList<PictureBlock>();
            for (int i = 0; i < bis.length; ++i) {
                images.add(new PictureBlock("", bis[i]));
            }
            pages = new Page[]{new CurvePage("courbes_principales", images, CurvePage.Format.TROIS_EN_LONG)};
        } else {
            pages = new Page[]{new DefaultPage("courbes_principales")};
        }
        return new PrintElement(Resource.getLabel("courbes_principales"), pages);
    }

    /**
     * Superposed settlements from the TASNEG_CURVE_2 images on a UNE_IMAGE page, or a placeholder
     * without results.
     */
    public static PrintElement createCourbes2Tasneg() {
        Page[] pages;
        if (MainFrame.getMainFrame().getProject().getCurrentModule().areResultsAvailable(MainFrame.getMainFrame().getProject())) {
            BufferedImage[] bis = MainFrame.getMainFrame().getResultImages(ResultType.TASNEG_CURVE_2);
            List2<PictureBlock> images = new SmartList<PictureBlock>();
            for (int i = 0; i < bis.length; ++i) {
                images.add(new PictureBlock("", bis[i]));
            }
            pages = new Page[]{new CurvePage("tassements_superposes", images, CurvePage.Format.UNE_IMAGE)};
        } else {
            pages = new Page[]{new DefaultPage("tassements_superposes")};
        }
        return new PrintElement(Resource.getLabel("tassements_superposes"), pages);
    }

    /**
     * Superposed stresses from the TASNEG_CURVE_3 images on a UNE_IMAGE page, or a placeholder
     * without results.
     */
    public static PrintElement createCourbes3Tasneg() {
        Page[] pages;
        if (MainFrame.getMainFrame().getProject().getCurrentModule().areResultsAvailable(MainFrame.getMainFrame().getProject())) {
            BufferedImage[] bis = MainFrame.getMainFrame().getResultImages(ResultType.TASNEG_CURVE_3);
            List2<PictureBlock> images = new SmartList<PictureBlock>();
            for (int i = 0; i < bis.length; ++i) {
                images.add(new PictureBlock("", bis[i]));
            }
            pages = new Page[]{new CurvePage("contraintes_superposees", images, CurvePage.Format.UNE_IMAGE)};
        } else {
            pages = new Page[]{new DefaultPage("contraintes_superposees")};
        }
        return new PrintElement(Resource.getLabel("contraintes_superposees"), pages);
    }

    /**
     * Formate un nombre qui peut ne pas avoir de valeur.
     */
    private static String format(Object value, Formatter formatter) {
        // A NumberValue wrapper is unwrapped first, so the formatter receives the raw value, while
        // other objects pass unchanged. A ParseException from the formatter yields #, which is how
        // a missing or invalid number appears in every printed field of this class.
        try {
            if (value instanceof NumberValue) {
                value = ((NumberValue) value).getValue();
            }
            return formatter.valueToString(value);
        } catch (ParseException e) {
            return "#";
        }
    }

    /**
     * Packs blocks, in list order, into DataPages with two columns. The left column sits at x 40
     * and the right at x 560 (380 for orientation 1). A page is full at y 650 (963 for orientation
     * 1), counting from the top margin of 30, and each block takes its height plus 5. A block that
     * no longer fits on the left moves to the top of the right column if no placed block overlaps
     * it there. Blocks then stack on the right until one overflows, is too wide or overlaps, which
     * starts a new page with that block at the top left.
     */
    private static Page[] layoutDataPageBlocks(List2<Block> blocks, int orientation) {
        final int topMargin = 30;
        int currentY = topMargin;
        // Blocks already placed on the current page.
        List2<Block> tempBlocks = new SmartList<Block>();
        // Blocks bounding rectangles on the current page.
        List2<Rectangle> tempRectangles = new SmartList<Rectangle>();
        List2<Page> pages = new SmartList<Page>();
        boolean toTheRight = false;
        // Scratch 10 by 10 graphics context. Each block is drawn on it before its height and width
        // are read, and it is disposed after the loop; nothing drawn on it is kept.
        Graphics2D g2d = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB_PRE).createGraphics();
        for (int i = 0; i < blocks.size(); ++i) {
            blocks.get(i).dessineBloc(g2d);
            // Example: with currentY at 30, a block 100 high needs 105, ends at 135 (not above
            // 650), goes to (40, 30), and currentY becomes 135.
            int currentHeight = 5 + blocks.get(i).getHeight();
            if (!toTheRight) {
                // Overflow of the left column, e.g. currentY at 600 and a block 95 high give 700,
                // above 650.
                if (currentY + currentHeight > (orientation == 1 ? 963 : 650)) {
                    // We check if we can put the block to the right of the page.
                    Rectangle potentialRectangle = new Rectangle(orientation == 1 ? 380 : 560, topMargin, blocks.get(i).getWidth(), blocks
                            .get(i).getHeight());
                    boolean spaceIsFree = true;
                    // Overlap test against every rectangle already on the page. A left block wider
                    // than 520 reaches past x 560, so it collides with a right-column rectangle
                    // whose vertical range meets it.
                    for (Block tempBlock : tempBlocks) {
                        // indexOf finds the rectangle stored at the same position as the block.
                        // Blocks and rectangles are always added and cleared together, so their
                        // positions match.
                        if (tempRectangles.get(tempBlocks.indexOf(tempBlock)).intersects(potentialRectangle)) {
                            spaceIsFree = false;
                            break;
                        }
                    }
                    // When no block is on the page yet, as for the very first block, nothing can
                    // overlap, so an overflowing block goes to the right column of that page.
                    if (spaceIsFree) {
                        // currentY is reset to the top margin; the increment after the branches
                        // then moves it below this block in the right column.
                        currentY = topMargin;
                        toTheRight = true;
                        tempBlocks.add(blocks.get(i));
                        tempRectangles.add(potentialRectangle);
                    } else {
                        // Page break: the current blocks become a page, both lists are emptied,
                        // and the block opens the next page at the top of the left column.
                        pages.add(new DataPage(tempBlocks));
                        tempBlocks.clear();
                        tempRectangles.clear();
                        toTheRight = false;
                        currentY = topMargin;
                        tempBlocks.add(blocks.get(i));
                        tempRectangles.add(new Rectangle(40, currentY, blocks.get(i).getWidth(), blocks.get(i).getHeight()));
                    }
                } else {
                    tempBlocks.add(blocks.get(i));
                    tempRectangles.add(new Rectangle(40, currentY, blocks.get(i).getWidth(), blocks.get(i).getHeight()));
                }
            } else {
                // In the right column the same height limit applies, and an overflow there always
                // starts a new page.
                if (currentY + currentHeight > (orientation == 1 ? 963 : 650)) {
                    // It's definitely too big for this page.
                    pages.add(new DataPage(tempBlocks));
                    tempBlocks.clear();
                    tempRectangles.clear();
                    toTheRight = false;
                    currentY = topMargin;
                    tempBlocks.add(blocks.get(i));
                    tempRectangles.add(new Rectangle(40, currentY, blocks.get(i).getWidth(), blocks.get(i).getHeight()));
                } else {
                    // It may be too big to be put to the right of the page.
                    if (blocks.get(i).getWidth() > (orientation == 1 ? Page.TOTAL_WIDTH_PORTRAIT - 380 - Page.MARGIN_X_PORTRAIT
                            : Page.TOTAL_WIDTH_LANDSCAPE - 560 - Page.MARGIN_X_LANDSCAPE)) {
                        // Reached when the block is wider than the right column allows: the total
                        // landscape width minus 560 minus the landscape margin (or 380 and the
                        // portrait margin for orientation 1). Such a block starts a new page at
                        // the left.
                        pages.add(new DataPage(tempBlocks));
                        tempBlocks.clear();
                        tempRectangles.clear();
                        toTheRight = false;
                        currentY = topMargin;
                        tempBlocks.add(blocks.get(i));
                        tempRectangles.add(new Rectangle(40, currentY, blocks.get(i).getWidth(), blocks.get(i).getHeight()));
                    } else {
                        // We check if we can put the block to the right of the page.
                        Rectangle potentialRectangle = new Rectangle(orientation == 1 ? 380 : 560, currentY, blocks.get(i).getWidth(), blocks
                                .get(i).getHeight());
                        // Unlike the first move to the right column, this rectangle keeps the
                        // current y, so it stacks below the previous right-column block.
                        boolean spaceIsFree = true;
                        for (Block tempBlock : tempBlocks) {
                            if (tempRectangles.get(tempBlocks.indexOf(tempBlock)).intersects(potentialRectangle)) {
                                spaceIsFree = false;
                                break;
                            }
                        }
                        // A free slot extends the right column without changing toTheRight.
                        if (spaceIsFree) {
                            tempBlocks.add(blocks.get(i));
                            tempRectangles.add(potentialRectangle);
                        } else {
                            pages.add(new DataPage(tempBlocks));
                            tempBlocks.clear();
                            tempRectangles.clear();
                            toTheRight = false;
                            currentY = topMargin;
                            tempBlocks.add(blocks.get(i));
                            tempRectangles.add(new Rectangle(40, currentY, blocks.get(i).getWidth(), blocks.get(i).getHeight()));
                        }
                    }
                }
            }
            // Advances by block height plus 5 in whichever column the block went to; the left
            // column's height is no longer tracked once blocks move right.
            currentY += currentHeight;
        }
        g2d.dispose();
        // The last partial page is kept. An empty block list gives an empty page array.
        if (!tempBlocks.isEmpty()) {
            pages.add(new DataPage(tempBlocks));
        }
        return pages.toArray(new Page[pages.size()]);
    }
}
