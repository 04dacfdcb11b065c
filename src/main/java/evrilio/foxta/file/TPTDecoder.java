package evrilio.foxta.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import evrilio.foxta.metier.PointXYZ;
import evrilio.foxta.metier.module.Tasplaq;
import evrilio.foxta.metier.objfoxta.Plate;
import evrilio.foxta.metier.objfoxta.Terrain;
import evrilio.foxta.metier.value.ZoneValue;

/**
 * Reads an older beam file (.tpt) into Tasplaq.MODULE, as a strip in the Tasplan mode. Its lines:
 * <pre>
 * Z X L E nu h       the beam's level, start and length (m), modulus (kPa), Poisson ratio, thickness (m)
 * n                  then n soil layers "cotation E nu"
 * m                  then m loads "x1 x2 q": q (kPa) over [x1, x2], or a lineic load q (kN/ml) at x1 when x2 = x1
 * </pre>
 * The beam is of reinforced concrete (25 kN/m³, Eurocode 1).
 */
public class TPTDecoder extends Decoder {

	private static final double MASSE_VOLUMIQUE_BETON = 25.0;

	public TPTDecoder(File file) throws IOException {
		super(file);
		Tasplaq module = Tasplaq.MODULE;
		// The module is reset, so only the file's beam, layers and loads remain.
		module.reset();
		Plate plate = module.getPlate();
		plate.setPlaqueMode(Plate.PlaqueMode.TASPLAN);
		try (BufferedReader br = new BufferedReader(new FileReader(file))) {
			double[] f = numbers(br, 6);
			// The level comes first, then the start: Z is f[0] and X is f[1].
			plate.setCoordinates(new PointXYZ(f[1], 0.0, f[0]));
			// One material zone covers the whole beam, from X to X + L.
			ZoneValue beam = new ZoneValue("", f[1], f[1] + f[2], 0.0, 0.0);
			beam.set("EZone", f[3]);
			beam.set("NuZone", f[4]);
			beam.set("EpaisseurZone", f[5]);
			// The file gives no density, so the concrete value is used.
			beam.set("MasseVolumiqueZone", MASSE_VOLUMIQUE_BETON);
			plate.getZonesMateriau().add(beam);
			Terrain terrain = new Terrain();
			for (int i = count(br); i > 0; i--) {
				f = numbers(br, 3);
				terrain.addSoilLayerAtCotation(f[0]);
				terrain.getLastSoilLayer().setYoungModulus(f[1]);
				terrain.getLastSoilLayer().setPoissonCoefficient(f[2]);
			}
			module.setTerrain(terrain);
			for (int i = count(br); i > 0; i--) {
				f = numbers(br, 3);
				ZoneValue load = new ZoneValue("", f[0], f[1], 0.0, 0.0);
				// Equal ends, compared exactly, make a point load with no moment, stiffness or C.
				// Otherwise the load is uniform, the same at both ends, with no surface stiffness.
				if (f[0] == f[1]) {
					load.set("Effort2DNoeud", f[2]);
					load.set("M2DNoeud", 0.0);
					load.set("Raideur2DNoeud", 0.0);
					load.set("C2DNoeud", 0.0);
					plate.getZonesChargementsNoeuds().add(load);
				} else {
					load.set("ChargeDebutZone", f[2]);
					load.set("ChargeFinZone", f[2]);
					load.set("RaideurSurfaciqueZone", 0.0);
					plate.getZonesChargementsRepartis().add(load);
				}
			}
		}
	}
}
