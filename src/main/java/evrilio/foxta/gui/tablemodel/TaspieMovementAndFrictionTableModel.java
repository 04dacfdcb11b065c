/*
 * Edits the point-by-point friction law of one layer of the current Taspie variant. The layer is
 * chosen with `setCurrentSoilIndex`, and every read or write then goes to that layer's law in
 * whichever variant is current. The row count guards the index against the terrain's layer count.
 */
package evrilio.foxta.gui.tablemodel;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.foxta.metier.module.Taspie;

/**
 * The friction law given point by point of one layer of the current Taspie variant: relative
 * displacement and lateral friction. No layer, no rows.
 */
public class TaspieMovementAndFrictionTableModel extends NumberedTableModel {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts with no layer selected, so the table is empty until a layer is chosen.
	 */
	private int currentSoilIndex = -1;

	public TaspieMovementAndFrictionTableModel() {
		super(() -> new Object[] { 0, 0D, 0D }, new String[] { "numero_symbole", "deplacement_relatif_symbole", "frottement_kpa" },
				new Class<?>[] { Integer.class, Double.class, Double.class },
				new Formatter[] { null, GUIFactory.DECIMAL_FORMATTER_000, GUIFactory.DECIMAL_FORMATTER_0 });
	}

	/** The layer shown, -1 for none. */
	public void setCurrentSoilIndex(int currentSoilIndex) {
		this.currentSoilIndex = currentSoilIndex;
		fireTableDataChanged();
	}

	private Taspie.TaspieVariant.FrottementsDeplacements getLaw() {
		return Taspie.MODULE.getCurrentVariant().getFrottementsDeplacementsAt(currentSoilIndex);
	}

	/**
	 * With 3 layers, an index of -1 or 3 gives 0 rows; an index of 1 gives the size of layer 1's
	 * law.
	 */
	@Override
	public int getRowCount() {
		return currentSoilIndex < 0 || currentSoilIndex >= Taspie.MODULE.getCurrentVariant().getTerrain().getSoilLayerCount() ? 0
				: getLaw().size();
	}

	@Override
	protected Object getValue(int rowIndex, int columnIndex) {
		return columnIndex == 1 ? getLaw().getDeplacementRelatifAt(rowIndex) : getLaw().getFrottementLateralAt(rowIndex);
	}

	/**
	 * `set` takes both values of a point, so the column not being edited is read back and passed
	 * through unchanged.
	 */
	@Override
	protected void setValue(int rowIndex, int columnIndex, Object value) {
		Taspie.TaspieVariant.FrottementsDeplacements law = getLaw();
		law.set(rowIndex, columnIndex == 1 ? toDouble(value) : law.getDeplacementRelatifAt(rowIndex),
				columnIndex == 2 ? toDouble(value) : law.getFrottementLateralAt(rowIndex));
	}

	/**
	 * New rows are dropped while no layer is selected; slots 1 and 2 carry the displacement and
	 * the friction.
	 */
	@Override
	protected void insert(Object[] values) {
		if (currentSoilIndex >= 0)
			getLaw().add(toDouble(values[1]), toDouble(values[2]));
	}

	@Override
	protected void remove(int rowIndex) {
		getLaw().remove(rowIndex);
	}
}
