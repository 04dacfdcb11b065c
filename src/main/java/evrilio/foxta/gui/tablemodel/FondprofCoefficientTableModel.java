/*
 * Editable two-row grid over the current Fondprof variant's coefficient set: column 0 holds the
 * friction and point labels, and each further column is one combination. Reads and writes go
 * straight to the set. Column names are cached by refresh while the column count is read live, so
 * refresh must run after combinations are added, removed or renamed.
 */
package evrilio.foxta.gui.tablemodel;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.model.DirectTableModel;
import evrilio.common.model.DynamicDirectTableModel;
import evrilio.common.model.PassiveDirectTableModel;
import evrilio.foxta.metier.module.Fondprof;

public class FondprofCoefficientTableModel extends PassiveDirectTableModel implements DynamicDirectTableModel {
	private static final String FROTTEMENT_QS = Resource.getLabel("coefficient_frottement_qs");
	private static final String POINTE_QP = Resource.getLabel("coefficient_pointe_qp");
	
	private String[] HEADERS = new String[6];
	private String[] TOOLTIPS = new String[6];
	
	public FondprofCoefficientTableModel() {
		// Column 0 is never stored, so these calls only fire change notifications; the labels
		// shown come from getValueAt.
		setValueAt(FROTTEMENT_QS, 0, 0);
		setValueAt(POINTE_QP, 1, 0);
		refresh();
	}
	
	public Formatter getFormatterFor(String columnName) {
		return GUIFactory.DECIMAL_FORMATTER_00;
	}
	
	public synchronized void refresh() {
		// One extra column holds the labels; HEADERS[0] stays null and combination i is named at
		// index i+1.
		int nbCombi = Fondprof.MODULE.getCurrentVariant().getCoefficientSet().getCombinationsCount()+1;
		HEADERS = new String[nbCombi];
		TOOLTIPS = new String[nbCombi];
		for (int i = 0 ; i < nbCombi-1 ; i++) {
			HEADERS[i+1] = Fondprof.MODULE.getCurrentVariant().getCoefficientSet().getNom(i);
			TOOLTIPS[i+1] = Fondprof.MODULE.getCurrentVariant().getCoefficientSet().getNom(i);
		}
	}
	
	public String[] getTooltips() {
		return TOOLTIPS;
	}
	
	public int getRowCount() {
		return 2;
	}
	
	public int getColumnCount() {
		return Fondprof.MODULE.getCurrentVariant().getCoefficientSet().getCombinationsCount()+1;
	}
	
	public String getColumnName(int columnIndex) {
		try {
			if (isValidColumnIndex(columnIndex)) {
				return HEADERS[columnIndex];
			} else {
				return null;
			}
		} catch (Exception e) {
			return "";
		}
	}
	
	public void setColumnName(int colNumber, String newName) {
		// Row 1 serves only the editability check, which rejects column 0 and any set that is not
		// editable; colNumber 2 renames combination 1.
		if (isCellEditable(1, colNumber)) {
			Fondprof.MODULE.getCurrentVariant().getCoefficientSet().setNom(colNumber-1, newName);
			refresh();
		}
	}
	
	public Class<?> getColumnClass(int columnIndex) {
		if (isValidColumnIndex(columnIndex)) {
			if (columnIndex == 0) {
				return String.class;
			} else {
				return Double.class;
			}
		} else {
			return null;
		}
	}
	
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return columnIndex > 0 && Fondprof.MODULE.getCurrentVariant().getCoefficientSet().isEditable();
	}
	
	public Object getValueAt(int rowIndex, int columnIndex) {
		if (isValidRowIndex(rowIndex) && isValidColumnIndex(columnIndex)) {
			if (columnIndex > 0) {
				if (rowIndex == 0) {
					return Fondprof.MODULE.getCurrentVariant().getCoefficientSet().getFrottement(columnIndex-1);
				} else {
					return Fondprof.MODULE.getCurrentVariant().getCoefficientSet().getPointe(columnIndex-1);
				}
			} else {
				if (rowIndex == 0) {
					return FROTTEMENT_QS;
				} else {
					return POINTE_QP;
				}
			}
		} else {
			return null;
		}
	}
	
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		if (isValidRowIndex(rowIndex) && isValidColumnIndex(columnIndex)) {
			if (columnIndex > 0) {
				if (rowIndex == 0) {
					// The cast makes a non-Double value throw ClassCastException; valid rows other
					// than 0 and 1 store nothing but still fire.
					Fondprof.MODULE.getCurrentVariant().getCoefficientSet().setFrottement(columnIndex-1, (Double) aValue);
				} else if (rowIndex == 1) {
					Fondprof.MODULE.getCurrentVariant().getCoefficientSet().setPointe(columnIndex-1, (Double) aValue);
				}
			}
			fireTableModelChanged(new int[] {rowIndex, rowIndex, columnIndex});
		}
	}
	
	public String getStringForRow(int rowIndex) {
		return "";
	}
	
	@Override
	public DirectTableModel.Sorter[] getAvailableSorters() {
		// No sorters, so rows keep their fixed friction-then-point order.
		return new DirectTableModel.Sorter[0];
	}
}
