package evrilio.foxta.gui.print.block;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.LineMetrics;

import evrilio.common.Resource;

/**
 * Titre sur une ligne, en gras.
 */
public class TitleBlock extends Block {

	private final String _texte;
	private final Font _font;
	private final int _ascent;

	/**
	 * @param texte clé du libellé si traduire est vrai, sinon texte tel quel
	 * @param traduire vrai si texte est une clé de libellé
	 * @param taille taille de la police
	 */
	public TitleBlock(String texte, boolean traduire, int taille) {
		_texte = traduire ? Resource.getLabel(texte) : texte;
		_font = new Font("Verdana", Font.BOLD, taille);
		LineMetrics lm = _font.getLineMetrics(_texte, FRC);
		_ascent = (int) Math.ceil(lm.getAscent());
		width = (int) Math.ceil(_font.getStringBounds(_texte, FRC).getWidth());
		// Height is ascent plus descent, without leading, each rounded up.
		height = _ascent + (int) Math.ceil(lm.getDescent());
	}

	@Override
	public void dessineBloc(Graphics2D g2d) {
		g2d.setFont(_font);
		g2d.setColor(Color.BLACK);
		// The baseline sits at y + ascent, so the top of the text lines up with y.
		g2d.drawString(_texte, x, y + _ascent);
	}
}
