/*
 * Builds a printable, off-screen copy of the Tasseldo module's 2D graphical view. The constructor
 * takes the image and view type currently shown in the main graphical panel and records the
 * module's calculation type. setDataPanel rebuilds the list of stated objects from the data
 * panel's shown-objects map. Both setDataPanel and setViewType then redraw and flag the shot as
 * modified. redrawImage paints the visible objects into a fresh white image of the shot's size and
 * re-registers its thumbnail. isValid rejects the shot once the module's calculation type no
 * longer matches the one recorded at construction.
 */
package evrilio.foxta.gui.print.printshot;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import evrilio.common.List2;
import evrilio.common.Selector;
import evrilio.common.SmartList;
import evrilio.foxta.gui.GraphicalPanel;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.datapanel.DataPanel;
import evrilio.foxta.gui.print.configuration.panel.TasseldoGraphicsConfigurationPanel;
import evrilio.foxta.metier.module.Tasseldo;
import evrilio.foxta.metier.objfoxta.FoxtaObject;

public class TasseldoGraphicsPrintShot extends GraphicsPrintShot<Tasseldo>
{
    private GraphicalPanel.ViewType viewType;
    /**
     * Recorded once in the constructor and never changed; isValid compares it with the module's
     * current calculation type.
     */
    private final Tasseldo.CalculationType calculationType;

    public TasseldoGraphicsPrintShot(DataPanel<Tasseldo, ? extends DataPanel<Tasseldo, ?>> panelData)
    {
        super(MainFrame.getMainFrame().getGraphicalPanel().getImage(), Tasseldo.MODULE, panelData);

        calculationType = Tasseldo.MODULE.getCalculationType();

        // This only sets the starting view; a later setDataPanel replaces it with the new data
        // panel's default view.
        viewType = MainFrame.getMainFrame().getGraphicalPanel().getViewType();
    }

    @Override
    public Component getConfigurationPanel()
    {
        return new TasseldoGraphicsConfigurationPanel(this);
    }

    public GraphicalPanel.ViewType getViewType()
    {
        return viewType;
    }

    public void setViewType(GraphicalPanel.ViewType viewType)
    {
        // When the view type is unchanged, the method returns before redrawing, so the image is
        // not rebuilt and the shot is not flagged as modified.
        if ( this.viewType == viewType )
        {
            return;
        }

        this.viewType = viewType;

        // The image is rebuilt before setModified is called, so the flag is raised only once the
        // new image exists.
        redrawImage();

        setModified();
    }

    @Override
    public synchronized void setDataPanel(DataPanel<Tasseldo, ? extends DataPanel<Tasseldo, ?>> panelData)
    {
        // Identity comparison: passing the current panel again keeps the objects, their visibility
        // and the chosen view type as they are.
        if ( this.panelData == panelData )
        {
            return;
        }

        this.panelData = panelData;

        // Switching panels discards the view type chosen earlier and takes the new panel's
        // default.
        viewType = panelData.getDefaultViewType();

        HashMap<FoxtaObject, Boolean> shownFoxtaObjects = panelData.getGraphicalParameters().getShownFoxtaObjects();

        // The list is rebuilt from scratch, one StatedFoxtaObject per map entry, carrying that
        // object's shown/hidden flag.
        objects.clear();

        for (Map.Entry<FoxtaObject, Boolean> entry : shownFoxtaObjects.entrySet())
        {
            objects.add(new StatedFoxtaObject(entry.getKey(), entry.getValue(), this));
        }

        // HashMap iteration order is unspecified, so sorting gives the objects a stable order that
        // does not depend on the map.
        Collections.sort(objects, new LogicalStatedFoxtaObjectComparator());

        redrawImage();

        setModified();
    }

    @Override
    protected synchronized void redrawImage()
    {
        // The thumbnail is keyed by the old image object, so it must be removed before the field
        // is replaced; the new one is registered at the end.
        ThumbnailManager.removeThumbnail(image);

        // On crée l'image résultante.
        image = new DivisibleImage( new BufferedImage(width, height, image.getBufferedImage().getType()));

        // On fait tourner le mini-moteur de rendu.
        Graphics2D g2d = image.getBufferedImage().createGraphics();
        // White fill first, so areas where nothing is drawn print as blank paper.
        g2d.setColor(Color.WHITE);
        g2d.fillRect(0, 0, width, height);

        // Un max d'anti-aliasing à tous les étages.
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
        g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        g2d.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_ENABLE);
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        // Finds the object by identity in the stated list; objects that are hidden or not in the
        // list are not selected. Each call is a linear scan over the list.
        Selector<FoxtaObject> foxtaObjectSelector = new Selector<FoxtaObject>()
        {
            public boolean shouldSelect(FoxtaObject t)
            {
                for ( StatedFoxtaObject statedFoxtaObject : objects )
                {
                    if ( statedFoxtaObject.getFoxtaObject() == t )
                    {
                        return statedFoxtaObject.isVisible();
                    }
                }

                return false;
            }
        };

        // On détermine la transformée affine nécessaire au rendu 2D.
        AffineTransform affineTransform = MainFrame.getMainFrame().getGraphicalPanel().calculateAffineTransform(width, height, panelData.getCoordinateSystemInfo(viewType, foxtaObjectSelector));

        // On récupère tous les objets foxta à afficher.
        List2<FoxtaObject> list = new SmartList<FoxtaObject>();

        // Uses the same visibility rule as the selector, so the render list and the selector
        // agree.
        for ( StatedFoxtaObject statedFoxtaObject : objects )
        {
            if ( statedFoxtaObject.isVisible() )
            {
                list.add(statedFoxtaObject.getFoxtaObject());
            }
        }

        // On les trie dans l'ordre arrière-plan / premier plan.
        Collections.sort(list, new PaintingFoxtaObjectComparator());

        // On lance le rendu de la scène.
        MainFrame.getMainFrame().getGraphicalPanel().render2DScene(g2d, width, height, affineTransform, panelData, viewType, list, null, new SmartList(), foxtaObjectSelector);

        // The graphics context is released once rendering is done, before the finished image is
        // turned into a thumbnail.
        g2d.dispose();

        ThumbnailManager.addThumbnail(image, getHighQualityThumbnail(image));
    }

    @Override
    public boolean isValid()
    {
        // Both the superclass checks and an unchanged calculation type are required; for example,
        // a shot made under one calculation type becomes invalid after the module switches to
        // another.
        return super.isValid() && Tasseldo.MODULE.getCalculationType() == calculationType;
    }
}
