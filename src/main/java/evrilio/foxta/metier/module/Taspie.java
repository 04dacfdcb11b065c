package evrilio.foxta.metier.module;

import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;

import evrilio.common.DllLink;
import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.SmartList;
import evrilio.common.xml.XMLExportable;
import evrilio.foxta.file.B01Decoder;
import evrilio.foxta.file.B06Decoder;
import evrilio.foxta.file.Decoder;
import evrilio.foxta.file.TPIEncoder;
import evrilio.foxta.gui.Chart;
import evrilio.foxta.metier.Project;
import evrilio.foxta.metier.SoilLayer;
import evrilio.foxta.metier.objfoxta.FoxtaObject;
import evrilio.foxta.metier.objfoxta.Pile;
import evrilio.foxta.metier.objfoxta.SettlementCurve;
import evrilio.foxta.metier.objfoxta.Subdivisions;
import evrilio.foxta.metier.objfoxta.Terrain;

/**
 * The settlement of a pile, alone or as an inclusion in a mesh under a slab or an embankment,
 * from the mobilisation laws of the friction along it and of the stress under its tip, one
 * calculation per variant.
 */
public class Taspie extends VariantedModule<Taspie.TaspieVariant> {

	/**
	 * The single instance, which every TaspieVariant marks as modified.
	 */
	public static final Taspie MODULE = new Taspie();

	/** The friction-displacement law of the layer shown, above the tip law in the same view. */
	private final transient Chart yQsChart = new Chart(new Rectangle2D.Double(0.0, 0.67, 26.67, 26.66));

	/**
	 * Same size as yQsChart and placed below it: y from -27.33 to -0.67 against 0.67 to 27.33,
	 * leaving a gap of 1.34.
	 */
	private final transient Chart ypQpChart = new Chart(new Rectangle2D.Double(0.0, -27.33, 26.67, 26.66));

	/**
	 * Transient, so not saved; -1 shows no friction law.
	 */
	private transient int yqsSoilIndex = -1;

	private final transient Subdivisions subdivisions = new Subdivisions();

	private Taspie() {
		// The module always starts with a variant, so getCurrentVariant has one from the start.
		variants.add(new TaspieVariant());
	}

	/** Starts again from one new variant, as a file being imported does. */
	public void reset() {
		variants.clear();
		variants.add(new TaspieVariant());
		setCurrentVariantIndex(0);
	}

	@Override
	public String getName() {
		return "Taspie";
	}

	@Override
	public boolean isReadyForCalculation() {
		return !getCurrentVariant().getTerrain().isEmpty();
	}

	/** The terrain, the pile, the imposed settlement, the subdivisions and both laws' charts. */
	@Override
	public FoxtaObject[] getFoxtaObjectsToPaint() {
		TaspieVariant variant = getCurrentVariant();
		// An index outside the current terrain, such as -1 or one left over after a layer was
		// removed, draws an empty law.
		double[][] law = yqsSoilIndex >= 0 && yqsSoilIndex < variant.getTerrain().getSoilLayerCount() ? variant.getFrictionLaw(yqsSoilIndex)
				: new double[2][0];
		yQsChart.setPoints(law[0], law[1]);
		// The tip law is drawn whichever layer is chosen.
		law = variant.getTipLaw();
		ypQpChart.setPoints(law[0], law[1]);
		return new FoxtaObject[] { variant.getTerrain(), variant.getPile(), variant.getSettlementCurve(), subdivisions, yQsChart, ypQpChart };
	}

	/** The extension of the single-module files of Taspie. */
	public String getExtension() {
		return ".tpi";
	}

	/** Writes the current variant's ".tpi" in the working directory, then runs the engine on it. */
	@Override
	public void calculate(Project project, DllLink.LicenseType licenseType) throws IOException {
		addHistoryLine(Resource.getLabel("lancement_calcul"));
		// The encoder writes its file into this directory.
		new File(project.getWorkingDirectory()).mkdirs();
		// Both derived values are set before encoding so the file carries them, taken from the
		// data as they stand now.
		getCurrentVariant().calculateYpMax();
		getCurrentVariant().calculateEQPieu();
		File input = getFile(project, getExtension());
		new TPIEncoder().encode(input);
		DllLink.calculate(getName(), input);
	}

	/** The load curve then the results for an isolated pile, the results alone in a mesh. */
	@Override
	public Decoder[] getDecoders(Project project) throws IOException {
		B06Decoder b06 = new B06Decoder(getFile(project, ".B06"));
		// Only an isolated pile has the ".B01" load curve.
		return getCurrentVariant().isTypePieuIsole() ? new Decoder[] { new B01Decoder(getFile(project, ".B01")), b06 } : new Decoder[] { b06 };
	}

	@Override
	protected File[] getResultFiles(Project project) {
		File b06 = getFile(project, ".B06"), listing = getFile(project, ".Bli");
		// ".B06" comes first, so its modification time is the results' date; the listing ".Bli"
		// counts for availability but has no decoder.
		return getCurrentVariant().isTypePieuIsole() ? new File[] { b06, getFile(project, ".B01"), listing } : new File[] { b06, listing };
	}

	/** The current variant's file of that extension: "name[TP]-n" in the working directory. */
	private File getFile(Project project, String extension) {
		// Example: project "Quai", first variant (index 0), ".B06" gives "Quai[TP]-1.B06".
		return new File(project.getWorkingDirectory(), project.getName() + "[TP]-" + (getCurrentVariantIndex() + 1) + extension);
	}

	public Chart getYQsChart() {
		return yQsChart;
	}

	public Chart getYpQpChart() {
		return ypQpChart;
	}

	/** The layer whose friction law the chart shows, -1 for none. */
	public void setYqsSoilIndex(int yqsSoilIndex) {
		this.yqsSoilIndex = yqsSoilIndex;
	}

	/**
	 * One calculation: the terrain and the pile, the mobilisation laws of the friction along each
	 * layer and of the tip stress, the loading and the calculation settings.
	 */
	public static class TaspieVariant implements XMLExportable {

		/** The codes of the calculation types, the code of getTypeContrainte. */
		public static final int PIEU_ISOLE = 0, DALLAGE = 1, REMBLAI = 2;

		private String calculationTitle = "";

		private int typeContrainte = PIEU_ISOLE;

		/** 0 Frank and Zhao, 1 Monnet, 2 point by point. */
		private int codeMobilisation;

		private double contraintePointe;

		/** The label of the soil under the tip, as the panel shows it. */
		private String typeLoiSolContraintePointe = Resource.getLabel("sol_fin");

		private Terrain terrain = new Terrain();

		private List2<NiveauFrankEtZhao> frottementsPressio = new SmartList<NiveauFrankEtZhao>();

		private List2<FrottementsDeplacements> frottementsDeplacements = new SmartList<FrottementsDeplacements>();

		/** The tip law point by point: (displacement, stress). */
		private List2<double[]> contraintesPpP = new SmartList<double[]>();

		private boolean tassementImposeActive;

		/** The imposed settlement at each base level of the terrain. */
		private List2<Double> tassementsImposes = new SmartList<Double>();

		private Pile pile = new Pile();

		/** The diameter of a circular pile, the side of another (m). */
		private double pileDiameter = 0.5;

		/** The Young modulus of the pile (kPa). */
		private double pileModulus = 2.0E7;

		private SettlementCurve settlementCurve = new SettlementCurve();

		private boolean oldEngine;

		/** 0 reduced, 1 detailed, other limited. */
		private int codeImpression;

		private boolean avecRefoulement;

		/** The mean load at the top of the mesh (kPa). */
		private double chargeService;

		private double xmaille = 2.0;

		private double ymaille = 2.0;

		private double eqPieu;

		private boolean eqPieuAutoCalculated = true;

		private double critereConvergence = 1.0E-4;

		private int nbPasCalcul = 10;

		private double ypMin;

		private double ypMax;

		private boolean ypMaxAutoCalculated = true;

		private double xMin;

		private double xMax = 1.0;

		private int nxPas = 10;

		private int nrPas = 10;

		private double coefR = 1.0;

		private int nyMin = 1;

		private int nChange = 1;

		private double coefYmin = 1.0;

		private double coefficientFrottementNegatif = 1.0;

		/** An isolated pile of 0.5 m in one layer 10 m thick. */
		public TaspieVariant() {
			terrain.addSoilLayerAtCotation(-10);
		}

		public String getCalculationTitle() {
			return calculationTitle;
		}

		public void setCalculationTitle(String calculationTitle) {
			this.calculationTitle = calculationTitle;
			// Every variant marks the one Taspie module as modified, whichever variant changes.
			MODULE.setAsModified();
		}

		/** The calculation type: PIEU_ISOLE, DALLAGE or REMBLAI. */
		public int getTypeContrainte() {
			return typeContrainte;
		}

		public void setTypeContrainte(int typeContrainte) {
			this.typeContrainte = typeContrainte;
			MODULE.setAsModified();
		}

		public boolean isTypePieuIsole() {
			return typeContrainte == PIEU_ISOLE;
		}

		/** A slab on inclusions. */
		public boolean isTypeDallage() {
			return typeContrainte == DALLAGE;
		}

		/** An embankment on inclusions. */
		public boolean isTypeRemblai() {
			return typeContrainte == REMBLAI;
		}

		public int getCodeMobilisation() {
			return codeMobilisation;
		}

		public void setCodeMobilisation(int codeMobilisation) {
			this.codeMobilisation = codeMobilisation;
			MODULE.setAsModified();
		}

		/** The limit stress under the tip of the pressiometric laws (kPa). */
		public double getContraintePointe() {
			return contraintePointe;
		}

		public void setContraintePointe(double contraintePointe) {
			this.contraintePointe = contraintePointe;
			MODULE.setAsModified();
		}

		public String getTypeLoiSolContraintePointe() {
			return typeLoiSolContraintePointe;
		}

		public void setTypeLoiSolContraintePointe(String typeLoiSolContraintePointe) {
			this.typeLoiSolContraintePointe = typeLoiSolContraintePointe;
			MODULE.setAsModified();
		}

		public Terrain getTerrain() {
			return terrain;
		}

		/** The pressiometric friction data of layer index, made when first asked for. */
		public NiveauFrankEtZhao getFrottementsPressioAt(int layer) {
			// Asking past the end fills every layer before it with default data too, and marks no
			// modification.
			while (frottementsPressio.size() <= layer)
				frottementsPressio.add(new NiveauFrankEtZhao());
			return frottementsPressio.get(layer);
		}

		/** The point-by-point friction law of layer index, made when first asked for. */
		public FrottementsDeplacements getFrottementsDeplacementsAt(int layer) {
			while (frottementsDeplacements.size() <= layer)
				frottementsDeplacements.add(new FrottementsDeplacements());
			return frottementsDeplacements.get(layer);
		}

		public int getNbContraintesPpP() {
			return contraintesPpP.size();
		}

		/** Point index of the tip law: [0] the displacement (m), [1] the stress (kPa). */
		public double[] getContraintePpPAt(int index) {
			return contraintesPpP.get(index);
		}

		public void addContraintePpP(double deplacement, double contrainte) {
			contraintesPpP.add(new double[] { deplacement, contrainte });
			MODULE.setAsModified();
		}

		public void removeContraintePpP(int index) {
			contraintesPpP.remove(index);
			MODULE.setAsModified();
		}

		/** Removes layer index of the terrain with its friction data and imposed settlement. */
		public void removeSoilLayer(int index) {
			terrain.removeSoilLayerAt(index);
			// The three lists grow only when used and may be shorter than the terrain; an entry is
			// removed only where one exists, which keeps the later entries on their layers.
			for (List2<?> list : new List2<?>[] { frottementsPressio, frottementsDeplacements, tassementsImposes })
				if (index < list.size())
					list.remove(index);
			MODULE.setAsModified();
		}

		/**
		 * The friction law of the layer, {displacements, frictions}: the points given, or the
		 * Frank and Zhao law (NF P 94-262 annex L) of slope kτ up to qs/2, kτ/5 up to qs, then
		 * flat; kτ = 2 Em/B in a fine soil, 0.8 Em/B in a granular one. Monnet's law takes the
		 * Young modulus Em/α.
		 */
		public double[][] getFrictionLaw(int layer) {
			// Only code 2 reads points; any other code takes the Frank and Zhao law, with Em/α for
			// code 1.
			if (codeMobilisation == 2) {
				FrottementsDeplacements points = getFrottementsDeplacementsAt(layer);
				return new double[][] { toArray(points.deplacements), toArray(points.frottements) };
			}
			NiveauFrankEtZhao niveau = getFrottementsPressioAt(layer);
			// Example with the defaults (fine soil, Em 10000 kPa, B 0.5 m): k = 2 × 10000 / 0.5 =
			// 40000 kPa/m; under Monnet, α 0.5 gives Em/α 20000 and k 80000.
			double k = (niveau.getSoilType() == SoilLayer.SoilType.FINE ? 2.0 : 0.8) * getModule(niveau) / pileDiameter;
			// With qs 50 kPa and k 40000 the points are (0, 0), (0.000625, 25), (0.00375, 50) and
			// (0.005, 50).
			return trilinear(niveau.getFrottement(), k);
		}

		/**
		 * The tip law, {displacements, stresses}: the points given, or the Frank and Zhao law of
		 * slope kq = 4.8 Em/B in a fine soil, 11 Em/B in a granular one, Em of the last layer.
		 */
		public double[][] getTipLaw() {
			if (codeMobilisation == 2) {
				// The displacements and stresses of the given points, in the order they were
				// added.
				double[][] law = new double[2][contraintesPpP.size()];
				for (int i = 0; i < law[0].length; i++) {
					law[0][i] = contraintesPpP.get(i)[0];
					law[1][i] = contraintesPpP.get(i)[1];
				}
				return law;
			}
			// An empty terrain gives Em 0 and so no points; otherwise the last layer's data are
			// used, made if missing.
			double em = terrain.isEmpty() ? 0 : getModule(getFrottementsPressioAt(terrain.getSoilLayerCount() - 1));
			// Only text equal to the current "sol_fin" label counts as fine soil; any other text
			// gives the granular slope.
			boolean fine = Resource.getLabel("sol_fin").equals(typeLoiSolContraintePointe);
			// Example: qp 1000 kPa, Em 10000, B 0.5, fine soil: kq = 4.8 × 10000 / 0.5 = 96000,
			// with points at 0.0052, 0.03125 and 0.0417 m.
			return trilinear(contraintePointe, (fine ? 4.8 : 11.0) * em / pileDiameter);
		}

		private double getModule(NiveauFrankEtZhao niveau) {
			// Code 1 is Monnet's law.
			return codeMobilisation == 1 ? niveau.getModule() / niveau.getAlpha() : niveau.getModule();
		}

		/** (0, 0), (q/2k, q/2), (3q/k, q), (4q/k, q): no points without a positive slope. */
		private static double[][] trilinear(double q, double k) {
			// Written as !(k > 0) so that a NaN slope, as from 0/0, is turned away along with a
			// zero or negative one instead of being divided by.
			if (!(k > 0))
				return new double[2][0];
			// After q/2k, the other q/2 at slope k/5 takes 5q/2k, so the third point sits at q/2k
			// + 5q/2k = 3q/k; the last one extends the plateau by q/k.
			return new double[][] { { 0, q / 2 / k, 3 * q / k, 4 * q / k }, { 0, q / 2, q, q } };
		}

		private static double[] toArray(List2<Double> values) {
			return Decoder.unboxDoubleArray(values.toArray(new Double[values.size()]));
		}

		/** When the maximum is automatic: the displacement at which the tip law reaches its limit. */
		public void calculateYpMax() {
			if (ypMaxAutoCalculated) {
				double[][] law = getTipLaw();
				int limit = 0;
				// Strict >, so the first of equal maxima wins: the trilinear stresses {0, q/2, q,
				// q} give index 2 and ypMax = 3q/k.
				for (int i = 1; i < law[1].length; i++)
					if (law[1][i] > law[1][limit])
						limit = i;
				// An empty law, as with no points given, gives 0.
				ypMax = law[0].length == 0 ? 0 : law[0][limit];
			}
		}

		/** When automatic: the diameter of the circular pile of the same section. */
		public void calculateEQPieu() {
			if (eqPieuAutoCalculated)
				eqPieu = pile.isCircular() ? pileDiameter : 2 * pileDiameter / Math.sqrt(Math.PI);
		}

		public boolean isTassementImposeActive() {
			return tassementImposeActive;
		}

		public void setTassementImposeActive(boolean tassementImposeActive) {
			this.tassementImposeActive = tassementImposeActive;
			MODULE.setAsModified();
		}

		/** The imposed settlement at base level index of the terrain (m), 0 when not given. */
		public double getTassementImposeAt(int cotationIndex) {
			// 0 outside the list, so the settlements given need not cover every level.
			return at(tassementsImposes, cotationIndex);
		}

		public void setTassementImposeAt(int cotationIndex, double tassement) {
			// Fill 0 keeps the skipped levels at the 0 they showed.
			setAt(tassementsImposes, cotationIndex, tassement, 0.0);
			MODULE.setAsModified();
		}

		public Pile getPile() {
			return pile;
		}

		public double getPileDiameter() {
			return pileDiameter;
		}

		public void setPileDiameter(double pileDiameter) {
			this.pileDiameter = pileDiameter;
			MODULE.setAsModified();
		}

		public double getPileModulus() {
			return pileModulus;
		}

		public void setPileModulus(double pileModulus) {
			this.pileModulus = pileModulus;
			MODULE.setAsModified();
		}

		public SettlementCurve getSettlementCurve() {
			return settlementCurve;
		}

		public boolean shouldUseOldEngine() {
			return oldEngine;
		}

		public int getCodeImpression() {
			return codeImpression;
		}

		/** Whether the pile displaces the soil when installed. */
		public boolean isAvecRefoulement() {
			return avecRefoulement;
		}

		public void setAvecRefoulement(boolean avecRefoulement) {
			this.avecRefoulement = avecRefoulement;
			MODULE.setAsModified();
		}

		public double getChargeService() {
			return chargeService;
		}

		public void setChargeService(double chargeService) {
			this.chargeService = chargeService;
			MODULE.setAsModified();
		}

		/** The size of the mesh along x (m). */
		public double getXmaille() {
			return xmaille;
		}

		public void setXmaille(double xmaille) {
			this.xmaille = xmaille;
			MODULE.setAsModified();
		}

		public double getYmaille() {
			return ymaille;
		}

		public void setYmaille(double ymaille) {
			this.ymaille = ymaille;
			MODULE.setAsModified();
		}

		public double getEQPieu() {
			return eqPieu;
		}

		public boolean isEqPieuAutoCalculated() {
			return eqPieuAutoCalculated;
		}

		public double getCritereConvergence() {
			return critereConvergence;
		}

		public void setCritereConvergence(double critereConvergence) {
			this.critereConvergence = critereConvergence;
			MODULE.setAsModified();
		}

		/** The number of load steps. */
		public int getNbPasCalcul() {
			return nbPasCalcul;
		}

		public void setNbPasCalcul(int nbPasCalcul) {
			this.nbPasCalcul = nbPasCalcul;
			MODULE.setAsModified();
		}

		public double getYpMin() {
			return ypMin;
		}

		public double getYpMax() {
			return ypMax;
		}

		public boolean isYpMaxAutoCalculated() {
			return ypMaxAutoCalculated;
		}

		public double getXMin() {
			return xMin;
		}

		public double getXMax() {
			return xMax;
		}

		public int getNxPas() {
			return nxPas;
		}

		public int getNrPas() {
			return nrPas;
		}

		public double getCoefR() {
			return coefR;
		}

		public int getNyMin() {
			return nyMin;
		}

		public int getNChange() {
			return nChange;
		}

		public double getCoefYmin() {
			return coefYmin;
		}

		/** The weight of the negative friction, isolated pile. */
		public double getCoefficientFrottementNegatif() {
			return coefficientFrottementNegatif;
		}

		public void setCoefficientFrottementNegatif(double coefficientFrottementNegatif) {
			this.coefficientFrottementNegatif = coefficientFrottementNegatif;
			MODULE.setAsModified();
		}

		@Override
		public String toString() {
			return calculationTitle;
		}

		/** The pressiometric friction data of a layer. */
		public static class NiveauFrankEtZhao implements XMLExportable {

			/** The pressiometric modulus Em (kPa). */
			private double module = 10000;

			/** The limit friction qs (kPa). */
			private double frottement = 50;

			/** Ménard's rheological coefficient, Monnet's law. */
			private double alpha = 0.5;

			private SoilLayer.SoilType soilType = SoilLayer.SoilType.FINE;

			public double getModule() {
				return module;
			}

			public void setModule(double module) {
				this.module = module;
				MODULE.setAsModified();
			}

			public double getFrottement() {
				return frottement;
			}

			public void setFrottement(double frottement) {
				this.frottement = frottement;
				MODULE.setAsModified();
			}

			public double getAlpha() {
				return alpha;
			}

			public void setAlpha(double alpha) {
				this.alpha = alpha;
				MODULE.setAsModified();
			}

			/** The soil family of the Frank and Zhao law. */
			public SoilLayer.SoilType getSoilType() {
				return soilType;
			}

			public void setSoilType(SoilLayer.SoilType soilType) {
				this.soilType = soilType;
				MODULE.setAsModified();
			}
		}

		/** The friction law of a layer given point by point: (relative displacement, friction). */
		public static class FrottementsDeplacements implements XMLExportable {

			/**
			 * add, set and remove change both lists together, so they keep the same length and
			 * size counts the points.
			 */
			private List2<Double> deplacements = new SmartList<Double>();

			private List2<Double> frottements = new SmartList<Double>();

			public int size() {
				return deplacements.size();
			}

			public double getDeplacementRelatifAt(int index) {
				return deplacements.get(index);
			}

			public double getFrottementLateralAt(int index) {
				return frottements.get(index);
			}

			public void add(double deplacementRelatif, double frottementLateral) {
				deplacements.add(deplacementRelatif);
				frottements.add(frottementLateral);
				MODULE.setAsModified();
			}

			public void set(int index, double deplacementRelatif, double frottementLateral) {
				deplacements.set(index, deplacementRelatif);
				frottements.set(index, frottementLateral);
				MODULE.setAsModified();
			}

			public void remove(int index) {
				deplacements.remove(index);
				frottements.remove(index);
				MODULE.setAsModified();
			}
		}
	}
}
