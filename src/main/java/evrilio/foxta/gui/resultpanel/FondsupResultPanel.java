package evrilio.foxta.gui.resultpanel;

import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;

import evrilio.foxta.file.FondsupSCIDecoder;
import evrilio.foxta.gui.tablemodel.FondsupLoadResultTableModel;
import evrilio.foxta.metier.module.Fondsup;

/**
 * Fondsup results: the raw listing and the table of the load cases; Fondsup has no curves.
 */
public class FondsupResultPanel extends ResultPanel {

	private final ResultCards cards = new ResultCards(this);

	public FondsupResultPanel(FondsupSCIDecoder decoder) {
		cards.home(Fondsup.MODULE, cards.numeric("[FS].resu", "resultats", new FondsupLoadResultTableModel(decoder)));
	}

	public void actionPerformed(ActionEvent e) {
		cards.actionPerformed(e);
	}

	@Override
	public BufferedImage[] getCurveImages(ResultType type) {
		return new BufferedImage[0];
	}

	@Override
	public void returnToDataInput() {
		cards.returnToDataInput();
	}
}
