package evrilio.foxta.gui.resultpanel;

import java.awt.event.ActionEvent;

/**
 * A result panel whose cards are {@link ResultCards}: they take its events and the return to the
 * data input.
 */
abstract class CardsResultPanel extends ResultPanel {

	/**
	 * Created before any subclass constructor body runs, so the panel already has its card layout
	 * when the subclass adds cards.
	 */
	protected final ResultCards cards = new ResultCards(this);

	public void actionPerformed(ActionEvent e) {
		cards.actionPerformed(e);
	}

	@Override
	public void returnToDataInput() {
		cards.returnToDataInput();
	}
}
