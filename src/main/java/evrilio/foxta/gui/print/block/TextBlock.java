package evrilio.foxta.gui.print.block;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;

import javax.swing.CellRendererPane;
import javax.swing.JLabel;

import evrilio.common.Resource;

/**
 * Texte rendu en HTML : « Libellé : valeur », ou une ligne seule (un intitulé traduit, ou un texte
 * HTML tel quel). Un texte plus large que MAX_WIDTH passe à la ligne.
 */
public class TextBlock extends Block {

	/** Largeur au-delà de laquelle le texte passe à la ligne : celle de la colonne de droite. */
	private static final int MAX_WIDTH = 500;
	private static final CellRendererPane RENDERER_PANE = new CellRendererPane();

	private final JLabel _label;

	/** « Libellé : valeur » ; la valeur peut être nulle, vide ou sur plusieurs lignes. */
	public TextBlock(String cleLibelle, String valeur) {
		// Only the value is escaped; the label goes in as HTML.
		this("<b>" + Resource.getLabel(cleLibelle) + " :</b> " + escape(valeur), true);
	}

	/** Un intitulé si la clé est définie, sinon le texte HTML tel quel. */
	public TextBlock(String cleOuTexte) {
		this(Resource.isDefined(cleOuTexte) ? "<b>" + Resource.getLabel(cleOuTexte) + "</b>" : cleOuTexte, true);
	}

	/**
	 * The boolean only sets this signature apart from the public one-argument constructor.
	 */
	private TextBlock(String html, boolean unused) {
		_label = new JLabel("<html>" + html + "</html>");
		_label.setFont(new Font("Tahoma", Font.PLAIN, 12));
		_label.setForeground(Color.BLACK);
		Dimension d = _label.getPreferredSize();
		// The text is measured unwrapped first, so a short text keeps its natural width. Only a
		// wider one is wrapped at MAX_WIDTH.
		if (d.width > MAX_WIDTH) {
			_label.setText("<html><div style='width:" + MAX_WIDTH + "px'>" + html + "</div></html>");
			d = _label.getPreferredSize();
		}
		width = d.width;
		height = d.height;
	}

	private static String escape(String valeur) {
		if (valeur == null) {
			return "";
		}
		// & goes first so the entities added afterwards are not escaped again: "a<b" becomes
		// "a&lt;b".
		return valeur.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>");
	}

	@Override
	public void dessineBloc(Graphics2D g2d) {
		// The shared pane paints the label without adding it to a visible window.
		RENDERER_PANE.paintComponent(g2d, _label, null, x, y, width, height);
	}
}
