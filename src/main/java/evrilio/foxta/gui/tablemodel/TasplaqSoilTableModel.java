package evrilio.foxta.gui.tablemodel;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.model.DirectTableModel;
import evrilio.common.model.DynamicDirectTableModel;
import evrilio.foxta.metier.SoilLayer;
import evrilio.foxta.metier.module.Tasplaq;
import evrilio.foxta.metier.objfoxta.Terrain;

/**
 * The soil layers under the plate, as the engine reads them: base level, Young's modulus,
 * Poisson's ratio and the slope of the base along X.
 */
public class TasplaqSoilTableModel extends DirectTableModel implements DynamicDirectTableModel {

	private static final long serialVersionUID = 1L;

	private static final String[] HEADERS = { Resource.getLabel("numero_symbole"), Resource.getLabel("nom_symbole"),
			Resource.getLabel("cote_base_symbole"), Resource.getLabel("module_sol_symbole"), Resource.getLabel("coeff_poisson_symbole"),
			Resource.getLabel("pente_x_symbole") };

	private static final String[] TOOLTIPS = { Resource.getLabel("tip_numero_symbole"), Resource.getLabel("tip_nom_symbole"),
			Resource.getLabel("tip_cote_base_couche"), Resource.getLabel("tip_module_sol_symbole_2"),
			Resource.getLabel("tip_coeff_poisson_sol_symbole_2"), Resource.getLabel("tip_pente_x_symbole") };

	/** A new layer: E = 10 MPa, ν = 0.33, its base 1 m under the last one. */
	public TasplaqSoilTableModel() {
		super(new Object[] { 0, "", 0.0, 10000.0, 0.33, 0.0 });
	}

	private static Terrain terrain() {
		return Tasplaq.MODULE.getTerrain();
	}

	@Override
	public int getRowCount() {
		return terrain().getSoilLayerCount();
	}

	@Override
	public int getColumnCount() {
		return HEADERS.length;
	}

	@Override
	public String getColumnName(int columnIndex) {
		return HEADERS[columnIndex];
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return columnIndex == 0 ? Integer.class : columnIndex == 1 ? String.class : Double.class;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return columnIndex > 0;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		if (!isValidRowIndex(rowIndex) || !isValidColumnIndex(columnIndex))
			return null;
		SoilLayer layer = terrain().getSoilLayerAt(rowIndex);
		switch (columnIndex) {
		case 0:
			return rowIndex + 1;
		case 1:
			return layer.getName();
		case 2:
			return terrain().getCotationAt(rowIndex);
		case 3:
			return layer.getYoungModulus();
		case 4:
			return layer.getPoissonCoefficient();
		default:
			return layer.getXSlope();
		}
	}

	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		if (!isValidRowIndex(rowIndex) || columnIndex < 1 || !isValidColumnIndex(columnIndex) || value == null)
			return;
		SoilLayer layer = terrain().getSoilLayerAt(rowIndex);
		if (columnIndex == 1)
			layer.setName(value.toString());
		else if (columnIndex == 2)
			terrain().setCotationAt(rowIndex, ((Number) value).doubleValue());
		else if (columnIndex == 3)
			layer.setYoungModulus(((Number) value).doubleValue());
		else if (columnIndex == 4)
			layer.setPoissonCoefficient(((Number) value).doubleValue());
		else
			layer.setXSlope(((Number) value).doubleValue());
		Tasplaq.MODULE.setAsModified();
		fireTableModelChanged(new int[] { rowIndex, rowIndex, columnIndex });
	}

	/** The new layer's base is 1 m under the last base (under the top of the terrain for the first one). */
	@Override
	public Object[] addRow(Object[] values) {
		int row = getRowCount();
		terrain().addSoilLayerAtCotation((row == 0 ? terrain().getReferenceCotation() : terrain().getCotationAt(row - 1)) - 1);
		for (int i = 3; i < values.length; i++)
			setValueAt(values[i], row, i);
		setValueAt(Resource.getLabel("couche") + " " + (row + 1), row, 1);
		fireTableModelChanged(new int[] { row, row, -1, 1 });
		return getRow(row);
	}

	@Override
	public Object[] removeRow(int rowIndex) {
		if (!isValidRowIndex(rowIndex))
			return null;
		Object[] values = getRow(rowIndex);
		terrain().removeSoilLayerAt(rowIndex);
		Tasplaq.MODULE.setAsModified();
		fireTableModelChanged(new int[] { rowIndex, rowIndex, -1, -1 });
		return values;
	}

	@Override
	public String getStringForRow(int rowIndex) {
		String s = "";
		for (int i = 1; i < getColumnCount(); i++)
			s += (i == 1 ? "" : " ; ") + getColumnName(i) + " = " + getStringForCell(rowIndex, i);
		return s;
	}

	@Override
	public Formatter getFormatterFor(String columnName) {
		return HEADERS[4].equals(columnName) ? GUIFactory.DECIMAL_FORMATTER_000 : GUIFactory.DECIMAL_FORMATTER_00;
	}

	@Override
	public String[] getTooltips() {
		return TOOLTIPS;
	}

	@Override
	public Sorter[] getAvailableSorters() {
		return new Sorter[] { new SoilSorter(2) };
	}
}
