package evrilio.foxta.metier.objfoxta;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;

import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.SmartList;
import evrilio.common.xml.XMLExportable;
import evrilio.foxta.metier.PointXYZ;
import evrilio.foxta.metier.value.ZoneValue;

/**
 * A plate on the soil: its calculation mode, position and zones.
 */
public class Plate extends FoxtaObject implements XMLExportable {

	/**
	 * How the plate is calculated: a 3D plate, with or without symmetry, or one of the two 2D
	 * modes (plane strip, axisymmetric disc).
	 */
	public enum PlaqueMode {
		/**
		 * Each constant has exactly one of the three flags true. The first four are 3D and differ
		 * only in their symmetry; the first argument is a resource key.
		 */
		TASPLAQ_3D("symetrie_aucune", true, false, false),
		TASPLAQ_3D_SYMETRIE_X("symetrie_x", true, false, false),
		TASPLAQ_3D_SYMETRIE_Y("symetrie_y", true, false, false),
		TASPLAQ_3D_SYMETRIE_XY("symetrie_xy", true, false, false),
		/** A strip along X, in plane strain. */
		TASPLAN("plaque_plane_2d", false, true, false),
		/** A circular plate, axisymmetric. */
		TASDISQ("plaque_circulaire_2d", false, false, true);

		private final String label;

		private final boolean tasplaq3D;

		private final boolean tasplan;

		private final boolean tasdisq;

		PlaqueMode(String label, boolean tasplaq3D, boolean tasplan, boolean tasdisq) {
			this.label = label;
			this.tasplaq3D = tasplaq3D;
			this.tasplan = tasplan;
			this.tasdisq = tasdisq;
		}

		/** Whether the mode is a 3D plate. */
		public boolean isUsableInTasplaq3D() {
			return tasplaq3D;
		}

		/** Whether the mode is one of the 2D modes, plane strip or disc. */
		public boolean isUsableInTasplaq2D() {
			// True only for TASPLAN and TASDISQ, the two modes that are not 3D.
			return tasplan || tasdisq;
		}

		/** Whether the plate is calculated and shown as a 3D plate (the same modes as 3D). */
		public boolean isUsableInTasplaq() {
			return tasplaq3D;
		}

		public boolean isUsableInTasplan() {
			return tasplan;
		}

		public boolean isUsableInTasdisq() {
			return tasdisq;
		}

		/** Whether a 3D plate uses a symmetry, about X, Y or both. */
		public boolean hasSymmetry() {
			// TASPLAQ_3D is the only 3D mode without symmetry; both 2D modes return false.
			return tasplaq3D && this != TASPLAQ_3D;
		}

		/** For a 3D plate, its symmetries. */
		@Override
		public String toString() {
			return Resource.getLabel(label);
		}
	}

	/**
	 * Defaults: a 3D plate without symmetry, origin at (0, 0, 0) and orientation 0.
	 */
	private PlaqueMode plaqueMode = PlaqueMode.TASPLAQ_3D;

	/** X and Y of the plate's origin, Z its level. */
	private PointXYZ coordinates = new PointXYZ(0.0, 0.0, 0.0);

	/** Degrees. */
	private double orientation;

	private boolean decollementPlastificationManuel;

	/**
	 * The zone lists start empty and are never replaced. Their getters return the lists
	 * themselves, so callers editing them edit the plate.
	 */
	private SmartList<ZoneValue> zonesDesactivees = new SmartList<ZoneValue>();

	private SmartList<ZoneValue> zonesMateriau = new SmartList<ZoneValue>();

	private SmartList<ZoneValue> zonesChargementsRepartis = new SmartList<ZoneValue>();

	private SmartList<ZoneValue> zonesChargementsNoeuds = new SmartList<ZoneValue>();

	private SmartList<ZoneValue> zonesNoeudsDecolles = new SmartList<ZoneValue>();

	private SmartList<ZoneValue> zonesNoeudsPlastifies = new SmartList<ZoneValue>();

	public PlaqueMode getPlaqueMode() {
		return plaqueMode;
	}

	public void setPlaqueMode(PlaqueMode plaqueMode) {
		this.plaqueMode = plaqueMode;
	}

	public PointXYZ getCoordinates() {
		return coordinates;
	}

	public void setCoordinates(PointXYZ coordinates) {
		this.coordinates = coordinates;
	}

	/** The angle of the plate's X axis, in degrees. */
	public double getOrientation() {
		return orientation;
	}

	/** Whether the uplifted and plastified nodes are given by the user. */
	public boolean isDecollementPlastificationManuel() {
		return decollementPlastificationManuel;
	}

	public void setDecollementPlastificationManuel(boolean decollementPlastificationManuel) {
		this.decollementPlastificationManuel = decollementPlastificationManuel;
	}

	/** The number of zones of manually uplifted nodes. */
	public int getNbNoeudsDecolles() {
		// Counts zones, not individual nodes.
		return zonesNoeudsDecolles.size();
	}

	/** The number of zones of manually plastified nodes. */
	public int getNbNoeudsPlastiques() {
		// Counts zones, not individual nodes.
		return zonesNoeudsPlastifies.size();
	}

	public int getNbZonesDesactivees() {
		return zonesDesactivees.size();
	}

	public int getNbZonesMateriau() {
		return zonesMateriau.size();
	}

	public int getNbChargesReparties() {
		return zonesChargementsRepartis.size();
	}

	public int getNbChargesNoeuds() {
		return zonesChargementsNoeuds.size();
	}

	/** The zones without plate. */
	public List2<ZoneValue> getZonesDesactivees() {
		return zonesDesactivees;
	}

	/** The zones of each material: "EZone", "NuZone", "EpaisseurZone", "MasseVolumiqueZone". */
	public List2<ZoneValue> getZonesMateriau() {
		return zonesMateriau;
	}

	/** The distributed loads: "ChargeDebutZone", "ChargeFinZone", "RaideurSurfaciqueZone". */
	public List2<ZoneValue> getZonesChargementsRepartis() {
		return zonesChargementsRepartis;
	}

	/** The nodal loads: "Effort2DNoeud", "M2DNoeud", "Raideur2DNoeud", "C2DNoeud". */
	public List2<ZoneValue> getZonesChargementsNoeuds() {
		return zonesChargementsNoeuds;
	}

	public List2<ZoneValue> getZonesNoeudsDecolles() {
		return zonesNoeudsDecolles;
	}

	public List2<ZoneValue> getZonesNoeudsPlastifies() {
		return zonesNoeudsPlastifies;
	}

	/** Each material zone as a thick segment from its minimal to its maximal X, at the plate's level. */
	@Override
	public void paint(Graphics2D g, AffineTransform toScreen) {
		// Saved and restored so that objects painted afterwards are not drawn 3 pixels thick.
		Stroke stroke = g.getStroke();
		g.setStroke(new BasicStroke(3f));
		g.setColor(Color.DARK_GRAY);
		// Only material zones are drawn, and only their X extent; their Y extent and the
		// orientation are ignored. A zone from X 0 to 4 on a plate at z = 2 gives a segment from
		// (0, 2) to (4, 2). With no material zones nothing is drawn.
		for (ZoneValue zone : zonesMateriau)
			g.draw(toScreen.createTransformedShape(new Line2D.Double(zone.getMinX(), coordinates.getZ(), zone.getMaxX(),
					coordinates.getZ())));
		g.setStroke(stroke);
	}
}
