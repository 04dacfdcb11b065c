/*
 * Draws an image at a scaled size with an optional one-line legend below it, and knows its block
 * size before it is first drawn.
 */
package evrilio.foxta.gui.print.block;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * Image avec une légende dessous (légende vide : pas de ligne de légende).
 */
public class PictureBlock extends Block {

	private static final Font FONT = new Font("Tahoma", Font.PLAIN, 12);

	private final String _legende;
	private final BufferedImage _image;
	private int _imageWidth;
	private int _imageHeight;

	public PictureBlock(String legende, BufferedImage image) {
		_legende = legende == null ? "" : legende;
		_image = image;
		// A scale of 1, so the block starts at the image's own size.
		setScale(image.getWidth(), image.getHeight());
	}

	/** Réduit ou agrandit l'image pour qu'elle tienne dans maxW x maxH, sans la déformer. */
	public void setScale(int maxW, int maxH) {
		// The smaller ratio keeps the aspect: an 800 x 600 image fitted into 400 x 400 gives
		// min(0.5, 0.667) = 0.5, so 400 x 300, and a height of 320 with a legend.
		double scale = Math.min(maxW / (double) _image.getWidth(), maxH / (double) _image.getHeight());
		_imageWidth = (int) (_image.getWidth() * scale);
		_imageHeight = (int) (_image.getHeight() * scale);
		width = _imageWidth;
		height = _imageHeight + (_legende.isEmpty() ? 0 : 20);
	}

	@Override
	public void dessineBloc(Graphics2D g2d) {
		g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
		g2d.drawImage(_image, x, y, _imageWidth, _imageHeight, null);
		if (!_legende.isEmpty()) {
			g2d.setFont(FONT);
			g2d.setColor(Color.BLACK);
			// The legend baseline sits 15 units below the image, inside the 20 units reserved for
			// it.
			g2d.drawString(_legende, x, y + _imageHeight + 15);
		}
	}
}
