package evrilio.foxta.gui.resultpanel;

import java.awt.image.BufferedImage;

import evrilio.common.model.DirectTableModel;
import evrilio.foxta.file.GroupieSCIDecoder;
import evrilio.foxta.gui.tablemodel.ColumnsTableModel;
import evrilio.foxta.metier.module.Groupie;

/**
 * Groupie results (classic mode): the raw listing and the table of the forces and displacements
 * at the head of each pile for each load case; the classic mode has no curves.
 */
public class GroupieResultPanel extends CardsResultPanel {

	private final DirectTableModel table;

	public GroupieResultPanel(GroupieSCIDecoder decoder) {
		// One row per load and pile. The cell order must match the header keys below.
		Object[][] rows = new Object[decoder.getPileResultCount()][];
		for (int i = 0; i < rows.length; i++) {
			GroupieSCIDecoder.PileResult result = decoder.getPileResult(i);
			rows[i] = new Object[] { result.getLoadIndex(), result.getPileIndex(), result.getTx(), result.getTy(), result.getN(), result.getUx(),
					result.getUy(), result.getUz() };
		}
		table = new ColumnsTableModel(new String[] { "numero_cas_charge", "numero_pieu", "Tx (kN)", "Ty (kN)", "N (kN)", "Ux (m)", "Uy (m)", "Uz (m)" }, rows);
		// The raw listing is read from "<project name>[GP].cli" in the working directory.
		cards.home(Groupie.MODULE, cards.numeric("[GP].cli", "resultats_groupie", table));
	}

	/** GROUPIE_TABLEAU: the table of the pile heads. */
	@Override
	public DirectTableModel getResultTableModel(Object label) {
		// Any label other than GROUPIE_TABLEAU gives null.
		return label == ResultType.GROUPIE_TABLEAU ? table : null;
	}

	@Override
	public BufferedImage[] getCurveImages(ResultType type) {
		// The classic mode has no curves, so every type gives an empty array.
		return new BufferedImage[0];
	}
}
