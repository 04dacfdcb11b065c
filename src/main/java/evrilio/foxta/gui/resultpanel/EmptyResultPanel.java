/*
 * A result panel with no content: it returns no curve images and ignores actions and requests to
 * return to data input.
 */
package evrilio.foxta.gui.resultpanel;

import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;

public class EmptyResultPanel extends ResultPanel
{
    @Override
    public BufferedImage[] getCurveImages(ResultType resultType)
    {
        return new BufferedImage[0];
    }

    public void actionPerformed(ActionEvent e)
    {
        // nothing to do
    }

    @Override
    public void returnToDataInput()
    {
        // nothing to do
    }
}
