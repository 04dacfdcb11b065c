package evrilio.foxta.metier.module;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

import evrilio.common.DllLink;
import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.SmartList;
import evrilio.common.xml.XMLExportable;
import evrilio.foxta.file.Decoder;
import evrilio.foxta.file.PDEFDecoder;
import evrilio.foxta.file.PiecoefSCIDecoder;
import evrilio.foxta.file.Temp01Decoder;
import evrilio.foxta.file.Temp02Decoder;
import evrilio.foxta.metier.Project;
import evrilio.foxta.metier.SoilLayer;
import evrilio.foxta.metier.objfoxta.FoxtaObject;
import evrilio.foxta.metier.objfoxta.Pile;
import evrilio.foxta.metier.objfoxta.Terrain;

/**
 * A pile under lateral loads at its head, on the soil's reaction: its deflection, moments, shear
 * forces and soil reactions, or its buckling under an axial load; one calculation per variant.
 * The pile's sections are the layers of the variant's terrain, each with the reaction modulus of
 * its soil (the layer's Young modulus, kPa), its EI and its GS.
 */
public class Piecoef extends VariantedModule<Piecoef.PiecoefVariant> {

	/**
	 * The single instance; the variants and the current index live on it.
	 */
	public static final Piecoef MODULE = new Piecoef();

	private Piecoef() {
		// The module always starts with a variant, so getCurrentVariant has one from the start.
		variants.add(new PiecoefVariant());
	}

	/** Starts again from one new variant, as a file being imported does. */
	public void reset() {
		variants.clear();
		variants.add(new PiecoefVariant());
		// Back to index 0, the only variant left.
		setCurrentVariantIndex(0);
	}

	@Override
	public String getName() {
		return "Piecoef";
	}

	/** The extension of the single-module files. */
	public String getExtension() {
		return ".pcf";
	}

	/** Sections with an EI and a soil modulus, and a head load. */
	@Override
	public boolean isReadyForCalculation() {
		PiecoefVariant variant = getCurrentVariant();
		// Every section needs a positive EI and a positive soil modulus; a zero or negative one
		// stops the calculation.
		for (SoilLayer layer : variant.getTerrain().getSoilLayers())
			if (layer.getInertiaProduct() <= 0 || layer.getYoungModulus() <= 0)
				return false;
		// An empty terrain has no section and fails here, even though the loop above passed.
		return !variant.getTerrain().isEmpty() && variant.getHeadLoadCount() > 0;
	}

	@Override
	public FoxtaObject[] getFoxtaObjectsToPaint() {
		return new FoxtaObject[] { getCurrentVariant().getTerrain(), getCurrentVariant().getPile() };
	}

	/**
	 * Writes the current variant's "[PC]-n.pcf" in the working directory, with the project's
	 * tolerance when it uses its own, and runs the engine on it.
	 */
	@Override
	public void calculate(Project project, DllLink.LicenseType licenseType) throws IOException {
		addHistoryLine(Resource.getLabel("lancement_calcul"));
		// The name carries the current variant's number, so each variant writes and reads its own
		// files.
		File input = getFile(project, getExtension());
		// PrintWriter can't create the file in a directory that doesn't exist.
		input.getParentFile().mkdirs();
		PiecoefVariant v = getCurrentVariant();
		// The writer is closed, and so flushed, before the engine runs on the file below.
		try (PrintWriter out = new PrintWriter(input)) {
			out.println(v.calculationTitle);
			// The ordinal is written (CHARGEMENT 0, FLAMBEMENT 1), so reordering the constants
			// changes the file.
			out.println(v.typeCalcul.ordinal() + "\t" + flag(v.multipleHeadLoads) + "\t" + flag(v.shearDeformations));
			out.println(v.terrain.getReferenceCotation() + "\t" + v.pile.getInclinaison());
			// The tolerance is written even when its flag is 0.
			out.println(v.nombreIncrements + "\t" + v.nombreIterations + "\t" + flag(project.getUseAdvancedPiecoefTolerance()) + "\t"
					+ project.getAdvancedPiecoefTolerance());
			out.println(flag(v.translationForced) + "\t" + v.translationForcedValue + "\t" + flag(v.rotationForced) + "\t" + v.rotationForcedValue
					+ "\t" + flag(v.chargesRepartiesActivated) + "\t" + flag(v.deformeeImposeeActivated));
			// The section count, then one line per section in the terrain's order.
			out.println(v.terrain.getSoilLayerCount());
			for (int i = 0; i < v.terrain.getSoilLayerCount(); i++) {
				SoilLayer layer = v.terrain.getSoilLayerAt(i);
				// at gives 0 for a section without a distributed load or soil displacement; both
				// are written whether or not their flags are on.
				out.println(v.terrain.getCotationAt(i) + "\t" + layer.getInertiaProduct() + "\t" + layer.getShearStiffness() + "\t"
						+ layer.getYoungModulus() + "\t" + layer.getSubdivisionsCount() + "\t" + at(v.distributedLoads, i) + "\t"
						+ at(v.soilDisplacements, i));
			}
			// Every head load is written, even when only the first is a case.
			out.println(v.headLoads.size());
			for (HeadLoad load : v.headLoads)
				out.println(load.t + "\t" + load.m + "\t" + load.n);
		}
		// Runs only once the input file is complete and closed.
		DllLink.calculate(getName(), input);
		addHistoryLine(Resource.getLabel("calcule"));
	}

	private static int flag(boolean b) {
		return b ? 1 : 0;
	}

	@Override
	public Decoder[] getDecoders(Project project) throws IOException {
		// The order in which the result panel reads them.
		return new Decoder[] { new PiecoefSCIDecoder(getFile(project, ".sci")), new Temp01Decoder(getFile(project, ".Temp01")),
				new Temp02Decoder(getFile(project, ".Temp02")), new PDEFDecoder(getFile(project, ".PDEF")) };
	}

	@Override
	protected File[] getResultFiles(Project project) {
		// ".resu" must exist for the results to count as available, although no decoder reads it.
		return new File[] { getFile(project, ".sci"), getFile(project, ".Temp01"), getFile(project, ".Temp02"), getFile(project, ".PDEF"),
				getFile(project, ".resu") };
	}

	/** The current variant's file of that extension: "name[PC]-n" in the working directory. */
	private File getFile(Project project, String extension) {
		// Example: project "Quai", second variant (index 1), ".pcf" gives "Quai[PC]-2.pcf" in the
		// working directory.
		return new File(project.getWorkingDirectory(), project.getName() + "[PC]-" + (getCurrentVariantIndex() + 1) + extension);
	}

	/** What is calculated. */
	public enum TypeCalcul {
		/** The pile's response to the loads at its head. */
		CHARGEMENT("chargement_lateral"),
		/** The pile's critical buckling load and the amplification of its response by the axial load. */
		FLAMBEMENT("flambement");

		private final String label;

		TypeCalcul(String label) {
			this.label = label;
		}

		public boolean isFlambement() {
			return this == FLAMBEMENT;
		}

		@Override
		public String toString() {
			return Resource.getLabel(label);
		}
	}

	/** A load case at the pile head: a horizontal force T (kN), a moment M (kN.m), an axial force N (kN). */
	public static class HeadLoad implements XMLExportable {

		private double t;

		private double m;

		private double n;

		/**
		 * Only addHeadLoad builds one, so every load sits in a variant's list.
		 */
		private HeadLoad() {
		}

		public double getT() {
			return t;
		}

		public double getM() {
			return m;
		}

		public double getN() {
			return n;
		}
	}

	/**
	 * One calculation: the pile and its sections, the head loads (only the first unless there
	 * are several cases), the head movements imposed and the settings of the calculation.
	 */
	public static class PiecoefVariant implements XMLExportable {

		private String calculationTitle = "";

		private TypeCalcul typeCalcul = TypeCalcul.CHARGEMENT;

		private boolean multipleHeadLoads;

		private boolean shearDeformations;

		private Terrain terrain = new Terrain();

		private Pile pile = new Pile();

		private int nombreIncrements = 10;

		private int nombreIterations = 50;

		private boolean translationForced;

		private double translationForcedValue;

		private boolean rotationForced;

		private double rotationForcedValue;

		private boolean chargesRepartiesActivated;

		private boolean deformeeImposeeActivated;

		/** Never empty. */
		private List2<HeadLoad> headLoads = new SmartList<HeadLoad>();

		/** The load distributed along each section (kN/m), when chargesRepartiesActivated. */
		private List2<Double> distributedLoads = new SmartList<Double>();

		/** The soil displacement imposed at the base of each section (m), when deformeeImposeeActivated. */
		private List2<Double> soilDisplacements = new SmartList<Double>();

		/** One 10 m section, a 0.6 m concrete pile (E = 20 GPa) in a soil of reaction modulus 10 MPa, and one load case. */
		public PiecoefVariant() {
			terrain.addSoilLayerAtCotation(-10.0);
			// 10000 kPa, the 10 MPa reaction modulus.
			terrain.getLastSoilLayer().setYoungModulus(10000.0);
			// EI = E·πD⁴/64 = 2e7 kPa × π·0.6⁴/64 ≈ 2e7 × 0.00636 ≈ 1.27e5 kN·m².
			terrain.getLastSoilLayer().setInertiaProduct(1.27e5);
			terrain.getLastSoilLayer().setSubdivisionsCount(10);
			// A zero load, so a new variant passes the head-load check of isReadyForCalculation.
			addHeadLoad(0.0, 0.0, 0.0);
		}

		public String getCalculationTitle() {
			return calculationTitle;
		}

		public void setCalculationTitle(String calculationTitle) {
			this.calculationTitle = calculationTitle;
		}

		public TypeCalcul getTypeCalcul() {
			return typeCalcul;
		}

		public void setTypeCalcul(TypeCalcul typeCalcul) {
			this.typeCalcul = typeCalcul;
		}

		public String getTypeCalculString() {
			return typeCalcul.toString();
		}

		/** Whether each head load is a case of its own, rather than the first alone. */
		public boolean isMultipleHeadLoads() {
			return multipleHeadLoads;
		}

		public void setMultipleHeadLoads(boolean multipleHeadLoads) {
			this.multipleHeadLoads = multipleHeadLoads;
		}

		/** Whether the sections deform in shear too, through their GS. */
		public boolean isShearDeformations() {
			return shearDeformations;
		}

		public void setShearDeformations(boolean shearDeformations) {
			this.shearDeformations = shearDeformations;
		}

		/** The sections, as layers: the reference cotation is the pile head. */
		public Terrain getTerrain() {
			return terrain;
		}

		public void setTerrain(Terrain terrain) {
			this.terrain = terrain;
		}

		public Pile getPile() {
			return pile;
		}

		public int getNombreIncrements() {
			return nombreIncrements;
		}

		public void setNombreIncrements(int nombreIncrements) {
			this.nombreIncrements = nombreIncrements;
		}

		/** The iterations of each load increment. */
		public int getNombreIterations() {
			return nombreIterations;
		}

		public void setNombreIterations(int nombreIterations) {
			this.nombreIterations = nombreIterations;
		}

		public boolean isTranslationForced() {
			return translationForced;
		}

		public void setTranslationForced(boolean translationForced) {
			this.translationForced = translationForced;
		}

		/** The head displacement imposed (m). */
		public double getTranslationForcedValue() {
			return translationForcedValue;
		}

		public void setTranslationForcedValue(double translationForcedValue) {
			this.translationForcedValue = translationForcedValue;
		}

		public boolean isRotationForced() {
			return rotationForced;
		}

		public void setRotationForced(boolean rotationForced) {
			this.rotationForced = rotationForced;
		}

		/** The head rotation imposed (rad). */
		public double getRotationForcedValue() {
			return rotationForcedValue;
		}

		public void setRotationForcedValue(double rotationForcedValue) {
			this.rotationForcedValue = rotationForcedValue;
		}

		public boolean isChargesRepartiesActivated() {
			return chargesRepartiesActivated;
		}

		public void setChargesRepartiesActivated(boolean chargesRepartiesActivated) {
			this.chargesRepartiesActivated = chargesRepartiesActivated;
		}

		public boolean isDeformeeImposeeActivated() {
			return deformeeImposeeActivated;
		}

		public void setDeformeeImposeeActivated(boolean deformeeImposeeActivated) {
			this.deformeeImposeeActivated = deformeeImposeeActivated;
		}

		public int getHeadLoadCount() {
			return headLoads.size();
		}

		public HeadLoad getHeadLoad(int index) {
			return headLoads.get(index);
		}

		public void addHeadLoad(double t, double m, double n) {
			HeadLoad load = new HeadLoad();
			load.t = t;
			load.m = m;
			load.n = n;
			headLoads.add(load);
		}

		public void removeHeadLoad(int index) {
			headLoads.remove(index);
		}

		public void setHeadLoad(int index, double t, double m, double n) {
			HeadLoad load = headLoads.get(index);
			load.t = t;
			load.m = m;
			load.n = n;
		}

		public List2<Double> getDistributedLoads() {
			return distributedLoads;
		}

		public List2<Double> getSoilDisplacements() {
			return soilDisplacements;
		}

		@Override
		public String toString() {
			return calculationTitle;
		}
	}
}
