package evrilio.foxta.gui.tablemodel;

import evrilio.common.Formatter;
import evrilio.foxta.metier.module.Taspie;
import evrilio.foxta.metier.objfoxta.Terrain;

/**
 * A reminder of the layers of the current Taspie variant, for the entry of the friction laws point
 * by point: name, top and base levels. Read only.
 */
public class TaspieSoil2TableModel extends NumberedTableModel {

	private static final long serialVersionUID = 1L;

	public TaspieSoil2TableModel() {
		// There is no number column, so the name sits at column 0 and no formatter is given.
		super(null, new String[] { "nom_symbole", "cote_toit_symbole", "cote_base_symbole" },
				new Class<?>[] { String.class, Double.class, Double.class }, new Formatter[0]);
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	@Override
	public int getRowCount() {
		return Taspie.MODULE.getCurrentVariant().getTerrain().getSoilLayerCount();
	}

	/** No row number: the name is the first column. */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Every column, 0 included, goes to getValue. A row outside the table gives null.
		return isValidRowIndex(rowIndex) ? getValue(rowIndex, columnIndex) : null;
	}

	@Override
	protected Object getValue(int rowIndex, int columnIndex) {
		return layerValue(rowIndex, columnIndex);
	}

	/** The name, top or base level (column 0, 1 or 2) of a layer of the current variant. */
	static Object layerValue(int rowIndex, int columnIndex) {
		// TaspiePileTableModel shares this method, passing its own column minus one.
		Terrain terrain = Taspie.MODULE.getCurrentVariant().getTerrain();
		switch (columnIndex) {
		case 0:
			return terrain.getSoilLayerAt(rowIndex).getName();
		case 1:
			// Layer 0's top is the terrain's reference level. Any other layer's top is the base of
			// the layer above. With reference 0 and bases -2 and -5, layer 1 runs from -2 to -5.
			return rowIndex == 0 ? terrain.getReferenceCotation() : terrain.getCotationAt(rowIndex - 1);
		default:
			// Level i is the base of layer i.
			return terrain.getCotationAt(rowIndex);
		}
	}
}
