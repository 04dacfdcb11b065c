/*
 * Shows the settlement imposed at the base of each layer of the current Taspie variant, with the
 * layer's name and base level beside it. The row count is the length of the terrain's level list.
 */
package evrilio.foxta.gui.tablemodel;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.foxta.metier.module.Taspie;
import evrilio.foxta.metier.objfoxta.Terrain;

/**
 * The settlement imposed at the base of each layer of the current Taspie variant. One row a
 * layer; only the settlement is edited.
 */
public class TaspieSettlementTableModel extends NumberedTableModel {

	private static final long serialVersionUID = 1L;

	public TaspieSettlementTableModel() {
		super(null, new String[] { "numero_symbole", "nom_symbole", "cote_base_symbole", "tassement_impose_symbole" },
				new Class<?>[] { Integer.class, String.class, Double.class, Double.class },
				new Formatter[] { null, null, GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_000 });
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return columnIndex == 3;
	}

	@Override
	public int getRowCount() {
		return Taspie.MODULE.getCurrentVariant().getTerrain().getCotationList().length;
	}

	/**
	 * Column 1 is the layer name and column 2 its base level; every other column falls to the
	 * imposed settlement, stored by the variant by row index.
	 */
	@Override
	protected Object getValue(int rowIndex, int columnIndex) {
		Terrain terrain = Taspie.MODULE.getCurrentVariant().getTerrain();
		switch (columnIndex) {
		case 1:
			return terrain.getSoilLayerAt(rowIndex).getName();
		case 2:
			return terrain.getCotationAt(rowIndex);
		default:
			return Taspie.MODULE.getCurrentVariant().getTassementImposeAt(rowIndex);
		}
	}

	/**
	 * The value goes to the settlement whatever the column, which holds because column 3 is the
	 * only editable one.
	 */
	@Override
	protected void setValue(int rowIndex, int columnIndex, Object value) {
		Taspie.MODULE.getCurrentVariant().setTassementImposeAt(rowIndex, toDouble(value));
	}
}
