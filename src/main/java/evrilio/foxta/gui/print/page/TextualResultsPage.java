package evrilio.foxta.gui.print.page;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;

/**
 * Page portrait de texte brut à chasse fixe (les résultats des moteurs de calcul), une ligne du
 * texte par ligne de la page ; la police se réduit pour qu'une ligne de 132 colonnes tienne.
 */
public class TextualResultsPage extends Page {

	private static final int MAX_COLUMNS = 132;
	private final String[] _lines;

	public TextualResultsPage(String text) {
		// Les sorties des moteurs contiennent des caractères nuls.
		_lines = text.replace('\0', ' ').split("\n");
	}

	@Override
	public void draw(Graphics2D g2d) {
		int columns = 0;
		for (String line : _lines) {
			columns = Math.max(columns, line.length());
		}
		float size = Math.min(11f, (TOTAL_WIDTH_PORTRAIT - 2 * MARGIN_X_PORTRAIT) / (0.6f * Math.max(1, Math.min(columns, MAX_COLUMNS))));
		g2d.setFont(new Font("Lucida Console", Font.PLAIN, 10).deriveFont(size));
		g2d.setColor(Color.BLACK);
		for (int i = 0; i < _lines.length; i++) {
			g2d.drawString(_lines[i].replace("\r", ""), MARGIN_X_PORTRAIT, 50 + 12 * i);
		}
	}

	/** Portrait. */
	@Override
	public int getOrientation() {
		return 1;
	}
}
