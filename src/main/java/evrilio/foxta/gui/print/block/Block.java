package evrilio.foxta.gui.print.block;

import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;

/**
 * Bloc d'une page imprimable : un rectangle placé en coordonnées de page virtuelle, qui se dessine
 * en (x, y). Sa taille est connue dès sa construction, avant tout dessin.
 */
public abstract class Block {

	/** Contexte de mesure des textes, pour dimensionner les blocs avant leur premier dessin. */
	protected static final FontRenderContext FRC = new FontRenderContext(null, true, true);

	/**
	 * Top-left corner in page coordinates; width and height are set by each subclass constructor.
	 */
	protected int x;
	protected int y;
	protected int width;
	protected int height;

	/** Dessine le bloc en (x, y). */
	public abstract void dessineBloc(Graphics2D g2d);

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/** Vrai si le point de la page est sur le bloc. */
	public boolean contains(int px, int py) {
		// Half-open on both axes: the right and bottom edges are outside, so a zero-size block
		// contains no point.
		return px >= x && px < x + width && py >= y && py < y + height;
	}
}
