/*
 * Switches between ready-made curve images instead of drawing anything. Names and images are
 * paired by index, and curveIndex picks the pair used for the title and the image. A choice made
 * in the configuration panel replaces the image, moves the thumbnail to the new image and
 * registers the shot as modified.
 */
package evrilio.foxta.gui.print.printshot;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.foxta.gui.resultpanel.ResultPanel;
import evrilio.foxta.metier.module.Module;

/**
 * Cliché de l'une des courbes d'un panneau de résultats : le panneau fournit le nom et l'image de
 * chacune, l'utilisateur choisit celle qu'il imprime.
 */
public abstract class CurveGraphicalResultPrintShot<M extends Module, R extends ResultPanel> extends GraphicalResultPrintShot<M, R> {

	private final String titleKey;
	private final String[] curveNames;
	private final BufferedImage[] curveImages;
	/**
	 * Starts at 0, matching the image passed to super; it must stay within both arrays.
	 */
	private int curveIndex;

	protected CurveGraphicalResultPrintShot(M module, String titleKey, String[] curveNames, BufferedImage[] curveImages) {
		// The first curve is the starting image, so curveImages needs at least one entry.
		super(new DivisibleImage(curveImages[0]), module);
		this.titleKey = titleKey;
		this.curveNames = curveNames;
		this.curveImages = curveImages;
	}

	@Override
	public String getTitle() {
		// With index 1 and names {"A", "B"}, the title is the translated label followed by " / B".
		return Resource.getLabel(titleKey) + " / " + curveNames[curveIndex];
	}

	public void setCurveIndex(int curveIndex) {
		this.curveIndex = curveIndex;
		redrawImage();
		setModified();
	}

	@Override
	protected void redrawImage() {
		// The outgoing image's thumbnail is removed before the image is replaced; a new thumbnail
		// is then added for the new wrapper.
		ThumbnailManager.removeThumbnail(image);
		image = new DivisibleImage(curveImages[curveIndex]);
		ThumbnailManager.addThumbnail(image, getHighQualityThumbnail(image));
	}

	/** Le choix de la courbe. */
	@Override
	public Component getConfigurationPanel() {
		final GUIFactory.PJComboBox<String> comboBox = GUIFactory.createComboBox(curveNames);
		// The combo is selected before its listener is attached, so opening the panel does not
		// call setCurveIndex.
		comboBox.setSelectedIndex(curveIndex);
		final JPanel panel = new JPanel();
		comboBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					setCurveIndex(comboBox.getSelectedIndex());
					SwingUtilities.getWindowAncestor(panel).repaint();
				}
			}
		});
		panel.add(new JLabel(Resource.getLabel("courbe")));
		panel.add(comboBox);
		return panel;
	}
}
