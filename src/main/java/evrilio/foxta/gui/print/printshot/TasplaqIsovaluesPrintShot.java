/*
 * Holds one Tasplaq isovalue map for printing and keeps it current. Each setter stores its value,
 * redraws the image from the Tasplaq result panel and then marks the shot modified, in that order.
 * On each redraw the thumbnail cache drops the entry of the old image and adds one for the new
 * image. The shot stays valid only while the plate is in the mode it had when the shot was taken.
 */
package evrilio.foxta.gui.print.printshot;

import java.awt.Component;

import evrilio.common.Resource;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.print.configuration.panel.TasplaqIsovaluesConfigurationPanel;
import evrilio.foxta.gui.resultpanel.AbstractIsovaluePanel;
import evrilio.foxta.gui.resultpanel.PhysicalQuantity;
import evrilio.foxta.gui.resultpanel.TasplaqResultPanel;
import evrilio.foxta.metier.module.Tasplaq;
import evrilio.foxta.metier.objfoxta.Plate.PlaqueMode;

/**
 * Cliché d'une carte d'isovaleurs Tasplaq, pour une grandeur physique et une plage de couleurs.
 */
public class TasplaqIsovaluesPrintShot extends GraphicalResultPrintShot<Tasplaq, TasplaqResultPanel> {

	private PhysicalQuantity physicalQuantity;
	private double colorsLowerBound;
	private double colorsUpperBound;

	/**
	 * The plate mode at creation; isValid drops the shot once the current mode differs.
	 */
	private final PlaqueMode plaqueMode;

	public TasplaqIsovaluesPrintShot(DivisibleImage image, PhysicalQuantity physicalQuantity, double colorsLowerBound, double colorsUpperBound) {
		super(image, Tasplaq.MODULE);
		this.physicalQuantity = physicalQuantity;
		this.colorsLowerBound = colorsLowerBound;
		this.colorsUpperBound = colorsUpperBound;
		plaqueMode = Tasplaq.MODULE.getPlate().getPlaqueMode();
	}

	@Override
	public Component getConfigurationPanel() {
		return new TasplaqIsovaluesConfigurationPanel(this);
	}

	public PhysicalQuantity getPhysicalQuantity() {
		return physicalQuantity;
	}

	public void setPhysicalQuantity(PhysicalQuantity physicalQuantity) {
		this.physicalQuantity = physicalQuantity;
		redrawImage();
		setModified();
	}

	public double getColorsLowerBound() {
		return colorsLowerBound;
	}

	public void setColorsLowerBound(double colorsLowerBound) {
		this.colorsLowerBound = colorsLowerBound;
		redrawImage();
		setModified();
	}

	public double getColorsUpperBound() {
		return colorsUpperBound;
	}

	public void setColorsUpperBound(double colorsUpperBound) {
		this.colorsUpperBound = colorsUpperBound;
		redrawImage();
		setModified();
	}

	@Override
	protected void redrawImage() {
		// The old image's entry is removed before the field is replaced, because after the
		// replacement nothing here still refers to that key.
		ThumbnailManager.removeThumbnail(image);
		// The new map keeps the old image's width and height, so changing a setting never changes
		// the printed size.
		image = MainFrame.getMainFrame().getResultPanel(TasplaqResultPanel.class).getIsovaluesImage(image.getWidth(),
				image.getHeight(), physicalQuantity, new AbstractIsovaluePanel.ColorRange(colorsLowerBound, colorsUpperBound));
		ThumbnailManager.addThumbnail(image, getHighQualityThumbnail(image));
	}

	/** « Nuage 2D / grandeur ». */
	@Override
	public String getTitle() {
		return Resource.getLabel("nuage_2d") + " / " + physicalQuantity.toString();
	}

	@Override
	public boolean isValid() {
		return super.isValid() && Tasplaq.MODULE.getPlate().getPlaqueMode() == plaqueMode;
	}
}
