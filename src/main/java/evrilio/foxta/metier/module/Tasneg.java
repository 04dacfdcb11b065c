package evrilio.foxta.metier.module;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

import evrilio.common.DllLink;
import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.SmartList;
import evrilio.common.xml.XMLUtils;
import evrilio.foxta.file.Decoder;
import evrilio.foxta.file.E01Decoder;
import evrilio.foxta.file.E02Decoder;
import evrilio.foxta.metier.Project;
import evrilio.foxta.metier.SoilLayer;
import evrilio.foxta.metier.objfoxta.FoxtaObject;
import evrilio.foxta.metier.objfoxta.Groundwater;
import evrilio.foxta.metier.objfoxta.Terrain;

/**
 * The negative skin friction on a pile, isolated or in a group of spacings dx and dy, through soil
 * layers that settle under a surface stress q1 and, layer by layer, additional stresses: the
 * friction K·tan δ·σ'v acts over the height Hc.
 */
public class Tasneg extends Module {

	/**
	 * The single instance the application works on.
	 */
	public static final Tasneg MODULE = new Tasneg();

	/** Whether the pile is alone or one of an unlimited group of spacings dx and dy. */
	public enum CalculationModelType {
		ISOLATED_PILE("pieu_isole"),
		PILE_GROUP("groupe_pieux");

		private final String label;

		CalculationModelType(String label) {
			this.label = label;
		}

		@Override
		public String toString() {
			return Resource.getLabel(label);
		}
	}

	/** How the height Hc of negative friction is found: calculated from the soil settlement, or given. */
	public enum HcParameterDetermination {
		CALCULATED("hc_calcule"),
		IMPOSED("hc_impose");

		private final String label;

		HcParameterDetermination(String label) {
			this.label = label;
		}

		@Override
		public String toString() {
			return Resource.getLabel(label);
		}
	}

	private String calculationTitle = "";

	private Terrain terrain = new Terrain();

	private Groundwater groundwater = new Groundwater();

	private double dx = 3.0;

	private double dy = 3.0;

	private double pileDiameter = 0.6;

	private CalculationModelType calculationModelType = CalculationModelType.ISOLATED_PILE;

	private double q1Constraint;

	private boolean uniformAdditionalConstraint = true;

	private double xqCoefficient = 1.0;

	private HcParameterDetermination hcParameterDetermination = HcParameterDetermination.CALCULATED;

	private double hc;

	/** K·tan δ of each layer. */
	private List2<Double> kTanDeltas = new SmartList<Double>();

	/** The additional stress at the base of each layer, when it isn't uniform. */
	private List2<Double> additionalConstraints = new SmartList<Double>();

	private Tasneg() {
		// One layer with a positive oedometric modulus, so a new module is ready for calculation.
		terrain.addSoilLayerAtCotation(-10.0);
		terrain.getLastSoilLayer().setVolumicWeight(20.0);
		terrain.getLastSoilLayer().setOedometricalModulus(5000.0);
	}

	public void reset() {
		// The defaults come from a freshly built instance, so they are set in one place only: the
		// field initialisers and the constructor.
		XMLUtils.copyPersistedFields(new Tasneg(), this);
	}

	@Override
	public String getName() {
		return "Tasneg";
	}

	/** A soil layer, each with a modulus. */
	@Override
	public boolean isReadyForCalculation() {
		// A zero or negative modulus in any layer stops the calculation.
		for (SoilLayer layer : terrain.getSoilLayers())
			if (layer.getOedometricalModulus() <= 0)
				return false;
		return !terrain.isEmpty();
	}

	@Override
	public FoxtaObject[] getFoxtaObjectsToPaint() {
		return new FoxtaObject[] { terrain, groundwater };
	}

	/** Writes "[TN].tsn" in the working directory and runs the engine on it. */
	@Override
	public void calculate(Project project, DllLink.LicenseType licenseType) throws IOException {
		addHistoryLine(Resource.getLabel("lancement_calcul"));
		// No variant number: one input file per project, "name[TN].tsn".
		File input = getFile(project, ".tsn");
		input.getParentFile().mkdirs();
		try (PrintWriter out = new PrintWriter(input)) {
			out.println(calculationTitle);
			// dx and dy are written for an isolated pile too.
			out.println(terrain.getReferenceCotation() + "\t" + dx + "\t" + dy + "\t" + pileDiameter);
			out.println(groundwater.getCotation() + "\t" + groundwater.getVolumicWeight());
			// Both enums go as ordinals (ISOLATED_PILE 0, PILE_GROUP 1; CALCULATED 0, IMPOSED 1),
			// so reordering their constants changes the file; hc is written even when it is
			// calculated.
			out.println(calculationModelType.ordinal() + "\t" + q1Constraint + "\t" + (uniformAdditionalConstraint ? 1 : 0) + "\t"
					+ xqCoefficient + "\t" + hcParameterDetermination.ordinal() + "\t" + hc);
			out.println(terrain.getSoilLayerCount());
			for (int i = 0; i < terrain.getSoilLayerCount(); i++) {
				SoilLayer layer = terrain.getSoilLayerAt(i);
				// A layer never given a K·tan δ goes as 0.15 and one without an additional stress
				// as 0, even when the stress is uniform.
				out.println(terrain.getCotationAt(i) + "\t" + layer.getVolumicWeight() + "\t" + layer.getOedometricalModulus() + "\t"
						+ getKTanDeltaAt(i) + "\t" + getAdditionalConstraintAt(i) + "\t" + layer.getSubdivisionsCount());
			}
		}
		DllLink.calculate(getName(), input);
		addHistoryLine(Resource.getLabel("calcule"));
	}

	@Override
	public Decoder[] getDecoders(Project project) throws IOException {
		// The listing ".Eli" counts for availability but has no decoder.
		return new Decoder[] { new E01Decoder(getFile(project, ".E01")), new E02Decoder(getFile(project, ".E02")) };
	}

	@Override
	protected File[] getResultFiles(Project project) {
		return new File[] { getFile(project, ".E01"), getFile(project, ".E02"), getFile(project, ".Eli") };
	}

	private static File getFile(Project project, String extension) {
		return new File(project.getWorkingDirectory(), project.getName() + "[TN]" + extension);
	}

	public String getCalculationTitle() {
		return calculationTitle;
	}

	public void setCalculationTitle(String calculationTitle) {
		this.calculationTitle = calculationTitle;
		// Each setter marks the module as modified.
		setAsModified();
	}

	/** The soil layers; the reference cotation is the level of the pile head. */
	public Terrain getTerrain() {
		return terrain;
	}

	public void setTerrain(Terrain terrain) {
		this.terrain = terrain;
		setAsModified();
	}

	public Groundwater getGroundwater() {
		return groundwater;
	}

	/** The spacing of the piles along x (m). */
	public double getDx() {
		return dx;
	}

	public void setDx(double dx) {
		this.dx = dx;
		setAsModified();
	}

	/** The spacing of the piles along y (m). */
	public double getDy() {
		return dy;
	}

	public void setDy(double dy) {
		this.dy = dy;
		setAsModified();
	}

	/** The diameter of the pile (m). */
	public double getPileDiameter() {
		return pileDiameter;
	}

	public void setPileDiameter(double pileDiameter) {
		this.pileDiameter = pileDiameter;
		setAsModified();
	}

	public CalculationModelType getCalculationModelType() {
		return calculationModelType;
	}

	public void setCalculationModelType(CalculationModelType calculationModelType) {
		this.calculationModelType = calculationModelType;
		setAsModified();
	}

	/** The stress q1 applied on the ground surface (kPa). */
	public double getQ1Constraint() {
		return q1Constraint;
	}

	public void setQ1Constraint(double q1Constraint) {
		this.q1Constraint = q1Constraint;
		setAsModified();
	}

	/** Whether the additional stress is q1 all down; otherwise each layer base adds its own. */
	public boolean isUniformAdditionalConstraint() {
		return uniformAdditionalConstraint;
	}

	public void setUniformAdditionalConstraint(boolean uniformAdditionalConstraint) {
		this.uniformAdditionalConstraint = uniformAdditionalConstraint;
		setAsModified();
	}

	/** The share of q1 that reaches the soil around the pile. */
	public double getXqCoefficient() {
		return xqCoefficient;
	}

	public void setXqCoefficient(double xqCoefficient) {
		this.xqCoefficient = xqCoefficient;
		setAsModified();
	}

	public HcParameterDetermination getHcParameterDetermination() {
		return hcParameterDetermination;
	}

	public void setHcParameterDetermination(HcParameterDetermination hcParameterDetermination) {
		this.hcParameterDetermination = hcParameterDetermination;
		setAsModified();
	}

	/** The height Hc (m) below the pile head, when imposed. */
	public double getHc() {
		return hc;
	}

	public void setHc(double hc) {
		this.hc = hc;
		setAsModified();
	}

	/** K·tan δ of layer index; until given, 0.15, a soft clay's along a bored pile in Fascicule 62's negative-friction table. */
	public double getKTanDeltaAt(int index) {
		return index < kTanDeltas.size() ? kTanDeltas.get(index) : 0.15;
	}

	public void setKTanDeltaAt(int index, double kTanDelta) {
		// The same 0.15 fills the gap: setting layer 2 on an empty list gives [0.15, 0.15, value],
		// so the earlier layers keep the value they showed.
		setAt(kTanDeltas, index, kTanDelta, 0.15);
		setAsModified();
	}

	/** The additional stress at the base of layer index (kPa), 0 until given. */
	public double getAdditionalConstraintAt(int index) {
		return at(additionalConstraints, index);
	}

	public void setAdditionalConstraintAt(int index, double additionalConstraint) {
		// Fill 0 keeps the skipped layers at the 0 that getAdditionalConstraintAt showed.
		setAt(additionalConstraints, index, additionalConstraint, 0.0);
		setAsModified();
	}
}
