package evrilio.foxta.gui.print.printshot;

import java.awt.Component;
import java.awt.Image;

import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.metier.module.Module;

/**
 * Cliché : image figée d'une vue d'un module, que l'on peut configurer puis imprimer.
 */
public abstract class PrintShot<M extends Module> {

	/** Largeur des vignettes. */
	private static final int THUMBNAIL_WIDTH = 160;

	protected DivisibleImage image;
	protected final M module;

	protected PrintShot(DivisibleImage image, M module) {
		this.image = image;
		this.module = module;
		// This runs before any subclass constructor body, so an override of
		// getHighQualityThumbnail must not rely on subclass fields.
		ThumbnailManager.addThumbnail(image, getHighQualityThumbnail(image));
	}

	public abstract String getTitle();

	public DivisibleImage getPreviewImage() {
		return image;
	}

	/** Le panneau qui règle le cliché, pour une boîte de configuration. */
	public abstract Component getConfigurationPanel();

	/** Un cliché ne vaut que pour le module courant du projet. */
	public boolean isValid() {
		// The comparison is by identity against the project's current module. Switching module
		// invalidates every shot of the other modules.
		return MainFrame.getMainFrame().getProject().getCurrentModule() == module;
	}

	/** Un cliché réglé par l'utilisateur est gardé, pour être retrouvé à la prochaine impression. */
	protected void setModified() {
		// PrintShotManager.add ignores a shot it already holds, so repeated changes keep a single
		// entry.
		MainFrame.getMainFrame().getPrintShotManager().add(this);
	}

	protected abstract void redrawImage();

	protected Image getHighQualityThumbnail(DivisibleImage image) {
		// The height follows the aspect ratio: 996 x 596 gives 596 * 160 / 996 = 95. Both
		// Math.max(1, ...) calls keep a zero width or a very flat image from giving a zero size.
		int height = Math.max(1, image.getHeight() * THUMBNAIL_WIDTH / Math.max(1, image.getWidth()));
		return image.getBufferedImage().getScaledInstance(THUMBNAIL_WIDTH, height, Image.SCALE_SMOOTH);
	}
}
