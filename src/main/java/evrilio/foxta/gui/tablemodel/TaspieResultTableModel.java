/*
 * Lays out the Taspie results from a B06 decoder, one column per decoded series.
 */
package evrilio.foxta.gui.tablemodel;

import evrilio.foxta.file.B06Decoder;
import evrilio.foxta.file.B06Decoder.Codes;

/**
 * The Taspie results by depth, a column each series of the B06 file.
 */
public class TaspieResultTableModel extends ColumnsTableModel {

	/**
	 * Header keys and series codes pair by position, 14 of each, so a column is added or moved
	 * only by changing both lists in step.
	 */
	public TaspieResultTableModel(B06Decoder decoder) {
		super(new String[] { "profondeur_m", "tassement_pieu", "tassement_impose_bordure", "tassement_calcule_sol", "frottement_mobilise_taspie_graphique",
				"frottement_limite", "effort_pieu", "effort_sol", "contrainte_pieu", "sigma_v_moyen_sol", "sigma_v0", "sigma_v_max", "effort_apporte",
				"effort_total" },
				rows(decoder.get(Codes.CODE_PROFONDEUR), decoder.get(Codes.CODE_TASSEMENT_PIEU), decoder.get(Codes.CODE_TASSEMENT_IMPOSE_SOL),
						decoder.get(Codes.CODE_TASSEMENT_CALCULE_SOL), decoder.get(Codes.CODE_FROTTEMENT_MOBILISE), decoder.get(Codes.CODE_FROTTEMENT_LIMITE),
						decoder.get(Codes.CODE_EFFORT_PIEU), decoder.get(Codes.CODE_EFFORT_SOL), decoder.get(Codes.CODE_CONTRAINTE_PIEU),
						decoder.get(Codes.CODE_CONTRAINTE_SOL), decoder.get(Codes.CODE_SIGMA_0), decoder.get(Codes.CODE_SIGMA_MAX),
						decoder.get(Codes.CODE_EFFORT_APPORTE), decoder.get(Codes.CODE_EFFORT_TOTAL)));
	}
}
