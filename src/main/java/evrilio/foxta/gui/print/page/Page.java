package evrilio.foxta.gui.print.page;

import java.awt.Graphics2D;

/**
 * Page imprimable, dessinée en coordonnées virtuelles : une feuille A4 à 96 points par pouce,
 * 1123 x 794 en paysage et 794 x 1123 en portrait.
 */
public abstract class Page {

	public static final int TOTAL_WIDTH_LANDSCAPE = 1123;
	public static final int TOTAL_HEIGHT_LANDSCAPE = 794;
	public static final int TOTAL_WIDTH_PORTRAIT = 794;
	public static final int TOTAL_HEIGHT_PORTRAIT = 1123;
	/**
	 * This is the horizontal margin on each side. TextualResultsPage subtracts it twice, which
	 * leaves a text width of 794 - 80 = 714 in portrait.
	 */
	public static final int MARGIN_X_LANDSCAPE = 40;
	public static final int MARGIN_X_PORTRAIT = 40;
	/** Largeur et hauteur utiles en paysage : 1026 - 30 et 726 - 130 donnent l'image standard 996 x 596. */
	public static final int PRINTABLE_WIDTH_LANDSCAPE = 1026;
	public static final int PRINTABLE_HEIGHT_LANDSCAPE = 726;

	public abstract void draw(Graphics2D g2d);

	/** 0 : paysage, 1 : portrait. */
	public abstract int getOrientation();
}
