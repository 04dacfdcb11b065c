package evrilio.foxta.gui.tablemodel;

import evrilio.foxta.file.B01Decoder;

/**
 * The rows of the Taspie load curve: the load at the head (kN) and its displacement (m).
 */
public class TaspieLoadResultTableModel extends ColumnsTableModel {

	public TaspieLoadResultTableModel(B01Decoder decoder) {
		// Header keys and series pair up by position: the load first, then the displacement.
		super(new String[] { "charge_kn", "deplacement_m" }, rows(decoder.get(B01Decoder.CODE_CHARGE), decoder.get(B01Decoder.CODE_DEPLACEMENT)));
	}
}
