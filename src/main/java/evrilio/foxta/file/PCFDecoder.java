package evrilio.foxta.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import evrilio.foxta.metier.module.Piecoef;
import evrilio.foxta.metier.module.Piecoef.PiecoefVariant;
import evrilio.foxta.metier.objfoxta.Terrain;

/**
 * Reads a Piecoef input file, as Piecoef.calculate writes it, into the one variant of a reset
 * Piecoef.MODULE; booleans are 0 or 1, the calculation type is given by its rank.
 * <pre>
 * title
 * type multipleHeadLoads shearDeformations
 * zref inclination                   pile head cotation, degrees
 * increments iterations useTolerance tolerance     (the tolerance belongs to the project: not read)
 * translationForced value rotationForced value distributedLoads imposedDeformation
 * n                                  section count, then n rows: base EI GS Es subdivisions p g
 * (p the distributed load, g the imposed soil displacement)
 * m                                  head load count, then m rows: T M N
 * </pre>
 */
public class PCFDecoder extends Decoder {

	public PCFDecoder(File file) throws IOException {
		super(file);
		// The module is reset first, so the file fills a fresh variant.
		Piecoef.MODULE.reset();
		PiecoefVariant v = Piecoef.MODULE.getCurrentVariant();
		try (BufferedReader br = new BufferedReader(new FileReader(file))) {
			v.setCalculationTitle(line(br));
			// The line is kept so it can be quoted if the type rank is unknown.
			String line = br.readLine();
			double[] f = numbers(line, 3);
			// The rank is checked before use; a fraction in range is truncated, so 1.5 gives rank
			// 1.
			if (f[0] < 0 || f[0] >= Piecoef.TypeCalcul.values().length)
				throw new DecodingException("Type de calcul inconnu", line);
			v.setTypeCalcul(Piecoef.TypeCalcul.values()[(int) f[0]]);
			v.setMultipleHeadLoads(f[1] == 1);
			v.setShearDeformations(f[2] == 1);
			// Only the increments and iterations are read; the rest of the line, the tolerance
			// settings, is ignored.
			f = numbers(br, 2);
			// The sections are kept as soil layers of a new terrain, which is set on the variant
			// once all are added.
			Terrain terrain = new Terrain();
			terrain.setReferenceCotation(f[0]);
			v.getPile().setInclinaison(f[1]);
			f = numbers(br, 2);
			v.setNombreIncrements((int) f[0]);
			v.setNombreIterations((int) f[1]);
			f = numbers(br, 6);
			v.setTranslationForced(f[0] == 1);
			v.setTranslationForcedValue(f[1]);
			v.setRotationForced(f[2] == 1);
			v.setRotationForcedValue(f[3]);
			v.setChargesRepartiesActivated(f[4] == 1);
			v.setDeformeeImposeeActivated(f[5] == 1);
			int sections = count(br);
			for (int i = 0; i < sections; i++) {
				f = numbers(br, 7);
				terrain.addSoilLayerAtCotation(f[0]);
				terrain.getLastSoilLayer().setInertiaProduct(f[1]);
				terrain.getLastSoilLayer().setShearStiffness(f[2]);
				terrain.getLastSoilLayer().setYoungModulus(f[3]);
				terrain.getLastSoilLayer().setSubdivisionsCount((int) f[4]);
				// The distributed loads and soil displacements stay parallel to the sections.
				v.getDistributedLoads().add(f[5]);
				v.getSoilDisplacements().add(f[6]);
			}
			v.setTerrain(terrain);
			int loads = count(br);
			// The reset variant's first head load is dropped only when the file gives some, so a
			// file with none keeps it.
			if (loads > 0)
				v.removeHeadLoad(0);
			for (int i = 0; i < loads; i++) {
				f = numbers(br, 3);
				v.addHeadLoad(f[0], f[1], f[2]);
			}
		}
	}
}
