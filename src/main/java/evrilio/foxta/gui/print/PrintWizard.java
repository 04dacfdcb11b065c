/*
 * Builds the modal print dialog. The data and result elements, each with a check box and a
 * configure button, feed one flat list of pages taken from the checked elements. A preview panel
 * shows that list one page at a time, and the print action turns it into a Book. Checking,
 * unchecking or configuring an element rebuilds the list and re-clamps the current page index,
 * while the previous and next buttons move that index. The preview and the printed pages share
 * drawPage, so both show the same content and page number. Blocks dragged in the preview are moved
 * on the Page objects themselves, so a later print uses their new place.
 */
package evrilio.foxta.gui.print;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.print.DocFlavor;
import javax.print.StreamPrintService;
import javax.print.StreamPrintServiceFactory;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import evrilio.common.Common;
import evrilio.common.Resource;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.print.block.Block;
import evrilio.foxta.gui.print.page.ModifiablePage;
import evrilio.foxta.gui.print.page.Page;

/**
 * Assistant d'impression, modal : les éléments de données et de résultats à cocher et à configurer,
 * l'aperçu des pages cochées (les blocs des pages modifiables s'y déplacent à la souris), et
 * l'impression, par un livre java.awt.print d'une page au format de chaque page. Sans imprimante,
 * les pages sont écrites dans un fichier PostScript choisi par l'utilisateur.
 */
public class PrintWizard extends JDialog {

	/**
	 * Filled together by addGroup, so index i here matches index i of _checkBoxes; updatePages
	 * relies on this pairing.
	 */
	private final List<PrintElement> _elements = new ArrayList<PrintElement>();
	private final List<JCheckBox> _checkBoxes = new ArrayList<JCheckBox>();
	/** Les pages des éléments cochés, dans l'ordre. */
	private final List<Page> _pages = new ArrayList<Page>();
	/**
	 * Index of the previewed page in _pages. It is never negative and stays 0 when the list is
	 * empty, which is why paintComponent checks for emptiness before using it.
	 */
	private int _pageIndex;
	private final JLabel _pageLabel = new JLabel();
	private final PreviewPanel _preview = new PreviewPanel();

	/** Ouvre l'assistant et rend la main à sa fermeture ; resultats est nul sans résultats. */
	public PrintWizard(PrintElement[] donnees, PrintElement[] resultats) {
		// Modal, with the main frame as owner, so the setVisible(true) that ends the constructor
		// blocks until the dialog is disposed.
		super(MainFrame.getMainFrame(), Resource.getLabel("menu_imprimer"), true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		JPanel elements = new JPanel();
		elements.setLayout(new BoxLayout(elements, BoxLayout.Y_AXIS));
		// Data elements are added before result elements, which fixes their order in _pages and in
		// the printed book.
		addGroup(elements, "donnees", donnees);
		if (resultats != null) {
			addGroup(elements, "resultats", resultats);
		}
		JPanel west = new JPanel(new BorderLayout());
		west.add(elements, BorderLayout.NORTH);

		JButton previous = new JButton("<");
		previous.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showPage(_pageIndex - 1);
			}
		});
		JButton next = new JButton(">");
		next.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showPage(_pageIndex + 1);
			}
		});
		JPanel navigation = new JPanel(new FlowLayout(FlowLayout.CENTER));
		navigation.add(previous);
		navigation.add(_pageLabel);
		navigation.add(next);
		JPanel center = new JPanel(new BorderLayout());
		center.setBorder(BorderFactory.createTitledBorder(Resource.getLabel("apercu")));
		center.add(_preview, BorderLayout.CENTER);
		center.add(navigation, BorderLayout.SOUTH);

		JButton print = new JButton(Resource.getLabel("menu_imprimer"));
		print.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				print();
			}
		});
		JButton close = new JButton(Resource.getLabel("fermer"));
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(print);
		buttons.add(close);

		getContentPane().add(new JScrollPane(west), BorderLayout.WEST);
		getContentPane().add(center, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Builds the first page list before the dialog is shown, since every box starts checked.
		updatePages();
		setSize(1150, 720);
		setLocationRelativeTo(getOwner());
		// Must come last: on a modal dialog this call only returns once the dialog is closed.
		setVisible(true);
	}

	/** Une case cochée par élément, et un bouton qui ouvre sa configuration. */
	private void addGroup(JPanel parent, String titleKey, PrintElement[] elements) {
		JPanel group = new JPanel(new GridLayout(0, 2, 5, 2));
		group.setBorder(BorderFactory.createTitledBorder(Resource.getLabel(titleKey)));
		for (final PrintElement element : elements) {
			JCheckBox checkBox = new JCheckBox(element.getTitle(), true);
			checkBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					updatePages();
				}
			});
			JButton configure = new JButton(Resource.getLabel("configurer"));
			// Read once, when the button is made; a later change in the element's state does not
			// update it.
			configure.setEnabled(element.isConfigurable());
			configure.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// A failure while building or showing the configuration dialog is logged
					// instead of leaving the listener. The pages are rebuilt either way, since OK
					// in that dialog may have replaced the element's pages.
					try {
						element.getConfigurationDialog().setVisible(true);
					} catch (RuntimeException ex) {
						Common.getLogger().error(ex, PrintWizard.this);
					}
					updatePages();
				}
			});
			_elements.add(element);
			_checkBoxes.add(checkBox);
			group.add(checkBox);
			group.add(configure);
		}
		parent.add(group);
	}

	private void updatePages() {
		_pages.clear();
		for (int i = 0; i < _elements.size(); i++) {
			if (_checkBoxes.get(i).isSelected()) {
				for (Page page : _elements.get(i).getPages()) {
					_pages.add(page);
				}
			}
		}
		// Keeps the current page if it still exists, else moves to the last one. With 5 pages and
		// the view on page 5 (index 4), unchecking an element of 2 pages gives min(4, 2) = 2, so
		// "3 / 3". With no page, -1 is passed and showPage turns it into 0.
		showPage(Math.min(_pageIndex, _pages.size() - 1));
	}

	private void showPage(int index) {
		// An index past the end is ignored, so ">" on the last page leaves the index as it is. A
		// negative index, from "<" on the first page or from an empty list, is clamped to 0.
		if (index < _pages.size()) {
			_pageIndex = Math.max(0, index);
		}
		// An empty list shows "0 / 0" rather than "1 / 0".
		_pageLabel.setText(Resource.getLabel("page") + " " + (_pages.isEmpty() ? 0 : _pageIndex + 1) + " / " + _pages.size());
		_preview.repaint();
	}

	private void print() {
		Book book = createBook(_pages);
		try {
			// With no print service found, the pages go to a PostScript file named after the
			// project by default. Nothing is printed if the user cancels either dialog.
			if (PrinterJob.lookupPrintServices().length == 0) {
				JFileChooser chooser = new JFileChooser();
				chooser.setDialogTitle(Resource.getLabel("aucune_imprimante"));
				chooser.setSelectedFile(new File(MainFrame.getMainFrame().getProject().getName() + ".ps"));
				if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
					printToFile(book, chooser.getSelectedFile());
				}
			} else {
				PrinterJob job = PrinterJob.getPrinterJob();
				job.setPageable(book);
				if (job.printDialog()) {
					job.print();
				}
			}
		} catch (PrinterException | IOException e) {
			// Printer and file errors are shown to the user instead of being thrown out of the
			// button listener.
			JOptionPane.showMessageDialog(this, e.getMessage(), Resource.getLabel("erreur"), JOptionPane.ERROR_MESSAGE);
		}
	}

	/** Un livre des pages, chacune sur une feuille A4 dans son orientation, numérotée « n / total ». */
	static Book createBook(final List<Page> pages) {
		Book book = new Book();
		for (int i = 0; i < pages.size(); i++) {
			final Page page = pages.get(i);
			// Computed once per page, outside the Printable, so each sheet carries its own fixed
			// "n / total", such as "2 / 7".
			final String number = (i + 1) + " / " + pages.size();
			Paper paper = new Paper();
			// A4 en points, marges de 1 cm.
			paper.setSize(595.28, 841.89);
			// 28 points is about 1 cm at 72 points to the inch, taken off each side: the imageable
			// width is 595.28 - 56 = 539.28 points.
			paper.setImageableArea(28, 28, 595.28 - 56, 841.89 - 56);
			PageFormat format = new PageFormat();
			format.setPaper(paper);
			// Orientation 1 means portrait and any other value means landscape, the same rule that
			// width and height use.
			format.setOrientation(page.getOrientation() == 1 ? PageFormat.PORTRAIT : PageFormat.LANDSCAPE);
			book.append(new Printable() {
				// The page index is not used, because the Book gives each Printable its own single
				// page.
				public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
					Graphics2D g2d = (Graphics2D) graphics;
					g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
					// Fits the whole virtual page without distortion by taking the smaller ratio:
					// a width ratio of 0.5 and a height ratio of 0.6 give 0.5 on both axes.
					// PageFormat already reports the imageable size in the page's orientation.
					double scale = Math.min(pageFormat.getImageableWidth() / width(page), pageFormat.getImageableHeight() / height(page));
					g2d.scale(scale, scale);
					drawPage(g2d, page, number);
					return PAGE_EXISTS;
				}
			}, format);
		}
		return book;
	}

	/** Écrit les pages dans un fichier PostScript, par le service d'impression en flux du JDK. */
	static void printToFile(Pageable book, File file) throws PrinterException, IOException {
		// Asks the JDK for a stream service that turns a Pageable into PostScript; finding none is
		// reported as a PrinterException.
		StreamPrintServiceFactory[] factories = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(DocFlavor.SERVICE_FORMATTED.PAGEABLE,
				"application/postscript");
		if (factories.length == 0) {
			throw new PrinterException("PostScript");
		}
		try (OutputStream out = new FileOutputStream(file)) {
			// The service writes into out, so the job must be bound to it by setPrintService
			// before print; try-with-resources closes the stream even if print throws.
			StreamPrintService service = factories[0].getPrintService(out);
			PrinterJob job = PrinterJob.getPrinterJob();
			job.setPrintService(service);
			job.setPageable(book);
			job.print();
			service.dispose();
		}
	}

	private static int width(Page page) {
		return page.getOrientation() == 1 ? Page.TOTAL_WIDTH_PORTRAIT : Page.TOTAL_WIDTH_LANDSCAPE;
	}

	private static int height(Page page) {
		return page.getOrientation() == 1 ? Page.TOTAL_HEIGHT_PORTRAIT : Page.TOTAL_HEIGHT_LANDSCAPE;
	}

	/**
	 * The number is drawn after the page content so it sits on top, 80 units from the right and 15
	 * from the bottom. These are virtual page units, because callers have already scaled the
	 * graphics.
	 */
	private static void drawPage(Graphics2D g2d, Page page, String number) {
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		page.draw(g2d);
		g2d.setColor(Color.BLACK);
		g2d.setFont(new Font("Tahoma", Font.PLAIN, 10));
		g2d.drawString(number, width(page) - 80, height(page) - 15);
	}

	/** L'aperçu de la page courante, réduit au panneau ; on y déplace les blocs d'une page modifiable. */
	private class PreviewPanel extends JPanel {

		/**
		 * Scale and origin from the last paint. The mouse handlers use them to turn panel
		 * coordinates into page coordinates that match what is on screen.
		 */
		private double _scale;
		private int _originX;
		private int _originY;
		/**
		 * The block being dragged; null when the press was not on a block of a modifiable page, so
		 * later drags do nothing.
		 */
		private Block _dragged;
		private int _lastX;
		private int _lastY;

		PreviewPanel() {
			setBackground(Color.GRAY);
			MouseAdapter mouse = new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {
					_dragged = null;
					if (!_pages.isEmpty() && _pages.get(_pageIndex) instanceof ModifiablePage) {
						_lastX = toPage(e.getX(), _originX);
						_lastY = toPage(e.getY(), _originY);
						_dragged = ((ModifiablePage) _pages.get(_pageIndex)).getBlocUnder(_lastX, _lastY);
					}
				}

				@Override
				public void mouseDragged(MouseEvent e) {
					if (_dragged != null) {
						int x = toPage(e.getX(), _originX);
						int y = toPage(e.getY(), _originY);
						// Moves the block by the change since the last event, then stores the new
						// point, so the block follows the cursor step by step.
						_dragged.setX(_dragged.getX() + x - _lastX);
						_dragged.setY(_dragged.getY() + y - _lastY);
						_lastX = x;
						_lastY = y;
						repaint();
					}
				}
			};
			addMouseListener(mouse);
			addMouseMotionListener(mouse);
		}

		private int toPage(int screen, int origin) {
			// Reverses the translate and scale of paintComponent, truncated to an int.
			return (int) ((screen - origin) / _scale);
		}

		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			if (_pages.isEmpty()) {
				return;
			}
			Page page = _pages.get(_pageIndex);
			// The 0.95 factor leaves a gray border. Example: a 700 x 500 panel and a 1000 x 700
			// page give min(0.7, 0.714) x 0.95 = 0.665, so the page is drawn 665 x 465.5.
			_scale = 0.95 * Math.min(getWidth() / (double) width(page), getHeight() / (double) height(page));
			// The cast applies before the division by 2: (int)(700 - 665) / 2 = 17, and (int)(500
			// - 465.5) / 2 = 34 / 2 = 17, which centres the page.
			_originX = (int) (getWidth() - width(page) * _scale) / 2;
			_originY = (int) (getHeight() - height(page) * _scale) / 2;
			// Draws on a copy of the Graphics so that the transform does not leak into other
			// painting; the copy is disposed at the end.
			Graphics2D g2d = (Graphics2D) g.create();
			g2d.translate(_originX, _originY);
			g2d.scale(_scale, _scale);
			g2d.setColor(Color.WHITE);
			g2d.fillRect(0, 0, width(page), height(page));
			drawPage(g2d, page, (_pageIndex + 1) + " / " + _pages.size());
			g2d.dispose();
		}
	}
}
