/*
 * A read-only wrapper holding one BufferedImage for its whole life; the size getters forward to
 * that image.
 */
package evrilio.foxta.gui.print.printshot;

import java.awt.image.BufferedImage;

/**
 * Image d'un cliché.
 */
public class DivisibleImage {

	private final BufferedImage _image;

	public DivisibleImage(BufferedImage image) {
		_image = image;
	}

	public BufferedImage getBufferedImage() {
		return _image;
	}

	public int getWidth() {
		return _image.getWidth();
	}

	public int getHeight() {
		return _image.getHeight();
	}
}
