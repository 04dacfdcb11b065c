package evrilio.foxta.metier.module;

import java.io.File;
import java.io.IOException;

import evrilio.common.DllLink;
import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.SmartList;
import evrilio.common.xml.XMLUtils;
import evrilio.foxta.file.Decoder;
import evrilio.foxta.file.FSEncoder;
import evrilio.foxta.file.FondsupSCIDecoder;
import evrilio.foxta.metier.Project;
import evrilio.foxta.metier.objfoxta.Foundation;
import evrilio.foxta.metier.objfoxta.FoxtaObject;
import evrilio.foxta.metier.objfoxta.Terrain;

/**
 * The shallow-foundation module: one foundation on a terrain under a list of loads, justified
 * under Fascicule 62 or Eurocode 7 (NF P 94-261).
 */
public class Fondsup extends Module {

	/** The module, filled when a project is opened. */
	public static final Fondsup MODULE = new Fondsup();

	/** The regulation the foundation is justified under. */
	public enum RegulatoryFramework {
		/** Fascicule 62 titre V. */
		F62("cadre_f62"),
		/** Eurocode 7 and its application standard NF P 94-261. */
		EC7("cadre_ec7");

		/**
		 * The resource key of the displayed name; toString looks it up at each call.
		 */
		private final String label;

		RegulatoryFramework(String label) {
			this.label = label;
		}

		@Override
		public String toString() {
			return Resource.getLabel(label);
		}
	}

	/** The soil behaviour of an EC7 calculation. */
	public enum EC7BehaviorType {
		DRAINED_BEHAVIOR(0, "comportement_draine"),
		UNDRAINED_BEHAVIOR(1, "comportement_non_draine"),
		/** Drained with cohesion, friction angle and net unit weight given. */
		INTERMEDIATE_BEHAVIOR(2, "comportement_intermediaire");

		/**
		 * Given explicitly, so reordering the constants leaves it unchanged; today it equals the
		 * ordinal, 0 to 2.
		 */
		private final int code;

		private final String label;

		EC7BehaviorType(int code, String label) {
			this.code = code;
			this.label = label;
		}

		public int getCode() {
			return code;
		}

		@Override
		public String toString() {
			return Resource.getLabel(label);
		}
	}

	/** The EC7 combination of actions of a load. */
	public enum Combination {
		ELU_FONDAMENTALES(1, "tip_ec7_elu_fond"),
		ELU_ACCIDENTELLES(2, "tip_ec7_elu_acc"),
		ELS_CARACTERISTIQUES(3, "tip_ec7_els_carac"),
		ELS_QUASI_PERMANENTES(4, "tip_ec7_els_qp");

		/**
		 * Runs from 1, one above the ordinal: ELU_FONDAMENTALES has code 1 and ordinal 0, so the
		 * two are not interchangeable.
		 */
		private final int code;

		private final String label;

		Combination(int code, String label) {
			this.code = code;
			this.label = label;
		}

		public int getCode() {
			return code;
		}

		@Override
		public String toString() {
			return Resource.getLabel(label);
		}
	}

	/**
	 * A load on the foundation, given by its components (Qv, Qh) or, in the polar system, by its
	 * resultant Q and its inclination delta in degrees; both are kept.
	 */
	public static class Load {

		/**
		 * The component fields and the polar fields are stored independently; no setter converts
		 * one pair into the other.
		 */
		private double qv;

		private double qh;

		private double mb;

		private double ml;

		private double q;

		private double delta;

		/**
		 * Null is allowed here, and under EC7 it blocks the calculation (see
		 * isReadyForCalculation).
		 */
		private Combination combination;

		/**
		 * Loads are made only through addChargement, which sets every field.
		 */
		private Load() {
		}

		public double getQv() {
			return qv;
		}

		public void setQv(double qv) {
			this.qv = qv;
		}

		public double getQh() {
			return qh;
		}

		public void setQh(double qh) {
			this.qh = qh;
		}

		/** The moment that shifts the load along B. */
		public double getMb() {
			return mb;
		}

		public void setMb(double mb) {
			this.mb = mb;
		}

		/** The moment that shifts the load along L. */
		public double getMl() {
			return ml;
		}

		public void setMl(double ml) {
			this.ml = ml;
		}

		public double getQ() {
			return q;
		}

		public void setQ(double q) {
			this.q = q;
		}

		/** The inclination from the vertical, in degrees. */
		public double getDelta() {
			return delta;
		}

		public void setDelta(double delta) {
			this.delta = delta;
		}

		/** The EC7 combination, null until chosen. */
		public Combination getCombination() {
			return combination;
		}

		public void setCombination(Combination combination) {
			this.combination = combination;
		}
	}

	/**
	 * A new or reset module starts under EC7, so every load needs a combination before
	 * calculating.
	 */
	private RegulatoryFramework regulatoryFramework = RegulatoryFramework.EC7;

	private boolean pressiometricalMode = true;

	private Fondprof.TraitementDonnees traitementDonnees = Fondprof.TraitementDonnees.DONNEES_BRUTES;

	private double pasCalcul = 0.5;

	private Foundation foundation = new Foundation();

	private Terrain terrain = new Terrain();

	private Terrain.SoilType pressiometricalSoilCategory = Terrain.SoilType.ARGILES_LIMONS;

	private EC7BehaviorType behaviorType = EC7BehaviorType.DRAINED_BEHAVIOR;

	private boolean nearSlope;

	private double slopeDistance;

	private double slopeAngle;

	/** Fascicule 62 rheological coefficient of the settlement. */
	private double alpha = 0.5;

	private double cohesion;

	private double frictionAngle = 30.0;

	private double netVolumicWeight = 10.0;

	private boolean loadSystemPolar;

	/** Never empty. */
	private List2<Load> chargements = new SmartList<Load>();

	private Fondsup() {
		// The one starting load has a combination, so a fresh module passes the EC7 check of
		// isReadyForCalculation once its terrain has a soil layer.
		addChargement(0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Combination.ELU_FONDAMENTALES);
	}

	public void reset() {
		// MODULE is final, so resetting copies a fresh instance's persisted fields into it rather
		// than replacing it.
		XMLUtils.copyPersistedFields(new Fondsup(), this);
	}

	@Override
	public String getName() {
		return "Fondsup";
	}

	/** A soil layer, and under EC7 a combination for each load. */
	@Override
	public boolean isReadyForCalculation() {
		// No soil layer means no calculation, whatever the framework.
		if (terrain.isEmpty())
			return false;
		// Under F62 the combinations are not checked; under EC7 a single load without a
		// combination is enough to refuse.
		if (regulatoryFramework == RegulatoryFramework.EC7)
			for (Load load : chargements)
				if (load.getCombination() == null)
					return false;
		return true;
	}

	@Override
	public FoxtaObject[] getFoxtaObjectsToPaint() {
		return new FoxtaObject[] { terrain, foundation };
	}

	/** Writes "[FS].fds" in the working directory and runs the engine on it. */
	@Override
	public void calculate(Project project, DllLink.LicenseType licenseType) throws IOException {
		// A project named "P" gives "P[FS].fds" in its working directory.
		File input = getFile(project, ".fds");
		// The working directory may not exist yet; the result of mkdirs is not checked.
		input.getParentFile().mkdirs();
		// The input must be written before the engine runs, since the engine reads it.
		new FSEncoder().encode(input);
		addHistoryLine(Resource.getLabel("patienter_calcul"));
		// If the engine call throws, the closing history line is not added.
		DllLink.calculate(getName(), input);
		addHistoryLine(Resource.getLabel("calcule"));
	}

	@Override
	public Decoder[] getDecoders(Project project) throws IOException {
		// Reads the .resu file, the same one getResultFiles lists.
		return new Decoder[] { new FondsupSCIDecoder(getFile(project, ".resu")) };
	}

	@Override
	protected File[] getResultFiles(Project project) {
		return new File[] { getFile(project, ".resu") };
	}

	private static File getFile(Project project, String extension) {
		// The [FS] tag keeps this module's files apart from other modules' files in the same
		// working directory; Groupie uses [GP].
		return new File(project.getWorkingDirectory(), project.getName() + "[FS]" + extension);
	}

	public RegulatoryFramework getRegulatoryFramework() {
		return regulatoryFramework;
	}

	public void setRegulatoryFramework(RegulatoryFramework regulatoryFramework) {
		this.regulatoryFramework = regulatoryFramework;
		// Every setter marks the module modified, even when the value is unchanged.
		setAsModified();
	}

	/** Pressiometric data (pl, Em) rather than penetrometric ones (qc). */
	public boolean isPressiometricalMode() {
		return pressiometricalMode;
	}

	public void setPressiometricalMode(boolean pressiometricalMode) {
		this.pressiometricalMode = pressiometricalMode;
		setAsModified();
	}

	public Fondprof.TraitementDonnees getTraitementDonnees() {
		return traitementDonnees;
	}

	public void setTraitementDonnees(Fondprof.TraitementDonnees traitementDonnees) {
		this.traitementDonnees = traitementDonnees;
		setAsModified();
	}

	/** The depth step of the calculation (m). */
	public double getPasCalcul() {
		return pasCalcul;
	}

	public void setPasCalcul(double pasCalcul) {
		this.pasCalcul = pasCalcul;
		setAsModified();
	}

	public Foundation getFoundation() {
		return foundation;
	}

	public void setFoundation(Foundation foundation) {
		this.foundation = foundation;
		setAsModified();
	}

	public Terrain getTerrain() {
		return terrain;
	}

	public void setTerrain(Terrain terrain) {
		this.terrain = terrain;
		setAsModified();
	}

	/** The EC7 pressiometric soil category under the foundation. */
	public Terrain.SoilType getPressiometricalSoilCategory() {
		return pressiometricalSoilCategory;
	}

	public void setPressiometricalSoilCategory(Terrain.SoilType pressiometricalSoilCategory) {
		this.pressiometricalSoilCategory = pressiometricalSoilCategory;
		setAsModified();
	}

	public EC7BehaviorType getBehaviorType() {
		return behaviorType;
	}

	public void setBehaviorType(EC7BehaviorType behaviorType) {
		this.behaviorType = behaviorType;
		setAsModified();
	}

	public boolean isNearSlope() {
		return nearSlope;
	}

	public void setNearSlope(boolean nearSlope) {
		this.nearSlope = nearSlope;
		setAsModified();
	}

	/** The distance from the foundation to the slope (m). */
	public double getSlopeDistance() {
		return slopeDistance;
	}

	public void setSlopeDistance(double slopeDistance) {
		this.slopeDistance = slopeDistance;
		setAsModified();
	}

	/** The slope angle (°). */
	public double getSlopeAngle() {
		return slopeAngle;
	}

	public void setSlopeAngle(double slopeAngle) {
		this.slopeAngle = slopeAngle;
		setAsModified();
	}

	public double getAlpha() {
		return alpha;
	}

	public void setAlpha(double alpha) {
		this.alpha = alpha;
		setAsModified();
	}

	/** The cohesion c' (kPa) of the intermediate behaviour. */
	public double getCohesion() {
		return cohesion;
	}

	public void setCohesion(double cohesion) {
		this.cohesion = cohesion;
		setAsModified();
	}

	/** The friction angle φ' (°) of the intermediate behaviour. */
	public double getFrictionAngle() {
		return frictionAngle;
	}

	public void setFrictionAngle(double frictionAngle) {
		this.frictionAngle = frictionAngle;
		setAsModified();
	}

	/** The net unit weight γ' (kN/m³) of the intermediate behaviour. */
	public double getNetVolumicWeight() {
		return netVolumicWeight;
	}

	public void setNetVolumicWeight(double netVolumicWeight) {
		this.netVolumicWeight = netVolumicWeight;
		setAsModified();
	}

	/** Loads given as (Q, delta) rather than (Qv, Qh). */
	public boolean isLoadSystemPolar() {
		return loadSystemPolar;
	}

	public void setLoadSystemPolar(boolean loadSystemPolar) {
		this.loadSystemPolar = loadSystemPolar;
		setAsModified();
	}

	public int getNbChargements() {
		return chargements.size();
	}

	public Load getChargement(int index) {
		return chargements.get(index);
	}

	/** Appends a load. */
	public void addChargement(double qv, double qh, double mb, double ml, double q, double delta, Combination combination) {
		// The new load goes last, at index getNbChargements() - 1.
		Load load = new Load();
		load.setQv(qv);
		load.setQh(qh);
		load.setMb(mb);
		load.setMl(ml);
		load.setQ(q);
		load.setDelta(delta);
		load.setCombination(combination);
		chargements.add(load);
		setAsModified();
	}

	public void removeChargementAt(int index) {
		// The loads after it move down one index.
		chargements.remove(index);
		setAsModified();
	}
}
