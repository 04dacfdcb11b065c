package evrilio.foxta.gui.tablemodel;

import evrilio.common.List2;

/**
 * The layers of a terrain, each with one value of a list kept beside the terrain (0 until given):
 * the name and base level are shown, the value is edited.
 */
public abstract class LayerValueTableModel extends NumberedTableModel {

	private static final long serialVersionUID = 1L;

	/** key: the label key of the value's column. */
	protected LayerValueTableModel(String key) {
		super(3, "nom_symbole", "cote_base_symbole", key);
	}

	/** The values, one a layer. */
	protected abstract List2<Double> getLayerValues();

	@Override
	protected Object[] getValues(int rowIndex) {
		return layer(rowIndex, valueAt(getLayerValues(), rowIndex));
	}

	@Override
	protected void setValues(int rowIndex, Object[] values) {
		setValueAt(getLayerValues(), rowIndex, values[2]);
	}
}
