package evrilio.foxta.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import evrilio.common.List2;
import evrilio.foxta.metier.PointXYZ;
import evrilio.foxta.metier.module.Tasplaq;
import evrilio.foxta.metier.objfoxta.Plate;
import evrilio.foxta.metier.objfoxta.Terrain;
import evrilio.foxta.metier.value.ZoneValue;

/**
 * Reads a strip's input file, as TasplanTPLEncoder writes it, into Tasplaq.MODULE in the Tasplan
 * mode. The nodes come back from the plate's X and the zones' lengths and subdivisions; each
 * element range becomes a zone from its first node to its last; the maximal step becomes the
 * longest element. The disabled zones that the encoder added for elements outside every zone
 * come back as disabled zones.
 */
public class TPLDecoder extends Decoder {

	public TPLDecoder(File file) throws IOException {
		super(file);
		Tasplaq module = Tasplaq.MODULE;
		module.reset();
		Plate plate = module.getPlate();
		plate.setPlaqueMode(Plate.PlaqueMode.TASPLAN);
		try (BufferedReader br = new BufferedReader(new FileReader(file))) {
			// The fourth flag is not read.
			double[] f = numbers(br, 4);
			module.setReprendreMatrice(f[0] == 1);
			module.setCalculIteratif(f[1] == 1);
			module.setSauvegardeMatrice(f[2] == 1);
			f = numbers(br, 7);
			// The second value is the plate's X, and the first its level Z.
			plate.setCoordinates(new PointXYZ(f[1], 0.0, f[0]));
			module.setSeuilDecollement(f[2]);
			module.setSeuilPlastification(f[3]);
			module.setContrainteIni(f[4]);
			// The seventh value sets Xkur and enables it when not zero; the sixth is not read.
			module.setXkur(f[6] != 0.0, f[6]);

			// Each zone run holds its length and its element count; all the counts together give
			// the mesh.
			int zones = count(br);
			double[][] runs = new double[zones][];
			int elements = 0;
			for (int i = 0; i < zones; i++) {
				runs[i] = numbers(br, 2);
				elements += (int) runs[i][1];
			}
			double[] x = new double[elements + 1];
			double edge = plate.getCoordinates().getX(), step = 0.0;
			int node = 0;
			for (double[] run : runs) {
				// Nodes are spread evenly within each run: from X 0, runs (4, 2) and (3, 3) give
				// nodes 0, 2, 4, 5, 6, 7 and a step of 2.
				for (int k = 0; k < (int) run[1]; k++)
					x[node++] = edge + k * run[0] / run[1];
				edge += run[0];
				step = Math.max(step, run[0] / run[1]);
			}
			// The last node closes the last run.
			x[node] = edge;
			// With no run, the maximal step keeps its reset value.
			if (step > 0)
				module.setMaximalStep(step);

			// The sections follow in this fixed order.
			zones(br, x, plate.getZonesDesactivees(), false);
			zones(br, x, plate.getZonesMateriau(), false, "EZone", "NuZone", "EpaisseurZone", "MasseVolumiqueZone");
			zones(br, x, plate.getZonesChargementsRepartis(), false, "ChargeDebutZone", "ChargeFinZone", "RaideurSurfaciqueZone");
			zones(br, x, plate.getZonesChargementsNoeuds(), true, "Effort2DNoeud", "M2DNoeud", "Raideur2DNoeud", "C2DNoeud");
			Terrain terrain = new Terrain();
			for (int i = count(br); i > 0; i--) {
				f = numbers(br, 4);
				terrain.addSoilLayerAtCotation(f[0]);
				terrain.getLastSoilLayer().setYoungModulus(f[1]);
				terrain.getLastSoilLayer().setPoissonCoefficient(f[2]);
				terrain.getLastSoilLayer().setXSlope(f[3]);
			}
			module.setTerrain(terrain);
			for (int i = count(br); i > 0; i--) {
				f = numbers(br, 4);
				module.getExternalLoads().add(new Tasplaq.ExternalLoad(new PointXYZ(f[0], 0.0, f[1]), f[2], f[3]));
			}
			// External loads are enabled only when the file gives some.
			module.setExternalLoadsEnabled(module.getExternalLoadsCount() > 0);
			zones(br, x, plate.getZonesNoeudsDecolles(), true);
			zones(br, x, plate.getZonesNoeudsPlastifies(), true);
			// Manual mode is on only when some node is listed as lifted or plastic.
			plate.setDecollementPlastificationManuel(plate.getNbNoeudsDecolles() + plate.getNbNoeudsPlastiques() > 0);
		} catch (IndexOutOfBoundsException e) {
			throw new DecodingException("Numéro d'élément ou de noeud hors du maillage", e.getMessage());
		}
	}

	/**
	 * Reads a count, then as many lines "first last values...": from node first - 1 to node last
	 * (1-based elements), or from node first - 1 to node last - 1 (1-based nodes).
	 */
	private static void zones(BufferedReader br, double[] x, List2<ZoneValue> zones, boolean nodes, String... keys) throws IOException {
		for (int i = count(br); i > 0; i--) {
			double[] f = numbers(br, 2 + keys.length);
			// With the nodes above, elements 2 to 3 span 2 to 5, while nodes 2 to 3 span 2 to 4.
			ZoneValue zone = new ZoneValue("", x[(int) f[0] - 1], x[(int) f[1] - (nodes ? 1 : 0)], 0.0, 0.0);
			// The values follow in key order; the disabled zones and the node-state zones have
			// none.
			for (int k = 0; k < keys.length; k++)
				zone.set(keys[k], f[2 + k]);
			zones.add(zone);
		}
	}
}
