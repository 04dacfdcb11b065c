/*
 * Draws one image, shrunk to fit the panel and centred, never enlarged; its preferred size is the
 * image's own size.
 */
package evrilio.common;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

/**
 * A panel that shows an image, scaled down to fit and centred.
 */
public class PanelImage extends JPanel {

	private static final long serialVersionUID = 1L;

	private final Image image;

	public PanelImage(Image image) {
		this.image = image;
		setPreferredSize(new Dimension(image.getWidth(this), image.getHeight(this)));
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		int width = image.getWidth(this);
		int height = image.getHeight(this);
		// The cap at 1 keeps small images at natural size. For example, 200×100 in a 100×100 panel
		// gives scale 0.5, so it is drawn 100×50 at (0, 25).
		double scale = Math.min(1, Math.min((double) getWidth() / width, (double) getHeight() / height));
		int w = (int) (width * scale);
		int h = (int) (height * scale);
		g.drawImage(image, (getWidth() - w) / 2, (getHeight() - h) / 2, w, h, this);
	}
}
