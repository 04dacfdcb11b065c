/*
 * Landscape page showing one translated label in large bold type.
 */
package evrilio.foxta.gui.print.page;

import java.awt.Font;
import java.awt.Graphics2D;

import evrilio.common.Resource;

public class DefaultPage extends Page {

	private final String _texte;

	public DefaultPage(String cleLibelle) {
		_texte = Resource.getLabel(cleLibelle);
	}

	@Override
	public void draw(Graphics2D g2d) {
		// The label's baseline is at (50, 200).
		g2d.setFont(new Font("Verdana", Font.BOLD, 54));
		g2d.drawString(_texte, 50, 200);
	}

	/** Paysage. */
	@Override
	public int getOrientation() {
		return 0;
	}
}
