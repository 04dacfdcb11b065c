package evrilio.foxta.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import evrilio.foxta.metier.module.Tasneg;
import evrilio.foxta.metier.objfoxta.Terrain;

/**
 * Reads a Tasneg input file, as Tasneg.calculate writes it, into Tasneg.MODULE.
 * <pre>
 * title
 * zref dx dy B                       pile head cotation, spacings, pile diameter
 * zw gw                              groundwater cotation and unit weight
 * model q1 uniform xq hcMode hc      model and Hc determination by their rank, uniform 0/1
 * n                                  layer count, then n rows:
 * base gamma Eoed KtanDelta dSigma subdivisions
 * </pre>
 */
public class TSNDecoder extends Decoder {

	public TSNDecoder(File file) throws IOException {
		super(file);
		Tasneg module = Tasneg.MODULE;
		try (BufferedReader br = new BufferedReader(new FileReader(file))) {
			module.setCalculationTitle(line(br));
			double[] f = numbers(br, 4);
			Terrain terrain = new Terrain();
			// The pile head cotation is used as the terrain's reference.
			terrain.setReferenceCotation(f[0]);
			module.setDx(f[1]);
			module.setDy(f[2]);
			module.setPileDiameter(f[3]);
			f = numbers(br, 2);
			module.getGroundwater().setCotation(f[0]);
			module.getGroundwater().setVolumicWeight(f[1]);
			// The line is kept so it can be quoted if a rank is unknown.
			String line = br.readLine();
			f = numbers(line, 6);
			// A rank out of range, whether negative or too large, ends as "Code inconnu".
			try {
				module.setCalculationModelType(Tasneg.CalculationModelType.values()[(int) f[0]]);
				module.setHcParameterDetermination(Tasneg.HcParameterDetermination.values()[(int) f[4]]);
			} catch (ArrayIndexOutOfBoundsException e) {
				throw new DecodingException("Code inconnu", line);
			}
			module.setQ1Constraint(f[1]);
			module.setUniformAdditionalConstraint(f[2] == 1);
			module.setXqCoefficient(f[3]);
			module.setHc(f[5]);
			int layers = count(br);
			for (int i = 0; i < layers; i++) {
				f = numbers(br, 6);
				terrain.addSoilLayerAtCotation(f[0]);
				terrain.getLastSoilLayer().setVolumicWeight(f[1]);
				terrain.getLastSoilLayer().setOedometricalModulus(f[2]);
				// K tan delta and the added stress are set by layer index, after that layer is
				// added.
				module.setKTanDeltaAt(i, f[3]);
				module.setAdditionalConstraintAt(i, f[4]);
				terrain.getLastSoilLayer().setSubdivisionsCount((int) f[5]);
			}
			// The terrain is set once all its layers are in.
			module.setTerrain(terrain);
		}
	}
}
