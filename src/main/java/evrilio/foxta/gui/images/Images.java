package evrilio.foxta.gui.images;

import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * The images of the interface. The art of the program is not here, so each image is a blank
 * placeholder of {@link #SOURCE_SIZE} pixels a side.
 */
public enum Images {
	AIDE_FONDPROF_EC7, AIDE_FONDPROF_EC7_EN, AIDE_FONDPROF_ESSAIS_REALISES, AIDE_PENDAGE_X_TASPLAQ,
	AIDE_PENDAGE_Y_TASPLAQ, ASSISTANT_DESHOMOGENEISATION, ASSISTANT_GROUPIE, ASSISTANT_KP,
	ASSISTANT_MOMENT_DALLAGE, ASSISTANT_QS, BRUTS, COURBES, COURBES_COMPLEMENTAIRES_V, COURBES_V,
	COURBE_CHARGEMENT, CROIX_ROUGE, DATABASE, FORME_CIRCULAIRE, FORME_QUELCONQUE, FOXTA, GRAPH3D,
	HELP_SECTION_ANNULAIRE, HELP_SECTION_CIRCULAIRE, HELP_SECTION_RECTANGULAIRE, IMPRIMER, MENU_AIDE,
	MENU_FICHIER, MENU_MODULES, NOUVEAU, NUAGES2D, OUVRIR, PIEU_COMPRESSION, PIEU_EXTRACTION,
	PIEU_NON_REFOULANT, PIEU_REFOULANT, POINT_INTERROGATION, PRECEDENT, RETOUR, SAUVER, SUIVANT,
	TABLEAU, TICK_VERT, VERS_IMAGE;

	/** The side, in pixels, of the source image, which a scale of 1 gives. */
	public static final int SOURCE_SIZE = 64;

	/** The icons already made, by side; they are asked for on each paint of some buttons. */
	private final Map<Integer, ImageIcon> icons = new HashMap<Integer, ImageIcon>();

	/** The image as a square icon of that side, in pixels. */
	public synchronized ImageIcon getIcon(int size) {
		// The method is synchronized because the HashMap is shared by every caller of this
		// constant.
		ImageIcon icon = icons.get(size);
		if (icon == null) {
			// A BufferedImage needs a side of at least 1, so a size of 0 or less gives a 1-pixel
			// icon. It is still cached under the size that was asked.
			int side = Math.max(1, size);
			// The icon's description is the constant's name.
			icon = new ImageIcon(new BufferedImage(side, side, BufferedImage.TYPE_INT_ARGB), name());
			icons.put(size, icon);
		}
		return icon;
	}

	/** The image at that scale of its source. */
	public ImageIcon getIcon(float scale) {
		// The size is rounded to the nearest pixel: a scale of 0.5 gives 32, and 1.5 gives 96.
		return getIcon(Math.round(SOURCE_SIZE * scale));
	}

	/** The icons of images, each of that side, in their order. */
	public static ImageIcon[] getIconsArray(int size, Images... images) {
		// The icons come in the order of the arguments. No arguments gives an empty array.
		ImageIcon[] icons = new ImageIcon[images.length];
		for (int i = 0; i < images.length; i++)
			icons[i] = images[i].getIcon(size);
		return icons;
	}
}
