package evrilio.foxta.gui.datapanel;

import java.awt.Color;
import java.awt.Component;
import java.text.ParseException;
import java.util.HashMap;

import javax.swing.JTable;
import javax.swing.SwingConstants;

import evrilio.common.Common;
import evrilio.common.Formatter;
import evrilio.common.model.DirectTableModel;
import evrilio.foxta.gui.MainFrame;

/**
 * Cell renderer for a simple format column. This class can be used to display
 * the correct font and to handle selection. Giving a table model for Formatter
 * / column name mapping.
 *
 */
public class ColumnedFormattedRenderer extends FoxtaRenderer {

    private final HashMap<String, Formatter> formatterMap =
            new HashMap<String, Formatter>();
    /**
     * Table model for Formatter / column name mapping
     */
    private final DirectTableModel                  directTableModel;

    public ColumnedFormattedRenderer(DirectTableModel directTableModel) {
        super(SwingConstants.RIGHT);
        this.directTableModel = directTableModel;
    }

    public ColumnedFormattedRenderer(DirectTableModel directTableModel,
                                      Color[]           tabColors,
                                      boolean           withColors,
                                      boolean           withSelection) {
        super(tabColors, withColors, withSelection, SwingConstants.RIGHT);
        this.directTableModel = directTableModel;
    }

    @Override
    public Component getTableCellRendererComponent(JTable  table,
                                              Object  value,
                                              boolean isSelected,
                                              boolean hasFocus,
                                              int     row,
                                              int     column) {
        // The superclass sets colours, font and selection state first, so the text set below is
        // all this override changes.
        super.getTableCellRendererComponent(table,
                                            value,
                                            isSelected,
                                            hasFocus,
                                            row,
                                            column);
        // Strings are shown as they are; every other value goes through the formatter that the
        // table model gives for this column's name.
        try {
            if (value instanceof String)
                setText((String)value);
            else
                setText(getFormatterFor(directTableModel == null ? null : directTableModel.getColumnName(column)).valueToString(value));
        } catch (ParseException e) {
            Common.getLogger().error(e, MainFrame.getMainFrame(), new Runnable[0]);
        }
        return this;
    }

    /**
     * determines input formatter from input table model. If given table model
     * is null, it returns default input formatter.
     * @param inColumnName Column name from which we want to produce input
     * formatter.
     * @return input formatter from table model or default input formatter if
     * table model is null.
     */
    private Formatter getFormatterFor(String inColumnName) {
        // Without a table model no column name can be mapped, so every non-string cell uses the
        // default formatter.
        if (directTableModel == null) {
            return Formatter.DEFAULT_FORMATTER;
        }
        // Formatters are cached by column name, so the table model is asked at most once per name
        // while this renderer lives.
        Formatter retour = formatterMap.get(inColumnName);
        if (retour != null)
            return retour;
        retour = directTableModel.getFormatterFor(inColumnName);
        if (retour != null) {
            formatterMap.put(inColumnName, retour);
            return retour;
        }
        // A missing formatter is cached as the default one, so later lookups for that name stop
        // asking the model again.
        formatterMap.put(inColumnName, Formatter.DEFAULT_FORMATTER);
        return Formatter.DEFAULT_FORMATTER;
    }

    /**
     * Returns TableModel set for this renderer.
     * TableModel is used to map Columns to their names and formatters
     * But this DirectTableModel is not used for any data handling because in this
     * case FormattedRenderer is not used to render identifiers but Objects of type
     * Double or String.
     * @return directTableModel set.
     */
    public DirectTableModel getTableModel(){
        return directTableModel;
    }
}
