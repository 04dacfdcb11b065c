package evrilio.foxta.metier.objfoxta;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import evrilio.common.SmartList;
import evrilio.common.xml.XMLExportable;
import evrilio.foxta.metier.SoilLayer;

/**
 * The soil layers from top to bottom. The first layer starts at the reference level; layer i
 * ends at its base level, where layer i + 1 starts.
 */
public class Terrain extends FoxtaObject implements XMLExportable {

	private double referenceCotation;

	private SmartList<SoilLayer> soilLayers = new SmartList<SoilLayer>();

	/** The base level of each layer, index for index with soilLayers. */
	private SmartList<Double> cotations = new SmartList<Double>();

	/** Fondsup fill: natural ground level before the works. */
	private double additionalLayerInitialCotation;

	/** Fondsup fill: ground level after the works. */
	private double additionalLayerFinalCotation;

	/** Fondsup fill: unit weight of the fill. */
	private double additionalLayerVolumicWeight = 20.0;

	/** The level of the top of the first layer. */
	public double getReferenceCotation() {
		return referenceCotation;
	}

	/** Moves the top of the first layer; the base levels stay where they are. */
	public void setReferenceCotation(double referenceCotation) {
		this.referenceCotation = referenceCotation;
	}

	public int getSoilLayerCount() {
		return soilLayers.size();
	}

	public boolean isEmpty() {
		return soilLayers.isEmpty();
	}

	public SoilLayer getSoilLayerAt(int index) {
		return soilLayers.get(index);
	}

	public SoilLayer getLastSoilLayer() {
		return soilLayers.getLast();
	}

	public Iterable<SoilLayer> getSoilLayers() {
		return soilLayers;
	}

	/** Adds a new layer below the others, whose base is at baseCotation. */
	public void addSoilLayerAtCotation(double baseCotation) {
		soilLayers.add(new SoilLayer());
		cotations.add(baseCotation);
	}

	/** The base level of layer index. */
	public double getCotationAt(int index) {
		return cotations.get(index);
	}

	/** Moves the base of layer index, which is also the top of the next layer. */
	public void setCotationAt(int index, double cotation) {
		cotations.set(index, cotation);
	}

	/** The base levels of the layers, from top to bottom. */
	public double[] getCotationList() {
		double[] list = new double[cotations.size()];
		for (int i = 0; i < list.length; i++)
			list[i] = cotations.get(i);
		return list;
	}

	public double getAdditionalLayerInitialCotation() {
		return additionalLayerInitialCotation;
	}

	public double getAdditionalLayerFinalCotation() {
		return additionalLayerFinalCotation;
	}

	public double getAdditionalLayerVolumicWeight() {
		return additionalLayerVolumicWeight;
	}

	/** Each layer as a band of its colour across the visible width, with a line at each level. */
	@Override
	public void paint(Graphics2D g, AffineTransform toScreen) {
		Rectangle2D area = getVisibleArea(g, toScreen);
		if (area == null)
			return;
		double top = referenceCotation;
		for (int i = 0; i < soilLayers.size(); i++) {
			double base = cotations.get(i);
			g.setColor(soilLayers.get(i).getColor());
			g.fill(toScreen.createTransformedShape(new Rectangle2D.Double(area.getMinX(), Math.min(top, base),
					area.getWidth(), Math.abs(top - base))));
			top = base;
		}
		g.setColor(Color.BLACK);
		g.draw(toScreen.createTransformedShape(new Line2D.Double(area.getMinX(), referenceCotation, area.getMaxX(),
				referenceCotation)));
		for (Double cotation : cotations)
			g.draw(toScreen.createTransformedShape(new Line2D.Double(area.getMinX(), cotation, area.getMaxX(), cotation)));
	}
}
