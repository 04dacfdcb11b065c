package evrilio.foxta.gui.print.configuration;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.print.PrintElement;
import evrilio.foxta.gui.print.page.Page;
import evrilio.foxta.gui.print.printshot.PrintShot;

/**
 * Configuration d'un élément fait d'un cliché : le panneau de réglage du cliché au-dessus de son
 * aperçu, que les panneaux font redessiner en repeignant la fenêtre.
 */
public class PrintShotConfigurationDialog extends ConfigurationDialog {

	private final PrintShot<?> _printShot;

	public PrintShotConfigurationDialog(PrintElement printElement, final PrintShot<?> printShot) {
		super(printElement);
		_printShot = printShot;
		JPanel content = new JPanel(new BorderLayout());
		content.add(printShot.getConfigurationPanel(), BorderLayout.NORTH);
		JPanel preview = new JPanel() {
			@Override
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				// The image is fetched on each paint, so a settings change shows once the window
				// repaints.
				BufferedImage image = printShot.getPreviewImage().getBufferedImage();
				// The image fits the panel keeping its proportions: 1200 x 600 in 600 x 360 gives
				// 600 x 300, at the top left.
				double scale = Math.min(getWidth() / (double) image.getWidth(), getHeight() / (double) image.getHeight());
				g.drawImage(image, 0, 0, (int) (image.getWidth() * scale), (int) (image.getHeight() * scale), null);
			}
		};
		// This sets the preview's share of the packed size.
		preview.setPreferredSize(new Dimension(600, 360));
		content.add(preview, BorderLayout.CENTER);
		setContent(content);
	}

	/** Le cliché gardé de ce type, s'il en existe un, sinon null. */
	protected static PrintShot<?> findKeptPrintShot(Class<?> type) {
		// The first match in manager order is returned; subclasses of type also match.
		for (PrintShot<?> printShot : MainFrame.getMainFrame().getPrintShotManager().getPrintShots()) {
			if (type.isInstance(printShot)) {
				return printShot;
			}
		}
		return null;
	}

	@Override
	protected Page[] createPages() {
		return new Page[]{createPage(_printShot)};
	}
}
