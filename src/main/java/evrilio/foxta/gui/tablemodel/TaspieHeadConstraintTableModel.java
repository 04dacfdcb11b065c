/*
 * Edits the tip law of the current Taspie variant as a list of points. Each row is the variant's
 * two-element array at that index: element 0 is the displacement and element 1 is the stress,
 * shown in columns 1 and 2. New rows come from the row factory as number 0 with both values 0.
 */
package evrilio.foxta.gui.tablemodel;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.foxta.metier.module.Taspie;

/**
 * The tip law of the current Taspie variant given point by point: displacement and stress.
 */
public class TaspieHeadConstraintTableModel extends NumberedTableModel {

	private static final long serialVersionUID = 1L;

	public TaspieHeadConstraintTableModel() {
		super(() -> new Object[] { 0, 0D, 0D }, new String[] { "numero_symbole", "deplacement_pointe_symbole", "contrainte_pointe_symbole" },
				new Class<?>[] { Integer.class, Double.class, Double.class },
				new Formatter[] { null, GUIFactory.DECIMAL_FORMATTER_000, GUIFactory.DECIMAL_FORMATTER_0 });
	}

	@Override
	public int getRowCount() {
		return Taspie.MODULE.getCurrentVariant().getNbContraintesPpP();
	}

	/**
	 * Column 1 reads element 0 and column 2 reads element 1, hence the shift by one.
	 */
	@Override
	protected Object getValue(int rowIndex, int columnIndex) {
		return Taspie.MODULE.getCurrentVariant().getContraintePpPAt(rowIndex)[columnIndex - 1];
	}

	/**
	 * The value is written straight into the array, outside any variant setter, so the module is
	 * marked modified by hand.
	 */
	@Override
	protected void setValue(int rowIndex, int columnIndex, Object value) {
		Taspie.MODULE.getCurrentVariant().getContraintePpPAt(rowIndex)[columnIndex - 1] = toDouble(value);
		Taspie.MODULE.setAsModified();
	}

	@Override
	protected void insert(Object[] values) {
		Taspie.MODULE.getCurrentVariant().addContraintePpP(toDouble(values[1]), toDouble(values[2]));
	}

	@Override
	protected void remove(int rowIndex) {
		Taspie.MODULE.getCurrentVariant().removeContraintePpP(rowIndex);
	}
}
