/*
 * Renders numeric table cells with a decimal count chosen per column index, falling back to one
 * decimal for unmapped columns. Very large or very small nonzero magnitudes switch to the
 * inherited scientific format.
 */
package evrilio.foxta.gui.datapanel;

import java.awt.Component;
import java.util.HashMap;

import javax.swing.JTable;

public class ColumnedRendererDecimal extends DecimalRenderer{
    private HashMap<Integer,Integer> nbDecimalesHashMap;
    private static final int DEFAULT_DECIMALS_COUNT = 1;

    public ColumnedRendererDecimal(HashMap<Integer,Integer> nbDecimalesHashMap) {
        super(0);
        this.nbDecimalesHashMap = nbDecimalesHashMap;
    }

    @Override
    public Component getTableCellRendererComponent(JTable  table,
                                                    Object  value,
                                                    boolean isSelected,
                                                    boolean hasFocus,
                                                    int     row,
                                                    int     column) {
        // Minimum and maximum are set to the same count so every value in a column shows exactly
        // that many fraction digits. For example, a mapped count of 2 turns 3.1 into 3.10 and
        // 3.14159 into 3.14.
        _format.setMinimumFractionDigits(getDecimalsCountFor(column));
        _format.setMaximumFractionDigits(getDecimalsCountFor(column));
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // A null cell stays empty; every other value must be a Double, or this cast throws.
        if (value == null)
            return this;
        double val = (Double) value;
        // Both bounds are strict, so 1000 and -1000 still use the fixed format, while 1500 or
        // -2000 go to the scientific one.
        if (val > 1000 || val < -1000){
            setText(_formatScientifique.format(val));
        } else {
            // Zero fails both tests and takes the fixed format; 0.0005 and -0.0005 go to the
            // scientific one.
            if ((val < 0.001 && val > 0) || 
                    (val < 0 && val > -0.001)) {
                setText(_formatScientifique.format(val));
            } else {
                setText(_format.format(val));
            }
        }
        return this;
    }

    private int getDecimalsCountFor(int columnIndex){
        try {
            // An index missing from the map makes get return null, and intValue then throws; the
            // catch turns that into DEFAULT_DECIMALS_COUNT. A null map ends the same way.
            return nbDecimalesHashMap.get(columnIndex).intValue();
        } catch (NullPointerException e) {
            return DEFAULT_DECIMALS_COUNT;
        }
    }
}
