package evrilio.foxta.gui.resultpanel;

import java.awt.image.BufferedImage;

import evrilio.foxta.file.FondsupSCIDecoder;
import evrilio.foxta.gui.tablemodel.FondsupLoadResultTableModel;
import evrilio.foxta.metier.module.Fondsup;

/**
 * Fondsup results: the raw listing and the table of the load cases; Fondsup has no curves.
 */
public class FondsupResultPanel extends CardsResultPanel {

	public FondsupResultPanel(FondsupSCIDecoder decoder) {
		// Only the raw listing and one table go on the home card; there is no graph group.
		cards.home(Fondsup.MODULE, cards.numeric("[FS].resu", "resultats", new FondsupLoadResultTableModel(decoder)));
	}

	@Override
	public BufferedImage[] getCurveImages(ResultType type) {
		// There are no curves, so every result type gives an empty array rather than an exception.
		return new BufferedImage[0];
	}
}
