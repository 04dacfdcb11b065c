/*
 * A static cache of one thumbnail per print-shot image, with every access synchronized. Its keys
 * are weak, so an entry goes away once its image is no longer referenced elsewhere, even if
 * removeThumbnail is never called.
 */
package evrilio.foxta.gui.print.printshot;

import java.awt.Image;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Vignettes des images des clichés, gardées tant que leur image sert.
 */
public final class ThumbnailManager {

	private static final Map<DivisibleImage, Image> THUMBNAILS = new WeakHashMap<DivisibleImage, Image>();

	private ThumbnailManager() {
	}

	public static synchronized void addThumbnail(DivisibleImage image, Image thumbnail) {
		THUMBNAILS.put(image, thumbnail);
	}

	public static synchronized void removeThumbnail(DivisibleImage image) {
		THUMBNAILS.remove(image);
	}

	public static synchronized Image getThumbnail(DivisibleImage image) {
		return THUMBNAILS.get(image);
	}
}
