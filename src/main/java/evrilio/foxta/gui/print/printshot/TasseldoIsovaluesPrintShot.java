/*
 * Holds a printable Tasseldo isovalue image together with the settings that produce it: a Z level
 * item, a settlement type and a colour range. The constructor takes an image that has already been
 * drawn and does not redraw it. Each setter stores its value, asks the Tasseldo result panel for a
 * new image at the current size and flags the shot as modified. getTitle builds a caption from the
 * Z level and settlement type. isValid, like the graphics shot, rejects the shot once the module's
 * calculation type has changed.
 */
package evrilio.foxta.gui.print.printshot;

import java.awt.Component;
import java.text.ParseException;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.print.configuration.panel.TasseldoIsovaluesConfigurationPanel;
import evrilio.foxta.gui.resultpanel.AbstractIsovaluePanel;
import evrilio.foxta.gui.resultpanel.TasseldoResultPanel;
import evrilio.foxta.metier.module.Tasseldo;

public class TasseldoIsovaluesPrintShot extends GraphicalResultPrintShot<Tasseldo, TasseldoResultPanel>
{
    private TasseldoResultPanel.ZComboBoxItem zItem;
    private TasseldoResultPanel.SettlementType settlementType;
    private double colorsLowerBound;
    private double colorsUpperBound;

    private final Tasseldo.CalculationType calculationType;

    /**
     * The settings are stored as given; they only affect output at the next redraw.
     */
    public TasseldoIsovaluesPrintShot(DivisibleImage image, TasseldoResultPanel.ZComboBoxItem zItem, TasseldoResultPanel.SettlementType settlementType, double colorsLowerBound, double colorsUpperBound)
    {
        super(image, Tasseldo.MODULE);

        this.zItem = zItem;
        this.settlementType = settlementType;
        this.colorsLowerBound = colorsLowerBound;
        this.colorsUpperBound = colorsUpperBound;

        calculationType = Tasseldo.MODULE.getCalculationType();
    }

    @Override
    public Component getConfigurationPanel()
    {
        return new TasseldoIsovaluesConfigurationPanel(this);
    }

    public TasseldoResultPanel.ZComboBoxItem getZItem()
    {
        return zItem;
    }

    public void setZItem(TasseldoResultPanel.ZComboBoxItem zItem)
    {
        // There is no equality check, so setting the same item again still triggers a full redraw
        // and the modified flag; the other setters behave the same way.
        this.zItem = zItem;

        redrawImage();

        setModified();
    }

    public TasseldoResultPanel.SettlementType getSettlementType()
    {
        return settlementType;
    }

    public void setSettlementType(TasseldoResultPanel.SettlementType settlementType)
    {
        this.settlementType = settlementType;

        redrawImage();

        setModified();
    }

    public double getColorsLowerBound()
    {
        return colorsLowerBound;
    }

    public void setColorsLowerBound(double colorsLowerBound)
    {
        this.colorsLowerBound = colorsLowerBound;

        redrawImage();

        setModified();
    }

    public double getColorsUpperBound()
    {
        return colorsUpperBound;
    }

    public void setColorsUpperBound(double colorsUpperBound)
    {
        this.colorsUpperBound = colorsUpperBound;

        redrawImage();

        setModified();
    }

    @Override
    protected void redrawImage()
    {
        ThumbnailManager.removeThumbnail(image);

        // The new image keeps the old image's width and height, and its colours are mapped over
        // the range from colorsLowerBound to colorsUpperBound.
        image = MainFrame.getMainFrame().getResultPanel(TasseldoResultPanel.class).getIsovaluesImage(image.getWidth(), image.getHeight(), zItem, settlementType, new AbstractIsovaluePanel.ColorRange(colorsLowerBound, colorsUpperBound));

        // The old thumbnail is removed before the image is replaced and a new one is added after,
        // because thumbnails are keyed by the image object.
        ThumbnailManager.addThumbnail(image, getHighQualityThumbnail(image));
    }

    @Override
    public String getTitle()
    {
        String z;

        try
        {
            // If formatting throws ParseException, the raw double is concatenated instead; for
            // example, a Z of 2.5 gives "Z=2.5 m".
            z = GUIFactory.DECIMAL_FORMATTER_00.valueToString(zItem.getZ());
        }
        catch (ParseException e)
        {
            z = zItem.getZ() + "";
        }

        return Resource.getLabel("nuage_2d") + " / Z=" + z + " m / " + getSettlementType().toString();
    }

    @Override
    public boolean isValid()
    {
        // The same rule as in the graphics shot: the calculation type captured at construction
        // must still be the module's current one.
        return super.isValid() && Tasseldo.MODULE.getCalculationType() == calculationType;
    }
}
