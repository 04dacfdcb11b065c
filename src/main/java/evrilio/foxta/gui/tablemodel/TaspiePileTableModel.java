package evrilio.foxta.gui.tablemodel;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.foxta.metier.module.Taspie;
import evrilio.foxta.metier.objfoxta.Terrain;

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

	@Override
	protected Object getValue(int rowIndex, int columnIndex) {
		Taspie.TaspieVariant variant = Taspie.MODULE.getCurrentVariant();
		Terrain terrain = variant.getTerrain();
		switch (columnIndex) {
		case 1:
			return terrain.getSoilLayerAt(rowIndex).getName();
		case 2:
			return rowIndex == 0 ? terrain.getReferenceCotation() : terrain.getCotationAt(rowIndex - 1);
		case 3:
			return terrain.getCotationAt(rowIndex);
		case 4:
			return variant.getPileDiameter();
		default:
			return variant.getPileModulus();
		}
	}
}
