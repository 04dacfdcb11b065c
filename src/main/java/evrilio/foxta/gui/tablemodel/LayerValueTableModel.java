package evrilio.foxta.gui.tablemodel;

import java.util.function.Supplier;

import evrilio.common.List2;
import evrilio.foxta.metier.objfoxta.Terrain;

/**
 * The layers of a terrain, each with one value of a list kept beside the terrain (0 until given):
 * the name and base level are shown, the value is edited.
 */
public abstract class LayerValueTableModel extends NumberedTableModel {

	private static final long serialVersionUID = 1L;

	/**
	 * Suppliers are read at every call, so the rows follow whatever terrain and list they return
	 * at that moment, such as a current variant's.
	 */
	private final Supplier<Terrain> terrain;

	private final Supplier<List2<Double>> layerValues;

	/** key: the label key of the value's column; layerValues: the values, one a layer of the terrain. */
	protected LayerValueTableModel(String key, Supplier<Terrain> terrain, Supplier<List2<Double>> layerValues) {
		// Only the value column, 3, is editable. The name and base level are only shown.
		super(3, "nom_symbole", "cote_base_symbole", key);
		this.terrain = terrain;
		this.layerValues = layerValues;
	}

	@Override
	protected Terrain getTerrain() {
		return terrain.get();
	}

	@Override
	protected Object[] getValues(int rowIndex) {
		return layer(rowIndex, valueAt(layerValues.get(), rowIndex));
	}

	/**
	 * The values are name, base level and value. Only the value is stored.
	 */
	@Override
	protected void setValues(int rowIndex, Object[] values) {
		setValueAt(layerValues.get(), rowIndex, values[2]);
	}
}
