/*
 * Presents the soil layers of a terrain as an editable table whose layout follows the Tasseldo
 * module's current calculation type: nine columns for ELASTIC_3D_1D, and thirteen for any other
 * type, with four oedometric coefficients inserted after the Poisson column. Rows are read from
 * and written straight into the layers of either a database terrain given at construction or, when
 * none is given, the module's own terrain, which is looked up again on every access. Column 0 is a
 * computed row number, and column 3 is the layer's base level, which is held by the terrain rather
 * than by the layer. addRow and removeRow change the layer list through whichever of the two backs
 * the table, and announce the change with fireTableModelChanged.
 */
package evrilio.foxta.gui.tablemodel;

import java.awt.Color;
import java.text.ParseException;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.Tools;
import evrilio.common.model.DirectTableModel;
import evrilio.common.model.DynamicDirectTableModel;
import evrilio.foxta.metier.module.Tasseldo;
import evrilio.foxta.metier.module.Tasseldo.CalculationType;
import evrilio.foxta.metier.objfoxta.Terrain;

public class TasseldoSoilTableModel extends DirectTableModel implements DynamicDirectTableModel {
    /**
     * Column labels for ELASTIC_3D_1D: the first six are shared with the oedometric layout, then
     * come the two slopes and the subdivision count. All labels are resolved once, when the class
     * is initialized.
     */
    private static final String[] _3D_1D_HEADERS = new String[] {
        Resource.getLabel("numero_symbole"), Resource.getLabel("nom_symbole"),
        Resource.getLabel("couleur_symbole"), Resource.getLabel("cote_base_symbole"),
        Resource.getLabel("module_sol_symbole"), Resource.getLabel("coeff_poisson_symbole"),
        Resource.getLabel("pente_x_symbole"), Resource.getLabel("pente_y_symbole"),
        Resource.getLabel("nb_subdivisions_symbole") };

    /**
     * Nine tooltips in the same order as _3D_1D_HEADERS, returned by getTooltips for
     * ELASTIC_3D_1D.
     */
    private static final String[] _3D_1D_TOOLTIPS = new String[] {
        Resource.getLabel("tip_numero_symbole"), Resource.getLabel("tip_nom_symbole"),
        Resource.getLabel("tip_couleur_symbole"), Resource.getLabel("tip_cote_base_couche"),
        Resource.getLabel("tip_module_sol_symbole_2"), Resource.getLabel("tip_coeff_poisson_sol_symbole_2"),
        Resource.getLabel("tip_pente_x_symbole"), Resource.getLabel("tip_pente_y_symbole"),
        Resource.getLabel("tip_nb_subdivisions_symbole") };

    /**
     * Thirteen labels for every other calculation type: four oedometric values sit at indices 6 to
     * 9, which moves the slopes to 10 and 11 and the subdivision count to 12. getValueAt and
     * setValueAt rely on these exact positions.
     */
    private static final String[] _3D_1D_OEDO_HEADERS = new String[] {
        Resource.getLabel("numero_symbole"), Resource.getLabel("nom_symbole"),
        Resource.getLabel("couleur_symbole"), Resource.getLabel("cote_base_symbole"),
        Resource.getLabel("module_sol_symbole"), Resource.getLabel("coeff_poisson_symbole"),
        Resource.getLabel("coeff_compressibilite_recompression_symbole"),
        Resource.getLabel("coeff_surconsolidation_symbole"),
        Resource.getLabel("coeff_compressibilite_vierge_symbole"),
        Resource.getLabel("poids_volumique_symbole"), Resource.getLabel("pente_x_symbole"),
        Resource.getLabel("pente_y_symbole"), Resource.getLabel("nb_subdivisions_symbole") };

    /**
     * Tooltips matching _3D_1D_OEDO_HEADERS index for index.
     */
    private static final String[] _3D_1D_OEDO_TOOLTIPS = new String[] {
        Resource.getLabel("tip_numero_symbole"), Resource.getLabel("tip_nom_symbole"),
        Resource.getLabel("tip_couleur_symbole"), Resource.getLabel("tip_cote_base_couche"),
        Resource.getLabel("tip_module_sol_symbole_2"), Resource.getLabel("tip_coeff_poisson_sol_symbole_2"),
        Resource.getLabel("tip_coeff_compressibilite_recompression_symbole"),
        Resource.getLabel("tip_coeff_surconsolidation_symbole"),
        Resource.getLabel("tip_coeff_compressibilite_vierge_symbole"),
        Resource.getLabel("tip_poids_volumique_symbole"), Resource.getLabel("tip_pente_x_symbole"),
        Resource.getLabel("tip_pente_y_symbole"), Resource.getLabel("tip_nb_subdivisions_symbole") };

    /** The layers of the project database that the table shows, null for the module's terrain. */
    private final Terrain databaseTerrain;

    /**
     * Builds a table over the module's terrain, which means editing is restricted while the module
     * is database-synchronized (see isCellEditable).
     */
    public TasseldoSoilTableModel() {
        this(null);
    }

    /** The table of the database's layers, which stay editable, in the module's layout. */
    public TasseldoSoilTableModel(Terrain databaseTerrain) {
        // Default rows are sized for the calculation type in force when a row is requested: nine
        // or thirteen values, matching getColumnCount. Each holds row number 0, the layer label, a
        // random colour, zeros for every double and 10 subdivisions as the last value; addRow then
        // replaces the base level and the colour.
        super(new DirectTableModel.NewRowProvider() {
            public Object[] getNewRow() {
                if (Tasseldo.MODULE.getCalculationType() == CalculationType.ELASTIC_3D_1D) {
                    return new Object[] { 0, Resource.getLabel("couche"),
                                          Tools.getRandomizedColor(), 0.0, 0.0, 0.0, 0.0, 0.0, 10 };
                }
                else {
                    return new Object[] { 0, Resource.getLabel("couche"),
                                          Tools.getRandomizedColor(), 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 10 };
                }
            }
        });
        this.databaseTerrain = databaseTerrain;
    }

    /**
     * Resolves the terrain behind every read and write. The module's terrain is fetched on each
     * call rather than kept, so the table follows whatever terrain the module holds at that
     * moment.
     */
    private Terrain getTerrain() {
        return databaseTerrain != null ? databaseTerrain : Tasseldo.MODULE.getTerrain();
    }

    /**
     * Picks a formatter by comparing the column label, not its index, so one method serves both
     * layouts; for instance, the oedometric slope columns 10 and 11 carry the same labels as
     * _3D_1D_HEADERS[6] and [7] and fall to those branches. The number, name, colour and
     * subdivision columns match no branch and get null.
     */
    public Formatter getFormatterFor(String columnName) {
        // Base level; getStringForRow also formats both ends of a layer's level range with this
        // formatter.
        if (columnName.equals(_3D_1D_HEADERS[3])) {
            return GUIFactory.DECIMAL_FORMATTER_00;
        }
        else if (columnName.equals(_3D_1D_HEADERS[4])) {
            // Soil modulus, in scientific notation.
            return GUIFactory.SCIENTIFIC_FORMATTER_00E00;
        }
        else if (columnName.equals(_3D_1D_HEADERS[5])) {
            return GUIFactory.DECIMAL_FORMATTER_00;
        }
        else if (columnName.equals(_3D_1D_OEDO_HEADERS[6])) {
            return GUIFactory.DECIMAL_FORMATTER_000;
        }
        else if (columnName.equals(_3D_1D_OEDO_HEADERS[7])) {
            return GUIFactory.DECIMAL_FORMATTER_00;
        }
        else if (columnName.equals(_3D_1D_OEDO_HEADERS[8])) {
            return GUIFactory.DECIMAL_FORMATTER_000;
        }
        else if (columnName.equals(_3D_1D_OEDO_HEADERS[9])) {
            return GUIFactory.DECIMAL_FORMATTER_00;
        }
        else if (columnName.equals(_3D_1D_HEADERS[6])) {
            return GUIFactory.DECIMAL_FORMATTER_000;
        }
        else if (columnName.equals(_3D_1D_HEADERS[7])) {
            return GUIFactory.DECIMAL_FORMATTER_000;
        }
        return null;
    }

    /**
     * Chosen on each call in the same way as getColumnCount, so the tooltip array has the same
     * length as the current header array.
     */
    public String[] getTooltips() {
        if (Tasseldo.MODULE.getCalculationType() == CalculationType.ELASTIC_3D_1D) {
            return _3D_1D_TOOLTIPS;
        }
        else {
            return _3D_1D_OEDO_TOOLTIPS;
        }
    }

    /**
     * One row per soil layer of the active terrain, so a terrain with no layers gives an empty
     * table.
     */
    public int getRowCount() {
        return getTerrain().getSoilLayerCount();
    }

    /**
     * The count changes with the calculation type at call time; any type other than ELASTIC_3D_1D
     * gets the thirteen oedometric columns.
     */
    public int getColumnCount() {
        if (Tasseldo.MODULE.getCalculationType() == CalculationType.ELASTIC_3D_1D) {
            return _3D_1D_HEADERS.length;
        }
        else {
            return _3D_1D_OEDO_HEADERS.length;
        }
    }

    /**
     * Out-of-range indices give null rather than an exception.
     */
    public String getColumnName(int columnIndex) {
        if (isValidColumnIndex(columnIndex)) {
            if (Tasseldo.MODULE.getCalculationType() == CalculationType.ELASTIC_3D_1D) {
                return _3D_1D_HEADERS[columnIndex];
            }
            else {
                return _3D_1D_OEDO_HEADERS[columnIndex];
            }
        }
        else {
            return null;
        }
    }

    public Class<?> getColumnClass(int columnIndex) {
        if (isValidColumnIndex(columnIndex)) {
            // The row number and the subdivision count are integers; the subdivision count is the
            // last column in both layouts, so getColumnCount() - 1 covers column 8 in one layout
            // and column 12 in the other.
            if (columnIndex == 0 || columnIndex == getColumnCount() - 1) {
                return Integer.class;
            }
            else if (columnIndex == 1) {
                return String.class;
            }
            else if (columnIndex == 2) {
                return Color.class;
            }
            // Every remaining column (base level, modulus, Poisson coefficient, slopes and
            // oedometric values) holds doubles, matching the casts in setValueAt.
            return Double.class;
        }
        else {
            return null;
        }
    }

    /**
     * Column 0 is a computed row number and is never editable. While the module's terrain is
     * database-synchronized, only the base level (column 3) and the subdivision count stay
     * editable.
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        if (isValidRowIndex(rowIndex) && isValidColumnIndex(columnIndex)) {
            if (databaseTerrain == null && Tasseldo.MODULE.isDatabaseSynchronized()) {
                if (columnIndex == 3 || columnIndex == getColumnCount() - 1) {
                    return true;
                }
                else {
                    return false;
                }
            }
            else {
                // Otherwise every column except the row number can be edited, names and colours
                // included.
                return (columnIndex > 0);
            }
        }
        return false;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        if (isValidRowIndex(rowIndex) && isValidColumnIndex(columnIndex)) {
            if (columnIndex == 0) {
                // The row number is derived from the position and is one-based, so row 0 shows 1;
                // it is not stored in the layer.
                return new Integer(rowIndex + 1);
            }
            else if (columnIndex == 1) {
                return getTerrain().getSoilLayerAt(rowIndex).getName();
            }
            else if (columnIndex == 2) {
                return getTerrain().getSoilLayerAt(rowIndex).getColor();
            }
            else if (columnIndex == 3) {
                // The base level is read from the terrain by index, not from the layer object.
                return getTerrain().getCotationAt(rowIndex);
            }
            else if (columnIndex == 4) {
                return getTerrain().getSoilLayerAt(rowIndex).getYoungModulus();
            }
            else if (columnIndex == 5) {
                return getTerrain().getSoilLayerAt(rowIndex).getPoissonCoefficient();
            }
            else if (columnIndex == 6 && Tasseldo.MODULE.getCalculationType() == CalculationType.ELASTIC_3D_1D) {
                return getTerrain().getSoilLayerAt(rowIndex).getXSlope();
            }
            else if (columnIndex == 7 && Tasseldo.MODULE.getCalculationType() == CalculationType.ELASTIC_3D_1D) {
                return getTerrain().getSoilLayerAt(rowIndex).getYSlope();
            }
            else if (columnIndex == 8 && Tasseldo.MODULE.getCalculationType() == CalculationType.ELASTIC_3D_1D) {
                return new Integer(getTerrain().getSoilLayerAt(rowIndex).getSubdivisionsCount());
            }
            else if (columnIndex == 6 &&
                     Tasseldo.MODULE.getCalculationType() == CalculationType.ELASTIC_3D_1D_OEDOMETRICAL) {
                return getTerrain().getSoilLayerAt(rowIndex).getCompressibilityCoefficientInRecompression();
            }
            else if (columnIndex == 7 &&
                     Tasseldo.MODULE.getCalculationType() == CalculationType.ELASTIC_3D_1D_OEDOMETRICAL) {
                return getTerrain().getSoilLayerAt(rowIndex).getOverconsolidationCoefficient();
            }
            else if (columnIndex == 8 &&
                     Tasseldo.MODULE.getCalculationType() == CalculationType.ELASTIC_3D_1D_OEDOMETRICAL) {
                return getTerrain().getSoilLayerAt(rowIndex).getVirginCompressibilityCoefficient();
            }
            else if (columnIndex == 9 &&
                     Tasseldo.MODULE.getCalculationType() == CalculationType.ELASTIC_3D_1D_OEDOMETRICAL) {
                return getTerrain().getSoilLayerAt(rowIndex).getVolumicWeight();
            }
            else if (columnIndex == 10 &&
                     Tasseldo.MODULE.getCalculationType() == CalculationType.ELASTIC_3D_1D_OEDOMETRICAL) {
                return getTerrain().getSoilLayerAt(rowIndex).getXSlope();
            }
            else if (columnIndex == 11 &&
                     Tasseldo.MODULE.getCalculationType() == CalculationType.ELASTIC_3D_1D_OEDOMETRICAL) {
                return getTerrain().getSoilLayerAt(rowIndex).getYSlope();
            }
            else if (columnIndex == 12 &&
                     Tasseldo.MODULE.getCalculationType() == CalculationType.ELASTIC_3D_1D_OEDOMETRICAL) {
                return new Integer(getTerrain().getSoilLayerAt(rowIndex).getSubdivisionsCount());
            }
            // A calculation type other than the two tested ones, or a column without a branch,
            // yields null.
            return null;
        }
        return null;
    }

    /**
     * Writes straight into the active terrain, so aValue must have the class that getColumnClass
     * gives for the column, or the cast throws ClassCastException. Column 0 has no branch, so
     * writing it changes nothing but still fires the change notification.
     */
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        if (isValidRowIndex(rowIndex) && isValidColumnIndex(columnIndex)) {
            if (columnIndex == 1) {
                getTerrain().getSoilLayerAt(rowIndex).setName((String)aValue);
            }
            else if (columnIndex == 2) {
                getTerrain().getSoilLayerAt(rowIndex).setColor((Color)aValue);
            }
            else if (columnIndex == 3) {
                // The base level is stored on the terrain, where getValueAt reads it.
                getTerrain().setCotationAt(rowIndex, ((Double)aValue).doubleValue());
            }
            else if (columnIndex == 4) {
                getTerrain().getSoilLayerAt(rowIndex).setYoungModulus(((Double)aValue).doubleValue());
            }
            else if (columnIndex == 5) {
                getTerrain().getSoilLayerAt(rowIndex).setPoissonCoefficient(((Double)aValue).doubleValue());
            }
            else if (columnIndex == 6 && Tasseldo.MODULE.getCalculationType() == CalculationType.ELASTIC_3D_1D) {
                getTerrain().getSoilLayerAt(rowIndex).setXSlope(((Double)aValue).doubleValue());
            }
            else if (columnIndex == 7 && Tasseldo.MODULE.getCalculationType() == CalculationType.ELASTIC_3D_1D) {
                getTerrain().getSoilLayerAt(rowIndex).setYSlope(((Double)aValue).doubleValue());
            }
            else if (columnIndex == 8 && Tasseldo.MODULE.getCalculationType() == CalculationType.ELASTIC_3D_1D) {
                getTerrain().getSoilLayerAt(rowIndex).setSubdivisionsCount(((Integer)aValue).intValue());
            }
            else if (columnIndex == 6 &&
                     Tasseldo.MODULE.getCalculationType() == CalculationType.ELASTIC_3D_1D_OEDOMETRICAL) {
                getTerrain().getSoilLayerAt(rowIndex).setCompressibilityCoefficientInRecompression(((Double)aValue)
                    .doubleValue());
            }
            else if (columnIndex == 7 &&
                     Tasseldo.MODULE.getCalculationType() == CalculationType.ELASTIC_3D_1D_OEDOMETRICAL) {
                getTerrain().getSoilLayerAt(rowIndex).setOverconsolidationCoefficient(((Double)aValue).doubleValue());
            }
            else if (columnIndex == 8 &&
                     Tasseldo.MODULE.getCalculationType() == CalculationType.ELASTIC_3D_1D_OEDOMETRICAL) {
                getTerrain().getSoilLayerAt(rowIndex).setVirginCompressibilityCoefficient(((Double)aValue)
                    .doubleValue());
            }
            else if (columnIndex == 9 &&
                     Tasseldo.MODULE.getCalculationType() == CalculationType.ELASTIC_3D_1D_OEDOMETRICAL) {
                getTerrain().getSoilLayerAt(rowIndex).setVolumicWeight(((Double)aValue).doubleValue());
            }
            else if (columnIndex == 10 &&
                     Tasseldo.MODULE.getCalculationType() == CalculationType.ELASTIC_3D_1D_OEDOMETRICAL) {
                getTerrain().getSoilLayerAt(rowIndex).setXSlope(((Double)aValue).doubleValue());
            }
            else if (columnIndex == 11 &&
                     Tasseldo.MODULE.getCalculationType() == CalculationType.ELASTIC_3D_1D_OEDOMETRICAL) {
                getTerrain().getSoilLayerAt(rowIndex).setYSlope(((Double)aValue).doubleValue());
            }
            else if (columnIndex == 12 &&
                     Tasseldo.MODULE.getCalculationType() == CalculationType.ELASTIC_3D_1D_OEDOMETRICAL) {
                getTerrain().getSoilLayerAt(rowIndex).setSubdivisionsCount(((Integer)aValue).intValue());
            }
            // Notifies for the single edited cell, passing the row twice followed by the column.
            fireTableModelChanged(new int[] { rowIndex, rowIndex, columnIndex });
        }
    }

    /**
     * Appends a layer one unit below the current deepest base level. With no rows, the level is
     * the terrain's reference level minus 1 (0 gives -1); otherwise it is the last row's base
     * minus 1 (-4.5 gives -5.5). values must hold at least getColumnCount() entries of the column
     * classes, as the NewRowProvider arrays do.
     */
    public Object[] addRow(Object[] values) {
        if (getRowCount() == 0) {
            values[3] = getTerrain().getReferenceCotation() - 1;
        }
        else {
            values[3] = ((Double)getValueAt(getRowCount() - 1, 3)).doubleValue() - 1;
        }
        // A fresh random colour replaces whatever colour the caller's row carried.
        values[2] = Tools.getRandomizedColor();


        // The layer is created at that level through the database terrain or through the module,
        // the same choice getTerrain makes. The loop below assumes that the new layer becomes the
        // last row.
        if (databaseTerrain != null) {
            databaseTerrain.addSoilLayerAtCotation(((Double)values[3]).doubleValue());
        }
        else {
            Tasseldo.MODULE.addCoteTerrain(((Double)values[3]).doubleValue());
        }

        // Copies each value into the new last row through setValueAt, which fires one notification
        // per column; column 0 is ignored there, and column 3 rewrites the level just used.
        for (int i = 0; i < getColumnCount(); i++) {
            setValueAt(values[i], getRowCount() - 1, i);
        }

        // The name is then replaced by the layer label plus the new row count, so a third layer
        // ends with " 3". The returned values array keeps the name it came with.
        setValueAt(Resource.getLabel("couche") + " " + getRowCount(), getRowCount() - 1, 1);

        // Row-wide notification for the new last row; its final element is 1 here, where removeRow
        // sends -1.
        fireTableModelChanged(new int[] { getRowCount() - 1, getRowCount() - 1, -1, 1 });
        return values;
    }

    /**
     * The notification goes out while the layer still exists, and getRow reads the layer's values
     * before deletion so they can be returned. An invalid index returns null and changes nothing.
     */
    public Object[] removeRow(int rowIndex) {
        if (isValidRowIndex(rowIndex)) {
            fireTableModelChanged(new int[] { rowIndex, rowIndex, -1, -1 });
            Object[] values = getRow(rowIndex);
            if (databaseTerrain != null) {
                databaseTerrain.removeSoilLayerAt(rowIndex);
            }
            else {
                Tasseldo.MODULE.removeSol(rowIndex);
            }
            return values;
        }
        return null;
    }

    /**
     * Builds a one-line summary: the layer name, its level range from top to base, then the
     * formatted cells from column 4 on. The top is the reference level for the first row and the
     * previous row's base otherwise; with reference 0 and bases -2 and -5, row 1 spans -2 to -5.
     */
    public String getStringForRow(int rowIndex) {
        String s = getTerrain().getSoilLayerAt(rowIndex).getName() + " [";
        double topCotation;
        if (rowIndex == 0) {
            topCotation = getTerrain().getReferenceCotation();
        }
        else {
            topCotation = getTerrain().getCotationAt(rowIndex - 1);
        }
        try {
            // Both ends use the base-level column's formatter; if formatting throws
            // ParseException, the range becomes #~#.
            Formatter cotationFormatter = getFormatterFor(getColumnName(3));
            s += cotationFormatter.valueToString(topCotation) + "~" +
                 cotationFormatter.valueToString(getTerrain().getCotationAt(rowIndex));
        }
        catch (ParseException exception) {
            s += "#~#";
        }
        s += "] " + getStringForCell(rowIndex, 4);
        s += " " + getStringForCell(rowIndex, 5);
        s += " " + getStringForCell(rowIndex, 6);
        s += " " + getStringForCell(rowIndex, 7);
        s += " " + getStringForCell(rowIndex, 8);
        // Columns 4 to 8 are all the remaining columns for ELASTIC_3D_1D; only
        // ELASTIC_3D_1D_OEDOMETRICAL adds columns 9 to 12.
        if (Tasseldo.MODULE.getCalculationType() == CalculationType.ELASTIC_3D_1D_OEDOMETRICAL) {
            s += " " + getStringForCell(rowIndex, 9);
            s += " " + getStringForCell(rowIndex, 10);
            s += " " + getStringForCell(rowIndex, 11);
            s += " " + getStringForCell(rowIndex, 12);
        }
        return s;
    }

    /**
     * Offers a single sorter, a SoilSorter built with column index 3, the base-level column.
     */
    public DirectTableModel.Sorter[] getAvailableSorters() {
        return new DirectTableModel.Sorter[] { new SoilSorter(3) };
    }
}
