/*
 * Reads a shallow-foundation input file into the shared Fondsup module: a code line, a geometry
 * line, the layer count and layer lines, a parameter line, then the load count and load lines. A
 * new Terrain and Foundation are built from these and set on the module once the layers are read,
 * and the loads replace any already there. Each line must hold at least the fields its step reads,
 * else a DecodingException stops the reading.
 */
package evrilio.foxta.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import evrilio.common.Tools;
import evrilio.foxta.metier.module.Fondprof;
import evrilio.foxta.metier.module.Fondsup;
import evrilio.foxta.metier.module.Fondsup.RegulatoryFramework;
import evrilio.foxta.metier.objfoxta.Foundation;
import evrilio.foxta.metier.objfoxta.Foundation.FoundationType;
import evrilio.foxta.metier.objfoxta.Terrain;

/**
 * Reads a shallow-foundation input file, as FSEncoder writes it, into Fondsup.MODULE.
 * <p>
 * What the file doesn't tell keeps its default: shape code 1 is a square when B = L, else a
 * rectangle; loads come back as (Qv, Qh); under F62 the data are taken as pressiometric.
 */
public class FDSDecoder extends Decoder {

	public FDSDecoder(File file) throws IOException {
		super(file);
		Fondsup module = Fondsup.MODULE;
		try (BufferedReader br = new BufferedReader(new FileReader(file))) {
			String[] f = fields(br, 8);
			// The code is compared as text, so only exactly "0" means F62; any other text, "0.0"
			// included, means EC7.
			RegulatoryFramework framework = f[0].equals("0") ? RegulatoryFramework.F62 : RegulatoryFramework.EC7;
			int shape = smartParseInteger(f[1]);
			module.setRegulatoryFramework(framework);
			module.setTraitementDonnees((Fondprof.TraitementDonnees) Tools.findEnumValueWithCode(Fondprof.TraitementDonnees.class, smartParseInteger(f[2])));
			Terrain terrain = new Terrain();
			Terrain.SoilType soilType = (Terrain.SoilType) Tools.findEnumValueWithCode(Terrain.SoilType.class, smartParseInteger(f[3]));
			// Under F62 field 3 is the terrain's soil type and field 4 its class; under EC7 field
			// 3 becomes the pressiometric soil category and field 7 the behaviour type.
			if (framework == RegulatoryFramework.F62) {
				terrain.setSoilType(soilType);
				terrain.setSoilClass((Terrain.SoilClass) Tools.findEnumValueWithCode(Terrain.SoilClass.class, smartParseInteger(f[4])));
			} else {
				module.setPressiometricalSoilCategory(soilType);
				module.setBehaviorType((Fondsup.EC7BehaviorType) Tools.findEnumValueWithCode(Fondsup.EC7BehaviorType.class, smartParseInteger(f[7])));
			}
			module.setNearSlope(f[5].equals("1"));
			// Pressiometric mode holds unless field 6 is exactly "1".
			module.setPressiometricalMode(!f[6].equals("1"));

			f = fields(br, 7);
			Foundation foundation = new Foundation();
			double b = smartParseDouble(f[0]);
			double l = smartParseDouble(f[1]);
			// Shape 1 with B = L = 2 gives a square of side 2; with B = 2, L = 3 a rectangle;
			// shape 2 a flaked foundation of width B; any other shape a circle of diameter B.
			if (shape == 1 && b == l) {
				foundation.setFoundationType(FoundationType.SQUARE);
				foundation.setSquareLength(b);
			} else if (shape == 1) {
				foundation.setFoundationType(FoundationType.RECTANGULAR);
				foundation.setWidth(b);
				foundation.setLength(l);
			} else if (shape == 2) {
				foundation.setFoundationType(FoundationType.FLAKED);
				foundation.setWidth(b);
			} else {
				foundation.setFoundationType(FoundationType.CIRCULAR);
				foundation.setDiameter(b);
			}
			foundation.setBaseCotation(smartParseDouble(f[2]));
			terrain.setAdditionalLayerInitialCotation(smartParseDouble(f[3]));
			terrain.setAdditionalLayerFinalCotation(smartParseDouble(f[4]));
			terrain.setAdditionalLayerVolumicWeight(smartParseDouble(f[5]));
			// The reference cotation follows the additional layer's initial cotation.
			terrain.setReferenceCotation(terrain.getAdditionalLayerInitialCotation());
			module.setPasCalcul(smartParseDouble(f[6]));

			int layers = smartParseInteger(fields(br, 1)[0]);
			for (int i = 0; i < layers; i++) {
				f = fields(br, 4);
				terrain.addSoilLayerAtCotation(smartParseDouble(f[0]));
				// Each layer line needs four fields even in penetrometric mode, where only the
				// resistance is read.
				if (module.isPressiometricalMode()) {
					terrain.getLastSoilLayer().setLimitPressure(smartParseDouble(f[1]));
					terrain.getLastSoilLayer().setOedometricalModulus(smartParseDouble(f[2]));
					terrain.getLastSoilLayer().setRheologicalCoefficient(smartParseDouble(f[3]));
				} else
					terrain.getLastSoilLayer().setPenetrometricalPointResistance(smartParseDouble(f[1]));
			}
			module.setFoundation(foundation);
			module.setTerrain(terrain);

			// This line always needs six fields, though each group is read only when its framework
			// or slope condition holds.
			f = fields(br, 6);
			if (framework == RegulatoryFramework.F62)
				module.setAlpha(smartParseDouble(f[0]));
			if (module.isNearSlope()) {
				module.setSlopeDistance(smartParseDouble(f[1]));
				module.setSlopeAngle(smartParseDouble(f[2]));
			}
			if (framework == RegulatoryFramework.EC7 && module.getBehaviorType() == Fondsup.EC7BehaviorType.INTERMEDIATE_BEHAVIOR) {
				module.setCohesion(smartParseDouble(f[3]));
				module.setFrictionAngle(smartParseDouble(f[4]));
				module.setNetVolumicWeight(smartParseDouble(f[5]));
			}

			int loads = smartParseInteger(fields(br, 1)[0]);
			// The loads are cleared and the system set to non-polar, so each load is read as plain
			// components.
			while (module.getNbChargements() > 0)
				module.removeChargementAt(0);
			module.setLoadSystemPolar(false);
			for (int i = 0; i < loads; i++) {
				f = fields(br, 5);
				Fondsup.Combination combination = framework == RegulatoryFramework.F62 ? null
						: (Fondsup.Combination) Tools.findEnumValueWithCode(Fondsup.Combination.class, smartParseInteger(f[4]));
				// The last two components are always 0; field 4 is required, but gives a
				// combination only under EC7.
				module.addChargement(smartParseDouble(f[0]), smartParseDouble(f[1]), smartParseDouble(f[2]), smartParseDouble(f[3]), 0.0, 0.0, combination);
			}
		} catch (NumberFormatException e) {
			// Only number errors are turned into a DecodingException; the message of the failed
			// parse stands for the line.
			throw new DecodingException("Nombre illisible", e.getMessage());
		}
	}

	/** The next line's fields, at least count of them. */
	private static String[] fields(BufferedReader br, int count) throws IOException {
		String line = br.readLine();
		if (line == null)
			throw new DecodingException("Fin de fichier inattendue", null);
		// An end of file or a line with fewer than count fields raises a DecodingException before
		// any field is used.
		String[] f = line.trim().split("\\s+");
		if (f.length < count)
			throw new DecodingException("Ligne incomplète", line);
		return f;
	}
}
