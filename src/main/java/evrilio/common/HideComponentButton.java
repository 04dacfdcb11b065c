package evrilio.common;

import java.awt.Component;

import javax.swing.JButton;

/**
 * A button that hides and shows a component; its text tells what a click does.
 */
public class HideComponentButton extends JButton {

	private static final long serialVersionUID = 1L;

	public HideComponentButton(final Component target, final String hideText, final String showText) {
		// The text follows the target's visibility at construction and is set again only on a
		// click.
		super(target.isVisible() ? hideText : showText);
		addActionListener(e -> {
			target.setVisible(!target.isVisible());
			setText(target.isVisible() ? hideText : showText);
			// target needs a parent. revalidate lets the layout give or take back the target's
			// space.
			target.getParent().revalidate();
			target.getParent().repaint();
		});
	}
}
