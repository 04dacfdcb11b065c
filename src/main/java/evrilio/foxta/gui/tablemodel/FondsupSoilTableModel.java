/*
 * Shows and edits the soil layers of Fondsup.MODULE's terrain directly, with nothing cached: each
 * call reads the module again. The column set follows the current mode on every call.
 * Pressiometric mode has six columns; penetrometric mode has four and drops Em and α. The number
 * column is derived from the row index and is never stored.
 */
package evrilio.foxta.gui.tablemodel;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.model.DirectTableModel;
import evrilio.common.model.DynamicDirectTableModel;
import evrilio.foxta.metier.SoilLayer;
import evrilio.foxta.metier.module.Fondsup;

/**
 * The soil layers of Fondsup with their test data, as the input file holds them: base level, pl*
 * or qc, and in pressiometric mode the modulus Em and the rheological coefficient α. A new layer
 * goes 1 m under the last one.
 */
public class FondsupSoilTableModel extends DirectTableModel implements DynamicDirectTableModel {

	private static final long serialVersionUID = 1L;

	private static final String[] PRESSIO_HEADERS = { Resource.getLabel("numero_symbole"), Resource.getLabel("nom_symbole"),
			Resource.getLabel("cote_base_symbole"), Resource.getLabel("pl_symbole"), Resource.getLabel("em_symbole"),
			Resource.getLabel("alpha_rheologique_symbole") };

	private static final String[] PENETRO_HEADERS = { Resource.getLabel("numero_symbole"), Resource.getLabel("nom_symbole"),
			Resource.getLabel("cote_base_symbole"), Resource.getLabel("qc_symbole") };

	private static final String[] PRESSIO_TOOLTIPS = { Resource.getLabel("tip_numero_symbole"), Resource.getLabel("tip_nom_symbole"),
			Resource.getLabel("tip_cote_base_couche"), Resource.getLabel("tip_pl_symbole"), Resource.getLabel("tip_em_symbole"),
			Resource.getLabel("tip_alpha_rheologique_symbole") };

	private static final String[] PENETRO_TOOLTIPS = { Resource.getLabel("tip_numero_symbole"), Resource.getLabel("tip_nom_symbole"),
			Resource.getLabel("tip_cote_base_couche"), Resource.getLabel("tip_qc_symbole") };

	public FondsupSoilTableModel() {
		// The new-row values are given in column order. The leading 0 fills the number slot, which
		// addRow skips. They are followed by the name, a base one metre below the last base, pl*
		// or qc at 1, Em at 10 and α at 0.5. In penetrometric mode addRow uses only the first
		// four.
		super(() -> new Object[] { 0, Resource.getLabel("couche"), NumberedTableModel.newLayerBase(Fondsup.MODULE.getTerrain()), 1D, 10D, 0.5 });
	}

	private String[] getHeaders() {
		return Fondsup.MODULE.isPressiometricalMode() ? PRESSIO_HEADERS : PENETRO_HEADERS;
	}

	@Override
	public String[] getTooltips() {
		return Fondsup.MODULE.isPressiometricalMode() ? PRESSIO_TOOLTIPS : PENETRO_TOOLTIPS;
	}

	@Override
	public Formatter getFormatterFor(String columnName) {
		// The formatter is chosen by header label, not by index, since only the name is given. α
		// gets three decimals and every other column two.
		return columnName.equals(Resource.getLabel("alpha_rheologique_symbole")) ? GUIFactory.DECIMAL_FORMATTER_000
				: GUIFactory.DECIMAL_FORMATTER_00;
	}

	@Override
	public int getRowCount() {
		return Fondsup.MODULE.getTerrain().getSoilLayerCount();
	}

	@Override
	public int getColumnCount() {
		return getHeaders().length;
	}

	@Override
	public String getColumnName(int columnIndex) {
		return getHeaders()[columnIndex];
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// The classes are fixed rather than read from the data. setValueAt casts every column past
		// the name to Double, so editors must supply Double values.
		return columnIndex == 0 ? Integer.class : columnIndex == 1 ? String.class : Double.class;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// The layer is fetched before the switch, even for the columns that don't read it, so
		// rowIndex must be a valid layer index.
		SoilLayer layer = Fondsup.MODULE.getTerrain().getSoilLayerAt(rowIndex);
		switch (columnIndex) {
		case 0:
			// Rows are shown numbered from 1.
			return rowIndex + 1;
		case 1:
			return layer.getName();
		case 2:
			// The base level is read from the terrain by index, not from the layer itself.
			return Fondsup.MODULE.getTerrain().getCotationAt(rowIndex);
		case 3:
			// Column 3 holds pl* in pressiometric mode and qc otherwise, so the same cell means a
			// different quantity after a mode switch.
			return Fondsup.MODULE.isPressiometricalMode() ? layer.getLimitPressure() : layer.getPenetrometricalPointResistance();
		case 4:
			return layer.getOedometricalModulus();
		default:
			return layer.getRheologicalCoefficient();
		}
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return columnIndex > 0;
	}

	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		SoilLayer layer = Fondsup.MODULE.getTerrain().getSoilLayerAt(rowIndex);
		// Column 0 or an unknown index changes nothing, but the row is still fired as updated.
		if (columnIndex == 1)
			layer.setName((String) value);
		else if (columnIndex == 2)
			Fondsup.MODULE.getTerrain().setCotationAt(rowIndex, (Double) value);
		else if (columnIndex == 3 && Fondsup.MODULE.isPressiometricalMode())
			layer.setLimitPressure((Double) value);
		else if (columnIndex == 3)
			layer.setPenetrometricalPointResistance((Double) value);
		else if (columnIndex == 4)
			layer.setOedometricalModulus((Double) value);
		else if (columnIndex == 5)
			layer.setRheologicalCoefficient((Double) value);
		fireTableRowsUpdated(rowIndex, rowIndex);
	}

	/** Values as a row gives them; those of a column the mode doesn't show are ignored. */
	@Override
	public Object[] addRow(Object[] values) {
		// The layer is first created at the base level in values[2]. The other values are then
		// written through setValueAt on the row taken as the new last one.
		Fondsup.MODULE.getTerrain().addSoilLayerAtCotation((Double) values[2]);
		int row = getRowCount() - 1;
		// The loop stops at the mode's column count. In pressiometric mode it sets i = 1, 3, 4, 5;
		// in penetrometric mode it sets only i = 1 and 3.
		for (int i = 1; i < Math.min(values.length, getColumnCount()); i++)
			if (i != 2)
				setValueAt(values[i], row, i);
		// The insertion is fired only after the per-cell updates that setValueAt has already fired
		// for this row.
		fireTableRowsInserted(row, row);
		return values;
	}

	@Override
	public Object[] removeRow(int rowIndex) {
		if (!isValidRowIndex(rowIndex))
			return null;
		// The row's values are read before the layer is removed, so the returned array describes
		// the removed layer.
		Object[] row = getRow(rowIndex);
		Fondsup.MODULE.getTerrain().removeSoilLayerAt(rowIndex);
		fireTableRowsDeleted(rowIndex, rowIndex);
		return row;
	}
}
