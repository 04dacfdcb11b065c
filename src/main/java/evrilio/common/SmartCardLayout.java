package evrilio.common;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

/**
 * A card layout whose preferred size is that of the card shown, not of the largest card.
 */
public class SmartCardLayout extends CardLayout {

	private static final long serialVersionUID = 1L;

	public SmartCardLayout() {
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		for (Component c : parent.getComponents()) {
			// CardLayout hides every card but one, so the first visible child is the one shown.
			if (c.isVisible()) {
				Insets insets = parent.getInsets();
				Dimension d = c.getPreferredSize();
				return new Dimension(insets.left + insets.right + 2 * getHgap() + d.width,
						insets.top + insets.bottom + 2 * getVgap() + d.height);
			}
		}
		// When no card is shown, CardLayout's size, fitted to the largest card, applies.
		return super.preferredLayoutSize(parent);
	}
}
