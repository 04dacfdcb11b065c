package evrilio.foxta.metier;

import java.awt.Color;

import evrilio.common.Resource;
import evrilio.common.Tools;
import evrilio.common.xml.XMLExportable;

/**
 * One soil layer of a terrain (its base level is held by the terrain); Piecoef also uses it as a
 * pile section.
 */
public class SoilLayer implements XMLExportable {

	/**
	 * Soil family of the Frank and Zhao friction law.
	 */
	public enum SoilType {
		/**
		 * The constant identifies the family; only its displayed text comes from the label key.
		 */
		FINE("sol_fin"),
		GRANULAR("sol_granulaire");

		private final String label;

		SoilType(String label) {
			this.label = label;
		}

		@Override
		public String toString() {
			// The text is looked up under the key at each call.
			return Resource.getLabel(label);
		}
	}

	/**
	 * Marks an edit of any layer or terrain level: a layer doesn't know the module that holds it, and
	 * the modules are those of the one open project, which reads this mark with its modules' own.
	 */
	public static final AbstractModifiable EDITS = new AbstractModifiable() {
	};

	/**
	 * Every new layer takes the same default name, so names don't tell layers apart.
	 */
	private String name = Resource.getLabel("couche");

	/**
	 * Drawn once per layer, so two layers built alike still get different colours.
	 */
	private Color color = Tools.getRandomizedColor();

	private double youngModulus;

	/**
	 * Every new layer starts with a Poisson coefficient of 0.3 until it is set.
	 */
	private double poissonCoefficient = 0.3;

	/**
	 * With the default of 1, the layer is calculated as a single sublayer.
	 */
	private int subdivisionsCount = 1;

	private double compressibilityCoefficientInRecompression;

	/** 1 for a normally consolidated soil. */
	private double overconsolidationCoefficient = 1.0;

	private double virginCompressibilityCoefficient;

	private double volumicWeight;

	private double xSlope;

	private double ySlope;

	private double limitPressure;

	private double penetrometricalPointResistance;

	private double oedometricalModulus;

	private double rheologicalCoefficient;

	private double lateralFriction;

	/**
	 * With the default weight of 1.0, the friction is taken unchanged.
	 */
	private double rhoS = 1.0;

	/**
	 * With the default weight of 1.0, the point resistance is taken unchanged.
	 */
	private double rhoP = 1.0;

	private double pressiometricalBearingCoefficient;

	private double penetrometricalBearingCoefficient;

	private double minimalBearingCoefficient;

	private double maximalBearingCoefficient;

	/**
	 * With the default of 1.0, no partial factor reduces the layer's resistances.
	 */
	private double combinedGamma = 1.0;

	/** EI of a pile section. */
	private double inertiaProduct;

	/** GS of a pile section. */
	private double shearStiffness;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		// Marking the shared EDITS is the only way an edit reaches the project, since a layer
		// holds no link to its module.
		EDITS.setAsModified();
	}

	/** The colour of the layer in tables and drawings. */
	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
		EDITS.setAsModified();
	}

	public double getYoungModulus() {
		return youngModulus;
	}

	public void setYoungModulus(double youngModulus) {
		this.youngModulus = youngModulus;
		EDITS.setAsModified();
	}

	public double getPoissonCoefficient() {
		return poissonCoefficient;
	}

	public void setPoissonCoefficient(double poissonCoefficient) {
		this.poissonCoefficient = poissonCoefficient;
		EDITS.setAsModified();
	}

	/** The number of sublayers the calculation cuts the layer into. */
	public int getSubdivisionsCount() {
		return subdivisionsCount;
	}

	public void setSubdivisionsCount(int subdivisionsCount) {
		// ProjectDatabase copies this count from a module's own layer when relinking, so setting
		// it here also survives a relink.
		this.subdivisionsCount = subdivisionsCount;
		EDITS.setAsModified();
	}

	public double getCompressibilityCoefficientInRecompression() {
		return compressibilityCoefficientInRecompression;
	}

	public void setCompressibilityCoefficientInRecompression(double compressibilityCoefficientInRecompression) {
		this.compressibilityCoefficientInRecompression = compressibilityCoefficientInRecompression;
		EDITS.setAsModified();
	}

	public double getOverconsolidationCoefficient() {
		return overconsolidationCoefficient;
	}

	public void setOverconsolidationCoefficient(double overconsolidationCoefficient) {
		this.overconsolidationCoefficient = overconsolidationCoefficient;
		EDITS.setAsModified();
	}

	public double getVirginCompressibilityCoefficient() {
		return virginCompressibilityCoefficient;
	}

	public void setVirginCompressibilityCoefficient(double virginCompressibilityCoefficient) {
		this.virginCompressibilityCoefficient = virginCompressibilityCoefficient;
		EDITS.setAsModified();
	}

	public double getVolumicWeight() {
		return volumicWeight;
	}

	public void setVolumicWeight(double volumicWeight) {
		this.volumicWeight = volumicWeight;
		EDITS.setAsModified();
	}

	/** The dip of the layer along X. */
	public double getXSlope() {
		return xSlope;
	}

	public void setXSlope(double xSlope) {
		this.xSlope = xSlope;
		EDITS.setAsModified();
	}

	/** The dip of the layer along Y. */
	public double getYSlope() {
		return ySlope;
	}

	public void setYSlope(double ySlope) {
		this.ySlope = ySlope;
		EDITS.setAsModified();
	}

	/** Pressiometric limit pressure pl. */
	public double getLimitPressure() {
		return limitPressure;
	}

	public void setLimitPressure(double limitPressure) {
		this.limitPressure = limitPressure;
		EDITS.setAsModified();
	}

	/** Penetrometric point resistance qc. */
	public double getPenetrometricalPointResistance() {
		return penetrometricalPointResistance;
	}

	public void setPenetrometricalPointResistance(double penetrometricalPointResistance) {
		this.penetrometricalPointResistance = penetrometricalPointResistance;
		EDITS.setAsModified();
	}

	/** Deformation modulus of the settlement calculation. */
	public double getOedometricalModulus() {
		return oedometricalModulus;
	}

	public void setOedometricalModulus(double oedometricalModulus) {
		this.oedometricalModulus = oedometricalModulus;
		EDITS.setAsModified();
	}

	/** Rheological coefficient alpha. */
	public double getRheologicalCoefficient() {
		return rheologicalCoefficient;
	}

	public void setRheologicalCoefficient(double rheologicalCoefficient) {
		this.rheologicalCoefficient = rheologicalCoefficient;
		EDITS.setAsModified();
	}

	/** Limit lateral friction qs. */
	public double getLateralFriction() {
		return lateralFriction;
	}

	public void setLateralFriction(double lateralFriction) {
		this.lateralFriction = lateralFriction;
		EDITS.setAsModified();
	}

	/** Weight of the friction. */
	public double getRhoS() {
		return rhoS;
	}

	public void setRhoS(double rhoS) {
		this.rhoS = rhoS;
		EDITS.setAsModified();
	}

	/** Weight of the point resistance. */
	public double getRhoP() {
		return rhoP;
	}

	public void setRhoP(double rhoP) {
		this.rhoP = rhoP;
		EDITS.setAsModified();
	}

	/** Pressiometric bearing coefficient kp. */
	public double getPressiometricalBearingCoefficient() {
		return pressiometricalBearingCoefficient;
	}

	public void setPressiometricalBearingCoefficient(double pressiometricalBearingCoefficient) {
		this.pressiometricalBearingCoefficient = pressiometricalBearingCoefficient;
		EDITS.setAsModified();
	}

	/** Penetrometric bearing coefficient kc. */
	public double getPenetrometricalBearingCoefficient() {
		return penetrometricalBearingCoefficient;
	}

	public void setPenetrometricalBearingCoefficient(double penetrometricalBearingCoefficient) {
		this.penetrometricalBearingCoefficient = penetrometricalBearingCoefficient;
		EDITS.setAsModified();
	}

	public double getMinimalBearingCoefficient() {
		return minimalBearingCoefficient;
	}

	public void setMinimalBearingCoefficient(double minimalBearingCoefficient) {
		this.minimalBearingCoefficient = minimalBearingCoefficient;
		EDITS.setAsModified();
	}

	public double getMaximalBearingCoefficient() {
		return maximalBearingCoefficient;
	}

	public void setMaximalBearingCoefficient(double maximalBearingCoefficient) {
		this.maximalBearingCoefficient = maximalBearingCoefficient;
		EDITS.setAsModified();
	}

	/** The product of the partial factors applied to the layer's resistances. */
	public double getCombinedGamma() {
		return combinedGamma;
	}

	public void setCombinedGamma(double combinedGamma) {
		this.combinedGamma = combinedGamma;
		EDITS.setAsModified();
	}

	public double getInertiaProduct() {
		return inertiaProduct;
	}

	public void setInertiaProduct(double inertiaProduct) {
		this.inertiaProduct = inertiaProduct;
		EDITS.setAsModified();
	}

	public double getShearStiffness() {
		return shearStiffness;
	}

	public void setShearStiffness(double shearStiffness) {
		this.shearStiffness = shearStiffness;
		EDITS.setAsModified();
	}
}
