package evrilio.foxta.gui.tablemodel;

import java.awt.Color;
import java.util.Arrays;
import java.util.List;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.model.DirectTableModel;
import evrilio.foxta.metier.SoilLayer;
import evrilio.foxta.metier.module.Fondprof;
import evrilio.foxta.metier.objfoxta.Terrain;

/**
 * The soil layers of a Fondprof variant under the frameworks other than EC7, one row per layer of
 * its terrain, in the order of the input file: base level, qs, ρs, pl or qc, kp or kc, ρp. The
 * pressure and bearing columns follow the variant's pressiometric or penetrometric choice. The
 * last column, the thickness, is computed from the levels.
 */
public abstract class AbstractFondprofSoilTableModel extends AbstractVariantedTableModel<Fondprof.FondprofVariant> {

	private static final long serialVersionUID = 1L;

	/**
	 * Ten columns, index-aligned with the tooltips. getColumnCount reads the header count, so the
	 * two arrays must keep the same length.
	 */
	private static final String[] PRESSIO_HEADERS = {
		Resource.getLabel("numero_symbole"), Resource.getLabel("nom_symbole"), Resource.getLabel("couleur_symbole"),
		Resource.getLabel("cote_base_symbole"), Resource.getLabel("qs_symbole"), Resource.getLabel("rho_s_symbole"),
		Resource.getLabel("pl_symbole"), Resource.getLabel("kp_symbole"), Resource.getLabel("rho_p_symbole"),
		Resource.getLabel("epaisseur_symbole")
	};

	private static final String[] PENETRO_HEADERS = {
		Resource.getLabel("numero_symbole"), Resource.getLabel("nom_symbole"), Resource.getLabel("couleur_symbole"),
		Resource.getLabel("cote_base_symbole"), Resource.getLabel("qs_symbole"), Resource.getLabel("rho_s_symbole"),
		Resource.getLabel("qc_symbole"), Resource.getLabel("kc_symbole"), Resource.getLabel("rho_p_symbole"),
		Resource.getLabel("epaisseur_symbole")
	};

	private static final String[] PRESSIO_TOOLTIPS = {
		Resource.getLabel("tip_numero_symbole"), Resource.getLabel("tip_nom_symbole"), Resource.getLabel("tip_couleur_symbole"),
		Resource.getLabel("tip_cote_base_couche"), Resource.getLabel("tip_qs_symbole"), Resource.getLabel("tip_rho_s_symbole"),
		Resource.getLabel("tip_pl_symbole"), Resource.getLabel("tip_kp_symbole"), Resource.getLabel("tip_rho_p_symbole"),
		Resource.getLabel("tip_epaisseur_couche")
	};

	private static final String[] PENETRO_TOOLTIPS = {
		Resource.getLabel("tip_numero_symbole"), Resource.getLabel("tip_nom_symbole"), Resource.getLabel("tip_couleur_symbole"),
		Resource.getLabel("tip_cote_base_couche"), Resource.getLabel("tip_qs_symbole"), Resource.getLabel("tip_rho_s_symbole"),
		Resource.getLabel("tip_qc_symbole"), Resource.getLabel("tip_kc_symbole"), Resource.getLabel("tip_rho_p_symbole"),
		Resource.getLabel("tip_epaisseur_couche")
	};

	/** The dimensionless columns, shown with three decimals; the levels and pressures get two. */
	private static final List<String> COEFFICIENTS = Arrays.asList(Resource.getLabel("rho_s_symbole"),
			Resource.getLabel("rho_p_symbole"), Resource.getLabel("kp_symbole"), Resource.getLabel("kc_symbole"),
			Resource.getLabel("gamma_rd_symbole"));

	protected AbstractFondprofSoilTableModel(DirectTableModel.NewRowProvider newRowProvider,
			AbstractVariantedTableModel.VariantProvider<Fondprof.FondprofVariant> variantProvider) {
		super(newRowProvider, variantProvider);
	}

	protected Terrain getTerrain() {
		return getVariant().getTerrain();
	}

	/** The headers, index-aligned with getTooltips. */
	protected String[] getHeaders() {
		return getVariant().isPressio() ? PRESSIO_HEADERS : PENETRO_HEADERS;
	}

	public String[] getTooltips() {
		return getVariant().isPressio() ? PRESSIO_TOOLTIPS : PENETRO_TOOLTIPS;
	}

	public Formatter getFormatterFor(String columnName) {
		// The number, name and colour columns get no formatter. A name not among the headers gives
		// index -1, which also returns null.
		if (Arrays.asList(getHeaders()).indexOf(columnName) < 3) {
			return null;
		}
		return COEFFICIENTS.contains(columnName) ? GUIFactory.DECIMAL_FORMATTER_000 : GUIFactory.DECIMAL_FORMATTER_00;
	}

	public int getRowCount() {
		// Read from the terrain on every call, so rows follow layers added or removed elsewhere.
		return getTerrain().getSoilLayerCount();
	}

	public int getColumnCount() {
		return getHeaders().length;
	}

	public String getColumnName(int columnIndex) {
		return isValidColumnIndex(columnIndex) ? getHeaders()[columnIndex] : null;
	}

	public Class<?> getColumnClass(int columnIndex) {
		if (!isValidColumnIndex(columnIndex)) {
			return null;
		} else if (columnIndex == 0) {
			return Integer.class;
		} else if (columnIndex == 1) {
			return String.class;
		} else if (columnIndex == 2) {
			return Color.class;
		}
		return Double.class;
	}

	/** The row number and the thickness are computed. */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Only columns 1 to 8 are editable. Column 0 (number) and column 9 (thickness) are
		// computed.
		return isValidRowIndex(rowIndex) && columnIndex > 0 && columnIndex < 9;
	}

	/** The top of a layer is the base of the one above, the reference level for the first. */
	protected double getThickness(int rowIndex) {
		// With reference 0 and bases -2 and -5, the thicknesses are 2 and 3. A base above its top
		// gives a negative thickness.
		double top = rowIndex == 0 ? getTerrain().getReferenceCotation() : getTerrain().getCotationAt(rowIndex - 1);
		return top - getTerrain().getCotationAt(rowIndex);
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		if (!isValidRowIndex(rowIndex) || !isValidColumnIndex(columnIndex)) {
			return null;
		}
		SoilLayer layer = getTerrain().getSoilLayerAt(rowIndex);
		boolean pressio = getVariant().isPressio();
		switch (columnIndex) {
		case 0:
			// Row numbers start at 1.
			return rowIndex + 1;
		case 1:
			return layer.getName();
		case 2:
			return layer.getColor();
		case 3:
			return getTerrain().getCotationAt(rowIndex);
		case 4:
			return layer.getLateralFriction();
		case 5:
			return layer.getRhoS();
		case 6:
			return pressio ? layer.getLimitPressure() : layer.getPenetrometricalPointResistance();
		case 7:
			return pressio ? layer.getPressiometricalBearingCoefficient() : layer.getPenetrometricalBearingCoefficient();
		case 8:
			return layer.getRhoP();
		default:
			return getThickness(rowIndex);
		}
	}

	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		// An edit to a non-editable cell is dropped without an event.
		if (isCellEditable(rowIndex, columnIndex)) {
			setValue(aValue, rowIndex, columnIndex);
			fireTableModelChanged(new int[] { rowIndex, rowIndex, columnIndex });
		}
	}

	/** Writes an editable cell without firing; a null value, as seed rows hold, is not written. */
	protected void setValue(Object aValue, int rowIndex, int columnIndex) {
		if (aValue == null) {
			return;
		}
		SoilLayer layer = getTerrain().getSoilLayerAt(rowIndex);
		boolean pressio = getVariant().isPressio();
		if (columnIndex == 1) {
			layer.setName((String) aValue);
		} else if (columnIndex == 2) {
			layer.setColor((Color) aValue);
		} else if (columnIndex == 3) {
			// Only this base moves. The next row's thickness, read from it, changes with it.
			getTerrain().setCotationAt(rowIndex, (Double) aValue);
		} else if (columnIndex == 4) {
			layer.setLateralFriction((Double) aValue);
		} else if (columnIndex == 5) {
			layer.setRhoS((Double) aValue);
		} else if (columnIndex == 6 && pressio) {
			layer.setLimitPressure((Double) aValue);
		} else if (columnIndex == 6) {
			layer.setPenetrometricalPointResistance((Double) aValue);
		} else if (columnIndex == 7 && pressio) {
			layer.setPressiometricalBearingCoefficient((Double) aValue);
		} else if (columnIndex == 7) {
			layer.setPenetrometricalBearingCoefficient((Double) aValue);
		} else if (columnIndex == 8) {
			layer.setRhoP((Double) aValue);
		}
	}

	/**
	 * Adds a layer 1 m thick under the lowest one (under the reference level for the first),
	 * writes the editable cells of the given values into it and returns the new row. The seed's
	 * level cells don't place the layer.
	 */
	public Object[] addRow(Object[] values) {
		int rowIndex = getRowCount();
		// The new base lies 1 m below the current lowest base: with the last base at -4.5 it is
		// -5.5; with no layers and reference 0 it is -1.
		double base = (rowIndex == 0 ? getTerrain().getReferenceCotation() : getTerrain().getCotationAt(rowIndex - 1)) - 1;
		// The layer must exist before the loop, since setValue reads the layer at rowIndex.
		getTerrain().addSoilLayerAtCotation(base);
		// Column 0 is computed. isCellEditable and setValue are overridable, so the cells written
		// follow the subclass's layout. values needs an entry for every column.
		for (int i = 1; i < getColumnCount(); i++) {
			if (isCellEditable(rowIndex, i)) {
				setValue(values[i], rowIndex, i);
			}
		}
		// The seed's base level or thickness cell may have moved the base in the loop, so the base
		// is set back.
		getTerrain().setCotationAt(rowIndex, base);
		fireTableModelChanged(new int[] { rowIndex, rowIndex, -1, 1 });
		// Returns the row as stored, not the values given.
		return getRow(rowIndex);
	}

	/** Removes the layer and its base level; the layer below then starts where it started. */
	public Object[] removeRow(int rowIndex) {
		if (!isValidRowIndex(rowIndex)) {
			return null;
		}
		// The row is read before the layer goes, so it can be returned.
		Object[] values = getRow(rowIndex);
		getTerrain().removeSoilLayerAt(rowIndex);
		fireTableModelChanged(new int[] { rowIndex, rowIndex, -1, -1 });
		return values;
	}
}
