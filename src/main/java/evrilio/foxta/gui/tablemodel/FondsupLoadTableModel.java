/*
 * Shows the load cases of the shared Fondsup.MODULE as an editable table and reads and writes each
 * row directly through MODULE's chargement accessors. Three settings are read from MODULE on every
 * call: the regulatory framework, whether the foundation type canHaveMl(), and whether the load
 * system is polar. Together they pick the header and tooltip arrays, the column count, and the
 * getter or setter behind each column index. Column 0 is a computed row number and columns 1–3
 * hold two force values and a moment. An Ml column, a combination column or both follow. Changes
 * are reported through fireTableModelChanged, and removing rows never leaves MODULE without a load
 * case.
 */
package evrilio.foxta.gui.tablemodel;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.model.DirectTableModel;
import evrilio.common.model.DynamicDirectTableModel;
import evrilio.foxta.metier.module.Fondsup;
import evrilio.foxta.metier.objfoxta.Foundation;

/**
 * Declares no instance fields, so every answer is recomputed from Fondsup.MODULE, and switching
 * framework, foundation type or load system changes the table's shape on the next call.
 */
public class FondsupLoadTableModel extends DirectTableModel implements DynamicDirectTableModel
{
// attributes

	private static final String[] HEADERS_RECTANGULAR_POLAR = {
		Resource.getLabel("numero_charge"),
		Resource.getLabel("q_charge_sans_ml"),
		Resource.getLabel("delta_charge"),
		Resource.getLabel("mb_charge_sans_ml"),
		Resource.getLabel("ml_charge"),
	};
	private static final String[] TOOLTIPS_RECTANGULAR_POLAR = {
		Resource.getLabel("tip_numero_charge"),
		Resource.getLabel("tip_q_charge_sans_ml"),
		Resource.getLabel("tip_delta_charge"),
		Resource.getLabel("tip_mb_charge_sans_ml"),
		Resource.getLabel("tip_ml_charge"),
	};

	private static final String[] HEADERS_RECTANGULAR_CARTESIAN = {
		Resource.getLabel("numero_charge"),
		Resource.getLabel("qv_charge_sans_ml"),
		Resource.getLabel("qh_charge_sans_ml"),
		Resource.getLabel("mb_charge_sans_ml"),
		Resource.getLabel("ml_charge"),
	};
	private static final String[] TOOLTIPS_RECTANGULAR_CARTESIAN = {
		Resource.getLabel("tip_numero_charge"),
		Resource.getLabel("tip_qv_charge_sans_ml"),
		Resource.getLabel("tip_qh_charge_sans_ml"),
		Resource.getLabel("tip_mb_charge_sans_ml"),
		Resource.getLabel("tip_ml_charge"),
	};

	/**
	 * The CIRCULAR sets are used when the foundation type cannot have Ml, so they stop after the
	 * moment column.
	 */
	private static final String[] HEADERS_CIRCULAR_POLAR = {
		Resource.getLabel("numero_charge"),
		Resource.getLabel("q_charge_sans_ml"),
		Resource.getLabel("delta_charge"),
		Resource.getLabel("mb_charge_sans_ml"),
	};
	private static final String[] TOOLTIPS_CIRCULAR_POLAR = {
		Resource.getLabel("tip_numero_charge"),
		Resource.getLabel("tip_q_charge_sans_ml"),
		Resource.getLabel("tip_delta_charge"),
		Resource.getLabel("tip_mb_charge_sans_ml"),
	};

	/**
	 * The _ML variants replace the plain circular ones only for Foundation.FoundationType.FLAKED.
	 * They have the same length, which is why getColumnCount never needs to test FLAKED.
	 */
	private static final String[] HEADERS_CIRCULAR_POLAR_ML = {
		Resource.getLabel("numero_charge_bis"),
		Resource.getLabel("q_charge"),
		Resource.getLabel("delta_charge"),
		Resource.getLabel("mb_charge"),
	};
	private static final String[] TOOLTIPS_CIRCULAR_POLAR_ML = {
		Resource.getLabel("tip_numero_charge"),
		Resource.getLabel("tip_q_charge"),
		Resource.getLabel("tip_delta_charge"),
		Resource.getLabel("tip_mb_charge"),
	};

	private static final String[] HEADERS_CIRCULAR_CARTESIAN = {
		Resource.getLabel("numero_charge"),
		Resource.getLabel("qv_charge_sans_ml"),
		Resource.getLabel("qh_charge_sans_ml"),
		Resource.getLabel("mb_charge_sans_ml"),
	};
	private static final String[] TOOLTIPS_CIRCULAR_CARTESIAN = {
		Resource.getLabel("tip_numero_charge"),
		Resource.getLabel("tip_qv_charge_sans_ml"),
		Resource.getLabel("tip_qh_charge_sans_ml"),
		Resource.getLabel("tip_mb_charge_sans_ml"),
	};

	private static final String[] HEADERS_CIRCULAR_CARTESIAN_ML = {
		Resource.getLabel("numero_charge_bis"),
		Resource.getLabel("qv_charge"),
		Resource.getLabel("qh_charge"),
		Resource.getLabel("mb_charge"),
	};
	private static final String[] TOOLTIPS_CIRCULAR_CARTESIAN_ML = {
		Resource.getLabel("tip_numero_charge"),
		Resource.getLabel("tip_qv_charge"),
		Resource.getLabel("tip_qh_charge"),
		Resource.getLabel("tip_mb_charge"),
	};

	/**
	 * The EC7 sets append a combination column. It sits at index 5 in the canHaveMl() layouts and
	 * at index 4 in the others, matching getColumnClass, getValueAt and setValueAt.
	 */
	private static final String[] HEADERS_RECTANGULAR_POLAR_EC7 = {
		Resource.getLabel("numero_charge"),
		Resource.getLabel("q_charge_sans_ml_ec7"),
		Resource.getLabel("delta_charge_ec7"),
		Resource.getLabel("mb_charge_sans_ml_ec7"),
		Resource.getLabel("ml_charge_ec7"),
		Resource.getLabel("combinaison_charge_ec7"),
	};
	private static final String[] TOOLTIPS_RECTANGULAR_POLAR_EC7 = {
		Resource.getLabel("tip_numero_charge"),
		Resource.getLabel("tip_q_charge_sans_ml_ec7"),
		Resource.getLabel("tip_delta_charge_ec7"),
		Resource.getLabel("tip_mb_charge_sans_ml_ec7"),
		Resource.getLabel("tip_ml_charge_ec7"),
		Resource.getLabel("tip_combinaison_charge_ec7"),
	};

	private static final String[] HEADERS_RECTANGULAR_CARTESIAN_EC7 = {
		Resource.getLabel("numero_charge"),
		Resource.getLabel("qv_charge_sans_ml_ec7"),
		Resource.getLabel("qh_charge_sans_ml_ec7"),
		Resource.getLabel("mb_charge_sans_ml_ec7"),
		Resource.getLabel("ml_charge_ec7"),
		Resource.getLabel("combinaison_charge_ec7"),
	};
	private static final String[] TOOLTIPS_RECTANGULAR_CARTESIAN_EC7 = {
		Resource.getLabel("tip_numero_charge"),
		Resource.getLabel("tip_qv_charge_sans_ml_ec7"),
		Resource.getLabel("tip_qh_charge_sans_ml_ec7"),
		Resource.getLabel("tip_mb_charge_sans_ml_ec7"),
		Resource.getLabel("tip_ml_charge_ec7"),
		Resource.getLabel("tip_combinaison_charge_ec7"),
	};

	private static final String[] HEADERS_CIRCULAR_POLAR_EC7 = {
		Resource.getLabel("numero_charge"),
		Resource.getLabel("q_charge_sans_ml_ec7"),
		Resource.getLabel("delta_charge_ec7"),
		Resource.getLabel("mb_charge_sans_ml_ec7"),
		Resource.getLabel("combinaison_charge_ec7"),
	};
	private static final String[] TOOLTIPS_CIRCULAR_POLAR_EC7 = {
		Resource.getLabel("tip_numero_charge"),
		Resource.getLabel("tip_q_charge_sans_ml_ec7"),
		Resource.getLabel("tip_delta_charge_ec7"),
		Resource.getLabel("tip_mb_charge_sans_ml_ec7"),
		Resource.getLabel("tip_combinaison_charge_ec7"),
	};

	private static final String[] HEADERS_CIRCULAR_POLAR_ML_EC7 = {
		Resource.getLabel("numero_charge_bis"),
		Resource.getLabel("q_charge_ec7"),
		Resource.getLabel("delta_charge_ec7"),
		Resource.getLabel("mb_charge_ec7"),
		Resource.getLabel("combinaison_charge_ec7"),
	};
	private static final String[] TOOLTIPS_CIRCULAR_POLAR_ML_EC7 = {
		Resource.getLabel("tip_numero_charge"),
		Resource.getLabel("tip_q_charge_ec7"),
		Resource.getLabel("tip_delta_charge_ec7"),
		Resource.getLabel("tip_mb_charge_ec7"),
		Resource.getLabel("tip_combinaison_charge_ec7"),
	};

	private static final String[] HEADERS_CIRCULAR_CARTESIAN_EC7 = {
		Resource.getLabel("numero_charge"),
		Resource.getLabel("qv_charge_sans_ml_ec7"),
		Resource.getLabel("qh_charge_sans_ml_ec7"),
		Resource.getLabel("mb_charge_sans_ml_ec7"),
		Resource.getLabel("combinaison_charge_ec7"),
	};
	private static final String[] TOOLTIPS_CIRCULAR_CARTESIAN_EC7 = {
		Resource.getLabel("tip_numero_charge"),
		Resource.getLabel("tip_qv_charge_sans_ml_ec7"),
		Resource.getLabel("tip_qh_charge_sans_ml_ec7"),
		Resource.getLabel("tip_mb_charge_sans_ml_ec7"),
		Resource.getLabel("tip_combinaison_charge_ec7"),
	};

	private static final String[] HEADERS_CIRCULAR_CARTESIAN_ML_EC7 = {
		Resource.getLabel("numero_charge_bis"),
		Resource.getLabel("qv_charge_ec7"),
		Resource.getLabel("qh_charge_ec7"),
		Resource.getLabel("mb_charge_ec7"),
		Resource.getLabel("combinaison_charge_ec7"),
	};
	private static final String[] TOOLTIPS_CIRCULAR_CARTESIAN_ML_EC7 = {
		Resource.getLabel("tip_numero_charge"),
		Resource.getLabel("tip_qv_charge_ec7"),
		Resource.getLabel("tip_qh_charge_ec7"),
		Resource.getLabel("tip_mb_charge_ec7"),
		Resource.getLabel("tip_combinaison_charge_ec7"),
	};


// constructors
	/**
	 * Default constructor.
	 */
	public FondsupLoadTableModel()
	{
		// The provider's row length follows canHaveMl() at the time of the call: six entries
		// (number, four zeros, null combination) when Ml is allowed, five otherwise. In a non-EC7
		// layout the trailing null lies past the last column, so addRow never reads it.
		super(new NewRowProvider()
		{
			@Override
			public Object[] getNewRow()
			{
				// + 1 - 1 a cause de la premiere colonne numero en decalage
				if (Fondsup.MODULE.getFoundation().getFoundationType().canHaveMl())
					return new Object[] {new Integer(0) + 1 - 1, new Double(0), new Double(0), new Double(0), new Double(0), null};
				else
					return new Object[] {new Integer(0) + 1 - 1, new Double(0), new Double(0), new Double(0), null};
			}
		});
	}


// accessors

	@Override
	public Formatter getFormatterFor(String columnName)
	{
		// The columnName argument is ignored, so every column, the row number included, gets the
		// same formatter.
		return GUIFactory.DECIMAL_FORMATTER_0;
	}

	@Override
	public String[] getTooltips()
	{
		// Uses the same decision order as getColumnName: framework, then canHaveMl(), then polar
		// or cartesian, then FLAKED for circular layouts. A change here must be mirrored there, or
		// tooltips stop lining up with headers.
		if (Fondsup.MODULE.getRegulatoryFramework() != Fondsup.RegulatoryFramework.EC7)
		{
			if (Fondsup.MODULE.getFoundation().getFoundationType().canHaveMl())
			{
				if (Fondsup.MODULE.isLoadSystemPolar())
					return TOOLTIPS_RECTANGULAR_POLAR;
				else
					return TOOLTIPS_RECTANGULAR_CARTESIAN;
			}
			else
			{
				if (Fondsup.MODULE.isLoadSystemPolar())
				{
					if (Fondsup.MODULE.getFoundation().getFoundationType() == Foundation.FoundationType.FLAKED)
						return TOOLTIPS_CIRCULAR_POLAR_ML;
					else
						return TOOLTIPS_CIRCULAR_POLAR;
				}
				else
				{
					if (Fondsup.MODULE.getFoundation().getFoundationType() == Foundation.FoundationType.FLAKED)
						return TOOLTIPS_CIRCULAR_CARTESIAN_ML;
					else
						return TOOLTIPS_CIRCULAR_CARTESIAN;
				}
			}
		}
		else
		{
			if (Fondsup.MODULE.getFoundation().getFoundationType().canHaveMl())
			{
				if (Fondsup.MODULE.isLoadSystemPolar())
					return TOOLTIPS_RECTANGULAR_POLAR_EC7;
				else
					return TOOLTIPS_RECTANGULAR_CARTESIAN_EC7;
			}
			else
			{
				if (Fondsup.MODULE.isLoadSystemPolar())
				{
					if (Fondsup.MODULE.getFoundation().getFoundationType() == Foundation.FoundationType.FLAKED)
						return TOOLTIPS_CIRCULAR_POLAR_ML_EC7;
					else
						return TOOLTIPS_CIRCULAR_POLAR_EC7;
				}
				else
				{
					if (Fondsup.MODULE.getFoundation().getFoundationType() == Foundation.FoundationType.FLAKED)
						return TOOLTIPS_CIRCULAR_CARTESIAN_ML_EC7;
					else
						return TOOLTIPS_CIRCULAR_CARTESIAN_EC7;
				}
			}
		}
	}


// implementation TableModel
	public int getRowCount()
	{
		// Rows map one to one to MODULE's load cases, so row i is getChargement(i).
		return Fondsup.MODULE.getNbChargements();
	}

	public int getColumnCount()
	{
		// Only the framework and canHaveMl() change the result: 5 or 4 columns outside EC7, 6 or 5
		// under EC7. Polar and cartesian arrays have equal lengths, so the inner test never
		// changes the count.
		if (Fondsup.MODULE.getRegulatoryFramework() != Fondsup.RegulatoryFramework.EC7)
		{
			if (Fondsup.MODULE.getFoundation().getFoundationType().canHaveMl())
			{
				if (Fondsup.MODULE.isLoadSystemPolar())
					return HEADERS_RECTANGULAR_POLAR.length;
				else
					return HEADERS_RECTANGULAR_CARTESIAN.length;
			}
			else
			{
				if (Fondsup.MODULE.isLoadSystemPolar())
					return HEADERS_CIRCULAR_POLAR.length;
				else
					return HEADERS_CIRCULAR_CARTESIAN.length;
			}
		}
		else
		{
			if (Fondsup.MODULE.getFoundation().getFoundationType().canHaveMl())
			{
				if (Fondsup.MODULE.isLoadSystemPolar())
					return HEADERS_RECTANGULAR_POLAR_EC7.length;
				else
					return HEADERS_RECTANGULAR_CARTESIAN_EC7.length;
			}
			else
			{
				if (Fondsup.MODULE.isLoadSystemPolar())
					return HEADERS_CIRCULAR_POLAR_EC7.length;
				else
					return HEADERS_CIRCULAR_CARTESIAN_EC7.length;
			}
		}
	}

	public String getColumnName(int columnIndex)
	{
		// An index outside the table yields null instead of an exception.
		if (isValidColumnIndex(columnIndex))
		{
			if (Fondsup.MODULE.getRegulatoryFramework() != Fondsup.RegulatoryFramework.EC7)
			{
				if (Fondsup.MODULE.getFoundation().getFoundationType().canHaveMl())
				{
					if (Fondsup.MODULE.isLoadSystemPolar())
						return HEADERS_RECTANGULAR_POLAR[columnIndex];
					else
						return HEADERS_RECTANGULAR_CARTESIAN[columnIndex];
				}
				else
				{
					if (Fondsup.MODULE.isLoadSystemPolar())
					{
						if (Fondsup.MODULE.getFoundation().getFoundationType() == Foundation.FoundationType.FLAKED)
							return HEADERS_CIRCULAR_POLAR_ML[columnIndex];
						else
							return HEADERS_CIRCULAR_POLAR[columnIndex];
					}
					else
					{
						if (Fondsup.MODULE.getFoundation().getFoundationType() == Foundation.FoundationType.FLAKED)
							return HEADERS_CIRCULAR_CARTESIAN_ML[columnIndex];
						else
							return HEADERS_CIRCULAR_CARTESIAN[columnIndex];
					}
				}
			}
			else
			{
				if (Fondsup.MODULE.getFoundation().getFoundationType().canHaveMl())
				{
					if (Fondsup.MODULE.isLoadSystemPolar())
						return HEADERS_RECTANGULAR_POLAR_EC7[columnIndex];
					else
						return HEADERS_RECTANGULAR_CARTESIAN_EC7[columnIndex];
				}
				else
				{
					if (Fondsup.MODULE.isLoadSystemPolar())
					{
						if (Fondsup.MODULE.getFoundation().getFoundationType() == Foundation.FoundationType.FLAKED)
							return HEADERS_CIRCULAR_POLAR_ML_EC7[columnIndex];
						else
							return HEADERS_CIRCULAR_POLAR_EC7[columnIndex];
					}
					else
					{
						if (Fondsup.MODULE.getFoundation().getFoundationType() == Foundation.FoundationType.FLAKED)
							return HEADERS_CIRCULAR_CARTESIAN_ML_EC7[columnIndex];
						else
							return HEADERS_CIRCULAR_CARTESIAN_EC7[columnIndex];
					}
				}
			}
		}
		else
			return null;
	}

	public Class<?> getColumnClass(int columnIndex)
	{
		// Because && binds tighter than ||, this reads as (EC7 and column 4 and not canHaveMl) or
		// column 5. Example: the EC7 circular layout has 5 columns, so column 4 is the
		// combination. In the EC7 rectangular layout column 4 is Ml, a Double, and column 5 is the
		// combination.
		if (isValidColumnIndex(columnIndex))
			if (columnIndex == 0)
				return Integer.class;
			else if (Fondsup.MODULE.getRegulatoryFramework() == Fondsup.RegulatoryFramework.EC7
					&& columnIndex == 4 && !Fondsup.MODULE.getFoundation().getFoundationType().canHaveMl()
					|| columnIndex == 5)
				return Fondsup.Combination.class;
			else
				return Double.class;
		else
			return null;
	}

	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		// Every column except the row number, which comes from the row position, can be edited.
		if (isValidRowIndex(rowIndex) && isValidColumnIndex(columnIndex))
			return columnIndex > 0;
		else
			return false;
	}

	public Object getValueAt(int rowIndex, int columnIndex)
	{
		if (isValidRowIndex(rowIndex) && isValidColumnIndex(columnIndex))
		{
			// The first load case is shown as 1.
			if (columnIndex == 0)
				return rowIndex + 1;
			else if (columnIndex == 1)
			{
				// In polar mode columns 1 and 2 show Q and delta. In cartesian mode they show Qv
				// and Qh from the same load case.
				if (Fondsup.MODULE.isLoadSystemPolar())
					return Fondsup.MODULE.getChargement(rowIndex).getQ();
				else
					return Fondsup.MODULE.getChargement(rowIndex).getQv();
			}
			else if (columnIndex == 2)
			{
				if (Fondsup.MODULE.isLoadSystemPolar())
					return Fondsup.MODULE.getChargement(rowIndex).getDelta();
				else
					return Fondsup.MODULE.getChargement(rowIndex).getQh();
			}
			else if (columnIndex == 3)
			{
				return Fondsup.MODULE.getChargement(rowIndex).getMb();
			}
			else if (columnIndex == 4)
			{
				// When Ml is not allowed, column 4 exists only in EC7 layouts, where it holds the
				// combination.
				if (Fondsup.MODULE.getFoundation().getFoundationType().canHaveMl())
					return Fondsup.MODULE.getChargement(rowIndex).getMl();
				else
					return Fondsup.MODULE.getChargement(rowIndex).getCombination();
			}
			else if (columnIndex == 5)
			{
				return Fondsup.MODULE.getChargement(rowIndex).getCombination();
			}
			else {
				return null;
			}
		}
		else
			return null;
	}

	public void setValueAt(Object aValue, int rowIndex, int columnIndex)
	{
		// Each cast below must match getColumnClass for that column: Double for value columns and
		// Fondsup.Combination for the combination column. A value of another type raises
		// ClassCastException. Column 0 matches no branch, so writing to it only fires the event.
		if (isValidRowIndex(rowIndex) && isValidColumnIndex(columnIndex))
		{
			if (columnIndex == 1)
			{
				if (Fondsup.MODULE.isLoadSystemPolar())
					Fondsup.MODULE.getChargement(rowIndex).setQ((Double) aValue);
				else
					Fondsup.MODULE.getChargement(rowIndex).setQv((Double) aValue);
			}
			else if (columnIndex == 2)
			{
				if (Fondsup.MODULE.isLoadSystemPolar())
					Fondsup.MODULE.getChargement(rowIndex).setDelta((Double) aValue);
				else
					Fondsup.MODULE.getChargement(rowIndex).setQh((Double) aValue);
			}
			else if (columnIndex == 3)
			{
				Fondsup.MODULE.getChargement(rowIndex).setMb((Double) aValue);
			}
			else if (columnIndex == 4)
			{
				if (Fondsup.MODULE.getFoundation().getFoundationType().canHaveMl())
					Fondsup.MODULE.getChargement(rowIndex).setMl((Double) aValue);
				else
					Fondsup.MODULE.getChargement(rowIndex).setCombination((Fondsup.Combination) aValue);
			}
			else if (columnIndex == 5)
			{
				Fondsup.MODULE.getChargement(rowIndex).setCombination((Fondsup.Combination) aValue);
			}
			// The three-element form gives the first row, last row and column of the changed cell.
			// It is sent even for column 0, where nothing was stored.
			fireTableModelChanged(new int[] {rowIndex, rowIndex, columnIndex});
		}
	}


// implementation DynamicDirectTableModel
	public Object[] addRow(Object[] values)
	{
		// A zeroed load case is appended first, so the setValueAt calls below have a last row to
		// write into. values needs at least getColumnCount() entries, and its element 0 is dropped
		// because the number is computed. Each setValueAt fires its own cell event before the
		// insertion event.
		Fondsup.MODULE.addChargement(0.0, 0.0, 0.0, 0.0, 0.0, 0.0, null);
		for (int i = 0; i < getColumnCount(); i++)
			setValueAt(values[i], getRowCount()-1, i);
		// The four-element event form, used here and in removeRow, adds the column, -1 for all, and
		// the type of change, 1 for an insertion and -1 for a deletion, as TableModelEvent reads them.
		fireTableModelChanged(new int[] {getRowCount()-1, getRowCount()-1, -1, 1});
		return values;
	}

	public Object[] removeRow(int rowIndex)
	{
		if (isValidRowIndex(rowIndex))
		{
			// The deletion event is sent, and the row's values are read through getRow, while
			// rowIndex still addresses the load case in MODULE.
			fireTableModelChanged(new int[] {rowIndex, rowIndex, -1, -1});
			Object[] values = getRow(rowIndex);
			Fondsup.MODULE.removeChargementAt(rowIndex);
			// Removing the last load case puts back a zeroed one and reports it as an insertion at
			// row 0, so the table never becomes empty.
			if (Fondsup.MODULE.getNbChargements() == 0)
			{
				Fondsup.MODULE.addChargement(0.0, 0.0, 0.0, 0.0, 0.0, 0.0, null);
				fireTableModelChanged(new int[] {0, 0, -1, 1});
			}
			return values;
		}
		else
			return null;
	}

	public void removeAllRows()
	{
		// The count is taken before the loop because each removeRow(0) shrinks getRowCount().
		// Example: with 3 rows, the third call empties MODULE, removeRow adds a zeroed load case,
		// and one row remains afterwards.
		int rowCount = getRowCount();
		for (int i = 0; i < rowCount; i++)
			removeRow(0);
	}


// implementation DirectTableModel
	public String getStringForRow(int rowIndex)
	{
		// Joins the value columns with single spaces and leaves out the row number. Example: EC7,
		// canHaveMl() and polar gives "Q delta Mb Ml combination". A circular EC7 layout has no
		// Ml, so the combination is read from column 4.
		String s = getStringForCell(rowIndex, 1);
		s += " " + getStringForCell(rowIndex, 2);
		s += " " + getStringForCell(rowIndex, 3);
		if (Fondsup.MODULE.getFoundation().getFoundationType().canHaveMl())
			s += " " + getStringForCell(rowIndex, 4);
		if (Fondsup.MODULE.getRegulatoryFramework() == Fondsup.RegulatoryFramework.EC7)
			s += " "
				+ getStringForCell(rowIndex, Fondsup.MODULE.getFoundation().getFoundationType().canHaveMl() ? 5 : 4);
		return s;
	}

	@Override
	public Sorter[] getAvailableSorters()
	{
		// Returning an empty array means the model offers no sorting.
		return new Sorter[0];
	}

}
