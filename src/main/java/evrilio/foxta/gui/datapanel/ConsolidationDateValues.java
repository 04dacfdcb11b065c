/*
 * Holds one soil layer's consolidation percentages, one per consolidation date, for the soil
 * panel's advanced table editor, and looks layers up by index in the panel module's terrain.
 */
package evrilio.foxta.gui.datapanel;

import evrilio.foxta.metier.SoilLayer;

@SuppressWarnings({"ParameterHidesMemberVariable"})
class ConsolidationDateValues
{
    private final double[] values;
    final TasseldoSoilDataPanel panel;

    public ConsolidationDateValues(TasseldoSoilDataPanel panel, double[] values)
    {
        this.panel = panel;
        this.values = values;
    }

    public double[] getValues()
    {
        return values;
    }

    public SoilLayer getSoilLayerAt(int index)
    {
        return panel.module.getTerrain().getSoilLayerAt(index);
    }
}
