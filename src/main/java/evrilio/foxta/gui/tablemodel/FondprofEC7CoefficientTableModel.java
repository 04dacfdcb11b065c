/*
 * Read-only two-row grid of EC7 weighting factors for the current Fondprof variant's pile: column
 * 0 names the friction and point rows, and columns 1 to 4 each show one EC7 combination. Values
 * are computed on every read from the pile category and the variant's flags. Both the label pair
 * and the formula depend on whether the variant's calculation frame is EC7_NEW.
 */
package evrilio.foxta.gui.tablemodel;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.model.DynamicDirectTableModel;
import evrilio.common.model.ReadOnlyDirectTableModel;
import evrilio.foxta.metier.module.Fondprof;
import evrilio.foxta.metier.objfoxta.Pile;

public class FondprofEC7CoefficientTableModel extends ReadOnlyDirectTableModel implements DynamicDirectTableModel {
	private static final String FROTTEMENT_QS = Resource.getLabel("coefficient_frottement_qs");
	private static final String POINTE_QP = Resource.getLabel("coefficient_pointe_qp");
	private static final String FROTTEMENT_QSK = Resource.getLabel("coefficient_frottement_qsk");
	private static final String POINTE_QPK = Resource.getLabel("coefficient_pointe_qpk");
	
	/**
	 * Column c shows EC7Combination.values()[c-1], so these headers must follow the enum's
	 * declaration order, and the enum needs at least four constants.
	 */
	private static final String[] HEADERS = {
		"",
		Fondprof.EC7Combination.ELS_QP.toString(), Fondprof.EC7Combination.ELS_CARAC.toString(),
		Fondprof.EC7Combination.ELU_FOND.toString(), Fondprof.EC7Combination.ELU_ACC.toString()
	};
	/**
	 * Tooltips follow the same index order as HEADERS.
	 */
	private static final String[] TOOLTIPS = {
		"",
		Resource.getLabel("tip_ec7_els_qp"), Resource.getLabel("tip_ec7_els_carac"),
		Resource.getLabel("tip_ec7_elu_fond"), Resource.getLabel("tip_ec7_elu_acc")
	};
	
	public FondprofEC7CoefficientTableModel() {
		super();
	}
	
	/**
	 * Every column uses GUIFactory.DECIMAL_FORMATTER_000, whatever its name.
	 */
	public Formatter getFormatterFor(String columnName) {
		return GUIFactory.DECIMAL_FORMATTER_000;
	}
	
	public String[] getTooltips() {
		return TOOLTIPS;
	}
	
	public int getRowCount() {
		return 2;
	}
	
	public int getColumnCount() {
		return HEADERS.length;
	}
	
	public String getColumnName(int columnIndex) {
		if (isValidColumnIndex(columnIndex)) {
			return HEADERS[columnIndex];
		} else {
			return null;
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
	
	public Object getValueAt(int rowIndex, int columnIndex) {
		if (isValidRowIndex(rowIndex) && isValidColumnIndex(columnIndex)) {
			Pile pile = Fondprof.MODULE.getCurrentVariant().getPile();
			if (columnIndex > 0) {
				// Example: column 3 reads the third constant, whose header is ELU_FOND.
				Fondprof.EC7Combination combination = Fondprof.EC7Combination.values()[columnIndex-1];
				// With no pile category, every weighting cell reads -1.
				if (pile.getPileCategory() == null) {
					return -1D;
				} else if (Fondprof.MODULE.getCurrentVariant().getCadreCalcul() != Fondprof.CadreCalcul.EC7_NEW) {
					if (rowIndex == 0) {
						return pile.getPileCategory().getPonderationOnQs(pile.isEnCompression(), Fondprof.MODULE.getCurrentVariant().isPressio(), 
								Fondprof.MODULE.getCurrentVariant().isAnchorInChalk(), Fondprof.MODULE.getCurrentVariant().isExperimentRealized(), 
								combination).getAsDouble();
					} else {
						return pile.getPileCategory().getPonderationOnQp(pile.isEnCompression(), Fondprof.MODULE.getCurrentVariant().isPressio(), 
								Fondprof.MODULE.getCurrentVariant().isAnchorInChalk(), Fondprof.MODULE.getCurrentVariant().isExperimentRealized(), 
								combination).getAsDouble();
					}
				} else {
					if (rowIndex == 0) {
						return pile.getPileCategory().getPonderationOnQsk(pile.isEnCompression(), Fondprof.MODULE.getCurrentVariant().isExperimentRealized(), 
								combination).getAsDouble();
					} else {
						return pile.getPileCategory().getPonderationOnQpk(pile.isEnCompression(), Fondprof.MODULE.getCurrentVariant().isExperimentRealized(), 
								combination).getAsDouble();
					}
				}
			} else {
				// Row labels follow the same frame switch, so each label names the quantity shown
				// beside it.
				if (Fondprof.MODULE.getCurrentVariant().getCadreCalcul() != Fondprof.CadreCalcul.EC7_NEW) {
					if (rowIndex == 0) {
						return FROTTEMENT_QS;
					} else {
						return POINTE_QP;
					}
				} else {
					if (rowIndex == 0) {
						return FROTTEMENT_QSK;
					} else {
						return POINTE_QPK;
					}
				}
			}
		} else {
			return null;
		}
	}
	
	public String getStringForRow(int rowIndex) {
		return "";
	}
}
