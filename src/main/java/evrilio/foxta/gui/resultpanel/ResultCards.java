package evrilio.foxta.gui.resultpanel;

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
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import org.jfree.data.Range;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.model.DirectTableModel;
import evrilio.foxta.gui.CurvePanel;
import evrilio.foxta.gui.GUIConstants;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.datapanel.ColumnedFormattedRenderer;
import evrilio.foxta.gui.datapanel.XTable;
import evrilio.foxta.gui.images.Images;
import evrilio.foxta.gui.wizard.TableExportWizard;
import evrilio.foxta.metier.module.Module;
import evrilio.foxta.metier.result.Result2D;

/**
 * The cards of a result panel, laid out as in TaspieResultPanel and shared by the other panels:
 * the home card (title, calculation date, "retour_donnees" and the panel's buttons in titled
 * groups), the raw results read through AsciiLecteurBrut, the result tables with their export and
 * the curve cards with their export to an image. Each button shows its card; the panel's
 * actionPerformed hands its events to {@link #actionPerformed(ActionEvent)}.
 */
class ResultCards {

	/**
	 * Card names within the panel's CardLayout. A button's card is looked up by these strings.
	 */
	static final String HOME = "ACCUEIL";
	static final String RAW = "BRUTS";
	static final String TABLES = "EXPORTER";
	/** The pseudo card of the return to the data input. */
	private static final String DATA = "DONNEES";

	private final ResultPanel panel;
	private final CardLayout layout = new CardLayout();
	/**
	 * Maps each source button to the card it shows. HashMap lookup on a button compares by
	 * identity.
	 */
	private final Map<Object, String> links = new HashMap<Object, String>();
	/**
	 * Set only by home(...), which must run before returnToDataInput.
	 */
	private AbstractButton retourDonnees;

	ResultCards(ResultPanel panel) {
		this.panel = panel;
		// The layout is replaced here, so this object must exist before any card is added to the
		// panel.
		panel.setLayout(layout);
	}

	/** The home card: the title row above the groups. */
	void home(Module module, JComponent... groups) {
		JLabel title = new JLabel(Resource.getLabel("affichage_resultats"));
		title.setFont(new Font("Tahoma", Font.PLAIN, 28));
		title.setPreferredSize(new Dimension(200, 40));
		title.setMaximumSize(new Dimension(200, 40));
		JLabel dateLabel = new JLabel(Resource.getLabel("calcule") + " : " + panel.getResultsTimeAgoString(module) + " ("
				+ panel.getResultsDateString(module) + ")");
		dateLabel.setFont(new Font("Tahoma", Font.BOLD, 12));
		JButton retour = GUIFactory.createButton("retour_donnees", Images.RETOUR.getIcon(0.2f), null, null);
		retour.setPreferredSize(new Dimension(150, 22));
		retour.setMaximumSize(new Dimension(150, 22));
		JPanel jpRetour = new JPanel();
		jpRetour.add(retour);
		JPanel row = new JPanel(new BorderLayout());
		row.add(jpRetour, BorderLayout.EAST);
		row.add(dateLabel, BorderLayout.CENTER);
		row.add(title, BorderLayout.WEST);
		row.setMaximumSize(new Dimension(2000, 40));
		row.setPreferredSize(new Dimension(2000, 40));
		JPanel home = new JPanel();
		home.setLayout(new BoxLayout(home, BoxLayout.PAGE_AXIS));
		home.add(row);
		for (JComponent group : groups)
			home.add(group);
		// Registers retour as the DATA pseudo card and shows the home card.
		home(home, retour);
		retour.addActionListener(panel);
	}

	/** A home card built by the panel (the Tasplaq one), with its return to the data input. */
	void home(JPanel home, AbstractButton retour) {
		retourDonnees = retour;
		links.put(retour, DATA);
		panel.add(home, HOME);
		// The home card is shown explicitly. Cards added later stay hidden until their button is
		// clicked.
		layout.show(panel, HOME);
	}

	/** A large home button showing card; tooltipKey may be null. */
	JButton button(String key, Images image, String tooltipKey, String card) {
		JButton button = GUIFactory.createButton(key, image.getIcon(1.0f), tooltipKey, new Dimension(200, 150));
		button.setVerticalTextPosition(SwingConstants.BOTTOM);
		button.setHorizontalTextPosition(SwingConstants.CENTER);
		button.addActionListener(panel);
		// The card may be added after the button. CardLayout.show does nothing for a name with no
		// card.
		links.put(button, card);
		return button;
	}

	/** Makes a button that already sends its events to the panel show card. */
	void link(AbstractButton button, String card) {
		links.put(button, card);
	}

	/** A titled group of the home card. */
	static JPanel group(String titleKey, JComponent... components) {
		JPanel group = new JPanel();
		group.setBorder(BorderFactory.createTitledBorder(Resource.getLabel(titleKey)));
		for (JComponent component : components)
			group.add(component);
		return group;
	}

	/**
	 * The "resultats_numeriques" group and its cards: the raw results of the file
	 * "&lt;project name&gt;suffix" of the working directory and, when models are given, their
	 * tables exported under exportTitleKey.
	 */
	JPanel numeric(String suffix, String exportTitleKey, DirectTableModel... models) {
		JPanel group = group("resultats_numeriques", button("label_resultats_bruts", Images.BRUTS, "detail_label_resultats_bruts", RAW));
		raw(file(suffix));
		// The raw card is always built; the tables card and its button only exist when there is at
		// least one model.
		if (models.length > 0) {
			group.add(button("label_tableaux_bruts", Images.TABLEAU, "detail_label_tableaux_bruts", TABLES));
			tables(exportTitleKey, models);
		}
		return group;
	}

	/** The file "&lt;project name&gt;suffix" of the project's working directory. */
	static File file(String suffix) {
		// For a project named "pont" and suffix "[FS].resu", this gives "pont[FS].resu".
		return new File(MainFrame.getMainFrame().getProject().getWorkingDirectory(), MainFrame.getMainFrame().getProject().getName() + suffix);
	}

	/** The raw results card: the text of file with its copy buttons. */
	void raw(File file) {
		// On a read error, the message is shown and the card is still built, with empty text.
		String text = "";
		try {
			text = new AsciiLecteurBrut(file, MainFrame.getMainFrame().getManager().getLangue()).getChaine();
		} catch (IOException e) {
			JOptionPane.showMessageDialog(panel, Resource.getLabel("erreur_survenue_lors_acces_fichier_") + "\n" + e.toString(),
					Resource.getLabel("erreur_lors_acces_fichier"), JOptionPane.ERROR_MESSAGE);
		}
		final ResultPanel.JTextArea jta = new ResultPanel.JTextArea();
		jta.setEditable(false);
		jta.setLineWrap(true);
		jta.setWrapStyleWord(true);
		jta.setText(text);
		jta.setBackground(GUIConstants.VERT_PALE);
		JButton copy = GUIFactory.createButton("copier");
		copy.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				jta.copyTextWithoutAlterCursor();
				jta.requestFocusInWindow();
			}
		});
		final JButton copySelection = GUIFactory.createButton("copier_juste_selection");
		copySelection.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				jta.copy();
				jta.requestFocusInWindow();
			}
		});
		// Starts disabled; the caret listener enables it only while some text is selected.
		copySelection.setEnabled(false);
		jta.addCaretListener(new CaretListener() {

			public void caretUpdate(CaretEvent e) {
				copySelection.setEnabled(jta.getSelectedText() != null);
			}
		});
		JPanel copyButtons = new JPanel();
		copyButtons.add(copy);
		copyButtons.add(copySelection);
		JPanel buttons = new JPanel(new BorderLayout());
		buttons.add(copyButtons, BorderLayout.WEST);
		buttons.add(returnButton(), BorderLayout.EAST);
		JPanel card = new JPanel(new BorderLayout());
		card.add(buttons, BorderLayout.NORTH);
		card.add(GUIFactory.createWheelFastScrollPane(jta, 20, 30), BorderLayout.CENTER);
		panel.add(card, RAW);
	}

	/** The tables card: the tables one above the other, exported together under titleKey. */
	void tables(final String titleKey, DirectTableModel... models) {
		final XTable[] tables = new XTable[models.length];
		// One table per row, each given an equal share of the height.
		JPanel jpTables = new JPanel(new GridLayout(models.length, 1));
		for (int i = 0; i < models.length; i++) {
			tables[i] = new XTable(models[i]);
			// Double cells are drawn through each model's own formatting renderer.
			tables[i].setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(models[i]));
			jpTables.add(GUIFactory.createWheelFastScrollPane(tables[i]));
		}
		JButton export = GUIFactory.createButton("exporter");
		export.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Every table of the card is exported together, under the one title.
				new TableExportWizard(titleKey, false, tables);
			}
		});
		card(TABLES, jpTables, export);
	}

	/** A curve card: the panels side by side, with their export to an image and the tools given. */
	CurvePanel[] curves(String card, CurvePanel[] curvePanels, JComponent... tools) {
		final JPanel jpCurves = new JPanel(new GridLayout(1, curvePanels.length));
		jpCurves.setBackground(Color.WHITE);
		for (CurvePanel curvePanel : curvePanels)
			jpCurves.add(curvePanel);
		JButton export = GUIFactory.createButton(Images.VERS_IMAGE.getIcon(24), "tip_btn_exporter_courbes");
		export.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				new TableExportWizard("export_courbes", false, jpCurves);
			}
		});
		JComponent[] all = new JComponent[tools.length + 1];
		all[0] = export;
		// The export button comes first, then the given tools in order.
		System.arraycopy(tools, 0, all, 1, tools.length);
		card(card, GUIFactory.createWheelFastScrollPane(jpCurves), all);
		// Returns the same array, so a caller can keep it in a field in one statement.
		return curvePanels;
	}

	/** A card of content, under a bar of the tools given and the return home. */
	void card(String card, JComponent content, JComponent... tools) {
		JPanel bar = new JPanel();
		bar.setLayout(new BoxLayout(bar, BoxLayout.LINE_AXIS));
		// The glue pushes the tools and the return button to the right edge.
		bar.add(Box.createHorizontalGlue());
		for (JComponent tool : tools) {
			bar.add(tool);
			bar.add(Box.createHorizontalStrut(5));
		}
		bar.add(returnButton());
		bar.add(Box.createHorizontalStrut(5));
		JPanel jpCard = new JPanel(new BorderLayout());
		jpCard.add(bar, BorderLayout.NORTH);
		jpCard.add(content, BorderLayout.CENTER);
		panel.add(jpCard, card);
	}

	private JButton returnButton() {
		JButton button = GUIFactory.createButton("retour_accueil", Images.RETOUR.getIcon(0.2f), null, null);
		button.addActionListener(panel);
		// Each call makes a new button, and every return button maps to HOME.
		links.put(button, HOME);
		return button;
	}

	/** Shows the card of the button that sent e; the return home clears the temporary objects of the view. */
	void actionPerformed(ActionEvent e) {
		// Sources with no link, such as a combo box sending to the panel, are ignored.
		String card = links.get(e.getSource());
		if (DATA.equals(card)) {
			// Returns to the data input on the side of the window where this panel sits.
			if (MainFrame.getMainFrame().isADroite(panel)) {
				MainFrame.getMainFrame().changePanelDroit(MainFrame.DONNEES);
			} else {
				MainFrame.getMainFrame().changePanelGauche(MainFrame.DONNEES);
			}
		} else if (card != null) {
			layout.show(panel, card);
			if (HOME.equals(card)) {
				// Only the return home clears the temporary objects and redraws the graphical
				// view.
				MainFrame.getMainFrame().getGraphicalPanel().removeTemporaryFoxtaObjects();
				MainFrame.getMainFrame().updateGraphics();
			}
		}
	}

	void returnToDataInput() {
		// Acts as a click on the home card's return button, so it goes through the same event
		// path.
		retourDonnees.doClick();
	}

	/**
	 * A chart of series: the depth or cotation on the vertical axis when vertical, each series
	 * with its own colour.
	 */
	static CurvePanel curve(String titleKey, String xKey, String yKey, boolean vertical, Result2D... series) {
		return curve(titleKey, xKey, yKey, vertical, null, series);
	}

	/** The same over the range of values xRange (null: the series' own). */
	static CurvePanel curve(String titleKey, String xKey, String yKey, boolean vertical, Range xRange, Result2D... series) {
		CurvePanel curvePanel = new CurvePanel(Resource.getLabel(titleKey), Resource.getLabel(xKey), Resource.getLabel(yKey), series,
				info(vertical, xRange, series.length));
		// Every series gets the same LINE_STROKE; callers may replace the strokes afterwards.
		curvePanel.setSeriesStrokes(ResultPanel.getStrokeArray(series.length, ResultPanel.LINE_STROKE));
		curvePanel.setMinMaxVisible(false);
		return curvePanel;
	}

	/** The layout of a chart of count series, as curve(...) lays it out. */
	static CurvePanel.ChartInfo info(boolean vertical, Range xRange, int count) {
		return CurvePanel.ChartInfo.builder()
				.setChartLayout(vertical ? CurvePanel.ChartLayout.VERTICAL_CHART : CurvePanel.ChartLayout.CHART_WITH_BOTTOM_AND_RIGHT_MARGIN)
				.setXRange(xRange).setKeyRowCountForLayout(count).setPointSelector(CurvePanel.ALL_POINTS_SELECTOR).build();
	}

	/** The images on one, side by side or, when below, one below the other. */
	static BufferedImage join(boolean below, BufferedImage... images) {
		int width = 0, height = 0;
		for (BufferedImage image : images) {
			// Two 498×300 images give 996×300 side by side, or 498×600 one below the other.
			width = below ? Math.max(width, image.getWidth()) : width + image.getWidth();
			height = below ? height + image.getHeight() : Math.max(height, image.getHeight());
		}
		// At least 1×1, because a BufferedImage of zero size throws. With no images, the result is
		// one white pixel.
		BufferedImage joined = new BufferedImage(Math.max(width, 1), Math.max(height, 1), BufferedImage.TYPE_4BYTE_ABGR_PRE);
		Graphics2D g2d = joined.createGraphics();
		g2d.setColor(Color.WHITE);
		// White fill, because a new premultiplied ABGR image is transparent.
		g2d.fillRect(0, 0, joined.getWidth(), joined.getHeight());
		int offset = 0;
		for (BufferedImage image : images) {
			g2d.drawImage(image, below ? 0 : offset, below ? offset : 0, null);
			offset += below ? image.getHeight() : image.getWidth();
		}
		g2d.dispose();
		return joined;
	}

	/**
	 * The charts drawn for print as TaspieResultPanel draws them: the 996 px width shared between
	 * them, height px high, each on a white image.
	 */
	static BufferedImage[] images(CurvePanel[] curvePanels, int height) {
		BufferedImage[] images = new BufferedImage[curvePanels.length];
		for (int i = 0; i < curvePanels.length; i++) {
			// Drawn from a clone so the on-screen chart keeps its size.
			CurvePanel clone = curvePanels[i].getClone();
			// Integer division of the printed width: three charts get 332 px each, four get 249
			// px.
			clone.setChartSize(new Dimension(STANDARD_PRINTED_IMAGE_WIDTH / curvePanels.length, height));
			// Sized from the clone after setChartSize, so the image fits the resized chart.
			images[i] = new BufferedImage(clone.getWidth(), clone.getHeight(), BufferedImage.TYPE_4BYTE_ABGR_PRE);
			Graphics2D g2d = images[i].createGraphics();
			g2d.setColor(Color.WHITE);
			g2d.fillRect(0, 0, images[i].getWidth(), images[i].getHeight());
			clone.paint(g2d);
			g2d.dispose();
		}
		return images;
	}
}
