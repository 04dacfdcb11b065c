/*
 * Builds the Taspie results view as a CardLayout of six cards: a home card of navigation buttons,
 * a raw text listing read from a .Bli file, a results table with export, a load-curve card,
 * standard depth charts and advanced depth charts. The constructor copies the incoming Result2D
 * series into fields, and the nullness of those inputs decides which cards get content and which
 * home buttons are enabled and listened to. Most navigation buttons report to actionPerformed,
 * which switches cards, while two in-card switch buttons call CardLayout directly. The chart
 * arrays built here are reused later by getCurveImages, which paints off-screen clones for
 * printing. The ktanDelta spinner and the dallage wizard button keep state in fields across user
 * actions.
 */
package evrilio.foxta.gui.resultpanel;

import static evrilio.foxta.gui.print.PrintElementFactory.STANDARD_PRINTED_IMAGE_HEIGHT;
import static evrilio.foxta.gui.print.PrintElementFactory.STANDARD_PRINTED_IMAGE_WIDTH;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.event.CaretEvent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jfree.data.Range;

import evrilio.common.GUIFactory;
import evrilio.common.HideComponentButton;
import evrilio.common.Resource;
import evrilio.common.event.CaretListenerWithArguments;
import evrilio.foxta.file.B01Decoder;
import evrilio.foxta.file.B06Decoder;
import evrilio.foxta.gui.ARMIEButtonsPanel;
import evrilio.foxta.gui.CurvePanel;
import evrilio.foxta.gui.GUIConstants;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.datapanel.ColumnedFormattedRenderer;
import evrilio.foxta.gui.datapanel.XTable;
import evrilio.foxta.gui.images.Images;
import evrilio.foxta.gui.tablemodel.TaspieLoadResultTableModel;
import evrilio.foxta.gui.tablemodel.TaspieResultTableModel;
import evrilio.foxta.gui.wizard.DallageMomentWizard;
import evrilio.foxta.gui.wizard.TableExportWizard;
import evrilio.foxta.metier.module.Taspie;
import evrilio.foxta.metier.result.Result2D;

/**
 * Registered as the ActionListener of its own home and return buttons, so those clicks all arrive
 * in actionPerformed; copy, export, wizard and spinner actions use their own anonymous listeners
 * instead.
 */
public class TaspieResultPanel extends ResultPanel {

	/**
	 * CardLayout keys: the strings passed to add at the end of the constructor must be the same
	 * ones later passed to show, and only their equality matters, not their text.
	 */
	private static final String _ACCUEIL = "ACCUEIL";
	private static final String _BRUTS = "BRUTS";
	private static final String _EXPORTER = "EXPORTER";
	private static final String _COUPES = "COUPES";
	private static final String _COURBE_CHARGEMENT = "COURBES_CHARGEMENT";
	private static final String _COUPES_AVANCEES = "COUPES_AVANCEES";
	/**
	 * The result series below stay null unless the constructor receives the matching argument, and
	 * that nullness is what later gates button enabling and card content.
	 */
	private Result2D _frottementMobilise;
	private Result2D _frottementLimite;
	private Result2D _effortInclusion;
	private Result2D _effortSol;
	private Result2D _contrainteInclusion;
	private Result2D _contrainteVerticaleMoyenneSol;
	private Result2D _courbeChargement;
	private Result2D _sigmaV0;
	private Result2D _sigmaVCalc;
	private Result2D _sigmaVMax;
	private Result2D _effortApporte;
	private Result2D _effortTotal;
	/**
	 * A copy of the mirrored mean soil stress whose X factor follows the ktanDelta spinner, so the
	 * advanced friction chart can overlay a scaled stress line.
	 */
	private Result2D _kTanDelta;
	private final JButton _jbResultatsBruts;
	private final JButton _jbExporter;
	private final JButton _jbCoupes;
	private final JButton _jbCourbeChargement;
	private final JButton _jbCoupesAvancees;
	private final JButton dallageMomentWizardButton;
	/**
	 * Starts from a wizard built on the B06 decoder and is replaced after each wizard run, so
	 * reopening the wizard resumes from the previous entries; getDallageMomentWizardData exposes
	 * it.
	 */
	private DallageMomentWizard.DallageMomentWizardData dallageMomentWizardData;

	/**
	 * The five return buttons are matched by identity in actionPerformed; those belonging to cards
	 * that were not built are null and simply never equal the event source.
	 */
	private final JButton _jbRetourAccueilFromBruts;
	private final JButton _jbRetourAccueilFromCourbeChargement;
	private final JButton _jbRetourAccueilFromTableaux;
	private final JButton _jbRetourAccueilFromCoupes;
	private final JButton _jbRetourAccueilFromCoupesAvancees;
	private final JButton _jbRetourDonnees;
	private final B06Decoder b06Decoder;

	private JPanel _jpPanelsResultats;
	private JPanel _jpPanelsResultatsAvancees;
	private JPanel _jpCourbeChargement;
	/**
	 * Four panels when built, left null when tassement is null; getCurveImages reads this array
	 * for the standard group.
	 */
	private CurvePanel[] _tabPanelsCourbesStandard;
	/**
	 * Three panels when built, left null when _sigmaVCalc is null; the spinner listener rebuilds
	 * index 1 in place.
	 */
	private CurvePanel[] _tabPanelsCourbesAvancees;
	private CurvePanel _pcCourbeChargement;
	private final JButton _jbImpression;
	private final JButton _jbImpression2;
	private final JButton _jbImpression3;
	private JSpinner _jsKtanDelta;
	private final JTextArea jta;
	/**
	 * Kept as an array because TableExportWizard receives the whole set of tables; it currently
	 * holds one.
	 */
	private final XTable[] _tables;

	/**
	 * Delegates with a null load curve, which leaves the load-curve home button disabled and its
	 * card empty.
	 */
	public TaspieResultPanel(Result2D[] tassement, Result2D[] frottement, Result2D[] effort, Result2D[] contrainte,
			Result2D sigmaV0, Result2D sigmaVCalc, Result2D sigmaVMax, Result2D effortPieu, Result2D effortApporte,
			Result2D effortTotal, B06Decoder decodeurB06, B01Decoder decodeurB01) {
		this(tassement, frottement, effort, contrainte, null, sigmaV0, sigmaVCalc, sigmaVMax, effortPieu, effortApporte,
				effortTotal, decodeurB06, decodeurB01);
	}

	/**
	 * When tassement is non-null, tassement, frottement, effort and contrainte must each hold at
	 * least two series, since index 1 is read from each of them below.
	 */
	public TaspieResultPanel(Result2D[] tassement, Result2D[] frottement, Result2D[] effort, Result2D[] contrainte,
			Result2D courbeChargement, Result2D sigmaV0, Result2D sigmaVCalc, Result2D sigmaVMax, Result2D effortPieu,
			Result2D effortApporte, Result2D effortTotal, B06Decoder decodeurB06, B01Decoder decodeurB01) {
		// Stored in a field because the anonymous wizard listener reads it when clicked, long
		// after the constructor returns.
		this.b06Decoder = decodeurB06;
		// Index 0 of each pair is the inclusion or mobilised series and index 1 the soil or limit
		// series; with tassement null all six fields stay null.
		if (tassement != null) {
			_frottementMobilise = frottement[0];
			_frottementLimite = frottement[1];
			_effortInclusion = effort[0];
			_effortSol = effort[1];
			_contrainteInclusion = contrainte[0];
			_contrainteVerticaleMoyenneSol = contrainte[1];
		}

		// Only sigmaV0 is tested here, so the other four series are copied exactly as given and
		// may still be null inside this block.
		if (sigmaV0 != null) {
			_sigmaV0 = sigmaV0;
			_sigmaVCalc = sigmaVCalc;
			_sigmaVMax = sigmaVMax;
			_effortApporte = effortApporte;
			_effortTotal = effortTotal;
		}
		if (courbeChargement != null) {
			_courbeChargement = courbeChargement;
		}

		JLabel jlTitreAccueil = new JLabel(Resource.getLabel("affichage_resultats"));
		jlTitreAccueil.setFont(new Font("Tahoma", Font.PLAIN, 28));
		jlTitreAccueil.setPreferredSize(new Dimension(200, 40));
		jlTitreAccueil.setMaximumSize(new Dimension(200, 40));
		// Shows the Taspie results' computation time twice, as a relative phrase and as a date in
		// parentheses.
		JLabel dateLabel = new JLabel(Resource.getLabel("calcule") + " : "
				+ getResultsTimeAgoString(Taspie.MODULE) + " (" + getResultsDateString(Taspie.MODULE) + ")");
		dateLabel.setFont(new Font("Tahoma", Font.BOLD, 12));

		// Handled in actionPerformed, which sends the main frame back to its data panel on
		// whichever side this panel occupies.
		_jbRetourDonnees = GUIFactory.createButton("retour_donnees", Images.RETOUR.getIcon(0.2f), null, null);
		_jbRetourDonnees.setPreferredSize(new Dimension(150, 22));
		_jbRetourDonnees.setMaximumSize(new Dimension(150, 22));
		_jbRetourDonnees.addActionListener(this);
		JPanel jpRetourDonnees = new JPanel();
		jpRetourDonnees.add(_jbRetourDonnees);

		JPanel jpTitre = new JPanel(new BorderLayout());
		jpTitre.add(jpRetourDonnees, BorderLayout.EAST);
		jpTitre.add(dateLabel, BorderLayout.CENTER);
		jpTitre.add(jlTitreAccueil, BorderLayout.WEST);

		// The 2000x40 maximum keeps the title strip one row high, because the page-axis BoxLayout
		// of the home card stretches children up to their maximum size.
		jpTitre.setMaximumSize(new Dimension(2000, 40));
		jpTitre.setPreferredSize(new Dimension(2000, 40));

		// Home tiles are 200x150 with the label placed under the icon, the same for every
		// navigation tile.
		_jbResultatsBruts = GUIFactory.createButton("label_resultats_bruts", Images.BRUTS.getIcon(1.0f), "detail_label_resultats_bruts",
				new Dimension(200, 150));
		_jbResultatsBruts.setVerticalTextPosition(SwingConstants.BOTTOM);
		_jbResultatsBruts.setHorizontalTextPosition(SwingConstants.CENTER);
		_jbExporter = GUIFactory.createButton("label_tableaux_bruts", Images.TABLEAU.getIcon(1.0f), "detail_label_tableaux_bruts", new Dimension(200, 150));
		_jbExporter.setVerticalTextPosition(SwingConstants.BOTTOM);
		_jbExporter.setHorizontalTextPosition(SwingConstants.CENTER);
		JPanel jpNumeriques = new JPanel();
		jpNumeriques.setBorder(BorderFactory.createTitledBorder(Resource.getLabel("resultats_numeriques")));
		jpNumeriques.add(_jbResultatsBruts);
		jpNumeriques.add(_jbExporter);
		_jbResultatsBruts.addActionListener(this);
		_jbExporter.addActionListener(this);

		_jbCourbeChargement = GUIFactory.createButton("label_courbes_chargement", Images.COURBE_CHARGEMENT.getIcon(1.0f), "detail_label_courbes_chargement",
				new Dimension(200, 150));
		_jbCourbeChargement.setVerticalTextPosition(SwingConstants.BOTTOM);
		_jbCourbeChargement.setHorizontalTextPosition(SwingConstants.CENTER);
		_jbCoupes = GUIFactory.createButton("label_coupes", Images.COURBES_V.getIcon(1.0f), "detail_label_coupes", new Dimension(200, 150));
		_jbCoupes.setVerticalTextPosition(SwingConstants.BOTTOM);
		_jbCoupes.setHorizontalTextPosition(SwingConstants.CENTER);
		_jbCoupesAvancees = GUIFactory.createButton("label_coupes_avancees", Images.COURBES_COMPLEMENTAIRES_V.getIcon(1.0f), "detail_label_coupes_avancees",
				new Dimension(200, 150));
		_jbCoupesAvancees.setVerticalTextPosition(SwingConstants.BOTTOM);
		_jbCoupesAvancees.setHorizontalTextPosition(SwingConstants.CENTER);
		JPanel jpGraphes = new JPanel();
		jpGraphes.setBorder(BorderFactory.createTitledBorder(Resource.getLabel("graphes")));
		jpGraphes.add(_jbCourbeChargement);
		jpGraphes.add(_jbCoupes);
		jpGraphes.add(_jbCoupesAvancees);
		_jbCoupes.addActionListener(this);
		// With no load curve the tile is disabled and gets no listener, since its card would only
		// be an empty panel.
		if (_courbeChargement == null) {
			_jbCourbeChargement.setEnabled(false);
		} else {
			_jbCourbeChargement.addActionListener(this);
		}
		// Same rule for the advanced tile, keyed on _sigmaVCalc, which is also the condition that
		// builds the advanced card further down.
		if (_sigmaVCalc == null) {
			_jbCoupesAvancees.setEnabled(false);
		} else {
			_jbCoupesAvancees.addActionListener(this);
		}

		JPanel jpAssistant = new JPanel();
		jpAssistant.setBorder(BorderFactory.createTitledBorder(Resource.getLabel("assistants_externes")));
		dallageMomentWizardButton = GUIFactory.createButton("label_assistant_dallage", Images.ASSISTANT_MOMENT_DALLAGE.getIcon(1.0f), null,
				new Dimension(200, 150));
		dallageMomentWizardButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		dallageMomentWizardButton.setHorizontalTextPosition(SwingConstants.CENTER);
		// Builds a wizard without showing it only to obtain its initial data from the B06 decoder.
		dallageMomentWizardData = new DallageMomentWizard(decodeurB06).getDallageMomentWizardData();
		dallageMomentWizardButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Each click opens a fresh wizard seeded with the last saved data; the data read
				// back after setVisible becomes the seed for the next click.
				DallageMomentWizard dallageMomentWizard = new DallageMomentWizard(b06Decoder, dallageMomentWizardData);
				dallageMomentWizard.setVisible(true);
				dallageMomentWizardData = dallageMomentWizard.getDallageMomentWizardData();
			}
		});
		jpAssistant.add(dallageMomentWizardButton);

		JPanel jpAccueil = new JPanel();
		jpAccueil.setLayout(new BoxLayout(jpAccueil, BoxLayout.PAGE_AXIS));
		jpAccueil.add(jpTitre);
		jpAccueil.add(jpNumeriques);
		jpAccueil.add(jpGraphes);
		// The assistant group joins the home card only when the current variant's
		// isTypePieuIsole() is false and isTypeDallage() is true; otherwise the button is built
		// but never shown.
		if (!Taspie.MODULE.getCurrentVariant().isTypePieuIsole() && Taspie.MODULE.getCurrentVariant().isTypeDallage()) {
			jpAccueil.add(jpAssistant);
		}

		JPanel jpBruts = new JPanel(new BorderLayout());
		// Stays empty when the file cannot be read, so the raw card then shows an empty text area
		// instead of failing construction.
		String texte = "";
		try {
			// The path is working directory, project name, "[TP]-", the one-based variant number
			// and ".Bli"; for project P at variant index 0 that is P[TP]-1.Bli.
			AsciiLecteurBrut alb = new AsciiLecteurBrut(new File(MainFrame.getMainFrame().getProject().getWorkingDirectory() + File.separator
					+ MainFrame.getMainFrame().getProject().getName() + "[TP]-" + (Taspie.MODULE.getCurrentVariantIndex() + 1) + ".Bli"),
					MainFrame.getMainFrame().getManager().getLangue());
			texte = alb.getChaine();
		} catch (IOException e) {
			JOptionPane.showMessageDialog(this, Resource.getLabel("erreur_survenue_lors_acces_fichier_") + "\n" + e.toString(),
					Resource.getLabel("erreur_lors_acces_fichier"), JOptionPane.ERROR_MESSAGE);
		}

		jta = new JTextArea();
		jta.setEditable(false);
		jta.setLineWrap(true);
		jta.setWrapStyleWord(true);
		jta.setText(texte);
		jta.setBackground(GUIConstants.VERT_PALE);

		JPanel jpBouton = new JPanel(new BorderLayout());
		_jbRetourAccueilFromBruts = GUIFactory.createButton("retour_accueil", Images.RETOUR.getIcon(0.2f), null, null);
		_jbRetourAccueilFromBruts.addActionListener(this);
		jpBouton.add(_jbRetourAccueilFromBruts, BorderLayout.EAST);

		JButton copyButton = GUIFactory.createButton("copier");
		copyButton.addActionListener(new ActionListener() {

			// Copies the whole text through copyTextWithoutAlterCursor, then gives focus back to
			// the text area.
			public void actionPerformed(ActionEvent e) {
				jta.copyTextWithoutAlterCursor();
				jta.requestFocusInWindow();
			}
		});
		JButton copySelectionButton = GUIFactory.createButton("copier_juste_selection");
		copySelectionButton.addActionListener(new ActionListener() {

			// JTextArea.copy puts only the current selection on the clipboard; focus returns to
			// the text area afterwards.
			public void actionPerformed(ActionEvent e) {
				jta.copy();
				jta.requestFocusInWindow();
			}
		});
		// The selection button travels into the listener as argument 0 and is enabled exactly
		// while getSelectedText() returns non-null.
		jta.addCaretListener(new CaretListenerWithArguments(new Object[] { copySelectionButton }) {

			public void caretUpdate(CaretEvent e) {
				((JButton) getArgument(0)).setEnabled(jta.getSelectedText() != null);
			}
		});
		// Starts disabled because nothing is selected yet and the caret listener only runs once
		// the caret moves.
		copySelectionButton.setEnabled(false);
		JPanel copyButtonsPanel = new JPanel();
		copyButtonsPanel.add(copyButton);
		copyButtonsPanel.add(copySelectionButton);
		jpBouton.add(copyButtonsPanel, BorderLayout.WEST);

		JScrollPane jsp = GUIFactory.createWheelFastScrollPane(jta, 20, 30);
		jpBruts.add(jsp, BorderLayout.CENTER);
		jpBruts.add(jpBouton, BorderLayout.NORTH);

		JPanel jpTable = new JPanel(new GridLayout(1, 1));
		_tables = new XTable[1];
		// The table model reads its rows from the B06 decoder; Double columns get a renderer that
		// formats per column through the table's model.
		_tables[0] = new XTable(new TaspieResultTableModel(decodeurB06));
		for (int i = 0; i < _tables.length; i++) {
			_tables[i].setDefaultRenderer(Double.class,
					new ColumnedFormattedRenderer(_tables[i].getDirectTableModel()));
		}
		jpTable.add(GUIFactory.createWheelFastScrollPane(_tables[0]));
		JButton jbExporter = GUIFactory.createButton("exporter");
		jbExporter.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Receives the whole _tables array, so any table added to it later is exported
				// too.
				new TableExportWizard("resultats_taspie", false, _tables);
			}
		});

		_jbRetourAccueilFromTableaux = GUIFactory.createButton("retour_accueil", Images.RETOUR.getIcon(0.2f), null, null);
		_jbRetourAccueilFromTableaux.addActionListener(this);
		jpBouton = new JPanel();
		jpBouton.setLayout(new BoxLayout(jpBouton, BoxLayout.LINE_AXIS));
		jpBouton.add(Box.createHorizontalGlue());
		jpBouton.add(jbExporter);
		jpBouton.add(Box.createHorizontalStrut(5));
		jpBouton.add(_jbRetourAccueilFromTableaux, BorderLayout.EAST);
		jpBouton.add(Box.createHorizontalStrut(5));

		JPanel jpTableaux = new JPanel(new BorderLayout());
		jpTableaux.add(jpBouton, BorderLayout.NORTH);
		jpTableaux.add(jpTable, BorderLayout.CENTER);

		// Always created and always added as a card, even when no load curve exists, so the card
		// key still resolves.
		_jpCourbeChargement = new JPanel(new BorderLayout());

		// Builds the load curve chart, load in kN against displacement in m, from the single load
		// series, with the min/max box hidden.
		if (_courbeChargement != null) {
			_jpCourbeChargement.setBackground(Color.WHITE);
			_pcCourbeChargement = new CurvePanel(Resource.getLabel("courbe_chargement"), Resource.getLabel("charge_kn"), Resource.getLabel("deplacement_m"),
					new Result2D[] { _courbeChargement }, true, CurvePanel.ChartInfo.builder()
							.setChartLayout(CurvePanel.ChartLayout.CHART_WITH_BOTTOM_AND_RIGHT_MARGIN).setPointSelector(CurvePanel.ALL_POINTS_SELECTOR).build());
			_pcCourbeChargement.setMinMaxVisible(false);
			_pcCourbeChargement.setSeriesStrokes(LINE_STROKE);
			_jpCourbeChargement.add(_pcCourbeChargement, BorderLayout.CENTER);
			// Reuses the jpTable variable for a new panel; the table card built earlier keeps its
			// own panel.
			jpTable = new JPanel(new BorderLayout());
			jpTable.setBorder(BorderFactory.createTitledBorder(Resource.getLabel("detail_chargements_taspie")));
			// The load table comes from the B01 decoder, while the results table above comes from
			// B06.
			TaspieLoadResultTableModel model = new TaspieLoadResultTableModel(decodeurB01);
			XTable _table = new XTable(model);
			_table.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(model));
			JScrollPane tableScrollPane = new JScrollPane(_table);
			tableScrollPane.setPreferredSize(new Dimension(180, 600));
			tableScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			tableScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
			JPanel tablePanel = new JPanel(new BorderLayout());
			tablePanel.add(tableScrollPane, BorderLayout.CENTER);
			ARMIEButtonsPanel exportTableButton = new ARMIEButtonsPanel(0, false, true, false, false);
			// Binds the export panel to the load table and the title used for its export.
			exportTableButton.setTable(_table, Resource.getLabel("table_resultats_chargements_taspie"));
			tablePanel.add(exportTableButton, BorderLayout.SOUTH);
			jpTable.add(tablePanel, BorderLayout.CENTER);
			// Toggles the visibility of the table and its export panel, using the masquer and voir
			// labels.
			HideComponentButton hcb = new HideComponentButton(tablePanel, Resource.getLabel("masquer"), Resource.getLabel("voir"));
			JPanel jpHcbTable = new JPanel(new BorderLayout());
			jpHcbTable.add(hcb, BorderLayout.EAST);
			jpTable.add(jpHcbTable, BorderLayout.NORTH);
			_jpCourbeChargement.add(jpTable, BorderLayout.EAST);

			jpBouton = new JPanel();
			jpBouton.setLayout(new BoxLayout(jpBouton, BoxLayout.LINE_AXIS));
			// Exports the whole load card, chart and table together, through TableExportWizard.
			_jbImpression3 = GUIFactory.createButton(Images.VERS_IMAGE.getIcon(24), "tip_btn_exporter_courbes");
			_jbImpression3.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					new TableExportWizard("export_courbes", false, _jpCourbeChargement);
				}
			});
			_jbRetourAccueilFromCourbeChargement = GUIFactory.createButton("retour_accueil", Images.RETOUR.getIcon(0.2f), null, null);
			jpBouton.add(Box.createHorizontalGlue());
			jpBouton.add(_jbImpression3);
			jpBouton.add(Box.createHorizontalStrut(100));
			jpBouton.add(_jbRetourAccueilFromCourbeChargement);
			_jbRetourAccueilFromCourbeChargement.addActionListener(this);
			_jpCourbeChargement.add(jpBouton, BorderLayout.NORTH);
		} else {
			// Final fields must be assigned on every path, so the buttons of an unbuilt card are
			// set to null here.
			_jbImpression3 = null;
			_jbRetourAccueilFromCourbeChargement = null;
		}
		JPanel jpCoupes = new JPanel(new BorderLayout());
		if (tassement != null) {
			// The X range covers the first two settlement series and is then stretched to include
			// zero: min 0.002 and max 0.015 give [0, 0.015], min -0.01 and max -0.002 give [-0.01,
			// 0], and a range already spanning zero is kept.
			Range xRange;
			try {
				xRange = new Range(Math.min(tassement[0].getMinX(), tassement[1].getMinX()),
						Math.max(tassement[0].getMaxX(), tassement[1].getMaxX()));
				if (xRange.getLowerBound() > 0) {
					xRange = new Range(0, xRange.getUpperBound());
				} else if (xRange.getUpperBound() < 0) {
					xRange = new Range(xRange.getLowerBound(), 0);
				}
			} catch (Exception e) {
				xRange = null;
			}
			_tabPanelsCourbesStandard = new CurvePanel[4];
			// tassement must supply at least two series for the range above; paints and strokes
			// style up to three.
			_tabPanelsCourbesStandard[0] = new CurvePanel(Resource.getLabel("tassements_taspie_graphique"), Resource.getLabel("tassement_m"),
					Resource.getLabel("profondeur_m"), tassement, CurvePanel.ChartInfo.builder().setXRange(xRange)
							.setChartLayout(CurvePanel.ChartLayout.VERTICAL_CHART).setKeyRowCountForLayout(2).setPointSelector(CurvePanel.ALL_POINTS_SELECTOR).build());
			_tabPanelsCourbesStandard[0].setSeriesPaints(Color.BLUE, Color.RED, Color.ORANGE.darker());
			_tabPanelsCourbesStandard[0].setSeriesStrokes(LINE_STROKE, LINE_STROKE, DASHED_STROKE);
			_tabPanelsCourbesStandard[0].setMinMaxBorderTitle(Resource.getLabel("bornes_min_max_tassement_pieu"));
			_tabPanelsCourbesStandard[0].setMinMaxFormatter(GUIFactory.SCIENTIFIC_FORMATTER_00E00);
			// addMiroirX works in place on the shared limit series before the friction chart reads
			// it, and the advanced friction chart later receives the same object.
			_frottementLimite.addMiroirX();
			_tabPanelsCourbesStandard[1] = new CurvePanel(Resource.getLabel("frottement_mobilise_taspie_graphique"),
					Resource.getLabel("frottement_kpa"), Resource.getLabel("profondeur_m"), new Result2D[] { _frottementMobilise, _frottementLimite },
					CurvePanel.ChartInfo.builder().setChartLayout(CurvePanel.ChartLayout.VERTICAL_CHART).setKeyRowCountForLayout(2)
							.setPointSelector(CurvePanel.ALL_POINTS_SELECTOR).build());
			_tabPanelsCourbesStandard[1].setSeriesPaints(Color.BLUE, Color.RED);
			_tabPanelsCourbesStandard[1].setSeriesStrokes(LINE_STROKE, DASHED_STROKE);
			_tabPanelsCourbesStandard[1]
					.setMinMaxBorderTitle(Resource.getLabel("bornes_min_max_frottement_mobilise"));
			_tabPanelsCourbesStandard[1].setMinMaxFormatter(GUIFactory.DECIMAL_FORMATTER_00);
			_tabPanelsCourbesStandard[2] = new CurvePanel(Resource.getLabel("efforts_taspie_graphique"), Resource.getLabel("effort_kn"),
					Resource.getLabel("profondeur_m"), new Result2D[] { _effortInclusion, _effortSol },
					CurvePanel.ChartInfo.builder().setChartLayout(CurvePanel.ChartLayout.VERTICAL_CHART).setKeyRowCountForLayout(2)
							.setPointSelector(CurvePanel.ALL_POINTS_SELECTOR).build());
			_tabPanelsCourbesStandard[2].setSeriesPaints(Color.BLUE, Color.MAGENTA);
			_tabPanelsCourbesStandard[2].setSeriesStrokes(LINE_STROKE, LINE_STROKE);
			_tabPanelsCourbesStandard[2].setMinMaxBorderTitle(Resource.getLabel("bornes_min_max_effort_pieu"));
			_tabPanelsCourbesStandard[2].setMinMaxFormatter(GUIFactory.INTEGER_FORMATTER);
			_tabPanelsCourbesStandard[3] = new CurvePanel(Resource.getLabel("contraintes_taspie_graphique"),
					Resource.getLabel("contrainte_kpa"), Resource.getLabel("profondeur_m"),
					new Result2D[] { _contrainteInclusion, _contrainteVerticaleMoyenneSol }, CurvePanel.ChartInfo.builder()
							.setChartLayout(CurvePanel.ChartLayout.VERTICAL_CHART).setKeyRowCountForLayout(2).setPointSelector(CurvePanel.ALL_POINTS_SELECTOR).build());
			_tabPanelsCourbesStandard[3].setSeriesPaints(Color.BLUE, Color.MAGENTA);
			_tabPanelsCourbesStandard[3].setSeriesStrokes(LINE_STROKE, LINE_STROKE);
			_tabPanelsCourbesStandard[3].setMinMaxBorderTitle(Resource.getLabel("bornes_min_max_contrainte_pieu"));
			_tabPanelsCourbesStandard[3].setMinMaxFormatter(GUIFactory.INTEGER_FORMATTER);
			// One grid row places the four charts side by side inside a scroll pane.
			_jpPanelsResultats = new JPanel(new GridLayout(1, 4));
			for (int i = 0; i < _tabPanelsCourbesStandard.length; i++) {
				_jpPanelsResultats.add(_tabPanelsCourbesStandard[i]);
			}
			_jpPanelsResultats.setBackground(Color.WHITE);
			JScrollPane jspPanelsResultats = GUIFactory.createWheelFastScrollPane(_jpPanelsResultats);

			jpBouton = new JPanel();
			jpBouton.setLayout(new BoxLayout(jpBouton, BoxLayout.LINE_AXIS));
			_jbImpression = GUIFactory.createButton(Images.VERS_IMAGE.getIcon(24), "tip_btn_exporter_courbes");
			_jbImpression.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					new TableExportWizard("export_courbes", false, _jpPanelsResultats);
				}
			});
			_jbRetourAccueilFromCoupes = GUIFactory.createButton("retour_accueil", Images.RETOUR.getIcon(0.2f), null, null);
			// Switches cards directly instead of going through actionPerformed, so it skips the
			// graphical-panel cleanup done on return to home.
			JButton switchButton = new JButton(Resource.getLabel("aller_coupes_avancees"));
			// Same rule as the home card's advanced button: no advanced view, no way to its empty card.
			switchButton.setEnabled(_sigmaVCalc != null);
			switchButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					((CardLayout) getLayout()).show(TaspieResultPanel.this, _COUPES_AVANCEES);
				}
			});
			jpBouton.add(Box.createHorizontalGlue());
			jpBouton.add(_jbImpression);
			jpBouton.add(Box.createHorizontalGlue());
			jpBouton.add(switchButton);
			jpBouton.add(Box.createHorizontalGlue());
			jpBouton.add(_jbRetourAccueilFromCoupes);
			_jbRetourAccueilFromCoupes.addActionListener(this);

			jpCoupes.setBackground(Color.WHITE);
			jpCoupes.setLayout(new BorderLayout());
			jpCoupes.add(jspPanelsResultats, BorderLayout.CENTER);
			jpCoupes.add(jpBouton, BorderLayout.NORTH);
		} else {
			_jbImpression = null;
			_jbRetourAccueilFromCoupes = null;
		}

		JPanel jpCoupesAvancees = new JPanel(new BorderLayout());
		// The advanced charts reuse _frottementMobilise, _frottementLimite and _effortInclusion,
		// which are set only when tassement was non-null.
		if (_sigmaVCalc != null) {
			_tabPanelsCourbesAvancees = new CurvePanel[3];
			_tabPanelsCourbesAvancees[0] = new CurvePanel(Resource.getLabel("contraintes_avancees_taspie_graphique"),
					Resource.getLabel("contrainte_kpa"), Resource.getLabel("profondeur_m"),
					new Result2D[] { _sigmaV0, _sigmaVCalc, _sigmaVMax }, CurvePanel.ChartInfo.builder()
							.setChartLayout(CurvePanel.ChartLayout.VERTICAL_CHART).setKeyRowCountForLayout(4).setPointSelector(CurvePanel.ALL_POINTS_SELECTOR).build());
			_tabPanelsCourbesAvancees[0].setSeriesPaints(Color.BLUE, Color.GREEN.darker(), Color.RED);
			_tabPanelsCourbesAvancees[0].setSeriesStrokes(LINE_STROKE, LINE_STROKE, DASHED_STROKE);
			_tabPanelsCourbesAvancees[0].setMinMaxVisible(false);
			_frottementLimite.addMiroirX();
			// Mirrors a copy: the standard stress chart, whose print redraws its series, keeps the
			// unmirrored one.
			_contrainteVerticaleMoyenneSol = _contrainteVerticaleMoyenneSol.duplicateWithXFactor(_contrainteVerticaleMoyenneSol.getTitre(), 1.0);
			_contrainteVerticaleMoyenneSol.addMiroirX();
			// Starts as an identical copy with factor 1.0, which matches the spinner's initial
			// value and the hard-coded "1,00" title.
			_kTanDelta = _contrainteVerticaleMoyenneSol
					.duplicateWithXFactor("<html>1,00 x " + Resource.getLabel("sigma_v_moyen_sol") + "</html>", 1.0);
			_tabPanelsCourbesAvancees[1] = new CurvePanel(Resource.getLabel("frottement_mobilise_taspie_graphique"),
					Resource.getLabel("contrainte_kpa"), Resource.getLabel("profondeur_m"),
					new Result2D[] { _frottementMobilise, _frottementLimite, _contrainteVerticaleMoyenneSol, _kTanDelta },
					CurvePanel.ChartInfo.builder().setChartLayout(CurvePanel.ChartLayout.VERTICAL_CHART).setKeyRowCountForLayout(4)
							.setPointSelector(CurvePanel.ALL_POINTS_SELECTOR).build());
			_tabPanelsCourbesAvancees[1].setSeriesPaints(Color.BLUE, Color.RED, Color.GREEN.darker(), Color.BLACK);
			_tabPanelsCourbesAvancees[1].setSeriesStrokes(LINE_STROKE, DASHED_STROKE, LINE_STROKE, DASHED_STROKE);
			_tabPanelsCourbesAvancees[1].setMinMaxVisible(false);
			_tabPanelsCourbesAvancees[2] = new CurvePanel(Resource.getLabel("efforts_avancees_taspie_graphique"),
					Resource.getLabel("effort_avancees_kn"), Resource.getLabel("profondeur_m"),
					new Result2D[] { _effortInclusion, _effortApporte, _effortTotal }, CurvePanel.ChartInfo.builder()
							.setChartLayout(CurvePanel.ChartLayout.VERTICAL_CHART).setKeyRowCountForLayout(4).setPointSelector(CurvePanel.ALL_POINTS_SELECTOR).build());
			_tabPanelsCourbesAvancees[2].setSeriesPaints(Color.BLUE, Color.RED, Color.GREEN.darker());
			_tabPanelsCourbesAvancees[2].setSeriesStrokes(LINE_STROKE, DASHED_STROKE, LINE_STROKE);
			_tabPanelsCourbesAvancees[2].setMinMaxVisible(false);
			// The fourth grid cell holds the explanation text and the spinner, next to the three
			// charts.
			JPanel jpLabel = GUIFactory.createTextPanel("utiliser_spinner_modifier_ktandelta_courbe", null, new Dimension(200, 70));
			// Spinner starts at 1.0 and ranges from 0 to 100 in steps of 0.1.
			_jsKtanDelta = GUIFactory.createSpinnerNum(1.0, 0D, 100D, 0.1, 100, GUIFactory.DECIMAL_FORMATTER_00);
			_jsKtanDelta.addChangeListener(new ChangeListener() {

				public void stateChanged(ChangeEvent evt) {
					// The factor and title must change before setChart, which reads the series
					// again; for 1.5 the title becomes 1.50 or 1,50, depending on the default
					// locale of DecimalFormat.
					_kTanDelta.setFactorX((Double) (_jsKtanDelta.getValue()));
					_kTanDelta.setTitre("<html>" + new DecimalFormat("0.00").format(_jsKtanDelta.getValue()) + " x "
							+ Resource.getLabel("sigma_v_moyen_sol") + "</html>");
					// Rebuilds chart 1 with the same four series, then sets again the paints and
					// strokes used at construction so the rebuilt chart looks the same.
					_tabPanelsCourbesAvancees[1].setChart(
							Resource.getLabel("frottement_mobilise_taspie_graphique"),
							Resource.getLabel("contrainte_kpa"), Resource.getLabel("profondeur_m"),
							new Result2D[] { _frottementMobilise, _frottementLimite, _contrainteVerticaleMoyenneSol,
									_kTanDelta },
							CurvePanel.ChartInfo.builder().setChartLayout(CurvePanel.ChartLayout.VERTICAL_CHART)
									.setKeyRowCountForLayout(4).setPointSelector(CurvePanel.ALL_POINTS_SELECTOR).build());
					_tabPanelsCourbesAvancees[1].setSeriesPaints(Color.BLUE, Color.RED, Color.GREEN.darker(),
							Color.BLACK);
					_tabPanelsCourbesAvancees[1].setSeriesStrokes(LINE_STROKE, DASHED_STROKE, LINE_STROKE,
							DASHED_STROKE);
				}
			});

			JPanel jpKTanDeltaInterne = new JPanel();
			jpKTanDeltaInterne.add(new JLabel(Resource.getLabel("ktandelta")));
			jpKTanDeltaInterne.add(new JLabel("  "));
			jpKTanDeltaInterne.add(_jsKtanDelta);
			jpKTanDeltaInterne.add(new JLabel(" x "));
			jpKTanDeltaInterne.add(new JLabel(Resource.getLabel("sigma_v")));
			JPanel jpNord = new JPanel(new BorderLayout());
			jpNord.add(jpLabel, BorderLayout.CENTER);
			jpNord.add(jpKTanDeltaInterne, BorderLayout.SOUTH);
			JPanel jpKTanDelta = new JPanel(new BorderLayout());
			jpKTanDelta.add(jpNord, BorderLayout.NORTH);

			// Four grid columns: three advanced charts plus the spinner panel.
			_jpPanelsResultatsAvancees = new JPanel(new GridLayout(1, 4));
			for (int i = 0; i < _tabPanelsCourbesAvancees.length; i++) {
				_jpPanelsResultatsAvancees.add(_tabPanelsCourbesAvancees[i]);
			}
			_jpPanelsResultatsAvancees.add(jpKTanDelta);
			_jpPanelsResultatsAvancees.setBackground(Color.WHITE);
			JScrollPane jspPanelsResultats = GUIFactory.createWheelFastScrollPane(_jpPanelsResultatsAvancees);

			jpBouton = new JPanel();
			jpBouton.setLayout(new BoxLayout(jpBouton, BoxLayout.LINE_AXIS));
			_jbImpression2 = GUIFactory.createButton(Images.VERS_IMAGE.getIcon(24), "tip_btn_exporter_courbes");
			_jbImpression2.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					new TableExportWizard("export_courbes", false, _jpPanelsResultatsAvancees);
				}
			});
			_jbRetourAccueilFromCoupesAvancees = GUIFactory.createButton("retour_accueil", Images.RETOUR.getIcon(0.2f), null,
					null);
			// Goes straight to the standard card; if tassement was null, that card is an empty
			// panel.
			JButton switchButton = new JButton(Resource.getLabel("revenir_coupes_standards"));
			switchButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					((CardLayout) getLayout()).show(TaspieResultPanel.this, _COUPES);
				}
			});

			jpBouton.add(Box.createHorizontalGlue());
			jpBouton.add(_jbImpression2);
			jpBouton.add(Box.createHorizontalGlue());
			jpBouton.add(switchButton);
			jpBouton.add(Box.createHorizontalGlue());
			jpBouton.add(_jbRetourAccueilFromCoupesAvancees);
			_jbRetourAccueilFromCoupesAvancees.addActionListener(this);

			jpCoupesAvancees.setBackground(Color.WHITE);
			jpCoupesAvancees.setLayout(new BorderLayout());
			jpCoupesAvancees.add(jspPanelsResultats, BorderLayout.CENTER);
			jpCoupesAvancees.add(jpBouton, BorderLayout.NORTH);
		} else {
			_jbImpression2 = null;
			_jbRetourAccueilFromCoupesAvancees = null;
		}

		// Every card is registered even when empty, so each key given to show always exists.
		setLayout(new CardLayout());
		add(jpAccueil, _ACCUEIL);
		add(jpCoupes, _COUPES);
		add(jpBruts, _BRUTS);
		add(jpTableaux, _EXPORTER);
		add(_jpCourbeChargement, _COURBE_CHARGEMENT);
		add(jpCoupesAvancees, _COUPES_AVANCEES);
		((CardLayout) getLayout()).show(this, _ACCUEIL);
	}

	/**
	 * Returns the most recent wizard data, or the initial data if the wizard was never run.
	 */
	public DallageMomentWizard.DallageMomentWizardData getDallageMomentWizardData() {
		return dallageMomentWizardData;
	}

	/**
	 * The five return buttons share one branch; besides showing the home card, it clears temporary
	 * objects from the main frame's graphical panel and refreshes the graphics.
	 */
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == _jbRetourAccueilFromBruts || source == _jbRetourAccueilFromCoupes
				|| source == _jbRetourAccueilFromTableaux || source == _jbRetourAccueilFromCourbeChargement
				|| source == _jbRetourAccueilFromCoupesAvancees) {
			((CardLayout) getLayout()).show(this, _ACCUEIL);
			MainFrame.getMainFrame().getGraphicalPanel().removeTemporaryFoxtaObjects();
			MainFrame.getMainFrame().updateGraphics();
		} else if (source == _jbResultatsBruts) {
			((CardLayout) getLayout()).show(TaspieResultPanel.this, _BRUTS);
		} else if (source == _jbExporter) {
			((CardLayout) getLayout()).show(TaspieResultPanel.this, _EXPORTER);
		} else if (source == _jbCoupes) {
			((CardLayout) getLayout()).show(TaspieResultPanel.this, _COUPES);
		} else if (source == _jbCourbeChargement) {
			((CardLayout) getLayout()).show(TaspieResultPanel.this, _COURBE_CHARGEMENT);
		} else if (source == _jbCoupesAvancees) {
			((CardLayout) getLayout()).show(TaspieResultPanel.this, _COUPES_AVANCEES);
		} else if (source == _jbRetourDonnees) {
			// The main frame has a left and a right slot; the data panel replaces this panel on
			// the side where isADroite reports it to be.
			if (MainFrame.getMainFrame().isADroite(this)) {
				MainFrame.getMainFrame().changePanelDroit(MainFrame.DONNEES);
			} else {
				MainFrame.getMainFrame().changePanelGauche(MainFrame.DONNEES);
			}
		}
	}

	/**
	 * The requested group must have been built: the standard array needs tassement and the
	 * advanced one needs _sigmaVCalc, and any other ResultType is rejected with
	 * IllegalArgumentException.
	 */
	public BufferedImage[] getCurveImages(ResultType resultType) {
		CurvePanel[] tableauDeCourbes;
		if (resultType == ResultType.TASPIE_STANDARD) {
			tableauDeCourbes = _tabPanelsCourbesStandard;
		} else if (resultType == ResultType.TASPIE_AVANCEES) {
			tableauDeCourbes = _tabPanelsCourbesAvancees;
		} else if (resultType == ResultType.TASPIE_CHARGEMENT) {
			// For TASPIE_CHARGEMENT this wraps _pcCourbeChargement, which is null when no load
			// curve was given.
			tableauDeCourbes = new CurvePanel[] { _pcCourbeChargement };
		} else {
			throw new IllegalArgumentException("Bad ResultType argument.");
		}
		BufferedImage[] res = new BufferedImage[tableauDeCourbes.length];
		for (int i = 0; i < tableauDeCourbes.length; i++) {
			// Paints a clone so that resizing for print never changes the panel shown on screen.
			CurvePanel clone = tableauDeCourbes[i].getClone();
			// The print width is split evenly by integer division: a width of 1000 gives 250 each
			// to four standard charts and 333 each to three advanced charts; only the standard
			// group is made 50 pixels shorter.
			clone.setChartSize(new Dimension(STANDARD_PRINTED_IMAGE_WIDTH / tableauDeCourbes.length,
					STANDARD_PRINTED_IMAGE_HEIGHT + (resultType == ResultType.TASPIE_STANDARD ? -50 : 0)));

			// Sized from the clone after setChartSize, and filled with white first so that areas
			// the chart leaves unpainted come out white rather than transparent.
			BufferedImage bi = new BufferedImage(clone.getWidth(), clone.getHeight(), BufferedImage.TYPE_4BYTE_ABGR_PRE);
			Graphics2D g2d = bi.createGraphics();
			g2d.setColor(Color.WHITE);
			g2d.fillRect(0, 0, bi.getWidth(), bi.getHeight());
			clone.paint(g2d);
			// Frees the Graphics2D created for this image before moving to the next one.
			g2d.dispose();
			res[i] = bi;
		}
		return res;
	}

	/**
	 * doClick runs the same actionPerformed path as a real click, so the left/right side choice
	 * lives in one place.
	 */
	@Override
	public void returnToDataInput() {
		_jbRetourDonnees.doClick();
	}

}
