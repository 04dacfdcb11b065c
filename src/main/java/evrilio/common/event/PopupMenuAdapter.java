package evrilio.common.event;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * A popup menu listener that does nothing; subclasses override what they need.
 */
public abstract class PopupMenuAdapter implements PopupMenuListener {

	/**
	 * Empty bodies let a subclass override just the events it handles.
	 */
	@Override
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
	}

	@Override
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
	}

	@Override
	public void popupMenuCanceled(PopupMenuEvent e) {
	}
}
