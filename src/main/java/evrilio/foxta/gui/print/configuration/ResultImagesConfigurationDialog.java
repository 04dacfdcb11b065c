package evrilio.foxta.gui.print.configuration;

import java.awt.GridLayout;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.SmartList;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.print.PrintElement;
import evrilio.foxta.gui.print.block.PictureBlock;
import evrilio.foxta.gui.print.page.CurvePage;
import evrilio.foxta.gui.print.page.Page;
import evrilio.foxta.gui.resultpanel.ResultPanel.ResultType;

/**
 * Configuration d'un élément fait des images de courbes d'un panneau de résultats : une case,
 * avec sa vignette, par image ; les images cochées sont imprimées sur une page au format donné, ou
 * chacune sur sa page si le format est nul.
 */
public class ResultImagesConfigurationDialog extends ConfigurationDialog {

	private final String _titleKey;
	private final CurvePage.Format _format;
	private final BufferedImage[] _images;
	private final JCheckBox[] _checkBoxes;

	protected ResultImagesConfigurationDialog(PrintElement printElement, ResultType resultType, String titleKey, CurvePage.Format format) {
		super(printElement);
		_titleKey = titleKey;
		_format = format;
		_images = MainFrame.getMainFrame().getResultImages(resultType);
		// Check boxes share indexes with the images.
		_checkBoxes = new JCheckBox[_images.length];
		// Two columns, with as many rows as needed.
		JPanel panel = new JPanel(new GridLayout(0, 2, 10, 10));
		for (int i = 0; i < _images.length; i++) {
			// La vignette tient dans un carré de 200 de côté.
			boolean tall = _images[i].getHeight() > _images[i].getWidth();
			// -1 keeps the ratio: 400 x 800 gives 100 x 200, and 800 x 400 gives 200 x 100.
			_checkBoxes[i] = addChoice(panel, getImageLabel(i), _images[i].getScaledInstance(tall ? -1 : 200, tall ? 200 : -1, Image.SCALE_SMOOTH));
		}
		setContent(panel);
	}

	/** Le nom de l'image i. */
	protected String getImageLabel(int i) {
		return Resource.getLabel("courbe") + " " + (i + 1);
	}

	@Override
	protected Page[] createPages() {
		List2<Page> pages = new SmartList<Page>();
		List2<PictureBlock> blocks = new SmartList<PictureBlock>();
		for (int i = 0; i < _images.length; i++) {
			if (_checkBoxes[i].isSelected()) {
				// Without a format each image gets its own page, titled and captioned by
				// getImageLabel.
				if (_format == null) {
					pages.add(createPage(getImageLabel(i), _images[i], 20));
				} else {
					// The legend is empty, so no legend line appears under the curve.
					blocks.add(new PictureBlock("", _images[i]));
				}
			}
		}
		// The shared page comes after any single pages; with nothing checked the array is empty.
		if (!blocks.isEmpty()) {
			pages.add(new CurvePage(_titleKey, blocks, _format));
		}
		return pages.toArray(new Page[pages.size()]);
	}
}
