/*
 * Shows one read-only row per decoded load case of a FondsupSCIDecoder. Each method reads
 * Fondsup.MODULE state when it is called. The regulatory framework chooses between the F62 layout
 * and load list and the EC7 ones. Under EC7, pressiometrical mode chooses the 11-column layout
 * over the 10-column one, and a FLAKED foundation swaps in the _ML header and tooltip arrays.
 * Nothing is cached, so once module state changes, the next call returns different rows, columns,
 * labels, classes and formatters.
 */
package evrilio.foxta.gui.tablemodel;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.model.ReadOnlyDirectTableModel;
import evrilio.foxta.file.FondsupSCIDecoder;
import evrilio.foxta.metier.module.Fondsup;
import evrilio.foxta.metier.objfoxta.Foundation;

public class FondsupLoadResultTableModel extends ReadOnlyDirectTableModel {
	// table header name
	private static final String[] HEADERS = { Resource.getLabel("numero_cas_charge_fondsup"), Resource.getLabel("contrainte_reference_sous_semelle"),
			Resource.getLabel("contrainte_admissible_elu"), Resource.getLabel("contrainte_admissible_els"), Resource.getLabel("tassement_sous_qref") };

	/**
	 * Parallel to HEADERS: entry i is the tooltip for column i.
	 */
	private static final String[] TOOLTIPS = { Resource.getLabel("tip_numero_cas_charge_fondsup"), Resource.getLabel("tip_contrainte_reference_sous_semelle"),
			Resource.getLabel("tip_contrainte_admissible_elu"), Resource.getLabel("tip_contrainte_admissible_els"), Resource.getLabel("tip_tassement_sous_qref") };

	/**
	 * Eleven columns in getValueAt order: load index, combination, six numeric results at 2 to 7,
	 * punching and overturning text at 8 and 9, settlement at 10.
	 */
	private static final String[] HEADERS_EC7 = { Resource.getLabel("numero_cas_charge_fondsup"), Resource.getLabel("combinaison_fondsup_ec7"),
			Resource.getLabel("qvd_fondsup_ec7"), Resource.getLabel("deltad_fondsup_ec7"), Resource.getLabel("ebd_fondsup_ec7"),
			Resource.getLabel("eld_fondsup_ec7"), Resource.getLabel("rvd_fondsup_ec7"), Resource.getLabel("r0_fondsup_ec7"),
			Resource.getLabel("poinconement_fondsup_ec7"), Resource.getLabel("renversement_fondsup_ec7"), Resource.getLabel("tassement_fondsup_ec7") };

	private static final String[] TOOLTIPS_EC7 = { Resource.getLabel("tip_numero_cas_charge_fondsup"), Resource.getLabel("tip_combinaison_fondsup_ec7"),
			Resource.getLabel("tip_qvd_fondsup_ec7"), Resource.getLabel("tip_deltad_fondsup_ec7"), Resource.getLabel("tip_ebd_fondsup_ec7"),
			Resource.getLabel("tip_eld_fondsup_ec7"), Resource.getLabel("tip_rvd_fondsup_ec7"), Resource.getLabel("tip_r0_fondsup_ec7"),
			Resource.getLabel("tip_poinconement_fondsup_ec7"), Resource.getLabel("tip_renversement_fondsup_ec7"), Resource.getLabel("tip_tassement_fondsup_ec7") };

	/**
	 * Same as HEADERS_EC7 except columns 2, 6 and 7, which use the _ml label keys.
	 */
	private static final String[] HEADERS_EC7_ML = { Resource.getLabel("numero_cas_charge_fondsup"), Resource.getLabel("combinaison_fondsup_ec7"),
			Resource.getLabel("qvd_fondsup_ec7_ml"), Resource.getLabel("deltad_fondsup_ec7"), Resource.getLabel("ebd_fondsup_ec7"),
			Resource.getLabel("eld_fondsup_ec7"), Resource.getLabel("rvd_fondsup_ec7_ml"), Resource.getLabel("r0_fondsup_ec7_ml"),
			Resource.getLabel("poinconement_fondsup_ec7"), Resource.getLabel("renversement_fondsup_ec7"), Resource.getLabel("tassement_fondsup_ec7") };

	/**
	 * Uses exactly the same keys as TOOLTIPS_EC7, so for FLAKED foundations only the headers
	 * change, not the tooltips.
	 */
	private static final String[] TOOLTIPS_EC7_ML = { Resource.getLabel("tip_numero_cas_charge_fondsup"), Resource.getLabel("tip_combinaison_fondsup_ec7"),
			Resource.getLabel("tip_qvd_fondsup_ec7"), Resource.getLabel("tip_deltad_fondsup_ec7"), Resource.getLabel("tip_ebd_fondsup_ec7"),
			Resource.getLabel("tip_eld_fondsup_ec7"), Resource.getLabel("tip_rvd_fondsup_ec7"), Resource.getLabel("tip_r0_fondsup_ec7"),
			Resource.getLabel("tip_poinconement_fondsup_ec7"), Resource.getLabel("tip_renversement_fondsup_ec7"), Resource.getLabel("tip_tassement_fondsup_ec7") };

	/**
	 * The first ten HEADERS_EC7 labels; the settlement column is dropped, so no column 10 exists
	 * in this mode.
	 */
	private static final String[] HEADERS_EC7_PENETRO = { Resource.getLabel("numero_cas_charge_fondsup"), Resource.getLabel("combinaison_fondsup_ec7"),
			Resource.getLabel("qvd_fondsup_ec7"), Resource.getLabel("deltad_fondsup_ec7"), Resource.getLabel("ebd_fondsup_ec7"),
			Resource.getLabel("eld_fondsup_ec7"), Resource.getLabel("rvd_fondsup_ec7"), Resource.getLabel("r0_fondsup_ec7"),
			Resource.getLabel("poinconement_fondsup_ec7"), Resource.getLabel("renversement_fondsup_ec7") };

	private static final String[] TOOLTIPS_EC7_PENETRO = { Resource.getLabel("tip_numero_cas_charge_fondsup"), Resource.getLabel("tip_combinaison_fondsup_ec7"),
			Resource.getLabel("tip_qvd_fondsup_ec7"), Resource.getLabel("tip_deltad_fondsup_ec7"), Resource.getLabel("tip_ebd_fondsup_ec7"),
			Resource.getLabel("tip_eld_fondsup_ec7"), Resource.getLabel("tip_rvd_fondsup_ec7"), Resource.getLabel("tip_r0_fondsup_ec7"),
			Resource.getLabel("tip_poinconement_fondsup_ec7"), Resource.getLabel("tip_renversement_fondsup_ec7") };

	/**
	 * HEADERS_EC7_PENETRO with the _ml labels at columns 2, 6 and 7, matching what HEADERS_EC7_ML
	 * does to the 11-column layout.
	 */
	private static final String[] HEADERS_EC7_PENETRO_ML = { Resource.getLabel("numero_cas_charge_fondsup"), Resource.getLabel("combinaison_fondsup_ec7"),
			Resource.getLabel("qvd_fondsup_ec7_ml"), Resource.getLabel("deltad_fondsup_ec7"), Resource.getLabel("ebd_fondsup_ec7"),
			Resource.getLabel("eld_fondsup_ec7"), Resource.getLabel("rvd_fondsup_ec7_ml"), Resource.getLabel("r0_fondsup_ec7_ml"),
			Resource.getLabel("poinconement_fondsup_ec7"), Resource.getLabel("renversement_fondsup_ec7") };

	private static final String[] TOOLTIPS_EC7_PENETRO_ML = { Resource.getLabel("tip_numero_cas_charge_fondsup"), Resource.getLabel("tip_combinaison_fondsup_ec7"),
			Resource.getLabel("tip_qvd_fondsup_ec7"), Resource.getLabel("tip_deltad_fondsup_ec7"), Resource.getLabel("tip_ebd_fondsup_ec7"),
			Resource.getLabel("tip_eld_fondsup_ec7"), Resource.getLabel("tip_rvd_fondsup_ec7"), Resource.getLabel("tip_r0_fondsup_ec7"),
			Resource.getLabel("tip_poinconement_fondsup_ec7"), Resource.getLabel("tip_renversement_fondsup_ec7") };

	/**
	 * Source of both load lists (getLoad and getEC7Load) and their counts; it is stored as given
	 * and never checked for null.
	 */
	private final FondsupSCIDecoder decoder;

	public FondsupLoadResultTableModel(final FondsupSCIDecoder decoder) {
		this.decoder = decoder;
	}

	@Override
	public Formatter getFormatterFor(String columnName) {
		// Lookup is by header text, not index. Under EC7 the _ML labels of columns 2, 6 and 7 are
		// checked too. Columns 8 and 9 hold text and get none on purpose.
		if (Fondsup.MODULE.getRegulatoryFramework() == Fondsup.RegulatoryFramework.F62) {
			// Under F62 all four result columns share the scientific format, and column 0 falls
			// through to null.
			if (columnName.equals(HEADERS[1]))
				return GUIFactory.SCIENTIFIC_FORMATTER_000E00;
			if (columnName.equals(HEADERS[2]))
				return GUIFactory.SCIENTIFIC_FORMATTER_000E00;
			if (columnName.equals(HEADERS[3]))
				return GUIFactory.SCIENTIFIC_FORMATTER_000E00;
			if (columnName.equals(HEADERS[4]))
				return GUIFactory.SCIENTIFIC_FORMATTER_000E00;
		} else {
			// The _ML labels of the two penetro arrays equal those of HEADERS_EC7_ML, so this
			// second check covers both FLAKED layouts. For example, a FLAKED pressiometric table
			// asks with HEADERS_EC7_ML[2], and that matches here.
			if (columnName.equals(HEADERS_EC7[2]) || columnName.equals(HEADERS_EC7_ML[2]))
				return GUIFactory.DECIMAL_FORMATTER_00;
			// Columns 3 to 5 carry the same label in all four EC7 arrays, so one comparison covers
			// every EC7 layout.
			if (columnName.equals(HEADERS_EC7[3]))
				return GUIFactory.DECIMAL_FORMATTER_00;
			if (columnName.equals(HEADERS_EC7[4]))
				return GUIFactory.DECIMAL_FORMATTER_00;
			if (columnName.equals(HEADERS_EC7[5]))
				return GUIFactory.DECIMAL_FORMATTER_00;
			if (columnName.equals(HEADERS_EC7[6]) || columnName.equals(HEADERS_EC7_ML[6]))
				return GUIFactory.DECIMAL_FORMATTER_00;
			if (columnName.equals(HEADERS_EC7[7]) || columnName.equals(HEADERS_EC7_ML[7]))
				return GUIFactory.DECIMAL_FORMATTER_00;
			// Only the pressiometric layouts have a column with this name, so in penetro mode the
			// check never matches.
			if (columnName.equals(HEADERS_EC7[10]))
				return GUIFactory.DECIMAL_FORMATTER_00;
		}
		// Reached for column 0, the combination column, the text columns and any name not listed
		// above.
		return null;
	}

	@Override
	public String[] getTooltips() {
		// Follows the same branching as getColumnName, so tooltip i always belongs to the header
		// shown at index i.
		if (Fondsup.MODULE.getRegulatoryFramework() == Fondsup.RegulatoryFramework.F62)
			return TOOLTIPS;
		if (Fondsup.MODULE.isPressiometricalMode()) {
			if (Fondsup.MODULE.getFoundation().getFoundationType() == Foundation.FoundationType.FLAKED)
				return TOOLTIPS_EC7_ML;
			else
				return TOOLTIPS_EC7;
		} else if (Fondsup.MODULE.getFoundation().getFoundationType() == Foundation.FoundationType.FLAKED)
			return TOOLTIPS_EC7_PENETRO_ML;
		else
			return TOOLTIPS_EC7_PENETRO;
	}

	@Override
	public int getRowCount() {
		// F62 and EC7 results come from separate load lists in the decoder; getValueAt uses the
		// matching getLoad or getEC7Load.
		if (Fondsup.MODULE.getRegulatoryFramework() == Fondsup.RegulatoryFramework.F62)
			return this.decoder.getLoadsCount();
		else
			return this.decoder.getEC7LoadsCount();
	}

	@Override
	public int getColumnCount() {
		// Each _ML array has the same length as its plain counterpart, so foundation type does not
		// affect the count: 5 for F62, 11 pressiometric, 10 otherwise.
		if (Fondsup.MODULE.getRegulatoryFramework() == Fondsup.RegulatoryFramework.F62)
			return HEADERS.length;
		if (Fondsup.MODULE.isPressiometricalMode())
			return HEADERS_EC7.length;
		else
			return HEADERS_EC7_PENETRO.length;
	}

	@Override
	public String getColumnName(int columnIndex) {
		// When isValidColumnIndex rejects the index, null comes back instead of an array index
		// exception.
		if (this.isValidColumnIndex(columnIndex)) {
			if (Fondsup.MODULE.getRegulatoryFramework() == Fondsup.RegulatoryFramework.F62)
				return HEADERS[columnIndex];
			else if (Fondsup.MODULE.isPressiometricalMode())
				return (Fondsup.MODULE.getFoundation().getFoundationType() == Foundation.FoundationType.FLAKED ? HEADERS_EC7_ML : HEADERS_EC7)[columnIndex];
			else
				return (Fondsup.MODULE.getFoundation().getFoundationType() == Foundation.FoundationType.FLAKED ? HEADERS_EC7_PENETRO_ML : HEADERS_EC7_PENETRO)[columnIndex];
		} else
			return null;
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		if (this.isValidColumnIndex(columnIndex)) {
			// Column 0 is Integer in every layout, so it is settled before the framework is
			// checked.
			if (columnIndex == 0) {
				return Integer.class;
			}
			// Every other F62 column is a numeric result.
			if (Fondsup.MODULE.getRegulatoryFramework() == Fondsup.RegulatoryFramework.F62)
				return Double.class;
			else if (columnIndex == 1) {
				// The EC7 combination column holds Fondsup.Combination values, as returned by
				// getCombination in getValueAt.
				return Fondsup.Combination.class;
			} else if (columnIndex >= 8) {
				// Columns 8 to 10 are String because getValueAt returns localized labels for 8 and
				// 9, and for 10 either the settlement as text or the "-" placeholder.
				return String.class;
			} else
				return Double.class;
		}
		return null;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Each branch fetches its load from the decoder again on every cell request, so the
		// decoder must still hold rowIndex from the current list.
		if (this.isValidRowIndex(rowIndex) && isValidColumnIndex(columnIndex)) {
			// F62 columns 0 to 4 map in order to load index, Qref, Qelu, Qels and Ss, following
			// HEADERS.
			if (Fondsup.MODULE.getRegulatoryFramework() == Fondsup.RegulatoryFramework.F62) {
				if (columnIndex == 0) {
					return this.decoder.getLoad(rowIndex).getLoadIndex();
				} else if (columnIndex == 1) {
					return this.decoder.getLoad(rowIndex).getQref();
				} else if (columnIndex == 2) {
					return this.decoder.getLoad(rowIndex).getQelu();
				} else if (columnIndex == 3) {
					return this.decoder.getLoad(rowIndex).getQels();
				} else if (columnIndex == 4) {
					return this.decoder.getLoad(rowIndex).getSs();
				}
			} else {
				// EC7 columns follow HEADERS_EC7 order. Column 10 shows the settlement
				// concatenated to a string only for ELS_QUASI_PERMANENTES loads; any other
				// combination shows "-". In penetro mode column 10 is never requested because
				// getColumnCount stops at 10.
				if (columnIndex == 0) {
					return this.decoder.getEC7Load(rowIndex).getLoadIndex();
				} else if (columnIndex == 1) {
					return this.decoder.getEC7Load(rowIndex).getCombination();
				} else if (columnIndex == 2) {
					return this.decoder.getEC7Load(rowIndex).getQvd();
				} else if (columnIndex == 3) {
					return this.decoder.getEC7Load(rowIndex).getDeltad();
				} else if (columnIndex == 4) {
					return this.decoder.getEC7Load(rowIndex).getEbd();
				} else if (columnIndex == 5) {
					return this.decoder.getEC7Load(rowIndex).getEld();
				} else if (columnIndex == 6) {
					return this.decoder.getEC7Load(rowIndex).getRvd();
				} else if (columnIndex == 7) {
					return this.decoder.getEC7Load(rowIndex).getR0();
				} else if (columnIndex == 8) {
					// A true punching flag shows the localized "ok" label; false shows "invalide".
					return this.decoder.getEC7Load(rowIndex).isPunching() ? Resource.getLabel("ok") : Resource.getLabel("invalide");
				} else if (columnIndex == 9) {
					// The inversion flag is shown the same way as punching, in the overturning
					// column.
					return this.decoder.getEC7Load(rowIndex).isInversion() ? Resource.getLabel("ok") : Resource.getLabel("invalide");
				} else if (columnIndex == 10) {
					// settlement is only shown for quasi-permanent SLS combinations
					return this.decoder.getEC7Load(rowIndex).getCombination() == Fondsup.Combination.ELS_QUASI_PERMANENTES ? (this.decoder.getEC7Load(rowIndex).getSettlement() + "") : "-";
				}
			}
		}
		// Returned for rejected row or column indices, and for a valid index that no branch above
		// maps.
		return null;
	}

	@Override
	public String getStringForRow(int rowIndex) {
		// The same empty string comes back for every row index, with no range check.
		return "";
	}
}
