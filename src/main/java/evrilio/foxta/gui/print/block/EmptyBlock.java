package evrilio.foxta.gui.print.block;

import java.awt.Graphics2D;

/**
 * Espace vide d'une taille donnée, qui sert à forcer un changement de colonne ou de page.
 */
public class EmptyBlock extends Block {

	/**
	 * Only the size matters: it takes room like any block but draws nothing.
	 */
	public EmptyBlock(int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public void dessineBloc(Graphics2D g2d) {
		// Rien à dessiner.
	}
}
