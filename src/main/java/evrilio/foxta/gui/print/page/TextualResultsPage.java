package evrilio.foxta.gui.print.page;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

/**
 * Page portrait de texte brut à chasse fixe (les résultats des moteurs de calcul), une ligne du
 * texte par ligne de la page, les tabulations étendues aux colonnes multiples de 8 ; la police se
 * réduit pour que la plus longue ligne tienne.
 */
public class TextualResultsPage extends Page {

	private final String[] _lines;

	public TextualResultsPage(String text) {
		// Les sorties des moteurs contiennent des caractères nuls.
		_lines = text.replace('\0', ' ').replace("\r", "").split("\n");
		for (int i = 0; i < _lines.length; i++) {
			StringBuilder line = new StringBuilder();
			for (char c : _lines[i].toCharArray()) {
				if (c != '\t') {
					line.append(c);
				} else {
					// The do-while always adds at least one space, so a tab that is already on a
					// multiple of 8 adds a full 8. For example, "ab\tc" becomes "ab" followed by 6
					// spaces and then "c", with "c" at column 8.
					do {
						line.append(' ');
					} while (line.length() % 8 != 0);
				}
			}
			_lines[i] = line.toString();
		}
	}

	@Override
	public void draw(Graphics2D g2d) {
		int columns = 0;
		for (String line : _lines) {
			columns = Math.max(columns, line.length());
		}
		// 0.6 is taken as the advance of a monospaced character per point of size. With 100
		// columns, 714 / 60 = 11.9, which is capped at 11. With 130 columns, 714 / 78 gives about
		// 9.15. Math.max(1, columns) avoids a division by zero on empty text.
		float size = Math.min(11f, (TOTAL_WIDTH_PORTRAIT - 2 * MARGIN_X_PORTRAIT) / (0.6f * Math.max(1, columns)));
		g2d.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 10).deriveFont(size));
		// Des chasses entières allongeraient les lignes au-delà de la page.
		g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		g2d.setColor(Color.BLACK);
		for (int i = 0; i < _lines.length; i++) {
			// Baselines are spaced a fixed 12 units apart from 50, whatever the font size. The
			// 89th line sits at 50 + 12 * 88 = 1106 on the 1123-high sheet.
			g2d.drawString(_lines[i], MARGIN_X_PORTRAIT, 50 + 12 * i);
		}
	}

	/** Portrait. */
	@Override
	public int getOrientation() {
		return 1;
	}
}
