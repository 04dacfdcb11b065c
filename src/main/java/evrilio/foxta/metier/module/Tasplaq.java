package evrilio.foxta.metier.module;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.TreeSet;

import evrilio.common.DllLink;
import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.SmartList;
import evrilio.common.xml.XMLExportable;
import evrilio.foxta.file.Decoder;
import evrilio.foxta.file.TasdisqSCIDecoder;
import evrilio.foxta.file.TasplanSCIDecoder;
import evrilio.foxta.file.TasplanTPLEncoder;
import evrilio.foxta.file.TasplaqSCIDecoder2;
import evrilio.foxta.gui.CalculationDialog;
import evrilio.foxta.metier.PointXYZ;
import evrilio.foxta.metier.Project;
import evrilio.foxta.metier.objfoxta.FoxtaObject;
import evrilio.foxta.metier.objfoxta.Plate;
import evrilio.foxta.metier.objfoxta.Plate.PlaqueMode;
import evrilio.foxta.metier.objfoxta.Terrain;
import evrilio.foxta.metier.value.ZoneValue;

/**
 * A plate on an elastic soil: a 3D plate, a plane strip (Tasplan) or an axisymmetric disc
 * (Tasdisq), as its plate's mode says. Its settlement, soil reaction, deflection, moments and shear
 * are calculated on a mesh built from the plate's zones.
 */
public class Tasplaq extends Module {

	/** The module, filled when a project is opened. */
	public static final Tasplaq MODULE = new Tasplaq();

	/** The value of a refinement zone: the largest element side in it (m). */
	public static final String PAS = "PasZone";

	/** The value of a lineic load zone (kN/ml). */
	public static final String CHARGE_LINEIQUE = "ChargeLineiqueZone";

	/** A pressure applied on the soil beside the plate: a strip of length xLength centred on its coordinates. */
	public static class ExternalLoad implements XMLExportable {

		private PointXYZ coordinates;

		private double xLength;

		private double charge;

		/** For XML import. */
		private ExternalLoad() {
		}

		public ExternalLoad(PointXYZ coordinates, double xLength, double charge) {
			this.coordinates = coordinates;
			this.xLength = xLength;
			this.charge = charge;
		}

		public PointXYZ getCoordinates() {
			return coordinates;
		}

		public double getXLength() {
			return xLength;
		}

		/** kPa. */
		public double getCharge() {
			return charge;
		}
	}

	/** A mesh generated from the zones of the plate. */
	public abstract static class AutomaticMesh {

		/** A run of equal elements between two successive zone edges. */
		public static class Zone {

			private final double length;

			private final int subdivisionCount;

			Zone(double length, int subdivisionCount) {
				this.length = length;
				this.subdivisionCount = subdivisionCount;
			}

			public double getLength() {
				return length;
			}

			public int getSubdivisionCount() {
				return subdivisionCount;
			}
		}
	}

	/**
	 * The mesh along one axis, X for a strip or the radius for a disc: every zone edge is a node,
	 * and each run between two edges is cut into equal elements. Nodes and elements are numbered
	 * from 0; element k lies between nodes k and k + 1.
	 */
	public static class Automatic2DMesh extends AutomaticMesh {

		private final Zone[] zones;

		private final double[] nodes;

		/** The mesh of the runs between the sorted edges, run i cut into counts[i] elements. */
		public Automatic2DMesh(double[] edges, int[] counts) {
			// Requires edges sorted and one longer than counts. With edges {0, 1, 3} and counts
			// {2, 4}, total is 6 and the nodes are 0, 0.5, 1, 1.5, 2, 2.5, 3.
			zones = new Zone[counts.length];
			int total = 0;
			for (int count : counts)
				total += count;
			nodes = new double[total + 1];
			int node = 0;
			for (int i = 0; i < counts.length; i++) {
				zones[i] = new Zone(edges[i + 1] - edges[i], counts[i]);
				for (int k = 0; k < counts[i]; k++)
					nodes[node++] = edges[i] + k * zones[i].getLength() / counts[i];
			}
			// The loop never reaches the last edge, so it is set here exactly. With no runs, the
			// only node is the single edge.
			nodes[node] = edges[edges.length - 1];
		}

		public Zone[] identifyXZones() {
			return zones;
		}

		public int getXElementCount() {
			return nodes.length - 1;
		}

		/**
		 * index runs from 0 to getXElementCount() - 1, since it reads node index + 1.
		 */
		public double getElementCenterX(int index) {
			return (nodes[index] + nodes[index + 1]) / 2;
		}

		public double getNodeX(int index) {
			return nodes[index];
		}

		/** The index of the node nearest to x: zone edges are always nodes. */
		public int getNodeIndex(double x) {
			int nearest = 0;
			for (int i = 1; i < nodes.length; i++)
				if (Math.abs(nodes[i] - x) < Math.abs(nodes[nearest] - x))
					nearest = i;
			return nearest;
		}
	}

	/** Runs the calculation of the current project in a 3D-capable mode; returns when it is over. */
	public class TasplaqCalculationDialog extends CalculationDialog {

		private static final long serialVersionUID = 1L;

		public TasplaqCalculationDialog() {
			super(Tasplaq.this);
		}
	}

	private Plate plate;

	private Terrain terrain;

	private boolean reprendreMatrice;

	private boolean calculIteratif;

	private boolean sauvegardeMatrice;

	private double seuilDecollement;

	private double seuilPlastification;

	private double contrainteIni;

	private boolean xkurDefined;

	private double xkur;

	private boolean externalLoadsEnabled;

	private List2<ExternalLoad> externalLoads;

	/** 0 reduced, 1 limited, 2 detailed. */
	private int typeImpression;

	private boolean avancesActive;

	private boolean directResolution;

	/** Lineic loads along X, at minY. */
	private List2<ZoneValue> chargesLineiquesHorizontales;

	/** Lineic loads along Y, at minX. */
	private List2<ZoneValue> chargesLineiquesVerticales;

	private double maximalStep;

	private List2<ZoneValue> xRefinementIntervals;

	private List2<ZoneValue> yRefinementIntervals;

	private List2<ZoneValue> refinementSurfaces;

	private boolean localizedRefinementsEnabled;

	private List2<Double> xRefinementCoordinates;

	private List2<Double> yRefinementCoordinates;

	private List2<PointXYZ> refinementPoints;

	/**
	 * Private: only MODULE exists, and reset gives it its defaults.
	 */
	private Tasplaq() {
		reset();
	}

	/** Starts again from an empty 3D plate, as a file being imported does. */
	public void reset() {
		plate = new Plate();
		terrain = new Terrain();
		reprendreMatrice = false;
		calculIteratif = true;
		sauvegardeMatrice = false;
		seuilDecollement = 0.0;
		seuilPlastification = 1000.0;
		contrainteIni = 0.0;
		xkurDefined = false;
		xkur = 0.0;
		externalLoadsEnabled = false;
		externalLoads = new SmartList<ExternalLoad>();
		typeImpression = 0;
		avancesActive = false;
		directResolution = true;
		chargesLineiquesHorizontales = new SmartList<ZoneValue>();
		chargesLineiquesVerticales = new SmartList<ZoneValue>();
		maximalStep = 0.5;
		xRefinementIntervals = new SmartList<ZoneValue>();
		yRefinementIntervals = new SmartList<ZoneValue>();
		refinementSurfaces = new SmartList<ZoneValue>();
		localizedRefinementsEnabled = false;
		xRefinementCoordinates = new SmartList<Double>();
		yRefinementCoordinates = new SmartList<Double>();
		refinementPoints = new SmartList<PointXYZ>();
		setAsModified();
	}

	@Override
	public String getName() {
		return "Tasplaq";
	}

	/** The extension of its single-module files. */
	public String getExtension() {
		return ".tpl";
	}

	/** A soil layer and a material zone. */
	@Override
	public boolean isReadyForCalculation() {
		return !terrain.isEmpty() && plate.getNbZonesMateriau() > 0;
	}

	@Override
	public FoxtaObject[] getFoxtaObjectsToPaint() {
		return new FoxtaObject[] { terrain, plate };
	}

	/**
	 * Removes the results of the last calculation of every plate mode, which share the listing and
	 * the export, writes the engine's input in the working directory, "[TQ].tpl" for a strip as
	 * TasplanTPLEncoder writes it, else "[TQ].dat" (see writeInput), and runs the engine on it.
	 */
	@Override
	public void calculate(Project project, DllLink.LicenseType licenseType) throws IOException {
		boolean tasplan = plate.getPlaqueMode().isUsableInTasplan();
		// A strip gets the module's own .tpl format. A 3D plate and a disc share the tab-separated
		// .dat.
		File input = getFile(project, tasplan ? getExtension() : ".dat");
		input.getParentFile().mkdirs();
		// The results of every mode are deleted, not only this mode's, so files from a calculation
		// in another mode cannot be read as the results of this one. A file that is absent is
		// ignored.
		for (String extension : new String[] { ".sci", ".tdq", ".tpn", ".resu", ".tso" })
			getFile(project, extension).delete();
		if (tasplan)
			new TasplanTPLEncoder().encode(input);
		else
			writeInput(input, project);
		addHistoryLine(Resource.getLabel("patienter_calcul"));
		// Returns when the engine is done. The history line below is written only if it did not
		// throw.
		DllLink.calculate(getName(), input);
		addHistoryLine(Resource.getLabel("calcule"));
	}

	/**
	 * The input of a 3D plate or a disc, tab-separated: the mode's name; X Y Z of the plate, its
	 * uplift and plastification thresholds, its initial stress and the convergence tolerance (0:
	 * the engine's own); the X nodes (radii from 0 for a disc) and the Y nodes (none for a disc),
	 * each a count then the values; then, each as a count and one "minX maxX minY maxY values..."
	 * line a zone, the material, disabled, distributed-load, nodal-load, horizontal and vertical
	 * lineic-load zones; then the soil layers as a count and "cotation E nu" lines. A disc takes
	 * the project's imposed subdivisions and tolerance when it uses them.
	 */
	private void writeInput(File input, Project project) throws IOException {
		boolean disc = plate.getPlaqueMode().isUsableInTasdisq();
		// 0 lets the mesh cut each run by step. Only a disc takes the project's imposed count.
		int subdivisions = disc && project.getUseAdvancedTasdisqSubdivisionsCount() ? project.getAdvancedTasdisqSubdivisionsCount() : 0;
		// 0.0 leaves the tolerance to the engine. Only a disc takes the project's value.
		double tolerance = disc && project.getUseAdvancedTasdisqTolerance() ? project.getAdvancedTasdisqTolerance() : 0.0;
		try (PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(input)))) {
			out.println(plate.getPlaqueMode().name());
			PointXYZ p = plate.getCoordinates();
			out.println(p.getX() + "\t" + p.getY() + "\t" + p.getZ() + "\t" + seuilDecollement + "\t" + seuilPlastification + "\t"
					+ contrainteIni + "\t" + tolerance);
			writeNodes(out, mesh(true, subdivisions));
			// A disc has no Y axis, so it writes a count of 0 with no values.
			writeNodes(out, disc ? null : mesh(false, 0));
			writeZones(out, plate.getZonesMateriau(), "EZone", "NuZone", "EpaisseurZone", "MasseVolumiqueZone");
			writeZones(out, plate.getZonesDesactivees());
			writeZones(out, plate.getZonesChargementsRepartis(), "ChargeDebutZone", "ChargeFinZone", "RaideurSurfaciqueZone");
			writeZones(out, plate.getZonesChargementsNoeuds(), "Effort2DNoeud", "M2DNoeud", "Raideur2DNoeud", "C2DNoeud");
			writeZones(out, chargesLineiquesHorizontales, CHARGE_LINEIQUE);
			writeZones(out, chargesLineiquesVerticales, CHARGE_LINEIQUE);
			out.println(terrain.getSoilLayerCount());
			for (int i = 0; i < terrain.getSoilLayerCount(); i++)
				out.println(terrain.getCotationAt(i) + "\t" + terrain.getSoilLayerAt(i).getYoungModulus() + "\t"
						+ terrain.getSoilLayerAt(i).getPoissonCoefficient());
		}
	}

	private static void writeNodes(PrintWriter out, Automatic2DMesh mesh) {
		// The count is of nodes, elements + 1. A null mesh gives a lone 0.
		StringBuilder line = new StringBuilder().append(mesh == null ? 0 : mesh.getXElementCount() + 1);
		for (int i = 0; mesh != null && i <= mesh.getXElementCount(); i++)
			line.append('\t').append(mesh.getNodeX(i));
		out.println(line);
	}

	private static void writeZones(PrintWriter out, List2<ZoneValue> zones, String... keys) {
		out.println(zones.size());
		for (ZoneValue zone : zones) {
			StringBuilder line = new StringBuilder(zone.getMinX() + "\t" + zone.getMaxX() + "\t" + zone.getMinY() + "\t" + zone.getMaxY());
			for (String key : keys)
				line.append('\t').append(zone.get(key) == null || zone.get(key).getValue() == null ? 0.0 : zone.get(key).getValue());
			out.println(line);
		}
	}

	/** The mesh along X (along the radius for a disc), from the plate's zones and the refinements. */
	public AutomaticMesh generateAutomaticMesh() {
		// Always cut by step. For a disc this can differ from the mesh writeInput sends, which
		// uses the project's imposed subdivisions.
		return mesh(true, 0);
	}

	/**
	 * The mesh along X or Y: its edges are the plate's origin (0 for a disc), the bounds of every
	 * zone and refinement, and the imposed passages when enabled; each run between two edges is
	 * cut into the given count of elements, else into elements no longer than the maximal step or
	 * the step of a refinement over it.
	 */
	private Automatic2DMesh mesh(boolean alongX, int subdivisions) {
		// The set sorts the edges and merges exactly equal values. Values that differ even
		// slightly each stay an edge and make a run of their own.
		TreeSet<Double> edges = new TreeSet<Double>();
		PointXYZ origin = plate.getCoordinates();
		// A disc's axis is the radius, so it starts at 0 whatever the plate's X. The origin also
		// makes sure there is always at least one edge.
		edges.add(plate.getPlaqueMode().isUsableInTasdisq() ? 0.0 : alongX ? origin.getX() : origin.getY());
		// Only these zones give a PAS in the loop below. The plate's zones give edges only.
		List2<ZoneValue> refinements = new SmartList<ZoneValue>(alongX ? xRefinementIntervals : yRefinementIntervals);
		refinements.addAll(refinementSurfaces);
		// The refinements are put in too, so their bounds are edges. That is what lets the test on
		// a run's middle below stand for the whole run.
		List2<ZoneValue> zones = new SmartList<ZoneValue>(refinements);
		// The uplifted and plastified node zones are not written to the input, but their bounds
		// still become nodes.
		for (List2<ZoneValue> list : new List2[] { plate.getZonesMateriau(), plate.getZonesDesactivees(), plate.getZonesChargementsRepartis(),
				plate.getZonesChargementsNoeuds(), plate.getZonesNoeudsDecolles(), plate.getZonesNoeudsPlastifies(), chargesLineiquesHorizontales,
				chargesLineiquesVerticales })
			zones.addAll(list);
		for (ZoneValue zone : zones) {
			edges.add(alongX ? zone.getMinX() : zone.getMinY());
			edges.add(alongX ? zone.getMaxX() : zone.getMaxY());
		}
		if (localizedRefinementsEnabled) {
			edges.addAll(alongX ? xRefinementCoordinates : yRefinementCoordinates);
			for (PointXYZ point : refinementPoints)
				edges.add(alongX ? point.getX() : point.getY());
		}
		double[] e = new double[edges.size()];
		int n = 0;
		for (double edge : edges)
			e[n++] = edge;
		// Empty when there is only one edge, for example a plate with no zones. The mesh is then a
		// single node.
		int[] counts = new int[e.length - 1];
		for (int i = 0; i < counts.length; i++) {
			// Every refinement bound is an edge, so a run lies either wholly inside or wholly
			// outside each refinement, and its middle tells which.
			double step = maximalStep, middle = (e[i] + e[i + 1]) / 2;
			for (ZoneValue zone : refinements)
				if ((alongX ? zone.getMinX() : zone.getMinY()) <= middle && middle <= (alongX ? zone.getMaxX() : zone.getMaxY())
						&& zone.get(PAS) != null)
					step = Math.min(step, zone.get(PAS).getValue());
			// A run of 1.2 m at a step of 0.5 gives ceil(2.4) = 3 elements of 0.4 m. The 1e-9
			// keeps a ratio such as 2.0000000001, coming from rounding, from becoming 3. The
			// Math.max gives a run far shorter than the step at least one element.
			counts[i] = subdivisions > 0 ? subdivisions : Math.max(1, (int) Math.ceil((e[i + 1] - e[i]) / step - 1e-9));
		}
		return new Automatic2DMesh(e, counts);
	}

	/** The decoder of the plate mode's result file. */
	@Override
	public Decoder[] getDecoders(Project project) throws IOException {
		PlaqueMode mode = plate.getPlaqueMode();
		// Index 0 is the mode's own result file, as getResultFiles orders them.
		File file = getResultFiles(project)[0];
		// Tested in the same order as getResultFiles, so the decoder always reads the file that
		// mode writes.
		if (mode.isUsableInTasplaq())
			return new Decoder[] { new TasplaqSCIDecoder2(file) };
		if (mode.isUsableInTasdisq())
			return new Decoder[] { new TasdisqSCIDecoder(file) };
		return new Decoder[] { new TasplanSCIDecoder(file) };
	}

	/**
	 * The plate mode's result file ("[TQ].sci", ".tdq" for a disc, ".tpn" for a strip), then the
	 * listing "[TQ].resu" and the export to Tasseldo "[TQ].tso".
	 */
	@Override
	protected File[] getResultFiles(Project project) {
		PlaqueMode mode = plate.getPlaqueMode();
		// Must follow the same mode order as getDecoders and cover the extensions that calculate
		// deletes.
		String extension = mode.isUsableInTasplaq() ? ".sci" : mode.isUsableInTasdisq() ? ".tdq" : ".tpn";
		return new File[] { getFile(project, extension), getFile(project, ".resu"), getFile(project, ".tso") };
	}

	private static File getFile(Project project, String extension) {
		return new File(project.getWorkingDirectory(), project.getName() + "[TQ]" + extension);
	}

	public Plate getPlate() {
		return plate;
	}

	public Terrain getTerrain() {
		return terrain;
	}

	public void setTerrain(Terrain terrain) {
		this.terrain = terrain;
		setAsModified();
	}

	/** 1 to take the stiffness matrix of the last calculation again, else 0. */
	public int getReprendreMatrice() {
		return reprendreMatrice ? 1 : 0;
	}

	public boolean needsReprendreMatrice() {
		return reprendreMatrice;
	}

	public void setReprendreMatrice(boolean reprendreMatrice) {
		this.reprendreMatrice = reprendreMatrice;
		setAsModified();
	}

	/** 1 for an automatic (iterative) calculation of uplift and plastification, else 0. */
	public int getCalculIteratif() {
		return calculIteratif ? 1 : 0;
	}

	public boolean needsCalculIteratif() {
		return calculIteratif;
	}

	public void setCalculIteratif(boolean calculIteratif) {
		this.calculIteratif = calculIteratif;
		setAsModified();
	}

	/** 1 to save the matrices, else 0. */
	public int getSauvegardeMatrice() {
		return sauvegardeMatrice ? 1 : 0;
	}

	public boolean needsSauvegardeMatrice() {
		return sauvegardeMatrice;
	}

	public void setSauvegardeMatrice(boolean sauvegardeMatrice) {
		this.sauvegardeMatrice = sauvegardeMatrice;
		setAsModified();
	}

	/** The plate's level. */
	public double getZP() {
		return plate.getCoordinates().getZ();
	}

	/** Where the plate starts along X. */
	public double getXP() {
		return plate.getCoordinates().getX();
	}

	/** kPa. */
	public double getSeuilDecollement() {
		return seuilDecollement;
	}

	public void setSeuilDecollement(double seuilDecollement) {
		this.seuilDecollement = seuilDecollement;
		setAsModified();
	}

	/** kPa. */
	public double getSeuilPlastification() {
		return seuilPlastification;
	}

	public void setSeuilPlastification(double seuilPlastification) {
		this.seuilPlastification = seuilPlastification;
		setAsModified();
	}

	/** The initial stress at the surface (kPa). */
	public double getContrainteIni() {
		return contrainteIni;
	}

	public void setContrainteIni(double contrainteIni) {
		this.contrainteIni = contrainteIni;
		setAsModified();
	}

	public boolean isXkurDefined() {
		return xkurDefined;
	}

	public double getXkur() {
		return xkur;
	}

	/** Sets Xkur, and whether it is defined. */
	public void setXkur(boolean defined, double xkur) {
		this.xkurDefined = defined;
		this.xkur = xkur;
		setAsModified();
	}

	public boolean isExternalLoadsEnabled() {
		return externalLoadsEnabled;
	}

	public void setExternalLoadsEnabled(boolean externalLoadsEnabled) {
		this.externalLoadsEnabled = externalLoadsEnabled;
		setAsModified();
	}

	public List2<ExternalLoad> getExternalLoads() {
		return externalLoads;
	}

	public int getExternalLoadsCount() {
		return externalLoads.size();
	}

	public ExternalLoad getExternalLoad(int index) {
		return externalLoads.get(index);
	}

	/** 0 reduced, 1 limited, 2 detailed (Constants.getTypeImpression). */
	public int getTypeImpression() {
		return typeImpression;
	}

	public boolean isAvancesActive() {
		return avancesActive;
	}

	public boolean isDirectResolution() {
		return directResolution;
	}

	public boolean hasZonesDesactivees() {
		return plate.getNbZonesDesactivees() > 0;
	}

	public boolean hasChargesReparties() {
		return plate.getNbChargesReparties() > 0;
	}

	public boolean hasChargesLineiquesHorizontales() {
		return !chargesLineiquesHorizontales.isEmpty();
	}

	public boolean hasChargesLineiquesVerticales() {
		return !chargesLineiquesVerticales.isEmpty();
	}

	/** Any nodal load: point loads on a 3D plate, lineic ones in 2D. */
	public boolean hasChargesPonctuelles() {
		return plate.getNbChargesNoeuds() > 0;
	}

	/** The lineic loads along X: zones of one minY with a CHARGE_LINEIQUE value. */
	public List2<ZoneValue> getChargesLineiquesHorizontales() {
		return chargesLineiquesHorizontales;
	}

	/** The lineic loads along Y: zones of one minX with a CHARGE_LINEIQUE value. */
	public List2<ZoneValue> getChargesLineiquesVerticales() {
		return chargesLineiquesVerticales;
	}

	/** The largest element side (m). */
	public double getMaximalStep() {
		return maximalStep;
	}

	public void setMaximalStep(double maximalStep) {
		this.maximalStep = maximalStep;
		setAsModified();
	}

	/** Intervals along X with a smaller PAS. */
	public List2<ZoneValue> getXRefinementIntervals() {
		return xRefinementIntervals;
	}

	public int getXRefinementIntervalCount() {
		return xRefinementIntervals.size();
	}

	public List2<ZoneValue> getYRefinementIntervals() {
		return yRefinementIntervals;
	}

	public int getYRefinementIntervalCount() {
		return yRefinementIntervals.size();
	}

	/** Zones in X and Y with a smaller PAS. */
	public List2<ZoneValue> getRefinementSurfaces() {
		return refinementSurfaces;
	}

	public int getRefinementSurfaceCount() {
		return refinementSurfaces.size();
	}

	/** Whether the imposed passages are nodes of the mesh. */
	public boolean isLocalizedRefinementsEnabled() {
		return localizedRefinementsEnabled;
	}

	public void setLocalizedRefinementsEnabled(boolean localizedRefinementsEnabled) {
		this.localizedRefinementsEnabled = localizedRefinementsEnabled;
		setAsModified();
	}

	public List2<Double> getXRefinementCoordinates() {
		return xRefinementCoordinates;
	}

	public int getXRefinementCoordinateCount() {
		return xRefinementCoordinates.size();
	}

	public List2<Double> getYRefinementCoordinates() {
		return yRefinementCoordinates;
	}

	public int getYRefinementCoordinateCount() {
		return yRefinementCoordinates.size();
	}

	public List2<PointXYZ> getRefinementPoints() {
		return refinementPoints;
	}

	public int getRefinementPointCount() {
		return refinementPoints.size();
	}
}
