package evrilio.foxta.metier.module;

import java.io.File;
import java.io.IOException;
import java.util.OptionalDouble;

import evrilio.common.DllLink;
import evrilio.common.Resource;
import evrilio.common.xml.XMLExportable;
import evrilio.foxta.file.Decoder;
import evrilio.foxta.file.FPEncoder;
import evrilio.foxta.file.FondprofSCIDecoder;
import evrilio.foxta.metier.Project;
import evrilio.foxta.metier.objfoxta.FoxtaObject;
import evrilio.foxta.metier.objfoxta.Pile;
import evrilio.foxta.metier.objfoxta.Terrain;

/**
 * The bearing capacity of a deep foundation: limit friction and point resistance along a pile,
 * under a regulatory framework, one calculation per variant.
 */
public class Fondprof extends VariantedModule<Fondprof.FondprofVariant> {

	/**
	 * The only instance. Its constructor builds a variant while MODULE is still null, so a
	 * variant's field initializers must not reach MODULE.
	 */
	public static final Fondprof MODULE = new Fondprof();

	private Fondprof() {
		// The module holds a variant from the start.
		variants.add(new FondprofVariant());
	}

	/** Starts again from one new variant, as a file being imported does. */
	public void reset() {
		variants.clear();
		variants.add(new FondprofVariant());
		// The index is set after the add, so it points at a variant that exists.
		setCurrentVariantIndex(0);
	}

	@Override
	public String getName() {
		return "Fondprof";
	}

	@Override
	public boolean isReadyForCalculation() {
		// A layer and a positive depth step are both needed. The default variant, with one layer
		// and a step of 0.5, passes.
		return getCurrentVariant().getTerrain().getSoilLayerCount() > 0 && getCurrentVariant().getPasCalcul() > 0;
	}

	@Override
	public FoxtaObject[] getFoxtaObjectsToPaint() {
		return new FoxtaObject[] { getCurrentVariant().getTerrain(), getCurrentVariant().getPile() };
	}

	/** Writes the current variant's input file, then runs the engine, which writes the result file beside it. */
	@Override
	public void calculate(Project project, DllLink.LicenseType licenseType) throws IOException {
		addHistoryLine(Resource.getLabel("lancement_calcul"));
		// The working directory may not exist yet. When it does, mkdirs returns false, and that
		// result is ignored.
		new File(project.getWorkingDirectory()).mkdirs();
		File input = getFile(project, ".fdp");
		// The input file is complete before the engine is started on it.
		new FPEncoder().encode(input);
		DllLink.calculate(getName(), input);
	}

	@Override
	public Decoder[] getDecoders(Project project) throws IOException {
		return new Decoder[] { new FondprofSCIDecoder(getFile(project, ".resu"), getCombinationsCount()) };
	}

	@Override
	protected File[] getResultFiles(Project project) {
		return new File[] { getFile(project, ".resu") };
	}

	/** The current variant's file of that extension: "name[FP]-n" in the working directory. */
	private File getFile(Project project, String extension) {
		// For a project "Pont" and the first variant (index 0), this gives "Pont[FP]-1.fdp".
		return new File(project.getWorkingDirectory(), project.getName() + "[FP]-" + (getCurrentVariantIndex() + 1) + extension);
	}

	/** The number of combinations that the input file gives, one per EC7 combination under EC7. */
	public int getCombinationsCount() {
		// Under either EC7 framework this is always 4, whatever coefficient set the variant holds.
		return getCurrentVariant().getCadreCalcul().isEC7() ? EC7Combination.values().length
				: getCurrentVariant().getCoefficientSet().getCombinationsCount();
	}

	/**
	 * The model factor γR;d1·γR;d2 of NF P 94-262 (old EC7 framework): γR;d1 is 2.0 for the
	 * categories of uncertain behaviour, otherwise it depends on the test and on the load, higher
	 * in chalk; γR;d2 is 1.1.
	 */
	public static double getCombinedGamma(boolean pressio, boolean enCompression, EC7PileClass pileClass, EC7PileCategory pileCategory,
			EC7PressiometricalSoilType pressiometricalSoilType, EC7PenetrometricalSoilType penetrometricalSoilType) {
		double gammaRd1;
		// This test comes first, so for these categories neither the test type nor the chalk
		// matters.
		if (pileCategory.isSoilSpecific()) {
			gammaRd1 = 2.0;
		} else if (pressio) {
			boolean chalk = pressiometricalSoilType == EC7PressiometricalSoilType.CRAIE;
			// For pressiometric data in compression outside chalk: 1.15 × 1.1 = 1.265. In chalk
			// under traction: 1.7 × 1.1 = 1.87.
			gammaRd1 = enCompression ? (chalk ? 1.4 : 1.15) : (chalk ? 1.7 : 1.4);
		} else {
			boolean chalk = penetrometricalSoilType == EC7PenetrometricalSoilType.CRAIE;
			gammaRd1 = enCompression ? (chalk ? 1.45 : 1.18) : (chalk ? 1.75 : 1.45);
		}
		// The factor 1.1 is γR;d2. A soil-specific category gives 2.0 × 1.1 = 2.2.
		return gammaRd1 * 1.1;
	}

	/**
	 * One calculation: the pile, the soil layers, the framework and its coefficients, and the
	 * criterion that sets the load or the length.
	 */
	public static class FondprofVariant implements XMLExportable {

		private String calculationTitle = "";

		private CadreCalcul cadreCalcul = CadreCalcul.FASCICULE_62;

		private boolean pressio = true;

		private TraitementDonnees traitementDonnees = TraitementDonnees.DONNEES_BRUTES;

		private double pasCalcul = 0.5;

		private Pile pile = new Pile();

		private double pileDiameter = 0.6;

		private double pilePerimeter = 2.0;

		private double pileSection = 0.25;

		private CoefficientSet coefficientSet = CoefficientSet.F62_PIEUX_COMPR_NON_REFOUL;

		/** The combinations of the MANUEL set for this variant: count, names and coefficients. */
		private int manualCombinationsCount = 1;

		private String[] manualNames = new String[CoefficientSet.MAX_COMBINATIONS];

		private double[] manualFrottements = new double[CoefficientSet.MAX_COMBINATIONS];

		private double[] manualPointes = new double[CoefficientSet.MAX_COMBINATIONS];

		private boolean anchorInChalk;

		private boolean lengthyPile;

		private boolean experimentRealized;

		private Terrain terrain = new Terrain();

		private Criterion criterion = Criterion.DEFINED_LOAD;

		private double chargeImposee = 1000;

		private double contrainteImposee = 1000;

		private double longueurImposee = 10;

		/**
		 * This is declared after coefficientSet, which must already be set. The default set isn't
		 * MANUEL, so reading its combinations doesn't reach MODULE, which is still null while the
		 * first variant is built.
		 */
		private CoefficientSet.Combination selectedCombination = coefficientSet.getCombinations()[0];

		private EC7Combination selectedEC7Combination = EC7Combination.ELU_FOND;

		/** A pile of 0.6 m in one layer 10 m thick, under Fascicule 62. */
		public FondprofVariant() {
			terrain.addSoilLayerAtCotation(-10);
			// All ten entries are filled, so raising the manual count shows named entries with
			// weights of 1.0.
			for (int i = 0; i < manualNames.length; i++) {
				manualNames[i] = "C" + (i + 1);
				manualFrottements[i] = 1.0;
				manualPointes[i] = 1.0;
			}
		}

		public String getCalculationTitle() {
			return calculationTitle;
		}

		public void setCalculationTitle(String calculationTitle) {
			this.calculationTitle = calculationTitle;
			MODULE.setAsModified();
		}

		public CadreCalcul getCadreCalcul() {
			return cadreCalcul;
		}

		public void setCadreCalcul(CadreCalcul cadreCalcul) {
			this.cadreCalcul = cadreCalcul;
			MODULE.setAsModified();
		}

		/** Pressiometric data, rather than penetrometric. */
		public boolean isPressio() {
			return pressio;
		}

		public void setPressio(boolean pressio) {
			this.pressio = pressio;
			MODULE.setAsModified();
		}

		public TraitementDonnees getTraitementDonnees() {
			return traitementDonnees;
		}

		public void setTraitementDonnees(TraitementDonnees traitementDonnees) {
			this.traitementDonnees = traitementDonnees;
			MODULE.setAsModified();
		}

		/** The depth step of the calculation (m). */
		public double getPasCalcul() {
			return pasCalcul;
		}

		public void setPasCalcul(double pasCalcul) {
			this.pasCalcul = pasCalcul;
			MODULE.setAsModified();
		}

		public Pile getPile() {
			return pile;
		}

		/** The diameter of a circular pile (m). */
		public double getPileDiameter() {
			return pileDiameter;
		}

		public void setPileDiameter(double pileDiameter) {
			this.pileDiameter = pileDiameter;
			MODULE.setAsModified();
		}

		/** The perimeter of a pile that isn't circular (m). */
		public double getPilePerimeter() {
			return pilePerimeter;
		}

		public void setPilePerimeter(double pilePerimeter) {
			this.pilePerimeter = pilePerimeter;
			MODULE.setAsModified();
		}

		/** The section of a pile that isn't circular (m²). */
		public double getPileSection() {
			return pileSection;
		}

		public void setPileSection(double pileSection) {
			this.pileSection = pileSection;
			MODULE.setAsModified();
		}

		/** The number of combinations of the MANUEL set, 1 to 10. */
		public int getManualCombinationsCount() {
			return manualCombinationsCount;
		}

		public void setManualCombinationsCount(int manualCombinationsCount) {
			// getCombinations reads this many entries of the manual arrays, which hold
			// MAX_COMBINATIONS.
			this.manualCombinationsCount = manualCombinationsCount;
			MODULE.setAsModified();
		}

		public CoefficientSet getCoefficientSet() {
			return coefficientSet;
		}

		public void setCoefficientSet(CoefficientSet coefficientSet) {
			this.coefficientSet = coefficientSet;
			MODULE.setAsModified();
		}

		public boolean isAnchorInChalk() {
			return anchorInChalk;
		}

		public void setAnchorInChalk(boolean anchorInChalk) {
			this.anchorInChalk = anchorInChalk;
			MODULE.setAsModified();
		}

		public boolean isLengthyPile() {
			return lengthyPile;
		}

		public void setLengthyPile(boolean lengthyPile) {
			this.lengthyPile = lengthyPile;
			MODULE.setAsModified();
		}

		/** Whether load tests were made (EC7 framework, traction). */
		public boolean isExperimentRealized() {
			return experimentRealized;
		}

		public void setExperimentRealized(boolean experimentRealized) {
			this.experimentRealized = experimentRealized;
			MODULE.setAsModified();
		}

		public Terrain getTerrain() {
			return terrain;
		}

		public Criterion getCriterion() {
			return criterion;
		}

		public void setCriterion(Criterion criterion) {
			this.criterion = criterion;
			MODULE.setAsModified();
		}

		/** The load imposed at the head (kN). */
		public double getChargeImposee() {
			return chargeImposee;
		}

		public void setChargeImposee(double chargeImposee) {
			this.chargeImposee = chargeImposee;
			MODULE.setAsModified();
		}

		/** The stress imposed at the head (kPa). */
		public double getContrainteImposee() {
			return contrainteImposee;
		}

		public void setContrainteImposee(double contrainteImposee) {
			this.contrainteImposee = contrainteImposee;
			MODULE.setAsModified();
		}

		/** The length of the pile imposed (m). */
		public double getLongueurImposee() {
			return longueurImposee;
		}

		public void setLongueurImposee(double longueurImposee) {
			this.longueurImposee = longueurImposee;
			MODULE.setAsModified();
		}

		public CoefficientSet.Combination getSelectedCombination() {
			return selectedCombination;
		}

		public void setSelectedCombination(CoefficientSet.Combination selectedCombination) {
			this.selectedCombination = selectedCombination;
			MODULE.setAsModified();
		}

		public EC7Combination getSelectedEC7Combination() {
			return selectedEC7Combination;
		}

		public void setSelectedEC7Combination(EC7Combination selectedEC7Combination) {
			this.selectedEC7Combination = selectedEC7Combination;
			MODULE.setAsModified();
		}

		@Override
		public String toString() {
			return calculationTitle;
		}
	}

	/** The regulatory framework of a calculation. */
	public enum CadreCalcul {
		/**
		 * The code is what the input file carries. It differs from the declaration order, so the
		 * ordinal can't stand for it.
		 */
		EC7(3, "cadre_ec7_ancien"),
		EC7_NEW(4, null),
		FASCICULE_62(0, null),
		DTU_13_2(1, null),
		CHOIX_UTILISATEUR(2, "saisie_manuelle");

		private final int code;

		private final String label;

		CadreCalcul(int code, String label) {
			this.code = code;
			this.label = label;
		}

		/** The code of the framework in the input file (before its 2↔3 swap). */
		public int getCode() {
			return code;
		}

		/** Both Eurocode 7 frameworks (NF P 94-262). */
		public boolean isEC7() {
			return this == EC7 || this == EC7_NEW;
		}

		@Override
		public String toString() {
			// A constant with a null label needs its own case here. The default looks its label
			// up.
			switch (this) {
			case EC7_NEW:
				return "Eurocode 7";
			case FASCICULE_62:
				return "Fascicule 62";
			case DTU_13_2:
				return "DTU 13.2";
			default:
				return Resource.getLabel(label);
			}
		}
	}

	/** What the calculation is asked for: a load, a stress or a length imposed. */
	public enum Criterion {
		DEFINED_LOAD("charge_imposee"),
		DEFINED_CONSTRAINT("contrainte_imposee"),
		DEFINED_LENGTH("longueur_imposee");

		private final String label;

		Criterion(String label) {
			this.label = label;
		}

		@Override
		public String toString() {
			return Resource.getLabel(label);
		}
	}

	/** How the soil data are read along the depth. */
	public enum TraitementDonnees {
		DONNEES_BRUTES(0, "donnees_brutes"),
		DONNEES_LISSEES(1, "donnees_lissees");

		private final int code;

		private final String label;

		TraitementDonnees(int code, String label) {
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

	/** The combinations of actions of NF P 94-262, in the order of the coefficient table's columns. */
	public enum EC7Combination {
		/**
		 * For ELU_FOND, γ is 1.1 in compression and 1.15 in traction.
		 */
		ELS_QP("ELS qp", 1.1, 1.5),
		ELS_CARAC("ELS cara", 0.9, 1.1),
		ELU_FOND("ELU fond", 1.1, 1.15),
		ELU_ACC("ELU acc", 1.0, 1.05);

		private final String name;

		/** γcr or γt in compression, γs;cr or γs;t in traction. */
		private final double gammaCompression;

		private final double gammaTraction;

		EC7Combination(String name, double gammaCompression, double gammaTraction) {
			this.name = name;
			this.gammaCompression = gammaCompression;
			this.gammaTraction = gammaTraction;
		}

		public boolean isELS() {
			return this == ELS_QP || this == ELS_CARAC;
		}

		public double getGamma(boolean enCompression) {
			return enCompression ? gammaCompression : gammaTraction;
		}

		@Override
		public String toString() {
			return name;
		}
	}

	/** The pile classes of NF P 94-262, each with its categories. */
	public enum EC7PileClass {
		/**
		 * A Java name can't start with a digit, hence the underscore that toString drops ("_3"
		 * gives "3").
		 */
		_1, _2, _3, _4, _5, _6, _7, _8;

		public EC7PileCategory[] getPileCategories() {
			switch (this) {
			case _1:
				return new EC7PileCategory[] { EC7PileCategory._1, EC7PileCategory._2, EC7PileCategory._3, EC7PileCategory._4,
						EC7PileCategory._5, EC7PileCategory._17, EC7PileCategory._18 };
			case _2:
				return new EC7PileCategory[] { EC7PileCategory._6 };
			case _3:
				return new EC7PileCategory[] { EC7PileCategory._7, EC7PileCategory._8 };
			case _4:
				return new EC7PileCategory[] { EC7PileCategory._9, EC7PileCategory._10, EC7PileCategory._11, EC7PileCategory._12 };
			case _5:
				return new EC7PileCategory[] { EC7PileCategory._13 };
			case _6:
				return new EC7PileCategory[] { EC7PileCategory._14, EC7PileCategory._15 };
			case _7:
				return new EC7PileCategory[] { EC7PileCategory._16 };
			// This branch serves only _8.
			default:
				return new EC7PileCategory[] { EC7PileCategory._19, EC7PileCategory._20 };
			}
		}

		@Override
		public String toString() {
			return name().substring(1);
		}
	}

	/** The pile categories of NF P 94-262, 1 to 20; the input file gives a category by its position. */
	public enum EC7PileCategory {
		/**
		 * A category's number is its ordinal + 1, so reordering these constants renumbers every
		 * category and shifts the number ranges tested below.
		 */
		_1("FS"), _2("FB"), _3("FTP"), _4("FTR"), _5("FSR, FBR, PU"), _6("FTC, FTCD"), _7("VM"), _8("VT"), _9("BPF, BPR"), _10("BE"),
		_11("BM"), _12("BAF"), _13("BAO"), _14("HB"), _15("HBi"), _16("PP"), _17("M1"), _18("M2"), _19("PIGU, MIGU"), _20("PIRS, MIRS");

		private final String abbreviation;

		EC7PileCategory(String abbreviation) {
			this.abbreviation = abbreviation;
		}

		public String getAbbreviation() {
			return abbreviation;
		}

		public String getTechnicalImplementation() {
			return Resource.getLabel("ec7_categorie" + name());
		}

		private int getNumber() {
			return ordinal() + 1;
		}

		/** Categories 10, 15 and 17 to 20, whose model factor γR;d1 is 2.0. */
		boolean isSoilSpecific() {
			int n = getNumber();
			return n == 10 || n == 15 || n >= 17;
		}

		public boolean isAnchorInChalkPossible() {
			int n = getNumber();
			// These are exactly the categories that aren't soil-specific: 10, 15 and 17 to 20 are
			// left out.
			return n <= 9 || (n >= 11 && n <= 14) || n == 16;
		}

		/** Every category but the micropiles and injected piles (17 to 20). */
		public boolean isLengthyPilePossible() {
			return getNumber() <= 16;
		}

		/** βp of the ELS: 0.5 for the bored categories (1 to 6, 17 to 20), 0.7 otherwise. */
		private double getBetaP() {
			int n = getNumber();
			// Category 7 gives 0.7 and category 18 gives 0.5.
			return n <= 6 || n >= 17 ? 0.5 : 0.7;
		}

		/** The weight of the characteristic friction: βs (0.7 at the ELS, 1 at the ELU) over γ of the combination. */
		public OptionalDouble getPonderationOnQsk(boolean enCompression, boolean experimentRealized, EC7Combination combination) {
			// ELS_QP in compression gives 0.7 / 1.1 ≈ 0.636. ELU_FOND in compression gives 1 / 1.1
			// ≈ 0.909.
			return OptionalDouble.of((combination.isELS() ? 0.7 : 1.0) / combination.getGamma(enCompression));
		}

		/** The weight of the characteristic point resistance: βp over γ in compression, none in traction. */
		public OptionalDouble getPonderationOnQpk(boolean enCompression, boolean experimentRealized, EC7Combination combination) {
			// Traction always gives 0. ELS_QP in compression gives 0.5 / 1.1 ≈ 0.455 for category
			// 1 and 0.7 / 1.1 ≈ 0.636 for category 7.
			return OptionalDouble.of(enCompression ? (combination.isELS() ? getBetaP() : 1.0) / combination.getGamma(true) : 0.0);
		}

		/** As getPonderationOnQsk, over the model factor γR;d1·γR;d2 too. */
		public OptionalDouble getPonderationOnQs(boolean enCompression, boolean pressio, boolean anchorInChalk, boolean experimentRealized,
				EC7Combination combination) {
			// getCombinedGamma tests only for CRAIE, so ARGILE_LIMONS stands for any other soil
			// class. For category 1 with pressiometric data in compression at ELU_FOND outside
			// chalk: 0.909 / 1.265 ≈ 0.719.
			return OptionalDouble.of(getPonderationOnQsk(enCompression, experimentRealized, combination).getAsDouble()
					/ getCombinedGamma(pressio, enCompression, null, this, anchorInChalk ? EC7PressiometricalSoilType.CRAIE
							: EC7PressiometricalSoilType.ARGILE_LIMONS, anchorInChalk ? EC7PenetrometricalSoilType.CRAIE
							: EC7PenetrometricalSoilType.ARGILE_LIMONS));
		}

		/** As getPonderationOnQpk, over the model factor γR;d1·γR;d2 too. */
		public OptionalDouble getPonderationOnQp(boolean enCompression, boolean pressio, boolean anchorInChalk, boolean experimentRealized,
				EC7Combination combination) {
			return OptionalDouble.of(getPonderationOnQpk(enCompression, experimentRealized, combination).getAsDouble()
					/ getCombinedGamma(pressio, enCompression, null, this, anchorInChalk ? EC7PressiometricalSoilType.CRAIE
							: EC7PressiometricalSoilType.ARGILE_LIMONS, anchorInChalk ? EC7PenetrometricalSoilType.CRAIE
							: EC7PenetrometricalSoilType.ARGILE_LIMONS));
		}

		@Override
		public String toString() {
			return Integer.toString(getNumber());
		}
	}

	/** The soil classes of NF P 94-262 for pressiometric data. */
	public enum EC7PressiometricalSoilType {
		ARGILE_LIMONS, SOLS_INTERMEDIAIRES, SABLES_GRAVES, CRAIE, MARNES_CALCAIRES, ROCHES_ALTEREES
	}

	/** The soil classes of NF P 94-262 for penetrometric data. */
	public enum EC7PenetrometricalSoilType {
		ARGILE_LIMONS, SOLS_INTERMEDIAIRES, SABLES_GRAVES, CRAIE, MARNES_CALCAIRES, ROCHES_ALTEREES
	}

	/**
	 * The weights of the friction and of the point resistance of each combination, for the
	 * frameworks other than EC7: those of Fascicule 62 (Qc = 0.7·Qs + 0.5·Qp, or 0.7·Qu for
	 * displacement piles, and 0.7·Qs in traction) and of DTU 13.2 (Qs/2 + Qp/3). MANUEL holds the
	 * current variant's own combinations, which the user names and fills.
	 */
	public enum CoefficientSet {
		/**
		 * The null arrays are never read: every getter tests for MANUEL before indexing them.
		 */
		MANUEL(null, null, null),
		/**
		 * 1 / 1.4 divides in double because 1.4 is a double, giving about 0.714.
		 */
		F62_MICROPIEUX(new String[] { "ELU fond", "ELU acc", "ELS rare", "ELS qp" }, new double[] { 1 / 1.4, 1 / 1.3, 0.7 / 1.1, 0.7 / 1.4 },
				new double[] { 0, 0, 0, 0 }),
		F62_PIEUX_COMPR_REFOUL(new String[] { "ELU fond", "ELU acc", "ELS rare", "ELS qp" }, new double[] { 1 / 1.4, 1 / 1.3, 0.7 / 1.1,
				0.7 / 1.4 }, new double[] { 1 / 1.4, 1 / 1.3, 0.7 / 1.1, 0.7 / 1.4 }),
		F62_PIEUX_COMPR_NON_REFOUL(new String[] { "ELU fond", "ELU acc", "ELS rare", "ELS qp" }, new double[] { 1 / 1.4, 1 / 1.3,
				0.7 / 1.1, 0.7 / 1.4 }, new double[] { 1 / 1.4, 1 / 1.3, 0.5 / 1.1, 0.5 / 1.4 }),
		F62_PIEUX_EXTR_REFOUL(new String[] { "ELU fond", "ELU acc", "ELS rare", "ELS qp" }, new double[] { 1 / 1.4, 1 / 1.3, 0.7 / 1.4, 0 },
				new double[] { 0, 0, 0, 0 }),
		F62_PIEUX_EXTR_NON_REFOUL(new String[] { "ELU fond", "ELU acc", "ELS rare", "ELS qp" }, new double[] { 1 / 1.4, 1 / 1.3, 0.7 / 1.4,
				0 }, new double[] { 0, 0, 0, 0 }),
		/**
		 * The divisor is written 2.0 so the division is in double; 1 / 2 in int would give 0.
		 */
		DTU132_COMP(new String[] { "Qadm" }, new double[] { 1 / 2.0 }, new double[] { 1 / 3.0 }),
		DTU132_EXTR(new String[] { "Qadm" }, new double[] { 1 / 2.0 }, new double[] { 0 });

		/** The most combinations a set has: the result file has ten columns of them. */
		public static final int MAX_COMBINATIONS = 10;

		private final String[] noms;

		private final double[] frottements;

		private final double[] pointes;

		CoefficientSet(String[] noms, double[] frottements, double[] pointes) {
			this.noms = noms;
			this.frottements = frottements;
			this.pointes = pointes;
		}

		private static FondprofVariant variant() {
			// MANUEL's count, names and weights therefore follow whichever variant is current, and
			// they change when the current variant changes.
			return MODULE.getCurrentVariant();
		}

		/** Only MANUEL is edited. */
		public boolean isEditable() {
			return this == MANUEL;
		}

		public int getCombinationsCount() {
			return this == MANUEL ? variant().manualCombinationsCount : noms.length;
		}

		public String getNom(int i) {
			return this == MANUEL ? variant().manualNames[i] : noms[i];
		}

		public void setNom(int i, String nom) {
			// This writes to the current variant's manual arrays, whatever set this is.
			variant().manualNames[i] = nom;
			MODULE.setAsModified();
		}

		/** The weight of the friction Qs in combination i. */
		public double getFrottement(int i) {
			return this == MANUEL ? variant().manualFrottements[i] : frottements[i];
		}

		public void setFrottement(int i, Double frottement) {
			// The value is unboxed, so a null weight throws NullPointerException.
			variant().manualFrottements[i] = frottement;
			MODULE.setAsModified();
		}

		/** The weight of the point resistance Qp in combination i. */
		public double getPointe(int i) {
			return this == MANUEL ? variant().manualPointes[i] : pointes[i];
		}

		public void setPointe(int i, Double pointe) {
			variant().manualPointes[i] = pointe;
			MODULE.setAsModified();
		}

		public Combination[] getCombinations() {
			// For MANUEL the length comes from the current variant's manual count.
			Combination[] combinations = new Combination[getCombinationsCount()];
			for (int i = 0; i < combinations.length; i++) {
				combinations[i] = new Combination(this, i);
			}
			return combinations;
		}

		/** A combination of a set, known by its index; equal to any other of the same set and index. */
		public static class Combination implements XMLExportable {

			private CoefficientSet set;

			private int id;

			private Combination() {
			}

			private Combination(CoefficientSet set, int id) {
				this.set = set;
				this.id = id;
			}

			/** The index of the combination in its set. */
			public int getId() {
				return id;
			}

			@Override
			public boolean equals(Object o) {
				// Sets are enum constants, so identity comparison is enough.
				return o instanceof Combination && ((Combination) o).set == set && ((Combination) o).id == id;
			}

			@Override
			public int hashCode() {
				// This is unique while id stays below MAX_COMBINATIONS. Set ordinal 3 with index 2
				// gives 32.
				return set.ordinal() * MAX_COMBINATIONS + id;
			}

			@Override
			public String toString() {
				// For MANUEL the name is read from the current variant at each call.
				return set.getNom(id);
			}
		}
	}
}
