/*
 * Shows, read only, the pile of the current Taspie variant layer by layer. The name and levels
 * come from `TaspieSoil2TableModel.layerValue`, so both tables agree, and the diameter and modulus
 * are the variant's single values, repeated on every row.
 */
package evrilio.foxta.gui.tablemodel;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.foxta.metier.module.Taspie;

/**
 * The pile of the current Taspie variant through each layer: the layer, its top and base levels,
 * the pile's diameter and modulus. Read only.
 */
public class TaspiePileTableModel extends NumberedTableModel {

	private static final long serialVersionUID = 1L;

	public TaspiePileTableModel() {
		super(null, new String[] { "numero_symbole", "nom_symbole", "cote_toit_symbole", "cote_base_symbole", "diametre_pieu_symbole",
				"module_pieu_symbole" }, new Class<?>[] { Integer.class, String.class, Double.class, Double.class, Double.class, Double.class },
				new Formatter[] { null, null, null, null, GUIFactory.DECIMAL_FORMATTER_000, GUIFactory.SCIENTIFIC_FORMATTER_00E00 });
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	@Override
	public int getRowCount() {
		return Taspie.MODULE.getCurrentVariant().getTerrain().getSoilLayerCount();
	}

	/**
	 * Columns 1 to 3 map to `layerValue` columns 0 to 2. Column 2 of row 0 is the reference level,
	 * and of row 2 it is row 1's base. Column 4 is the diameter and column 5 the modulus.
	 */
	@Override
	protected Object getValue(int rowIndex, int columnIndex) {
		Taspie.TaspieVariant variant = Taspie.MODULE.getCurrentVariant();
		return columnIndex < 4 ? TaspieSoil2TableModel.layerValue(rowIndex, columnIndex - 1)
				: columnIndex == 4 ? variant.getPileDiameter() : variant.getPileModulus();
	}
}
