package evrilio.foxta.metier.module;

import java.io.File;
import java.io.IOException;

import evrilio.common.DllLink;
import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.SmartList;
import evrilio.common.xml.XMLExportable;
import evrilio.foxta.file.A01Decoder;
import evrilio.foxta.file.A02Decoder;
import evrilio.foxta.file.A03Decoder;
import evrilio.foxta.file.Decoder;
import evrilio.foxta.file.TSOEncoder;
import evrilio.foxta.metier.Project;
import evrilio.foxta.metier.SoilLayer;
import evrilio.foxta.metier.SynchronizableTerrainable;
import evrilio.foxta.metier.objfoxta.CalculationPoints;
import evrilio.foxta.metier.objfoxta.ChargeHorizontale;
import evrilio.foxta.metier.objfoxta.FoxtaObject;
import evrilio.foxta.metier.objfoxta.Groundwater;
import evrilio.foxta.metier.objfoxta.Terrain;

/**
 * The settlements of a layered soil under surface loads: elastic 3D and 1D settlements and, with
 * the oedometric parameters of the layers, oedometric settlements and their consolidation over
 * time, at calculation points.
 */
public class Tasseldo extends Module implements SynchronizableTerrainable {

	/** The module, filled when a project or a .tso file is opened. */
	public static final Tasseldo MODULE = new Tasseldo();

	/** The calculations made; the order is that of the data panel's radio buttons. */
	public enum CalculationType {
		/**
		 * The UI relies on the declaration order, so reordering these changes which radio button
		 * selects which type.
		 */
		ELASTIC_3D_1D("calcul_elastique_3d_1d"),
		/** Also oedometric, with the groundwater and the consolidation dates. */
		ELASTIC_3D_1D_OEDOMETRICAL("calcul_elastique_3d_1d_oedometrique");

		private final String label;

		CalculationType(String label) {
			this.label = label;
		}

		@Override
		public String toString() {
			return Resource.getLabel(label);
		}
	}

	/** How much the engine's listing prints, by its code in the .tso file. */
	public enum PrintType {
		REDUCED(0, "impression_reduite"),
		DETAILED(1, "impression_detaillee"),
		LIMITED(2, "impression_limitee");

		private final int code;

		private final String label;

		PrintType(int code, String label) {
			this.code = code;
			this.label = label;
		}

		public int getCode() {
			return code;
		}

		/** The type of that code: 0 reduced, 1 detailed, any other limited. */
		public static PrintType getPrintType(int code) {
			// These codes are not in the order of Tasplaq's typeImpression, where 1 is limited and
			// 2 is detailed.
			return code == 0 ? REDUCED : code == 1 ? DETAILED : LIMITED;
		}

		@Override
		public String toString() {
			return Resource.getLabel(label);
		}
	}

	/** What the engine gives at each calculation point, by its code in the .tso file. */
	public enum CalculationOutputType {
		SETTLEMENTS(0, "sortie_tassements_points"),
		/** The stress and settlements of each sublayer under the point too. */
		PROFILES(1, "sortie_profils_points");

		private final int code;

		private final String label;

		CalculationOutputType(int code, String label) {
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

	/** The saved form of a consolidation date. */
	private static class DateValues implements XMLExportable {

		private double date;

		/** The percentage of each layer, by layer index; a missing one is 0. */
		private List2<Double> percentages = new SmartList<Double>();
	}

	/**
	 * A date of the consolidation and the consolidation percentage that each layer has reached by
	 * then. The percentages follow the layers through their index in the terrain.
	 */
	public class ConsolidationDate {

		private final DateValues values;

		public ConsolidationDate() {
			this(new DateValues());
		}

		/**
		 * Shares values, so a ConsolidationDate is a view on the stored data, not a copy of it.
		 */
		private ConsolidationDate(DateValues values) {
			this.values = values;
		}

		public double getDate() {
			return values.date;
		}

		public void setDate(double date) {
			values.date = date;
			setAsModified();
		}

		/** The percentage of layer, 0 for a layer that isn't in the terrain. */
		public double getConsolidationPercentage(SoilLayer layer) {
			return at(values.percentages, indexOf(layer));
		}

		/** Sets the percentage of layer, a layer of the terrain. */
		public void setConsolidationPercentage(SoilLayer layer, double percentage) {
			setAt(values.percentages, indexOf(layer), percentage, 0.0);
			setAsModified();
		}
	}

	private String calculationTitle;

	private PrintType printType;

	private CalculationType calculationType;

	private Terrain terrain;

	private Groundwater groundwater;

	/** The initial effective vertical stress at the top of the terrain (kPa), oedometric case. */
	private double effectiveVerticalConstraint;

	private List2<ChargeHorizontale> loads;

	private boolean consolidationDatesActivated;

	private List2<DateValues> consolidationDates;

	private CalculationOutputType calculationOutputType;

	private CalculationPoints calculationPoints;

	private boolean databaseSynchronized;

	/** A new module: one layer under the reference level. */
	private Tasseldo() {
		reset();
		// Only the constructor adds this layer, 1 below the reference level. createNewTasseldo
		// resets without it, and leaves the terrain to the file being read.
		addCoteTerrain(terrain.getReferenceCotation() - 1);
	}

	/** Starts again from empty data, as a .tso file being imported does. */
	public void reset() {
		calculationTitle = "";
		printType = PrintType.REDUCED;
		calculationType = CalculationType.ELASTIC_3D_1D;
		terrain = new Terrain();
		groundwater = new Groundwater();
		// The default is small but not zero.
		effectiveVerticalConstraint = 0.0001;
		loads = new SmartList<ChargeHorizontale>();
		consolidationDatesActivated = false;
		consolidationDates = new SmartList<DateValues>();
		calculationOutputType = CalculationOutputType.SETTLEMENTS;
		calculationPoints = new CalculationPoints();
		databaseSynchronized = false;
		setAsModified();
	}

	/** Empties MODULE, which a .tso file is then read into, and returns it. */
	public static Tasseldo createNewTasseldo() {
		// Every holder of MODULE sees the reset, because there is no new instance.
		MODULE.reset();
		return MODULE;
	}

	@Override
	public String getName() {
		return "Tasseldo";
	}

	/** The extension of the module's own files. */
	public String getExtension() {
		return ".tso";
	}

	/** A layer and a calculation point. */
	@Override
	public boolean isReadyForCalculation() {
		return !terrain.isEmpty() && calculationPoints.getCalculationPointCount() > 0;
	}

	@Override
	public FoxtaObject[] getFoxtaObjectsToPaint() {
		List2<FoxtaObject> objects = new SmartList<FoxtaObject>();
		objects.add(terrain);
		objects.add(groundwater);
		objects.add(calculationPoints);
		objects.addAll(loads);
		return objects.toArray(new FoxtaObject[objects.size()]);
	}

	/**
	 * Writes "[TD].tso" in the working directory, with the project's advanced print type when it
	 * uses one, and runs the engine on it.
	 */
	@Override
	public void calculate(Project project, DllLink.LicenseType licenseType) throws IOException {
		File input = getFile(project, ".tso");
		input.getParentFile().mkdirs();
		// The project's advanced print type, when used, replaces the module's own for this run
		// only. printType itself is left unchanged.
		new TSOEncoder(project.getUseAdvancedTasseldoPrintType() ? project.getAdvancedTasseldoPrintType() : printType).encode(input);
		addHistoryLine(Resource.getLabel("patienter_calcul"));
		DllLink.calculate(getName(), input);
		addHistoryLine(Resource.getLabel("calcule"));
	}

	/** The profiles, the settlements at the consolidation dates (none when elastic) and the settlements by level. */
	@Override
	public Decoder[] getDecoders(Project project) throws IOException {
		// Opens the first three result files in getResultFiles order. The .ali listing has no
		// decoder.
		return new Decoder[] { new A01Decoder(getFile(project, ".A01")), new A02Decoder(getFile(project, ".A02")),
				new A03Decoder(getFile(project, ".A03")) };
	}

	@Override
	protected File[] getResultFiles(Project project) {
		return new File[] { getFile(project, ".A01"), getFile(project, ".A02"), getFile(project, ".A03"), getFile(project, ".ali") };
	}

	private static File getFile(Project project, String extension) {
		return new File(project.getWorkingDirectory(), project.getName() + "[TD]" + extension);
	}

	/**
	 * Compares by identity, so only the terrain's own instance is found. An equal copy gives -1.
	 */
	private int indexOf(SoilLayer layer) {
		for (int i = 0; i < terrain.getSoilLayerCount(); i++)
			if (terrain.getSoilLayerAt(i) == layer)
				return i;
		return -1;
	}

	public String getCalculationTitle() {
		return calculationTitle;
	}

	public void setCalculationTitle(String calculationTitle) {
		this.calculationTitle = calculationTitle;
		setAsModified();
	}

	public PrintType getPrintType() {
		return printType;
	}

	public void setPrintType(PrintType printType) {
		this.printType = printType;
		setAsModified();
	}

	public CalculationType getCalculationType() {
		return calculationType;
	}

	public void setCalculationType(CalculationType calculationType) {
		this.calculationType = calculationType;
		setAsModified();
	}

	@Override
	public Terrain getTerrain() {
		return terrain;
	}

	/** The consolidation percentages past terrain's layer count go, as those of a layer removeSol removes. */
	@Override
	public void setTerrain(Terrain terrain) {
		this.terrain = terrain;
		// Percentages follow layers by position, so a terrain with as many layers or more keeps
		// every percentage, even when its layers are different ones.
		for (DateValues date : consolidationDates)
			while (date.percentages.size() > terrain.getSoilLayerCount())
				date.percentages.remove(terrain.getSoilLayerCount());
		setAsModified();
	}

	public Groundwater getGroundwater() {
		return groundwater;
	}

	public double getEffectiveVerticalConstraint() {
		return effectiveVerticalConstraint;
	}

	public void setEffectiveVerticalConstraint(double effectiveVerticalConstraint) {
		this.effectiveVerticalConstraint = effectiveVerticalConstraint;
		setAsModified();
	}

	public int getLoadCount() {
		return loads.size();
	}

	public ChargeHorizontale getLoadAt(int index) {
		return loads.get(index);
	}

	public void addLoad(ChargeHorizontale load) {
		loads.add(load);
		setAsModified();
	}

	public void setLoadAt(int index, ChargeHorizontale load) {
		loads.set(index, load);
		setAsModified();
	}

	public void removeLoad(int index) {
		loads.remove(index);
		setAsModified();
	}

	public boolean isConsolidationDatesActivated() {
		return consolidationDatesActivated;
	}

	public void setConsolidationDatesActivated(boolean consolidationDatesActivated) {
		this.consolidationDatesActivated = consolidationDatesActivated;
		setAsModified();
	}

	public int getConsolidationDatesCount() {
		return consolidationDates.size();
	}

	/** A view of date index: what it sets is kept. */
	public ConsolidationDate getConsolidationDate(int index) {
		// A new wrapper on each call, but all of them share the stored values, so what they set is
		// kept.
		return new ConsolidationDate(consolidationDates.get(index));
	}

	public void addConsolidationDate(ConsolidationDate date) {
		// The stored values are the date's own. Later changes through date are kept, and adding
		// the same date twice stores one set of values twice.
		consolidationDates.add(date.values);
		setAsModified();
	}

	public void removeConsolidationDate(int index) {
		consolidationDates.remove(index);
		setAsModified();
	}

	public CalculationOutputType getCalculationOutputType() {
		return calculationOutputType;
	}

	public void setCalculationOutputType(CalculationOutputType calculationOutputType) {
		this.calculationOutputType = calculationOutputType;
		setAsModified();
	}

	public CalculationPoints getCalculationPoints() {
		return calculationPoints;
	}

	@Override
	public boolean isDatabaseSynchronized() {
		return databaseSynchronized;
	}

	@Override
	public void setDatabaseSynchronized(boolean databaseSynchronized) {
		this.databaseSynchronized = databaseSynchronized;
		setAsModified();
	}

	/** Adds a layer under the others, whose base is at baseCotation. */
	public void addCoteTerrain(double baseCotation) {
		terrain.addSoilLayerAtCotation(baseCotation);
		setAsModified();
	}

	/** Removes layer index and its consolidation percentages. */
	@Override
	public void removeSol(int index) {
		terrain.removeSoilLayerAt(index);
		// Removing at index shifts the later percentages down, so they stay with their layers as
		// those move up. A list too short to reach index held no percentage for that layer, and
		// nothing needs to shift.
		for (DateValues date : consolidationDates)
			if (index < date.percentages.size())
				date.percentages.remove(index);
		setAsModified();
	}
}
