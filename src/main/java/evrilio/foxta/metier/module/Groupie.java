package evrilio.foxta.metier.module;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import evrilio.common.DllLink;
import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.SmartList;
import evrilio.foxta.file.Decoder;
import evrilio.foxta.file.EXPDecoder;
import evrilio.foxta.file.GP01Decoder;
import evrilio.foxta.file.GP02Decoder;
import evrilio.foxta.file.GP03Decoder;
import evrilio.foxta.file.GP04Decoder;
import evrilio.foxta.file.GroupieSCIDecoder;
import evrilio.foxta.file.MINMAXDecoder;
import evrilio.foxta.file.SKFDecoder;
import evrilio.foxta.gui.CalculationDialog;
import evrilio.foxta.metier.Project;
import evrilio.foxta.metier.SoilLayer;
import evrilio.foxta.metier.objfoxta.FoxtaObject;
import evrilio.foxta.metier.objfoxta.Terrain;

/**
 * The pile-group module: piles under a cap loaded by external loads. In classic mode each pile is
 * given by its head stiffnesses; the plus mode, simplified or advanced (pile families with their
 * own laws), adds the soil, the mobilisation laws and the solver parameters.
 */
public class Groupie extends Module {

	/** The module, filled when a project is opened. */
	public static final Groupie MODULE = new Groupie();

	/** What the engine's listing holds. */
	public enum PrintType {
		REDUCED("impression_reduite"),
		DETAILED("impression_detaillee"),
		LIMITED("impression_limitee");

		private final String label;

		PrintType(String label) {
			this.label = label;
		}

		@Override
		public String toString() {
			return Resource.getLabel(label);
		}
	}

	/** What a mobilisation law relates. */
	public enum LawType {
		LATERAL_LAW("loi_laterale"),
		FRICTION_LAW("loi_frottement"),
		POINT_LAW("loi_pointe");

		private final String label;

		LawType(String label) {
			this.label = label;
		}

		@Override
		public String toString() {
			return Resource.getLabel(label);
		}
	}

	/** How the soil reaction curves of the simplified plus mode are given. */
	public enum MobilizationType {
		PRESSIOMETRICAL("a_partir_donnees_pressiometriques"),
		POINT_BY_POINT("saisie_manuelle");

		private final String label;

		MobilizationType(String label) {
			this.label = label;
		}

		@Override
		public String toString() {
			return Resource.getLabel(label);
		}
	}

	/** The duration of the lateral loads, which sets the pressiometric reaction curve (Fascicule 62, annex C.5). */
	public enum StressType {
		SHORT_TERM("sollicitation_courte_duree"),
		LONG_TERM("sollicitation_longue_duree");

		private final String label;

		StressType(String label) {
			this.label = label;
		}

		@Override
		public String toString() {
			return Resource.getLabel(label);
		}
	}

	/** How the heads of a family's piles hold to the cap. */
	public enum LinkType {
		FIXED("liaison_encastree"),
		HINGED("liaison_articulee");

		private final String label;

		LinkType(String label) {
			this.label = label;
		}

		@Override
		public String toString() {
			return Resource.getLabel(label);
		}
	}

	/**
	 * Six components along x, y and z: forces Tx Ty Tz then moments Mx My Mz for a load,
	 * displacements then rotations for a movement of the origin.
	 */
	public static class Load {

		/**
		 * Always six entries; the public constructor fills them all.
		 */
		private double[] components = new double[6];

		private Load() {
		}

		public Load(double... components) {
			// Copies exactly the first six values, so the caller's array can change afterwards.
			// Fewer than six throws IndexOutOfBoundsException, and any beyond six are ignored.
			System.arraycopy(components, 0, this.components, 0, 6);
		}

		public double get(int index) {
			return components[index];
		}
	}

	/** A vertical pile of the group, its head at the cap. */
	public static class Pile extends FoxtaObject {

		private double x;

		private double y;

		private double length;

		private double axialStiffness;

		private double lateralStiffness;

		/** The index of its family in advanced plus mode. */
		private int family;

		private Pile() {
		}

		public Pile(double x, double y, double length, double axialStiffness, double lateralStiffness, int family) {
			this.x = x;
			this.y = y;
			this.length = length;
			this.axialStiffness = axialStiffness;
			this.lateralStiffness = lateralStiffness;
			this.family = family;
		}

		public double getX() {
			return x;
		}

		public double getY() {
			return y;
		}

		public double getLength() {
			return length;
		}

		/** The head stiffness along the pile (kN/m). */
		public double getAxialStiffness() {
			return axialStiffness;
		}

		/** The head stiffness across the pile (kN/m). */
		public double getLateralStiffness() {
			return lateralStiffness;
		}

		public int getFamily() {
			return family;
		}

		/** The pile as a line down from its head, at its x. */
		@Override
		public void paint(Graphics2D g, AffineTransform toScreen) {
			// The head level comes from MODULE, not from any other Groupie instance. The drawing's
			// vertical axis is the level, so the pile's y plays no part: a head at 0 and a length
			// of 12 draw from (x, 0) to (x, -12).
			double head = MODULE.getHeadCotation(this);
			g.draw(toScreen.createTransformedShape(new Line2D.Double(x, head, x, head - length)));
		}
	}

	/** A mobilisation law: two stiffnesses, each up to its threshold. */
	public static class Law {

		private LawType lawType;

		private String userName;

		private boolean advancedModeLaw;

		private double k1;

		private double p1;

		private double k2;

		private double p2;

		private Law() {
		}

		public Law(LawType lawType, String userName, boolean advancedModeLaw, double k1, double p1, double k2, double p2) {
			this.lawType = lawType;
			this.userName = userName;
			this.advancedModeLaw = advancedModeLaw;
			this.k1 = k1;
			this.p1 = p1;
			this.k2 = k2;
			this.p2 = p2;
		}

		/** A law of the advanced mode rather than of the simplified point-by-point mode. */
		public boolean isAdvancedModeLaw() {
			return advancedModeLaw;
		}

		public LawType getLawType() {
			return lawType;
		}

		public String getUserName() {
			return userName;
		}

		public double getK1() {
			return k1;
		}

		public double getP1() {
			return p1;
		}

		public double getK2() {
			return k2;
		}

		public double getP2() {
			return p2;
		}
	}

	/** A family of piles of the advanced plus mode, alike in direction, link and head level. */
	public static class Family {

		private String userName;

		private double alpha;

		private double beta;

		private double gamma;

		private LinkType linkType = LinkType.FIXED;

		private double zp;

		/** The index of its point law in the module's laws, -1 for none. */
		private int pointLaw = -1;

		private boolean stiffnessDefined;

		private boolean soilDeformingDefined;

		/** The point spring stiffness at the base of each soil layer (kN/m), when stiffnessDefined. */
		private List2<Double> stiffnesses = new SmartList<Double>();

		/** The soil displacement imposed at the base of each soil layer (m), when soilDeformingDefined. */
		private List2<Double> soilDisplacements = new SmartList<Double>();

		private Family() {
		}

		public Family(String userName, double alpha, double beta, double gamma, LinkType linkType, double zp, int pointLaw,
				boolean stiffnessDefined, boolean soilDeformingDefined) {
			this.userName = userName;
			this.alpha = alpha;
			this.beta = beta;
			this.gamma = gamma;
			this.linkType = linkType;
			this.zp = zp;
			this.pointLaw = pointLaw;
			this.stiffnessDefined = stiffnessDefined;
			this.soilDeformingDefined = soilDeformingDefined;
		}

		public String getUserName() {
			return userName;
		}

		/** The inclination (°). */
		public double getAlpha() {
			return alpha;
		}

		/** The orientation (°). */
		public double getBeta() {
			return beta;
		}

		public double getGamma() {
			return gamma;
		}

		public LinkType getLinkType() {
			return linkType;
		}

		/** The level of the pile heads. */
		public double getZp() {
			return zp;
		}

		public int getPointLawIndex() {
			return pointLaw;
		}

		/** The point law, null for none. */
		public Law getPointLaw() {
			// The index is resolved against MODULE's laws at each call, so it depends on their
			// order at that moment; any negative index means none.
			return pointLaw < 0 ? null : MODULE.laws.get(pointLaw);
		}

		/** Point spring stiffnesses are given. */
		public boolean isStiffnessDefined() {
			return stiffnessDefined;
		}

		/** An imposed soil deformation is given. */
		public boolean isSoilDeformingDefined() {
			return soilDeformingDefined;
		}

		public List2<Double> getStiffnesses() {
			return stiffnesses;
		}

		public List2<Double> getSoilDisplacements() {
			return soilDisplacements;
		}
	}

	/** Runs the calculation of the current project in the plus mode; returns when it is over. */
	public class GroupieCalculationDialog extends CalculationDialog {

		private static final long serialVersionUID = 1L;

		public GroupieCalculationDialog() {
			// An inner class: it needs a Groupie instance and hands it to CalculationDialog.
			super(Groupie.this);
		}
	}

	private String calculationTitle = "";

	private boolean plusMode;

	private boolean advancedMode;

	/** Classic mode: the displacements of the origin are given too. */
	private boolean raideurDeplacements;

	private double maximalStep = 0.5;

	private Terrain terrain = new Terrain();

	private boolean advancedParametersModified;

	/**
	 * Solver defaults, repeated in reset through setAdvancedParameters.
	 */
	private int incrementCount = 10;

	private double relativeTolerance = 1e-4;

	private int maximalIterationCount = 100;

	private boolean useAzimuth;

	private boolean useOptimizedAlgorithm = true;

	private boolean pointStiffnessDefined;

	private MobilizationType mobilizationType = MobilizationType.PRESSIOMETRICAL;

	private StressType stressType = StressType.SHORT_TERM;

	private List2<Pile> piles = new SmartList<Pile>();

	private List2<Load> externalLoads = new SmartList<Load>();

	/** The displacements of the origin, used when raideurDeplacements. */
	private List2<Load> movements = new SmartList<Load>();

	private List2<Law> laws = new SmartList<Law>();

	private List2<Family> families = new SmartList<Family>();

	/** Simplified mode: the point stiffness of each pile (kN/m), when pointStiffnessDefined. */
	private List2<Double> pointStiffnesses = new SmartList<Double>();

	/** Simplified mode: the soil displacement imposed at the base of each soil layer (m). */
	private List2<Double> soilDisplacements = new SmartList<Double>();

	private Groupie() {
	}

	@Override
	public String getName() {
		return "Groupie";
	}

	/** The extension of the older single-module files. */
	public String getExtension() {
		// The same extension as the calculation input written by calculate.
		return ".gpi";
	}

	/** A pile and a load. */
	@Override
	public boolean isReadyForCalculation() {
		// The same rule in classic and plus mode; movements, laws and families are not checked.
		return !piles.isEmpty() && !externalLoads.isEmpty();
	}

	@Override
	public FoxtaObject[] getFoxtaObjectsToPaint() {
		// The terrain comes first, then the piles in list order; with no pile the array holds the
		// terrain alone.
		FoxtaObject[] objects = new FoxtaObject[piles.size() + 1];
		objects[0] = terrain;
		for (int i = 0; i < piles.size(); i++)
			objects[i + 1] = piles.get(i);
		return objects;
	}

	/**
	 * Writes "[GP].gpi" in the working directory, with the print type of the project when it uses
	 * one, and runs the engine on it.
	 */
	@Override
	public void calculate(Project project, DllLink.LicenseType licenseType) throws IOException {
		File input = getFile(project, ".gpi");
		input.getParentFile().mkdirs();
		// The project's print type is used only when the project enables it; otherwise REDUCED.
		writeGPI(input, project.getUseAdvancedGroupiePrintType() ? project.getAdvancedGroupiePrintType() : PrintType.REDUCED);
		addHistoryLine(Resource.getLabel("patienter_calcul"));
		DllLink.calculate(getName(), input);
		addHistoryLine(Resource.getLabel("calcule"));
	}

	/** Classic mode: [GroupieSCI]; plus mode: [GP01, GP02, GP03, GP04, EXP, SKF, MINMAX]. */
	@Override
	public Decoder[] getDecoders(Project project) throws IOException {
		if (!plusMode)
			return new Decoder[] { new GroupieSCIDecoder(getFile(project, ".sci")) };
		return new Decoder[] { new GP01Decoder(getFile(project, ".GP01")), new GP02Decoder(getFile(project, ".GP02")),
				new GP03Decoder(getFile(project, ".GP03")), new GP04Decoder(getFile(project, ".GP04")),
				new EXPDecoder(getFile(project, ".EXP")), new SKFDecoder(getFile(project, ".SKF")),
				new MINMAXDecoder(getFile(project, ".MINMAX")) };
	}

	@Override
	protected File[] getResultFiles(Project project) {
		// Classic mode lists .cli besides .sci, though getDecoders reads only .sci.
		if (!plusMode)
			return new File[] { getFile(project, ".sci"), getFile(project, ".cli") };
		// The same extensions, in the same order, as the decoders of getDecoders; their case is
		// part of the file name.
		String[] extensions = { ".GP01", ".GP02", ".GP03", ".GP04", ".EXP", ".SKF", ".MINMAX" };
		File[] files = new File[extensions.length];
		for (int i = 0; i < files.length; i++)
			files[i] = getFile(project, extensions[i]);
		return files;
	}

	private static File getFile(Project project, String extension) {
		// The [GP] tag keeps these files apart from other modules' files in the same working
		// directory; a project named "P" gives "P[GP].gpi".
		return new File(project.getWorkingDirectory(), project.getName() + "[GP]" + extension);
	}

	/**
	 * Writes the module as a .gpi file, one value or one row a line, tab-separated:
	 * <pre>
	 * title
	 * plusMode advancedMode raideurDeplacements printType maximalStep referenceCotation
	 * advancedParametersModified incrementCount relativeTolerance maximalIterationCount useAzimuth useOptimizedAlgorithm pointStiffnessDefined mobilizationType stressType
	 * layer count, then a row a layer: baseCotation limitPressure pressiometricModulus soilDisplacement
	 * pile count, then a row a pile: x y length axialStiffness lateralStiffness family pointStiffness
	 * load count, then a row a load: Tx Ty Tz Mx My Mz
	 * movement count, then a row a movement: Ux Uy Uz Wx Wy Wz
	 * law count, then a row a law: lawType advancedModeLaw K1 P1 K2 P2 name
	 * family count, then a row a family: alpha beta gamma linkType zp pointLaw stiffnessDefined soilDeformingDefined name
	 * for each family, a row of its stiffnesses then a row of its soil displacements, one a layer
	 * </pre>
	 * Booleans are 0 or 1, enums their ordinal, a pile's family and a family's point law their
	 * index (-1 for none).
	 */
	public void writeGPI(File file, PrintType printType) throws IOException {
		// FileWriter replaces any existing file and uses the platform's default charset.
		// Try-with-resources closes it even when a write fails, which leaves a partial file.
		try (BufferedWriter bw = new BufferedWriter(new FileWriter(file))) {
			row(bw, calculationTitle);
			// The print type is written as its ordinal, so reordering PrintType changes the file:
			// DETAILED writes 1.
			row(bw, plusMode, advancedMode, raideurDeplacements, printType.ordinal(), maximalStep, terrain.getReferenceCotation());
			row(bw, advancedParametersModified, incrementCount, relativeTolerance, maximalIterationCount, useAzimuth,
					useOptimizedAlgorithm, pointStiffnessDefined, mobilizationType.ordinal(), stressType.ordinal());
			row(bw, terrain.getSoilLayerCount());
			// Each count row tells how many rows follow, one row a layer with its base level
			// first.
			for (int i = 0; i < terrain.getSoilLayerCount(); i++) {
				SoilLayer layer = terrain.getSoilLayerAt(i);
				row(bw, terrain.getCotationAt(i), layer.getLimitPressure(), layer.getOedometricalModulus(), at(soilDisplacements, i));
			}
			row(bw, piles.size());
			for (int i = 0; i < piles.size(); i++) {
				Pile p = piles.get(i);
				// pointStiffnesses is matched to the piles by index, the i-th stiffness going with
				// the i-th pile.
				row(bw, p.x, p.y, p.length, p.axialStiffness, p.lateralStiffness, p.family, at(pointStiffnesses, i));
			}
			// Loads and movements share the count-then-rows format. The movements are written even
			// when raideurDeplacements is off, as a count of 0 when there are none.
			for (List2<Load> loads : List.of(externalLoads, movements)) {
				row(bw, loads.size());
				for (Load load : loads)
					row(bw, load.components[0], load.components[1], load.components[2], load.components[3], load.components[4],
							load.components[5]);
			}
			row(bw, laws.size());
			for (Law l : laws)
				row(bw, l.lawType.ordinal(), l.advancedModeLaw, l.k1, l.p1, l.k2, l.p2, l.userName);
			row(bw, families.size());
			for (Family f : families)
				row(bw, f.alpha, f.beta, f.gamma, f.linkType.ordinal(), f.zp, f.pointLaw, f.stiffnessDefined, f.soilDeformingDefined,
						f.userName);
			// After all the family rows come two rows for each family, stiffnesses then soil
			// displacements. Each row is sized by the layer count rather than by the list: 3
			// layers give 3 values a row whatever the list holds, and 0 layers give empty lines.
			for (Family f : families)
				for (List2<Double> values : List.of(f.stiffnesses, f.soilDisplacements)) {
					Object[] perLayer = new Object[terrain.getSoilLayerCount()];
					for (int i = 0; i < perLayer.length; i++)
						perLayer[i] = at(values, i);
					row(bw, perLayer);
				}
		}
	}

	private static void row(BufferedWriter bw, Object... values) throws IOException {
		StringBuilder line = new StringBuilder();
		for (Object value : values)
			line.append(line.length() > 0 ? "\t" : "").append(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : value);
		bw.write(line.toString());
		bw.newLine();
	}

	/** The level of a pile's head: its family's in advanced plus mode, else the reference level. */
	public double getHeadCotation(Pile pile) {
		// A family counts only in advanced plus mode and only when its index is in range; -1 or a
		// stale index falls back to the reference level.
		return plusMode && advancedMode && pile.family >= 0 && pile.family < families.size() ? families.get(pile.family).zp
				: terrain.getReferenceCotation();
	}

	/** Empties the module: no pile, load, law or family, the default settings. */
	public void reset() {
		calculationTitle = "";
		plusMode = false;
		advancedMode = false;
		raideurDeplacements = false;
		maximalStep = 0.5;
		// A new Terrain object: anyone still holding the old one keeps it.
		terrain = new Terrain();
		// The same defaults as the field initialisers, so keep both in step.
		setAdvancedParameters(false, 10, 1e-4, 100, false, true);
		pointStiffnessDefined = false;
		mobilizationType = MobilizationType.PRESSIOMETRICAL;
		stressType = StressType.SHORT_TERM;
		// The lists are cleared in place, so lists obtained earlier from getPiles and the like
		// stay the module's own and now read empty.
		piles.clear();
		externalLoads.clear();
		movements.clear();
		laws.clear();
		families.clear();
		pointStiffnesses.clear();
		soilDisplacements.clear();
		setAsModified();
	}

	public String getCalculationTitle() {
		return calculationTitle;
	}

	public void setCalculationTitle(String calculationTitle) {
		this.calculationTitle = calculationTitle;
		setAsModified();
	}

	public boolean isPlusMode() {
		return plusMode;
	}

	public void setPlusMode(boolean plusMode) {
		this.plusMode = plusMode;
		setAsModified();
	}

	/** In plus mode, per-family data rather than the simplified ones. */
	public boolean isAdvancedMode() {
		return advancedMode;
	}

	public void setAdvancedMode(boolean advancedMode) {
		this.advancedMode = advancedMode;
		setAsModified();
	}

	public boolean isRaideurDeplacements() {
		return raideurDeplacements;
	}

	public void setRaideurDeplacements(boolean raideurDeplacements) {
		this.raideurDeplacements = raideurDeplacements;
		setAsModified();
	}

	/** The length of the elements along the piles (m). */
	public double getMaximalStep() {
		return maximalStep;
	}

	public void setMaximalStep(double maximalStep) {
		this.maximalStep = maximalStep;
		setAsModified();
	}

	public Terrain getTerrain() {
		return terrain;
	}

	public void setTerrain(Terrain terrain) {
		this.terrain = terrain;
		setAsModified();
	}

	public boolean isAdvancedParametersModified() {
		return advancedParametersModified;
	}

	public int getIncrementCount() {
		return incrementCount;
	}

	public double getRelativeTolerance() {
		return relativeTolerance;
	}

	public int getMaximalIterationCount() {
		return maximalIterationCount;
	}

	/** Simplified mode: the loads are given with their azimuth. */
	public boolean isUseAzimuth() {
		return useAzimuth;
	}

	public boolean getUseOptimizedAlgorithm() {
		return useOptimizedAlgorithm;
	}

	/** Sets the solver parameters of the plus mode. */
	public void setAdvancedParameters(boolean modified, int incrementCount, double relativeTolerance, int maximalIterationCount,
			boolean useAzimuth, boolean useOptimizedAlgorithm) {
		// Stored as given; nothing here compares the values with the defaults.
		this.advancedParametersModified = modified;
		this.incrementCount = incrementCount;
		this.relativeTolerance = relativeTolerance;
		this.maximalIterationCount = maximalIterationCount;
		this.useAzimuth = useAzimuth;
		this.useOptimizedAlgorithm = useOptimizedAlgorithm;
		setAsModified();
	}

	/** Simplified mode: specific stiffnesses at the pile points are given. */
	public boolean isPointStiffnessDefined() {
		return pointStiffnessDefined;
	}

	public void setPointStiffnessDefined(boolean pointStiffnessDefined) {
		this.pointStiffnessDefined = pointStiffnessDefined;
		setAsModified();
	}

	public MobilizationType getMobilizationType() {
		return mobilizationType;
	}

	public void setMobilizationType(MobilizationType mobilizationType) {
		this.mobilizationType = mobilizationType;
		setAsModified();
	}

	public StressType getStressType() {
		return stressType;
	}

	public void setStressType(StressType stressType) {
		this.stressType = stressType;
		setAsModified();
	}

	public List2<Pile> getPiles() {
		// The live list, not a copy; addPile marks the module modified.
		return piles;
	}

	public void addPile(Pile pile) {
		piles.add(pile);
		setAsModified();
	}

	public int getExternalLoadCount() {
		return externalLoads.size();
	}

	public List2<Load> getExternalLoads() {
		return externalLoads;
	}

	public void addExternalLoad(Load load) {
		externalLoads.add(load);
		setAsModified();
	}

	public List2<Load> getMovements() {
		return movements;
	}

	public void addMovement(Load movement) {
		movements.add(movement);
		setAsModified();
	}

	public Law[] getLaws() {
		// A new array, so changing it leaves the laws unchanged, unlike getLawList.
		return laws.toArray(new Law[laws.size()]);
	}

	public List2<Law> getLawList() {
		// The live list whose indices the families' point laws refer to.
		return laws;
	}

	public void addLaw(Law law) {
		laws.add(law);
		setAsModified();
	}

	public int getFamilyCount() {
		return families.size();
	}

	public Family getFamily(int index) {
		return families.get(index);
	}

	public List2<Family> getFamilies() {
		return families;
	}

	public void addFamily(Family family) {
		families.add(family);
		setAsModified();
	}

	public List2<Double> getPointStiffnesses() {
		return pointStiffnesses;
	}

	public List2<Double> getSoilDisplacements() {
		return soilDisplacements;
	}
}
