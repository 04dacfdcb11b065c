package evrilio.foxta.gui.tablemodel;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.foxta.metier.SoilLayer;
import evrilio.foxta.metier.module.Tasplaq;
import evrilio.foxta.metier.objfoxta.Terrain;

/**
 * The soil layers under the plate, as the engine reads them: base level, Young's modulus,
 * Poisson's ratio and the slope of the base along X.
 */
public class TasplaqSoilTableModel extends NumberedTableModel {

	private static final long serialVersionUID = 1L;

	private static final String[] TOOLTIPS = { Resource.getLabel("tip_numero_symbole"), Resource.getLabel("tip_nom_symbole"),
			Resource.getLabel("tip_cote_base_couche"), Resource.getLabel("tip_module_sol_symbole_2"),
			Resource.getLabel("tip_coeff_poisson_sol_symbole_2"), Resource.getLabel("tip_pente_x_symbole") };

	/** A new layer: E = 10 MPa, ν = 0.33, its base 1 m under the last one. */
	public TasplaqSoilTableModel() {
		// addRow writes back only columns 3 on and sets the name itself, so the blank name and the
		// 0.0 base level here are not written by it.
		super(() -> new Object[] { 0, "", 0.0, 10000.0, 0.33, 0.0 }, new String[] { "numero_symbole", "nom_symbole", "cote_base_symbole",
				"module_sol_symbole", "coeff_poisson_symbole", "pente_x_symbole" },
				new Class<?>[] { Integer.class, String.class, Double.class, Double.class, Double.class, Double.class },
				new Formatter[] { null, null, null, null, GUIFactory.DECIMAL_FORMATTER_000 });
	}

	@Override
	protected Terrain getTerrain() {
		// Every read and write of this model uses the Tasplaq module's terrain.
		return Tasplaq.MODULE.getTerrain();
	}

	@Override
	protected Object getValue(int rowIndex, int columnIndex) {
		SoilLayer layer = getTerrain().getSoilLayerAt(rowIndex);
		switch (columnIndex) {
		case 1:
			return layer.getName();
		case 2:
			return getTerrain().getCotationAt(rowIndex);
		case 3:
			return layer.getYoungModulus();
		case 4:
			return layer.getPoissonCoefficient();
		default:
			return layer.getXSlope();
		}
	}

	@Override
	protected void setValue(int rowIndex, int columnIndex, Object value) {
		SoilLayer layer = getTerrain().getSoilLayerAt(rowIndex);
		// The name is stored as the value's text.
		if (columnIndex == 1)
			layer.setName(value.toString());
		else if (columnIndex == 2)
			getTerrain().setCotationAt(rowIndex, toDouble(value));
		else if (columnIndex == 3)
			layer.setYoungModulus(toDouble(value));
		else if (columnIndex == 4)
			layer.setPoissonCoefficient(toDouble(value));
		else
			layer.setXSlope(toDouble(value));
	}

	/** The new layer's base is 1 m under the last base (under the top of the terrain for the first one). */
	@Override
	public Object[] addRow(Object[] values) {
		// The count is taken before adding, so it is the index of the new row.
		int row = getRowCount();
		super.addRow(values);
		// The modulus, Poisson's ratio and slope of the template are written to the new layer.
		for (int i = 3; i < values.length; i++)
			setValueAt(values[i], row, i);
		// Layers are named by their number counted from 1: row 2 gets the "couche" label followed
		// by 3.
		setValueAt(Resource.getLabel("couche") + " " + (row + 1), row, 1);
		// The row returned is the one read back from the model after these writes.
		return getRow(row);
	}

	@Override
	public String[] getTooltips() {
		return TOOLTIPS;
	}
}
