/*
 * Each Tasplaq3DGraphicalResultPrintShot kept by the print shot manager is offered as a checkbox
 * with its thumbnail, in a three-column grid. The constructor fills two parallel lists so that
 * shot i and checkbox i share an index, and createPages walks them together to turn the checked
 * shots into pages.
 */
package evrilio.foxta.gui.print.configuration;

import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import evrilio.common.List2;
import evrilio.common.SmartList;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.print.PrintElement;
import evrilio.foxta.gui.print.page.Page;
import evrilio.foxta.gui.print.printshot.PrintShot;
import evrilio.foxta.gui.print.printshot.Tasplaq3DGraphicalResultPrintShot;
import evrilio.foxta.gui.print.printshot.ThumbnailManager;

/**
 * Choix des clichés des graphiques des résultats Tasplaq à imprimer, chacun sur sa page, redessinés
 * des résultats courants.
 */
public class Tasplaq3DGraphicalResultConfigurationDialog extends ConfigurationDialog {

	/**
	 * Filled only in the constructor, in step with _checkBoxes; the same index in both lists
	 * refers to the same shot.
	 */
	private final List2<PrintShot<?>> _printShots = new SmartList<PrintShot<?>>();
	private final List2<JCheckBox> _checkBoxes = new SmartList<JCheckBox>();

	public Tasplaq3DGraphicalResultConfigurationDialog(PrintElement printElement) {
		super(printElement);
		JPanel panel = new JPanel(new GridLayout(0, 3, 10, 10));
		for (PrintShot<?> printShot : MainFrame.getMainFrame().getPrintShotManager().getPrintShots()) {
			// The preview image is read after the redraw, so the thumbnail comes from the
			// refreshed image.
			if (printShot instanceof Tasplaq3DGraphicalResultPrintShot) {
				((Tasplaq3DGraphicalResultPrintShot) printShot).redrawImage();
				// The number is the count of shots already listed plus one, because _printShots
				// grows only after the checkbox exists: the first match is labelled 1, the second
				// 2.
				_checkBoxes.add(addChoice(panel, printShot.getTitle() + " " + (_printShots.size() + 1),
						ThumbnailManager.getThumbnail(printShot.getPreviewImage())));
				_printShots.add(printShot);
			}
		}
		setContent(panel);
	}

	@Override
	protected Page[] createPages() {
		List2<Page> pages = new SmartList<Page>();
		for (int i = 0; i < _printShots.size(); i++) {
			// Pages keep the manager's order; unchecked shots are skipped, and with nothing
			// checked an empty array is returned.
			if (_checkBoxes.get(i).isSelected()) {
				pages.add(createPage(_printShots.get(i)));
			}
		}
		return pages.toArray(new Page[pages.size()]);
	}
}
