/*
 * Edits the Tasseldo rectangular loads, reading rows live from the module's load list. Each cell
 * edit builds a whole new ChargeHorizontale from the row's values and puts it at the same index,
 * and inserts build one the same way. A new row is centred at (0, 0) on the terrain's reference
 * level, 1 m by 1 m, with zero pressure and orientation, and active.
 */
package evrilio.foxta.gui.tablemodel;

import evrilio.common.Formatter;
import evrilio.foxta.metier.PointXYZ;
import evrilio.foxta.metier.module.Tasseldo;
import evrilio.foxta.metier.objfoxta.ChargeHorizontale;

/**
 * The rectangular loads of Tasseldo: centre (x, y, z), sides along X and Y, pressure, orientation
 * and whether the load is taken into account.
 */
public class TasseldoLoadTableModel extends NumberedTableModel {

	private static final long serialVersionUID = 1L;

	public TasseldoLoadTableModel() {
		// The column order here must match the indices that getValue and toLoad use.
		super(() -> new Object[] { 0, 0D, 0D, Tasseldo.MODULE.getTerrain().getReferenceCotation(), 1D, 1D, 0D, 0D, Boolean.TRUE },
				new String[] { "numero_symbole", "x_symbole", "y_symbole", "z_symbole", "longueur_x_symbole", "longueur_y_symbole",
						"pression_symbole", "orientation_symbole", "actif_symbole" },
				new Class<?>[] { Integer.class, Double.class, Double.class, Double.class, Double.class, Double.class, Double.class, Double.class,
						Boolean.class },
				new Formatter[0]);
	}

	@Override
	public int getRowCount() {
		return Tasseldo.MODULE.getLoadCount();
	}

	@Override
	protected Object getValue(int rowIndex, int columnIndex) {
		ChargeHorizontale load = Tasseldo.MODULE.getLoadAt(rowIndex);
		// Column 8 and any index not listed return the active flag.
		switch (columnIndex) {
		case 1:
			return load.getPosition().getX();
		case 2:
			return load.getPosition().getY();
		case 3:
			return load.getPosition().getZ();
		case 4:
			return load.getXLength();
		case 5:
			return load.getYLength();
		case 6:
			return load.getPressure();
		case 7:
			return load.getOrientation();
		default:
			return load.isActive();
		}
	}

	/** A load has no setters: the row's load is replaced by one with the new value. */
	@Override
	protected void setValue(int rowIndex, int columnIndex, Object value) {
		// The edited cell is written into the row first so that toLoad sees it alongside the other
		// values: setting pressure to 50 on row 2 stores, at index 2, a load built from row 2's
		// other values and pressure 50.
		Object[] row = getRow(rowIndex);
		row[columnIndex] = value;
		Tasseldo.MODULE.setLoadAt(rowIndex, toLoad(row));
	}

	private static ChargeHorizontale toLoad(Object[] row) {
		// Index 1 to 3 give the centre, 4 and 5 the sides along X and Y, 6 the pressure, 7 the
		// orientation and 8 the active flag, which must be a Boolean. The name is always empty.
		return new ChargeHorizontale("", new PointXYZ(toDouble(row[1]), toDouble(row[2]), toDouble(row[3])), toDouble(row[4]), toDouble(row[5]),
				toDouble(row[6]), toDouble(row[7]), (Boolean) row[8]);
	}

	@Override
	protected void insert(Object[] values) {
		// values is a full row, mapped exactly as an edited row is.
		Tasseldo.MODULE.addLoad(toLoad(values));
	}

	@Override
	protected void remove(int rowIndex) {
		Tasseldo.MODULE.removeLoad(rowIndex);
	}
}
