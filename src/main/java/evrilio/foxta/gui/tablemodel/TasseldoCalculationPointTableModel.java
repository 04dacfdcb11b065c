/*
 * Edits the Tasseldo settlement calculation points, reading the count and values live from the
 * module's point list. Each edit or insert writes x, y and z together through setCoordinates, and
 * a new point starts at (0, 0) on the terrain's reference level.
 */
package evrilio.foxta.gui.tablemodel;

import evrilio.common.Formatter;
import evrilio.foxta.metier.module.Tasseldo;
import evrilio.foxta.metier.objfoxta.CalculationPoint;

/**
 * The points of Tasseldo where the settlements are calculated: x, y and level z.
 */
public class TasseldoCalculationPointTableModel extends NumberedTableModel {

	private static final long serialVersionUID = 1L;

	public TasseldoCalculationPointTableModel() {
		// The default z is the terrain's reference level, read from the module when the supplier
		// runs.
		super(() -> new Object[] { 0, 0D, 0D, Tasseldo.MODULE.getTerrain().getReferenceCotation() },
				new String[] { "numero_symbole", "x_symbole", "y_symbole", "z_symbole" },
				new Class<?>[] { Integer.class, Double.class, Double.class, Double.class }, new Formatter[0]);
	}

	@Override
	public int getRowCount() {
		return Tasseldo.MODULE.getCalculationPoints().getCalculationPointCount();
	}

	@Override
	protected Object getValue(int rowIndex, int columnIndex) {
		CalculationPoint point = Tasseldo.MODULE.getCalculationPoints().getCalculationPointAt(rowIndex);
		// Column 1 gives x, column 2 gives y, and any other index gives z.
		return columnIndex == 1 ? point.getX() : columnIndex == 2 ? point.getY() : point.getZ();
	}

	@Override
	protected void setValue(int rowIndex, int columnIndex, Object value) {
		// setCoordinates takes all three values, so the edited cell goes into the row first and
		// the other two are read back from it: editing y to 5 on (1, 2, 3) stores (1, 5, 3).
		Object[] row = getRow(rowIndex);
		row[columnIndex] = value;
		Tasseldo.MODULE.getCalculationPoints().getCalculationPointAt(rowIndex).setCoordinates(toDouble(row[1]), toDouble(row[2]),
				toDouble(row[3]));
	}

	@Override
	protected void insert(Object[] values) {
		CalculationPoint point = new CalculationPoint();
		point.setCoordinates(toDouble(values[1]), toDouble(values[2]), toDouble(values[3]));
		Tasseldo.MODULE.getCalculationPoints().addCalculationPoint(point);
	}

	@Override
	protected void remove(int rowIndex) {
		Tasseldo.MODULE.getCalculationPoints().removeCalculationPoint(rowIndex);
	}
}
