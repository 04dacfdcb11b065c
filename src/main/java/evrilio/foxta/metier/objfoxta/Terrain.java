package evrilio.foxta.metier.objfoxta;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

import evrilio.common.Resource;
import evrilio.common.SmartList;
import evrilio.common.xml.XMLExportable;
import evrilio.foxta.metier.SoilLayer;

/**
 * The soil layers from top to bottom. The first layer starts at the reference level; layer i
 * ends at its base level, where layer i + 1 starts.
 */
public class Terrain extends FoxtaObject implements XMLExportable {

	/** The conventional soil categories of the pressiometric rules (Fascicule 62, NF P 94-261). */
	public enum SoilType {
		/**
		 * Each code is set by hand, so reordering the constants changes ordinal() but never
		 * getCode(); ARGILES_LIMONS to ROCHES_ALTEREES run 0 to 4.
		 */
		ARGILES_LIMONS(0, "sol_argiles_limons"),
		SABLES_GRAVES(1, "sol_sables_graves"),
		CRAIES(2, "sol_craies"),
		MARNES(3, "sol_marnes"),
		ROCHES_ALTEREES(4, "sol_roches_alterees");

		private final int code;

		private final String label;

		SoilType(int code, String label) {
			this.code = code;
			this.label = label;
		}

		public int getCode() {
			return code;
		}

		@Override
		public String toString() {
			// The text shown comes from the resource label of the key, not from the constant's
			// name.
			return Resource.getLabel(label);
		}
	}

	/** The Fascicule 62 class of a soil category, from the loosest or softest (A). */
	public enum SoilClass {
		/**
		 * The codes run 0 to 2 from A to C and are set by hand, like those of SoilType.
		 */
		A(0), B(1), C(2);

		private final int code;

		SoilClass(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}
	}

	/**
	 * Zero until set; the first layer starts here whatever its base level is.
	 */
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

	/** Fondsup, Fascicule 62: the soil under the foundation. */
	private SoilType soilType = SoilType.ARGILES_LIMONS;

	private SoilClass soilClass = SoilClass.A;

	/** The level of the top of the first layer. */
	public double getReferenceCotation() {
		return referenceCotation;
	}

	/** Moves the top of the first layer; the base levels stay where they are. */
	public void setReferenceCotation(double referenceCotation) {
		this.referenceCotation = referenceCotation;
		// Only the reference level and the base levels mark SoilLayer.EDITS as modified here; the
		// other setters of this class do not.
		SoilLayer.EDITS.setAsModified();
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

	/**
	 * The list itself, not a copy: adding or removing through it adds or removes no base level,
	 * and the two lists then stop matching index for index.
	 */
	public List<SoilLayer> getSoilLayers() {
		return soilLayers;
	}

	/** Adds a new layer below the others, whose base is at baseCotation. */
	public void addSoilLayerAtCotation(double baseCotation) {
		// Both lists grow together, so layer i and its base level keep the same index; the order
		// of the levels is not checked.
		soilLayers.add(new SoilLayer());
		cotations.add(baseCotation);
	}

	/** Removes layer index and its base level; the layer below then starts where it started. */
	public void removeSoilLayerAt(int index) {
		// The layer and its level go together; removing only one would pair every layer below with
		// the wrong base.
		soilLayers.remove(index);
		cotations.remove(index);
	}

	/** The base level of layer index. */
	public double getCotationAt(int index) {
		return cotations.get(index);
	}

	/** Moves the base of layer index, which is also the top of the next layer. */
	public void setCotationAt(int index, double cotation) {
		cotations.set(index, cotation);
		SoilLayer.EDITS.setAsModified();
	}

	/** The base levels of the layers, from top to bottom. */
	public double[] getCotationList() {
		// A new array on each call, so writing into it leaves the terrain unchanged.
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

	public void setAdditionalLayerInitialCotation(double additionalLayerInitialCotation) {
		this.additionalLayerInitialCotation = additionalLayerInitialCotation;
	}

	public void setAdditionalLayerFinalCotation(double additionalLayerFinalCotation) {
		this.additionalLayerFinalCotation = additionalLayerFinalCotation;
	}

	public double getAdditionalLayerVolumicWeight() {
		return additionalLayerVolumicWeight;
	}

	public void setAdditionalLayerVolumicWeight(double additionalLayerVolumicWeight) {
		this.additionalLayerVolumicWeight = additionalLayerVolumicWeight;
	}

	public SoilType getSoilType() {
		return soilType;
	}

	public void setSoilType(SoilType soilType) {
		this.soilType = soilType;
	}

	public SoilClass getSoilClass() {
		return soilClass;
	}

	public void setSoilClass(SoilClass soilClass) {
		this.soilClass = soilClass;
	}

	/** Each layer as a band of its colour across the visible width, with a line at each level. */
	@Override
	public void paint(Graphics2D g, AffineTransform toScreen) {
		// With no visible area nothing is drawn, not even the reference line.
		Rectangle2D area = getVisibleArea(g, toScreen);
		if (area == null)
			return;
		double top = referenceCotation;
		for (int i = 0; i < soilLayers.size(); i++) {
			double base = cotations.get(i);
			g.setColor(soilLayers.get(i).getColor());
			// Built from the lower of the two levels and the thickness, so a band is drawn
			// whichever level is higher: top 0 and base -3 give y = -3 and height 3.
			g.fill(toScreen.createTransformedShape(new Rectangle2D.Double(area.getMinX(), Math.min(top, base),
					area.getWidth(), Math.abs(top - base))));
			// The next layer starts at this base.
			top = base;
		}
		g.setColor(Color.BLACK);
		// The reference line is drawn even when there are no layers.
		g.draw(toScreen.createTransformedShape(new Line2D.Double(area.getMinX(), referenceCotation, area.getMaxX(),
				referenceCotation)));
		for (Double cotation : cotations)
			g.draw(toScreen.createTransformedShape(new Line2D.Double(area.getMinX(), cotation, area.getMaxX(), cotation)));
	}
}
