/*
 * Edits the soil layers of the current Taspie variant. The name, colour and unit weight live on
 * each `SoilLayer`, and the base level lives in the terrain. A new row is built by the row factory
 * with the label "couche", a random colour, a base from `newLayerBase` and a unit weight of 20.
 */
package evrilio.foxta.gui.tablemodel;

import java.awt.Color;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.Tools;
import evrilio.foxta.metier.SoilLayer;
import evrilio.foxta.metier.module.Taspie;
import evrilio.foxta.metier.objfoxta.Terrain;

/**
 * The soil layers of the current Taspie variant: name, colour, base level and unit weight. A new
 * layer goes 1 m under the last one.
 */
public class TaspieSoilTableModel extends NumberedTableModel {

	private static final long serialVersionUID = 1L;

	public TaspieSoilTableModel() {
		super(() -> new Object[] { 0, Resource.getLabel("couche"), Tools.getRandomizedColor(), newLayerBase(terrain()), 20D },
				new String[] { "numero_symbole", "nom_symbole", "couleur_symbole", "cote_base_symbole", "poids_volumique_symbole" },
				new Class<?>[] { Integer.class, String.class, Color.class, Double.class, Double.class },
				new Formatter[] { null, null, null, GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00 });
	}

	private static Terrain terrain() {
		return Taspie.MODULE.getCurrentVariant().getTerrain();
	}

	@Override
	public int getRowCount() {
		return terrain().getSoilLayerCount();
	}

	@Override
	protected Object getValue(int rowIndex, int columnIndex) {
		SoilLayer layer = terrain().getSoilLayerAt(rowIndex);
		switch (columnIndex) {
		case 1:
			return layer.getName();
		case 2:
			return layer.getColor();
		case 3:
			return terrain().getCotationAt(rowIndex);
		default:
			return layer.getVolumicWeight();
		}
	}

	/**
	 * Column 3 goes to the terrain, not to the layer, because the base levels are held there.
	 */
	@Override
	protected void setValue(int rowIndex, int columnIndex, Object value) {
		SoilLayer layer = terrain().getSoilLayerAt(rowIndex);
		if (columnIndex == 1)
			layer.setName((String) value);
		else if (columnIndex == 2)
			layer.setColor((Color) value);
		else if (columnIndex == 3)
			terrain().setCotationAt(rowIndex, toDouble(value));
		else
			layer.setVolumicWeight(toDouble(value));
	}

	/**
	 * The layer is created at its base level, then the other values are written into the last
	 * layer. This relies on the new layer being appended at the end. Slot 0, the row number, and
	 * slot 3, the level already used, are skipped.
	 */
	@Override
	protected void insert(Object[] values) {
		terrain().addSoilLayerAtCotation(toDouble(values[3]));
		int last = terrain().getSoilLayerCount() - 1;
		for (int i = 1; i < values.length; i++)
			if (i != 3)
				setValue(last, i, values[i]);
	}

	/**
	 * The removal goes through the variant, not the terrain directly.
	 */
	@Override
	protected void remove(int rowIndex) {
		Taspie.MODULE.getCurrentVariant().removeSoilLayer(rowIndex);
	}
}
