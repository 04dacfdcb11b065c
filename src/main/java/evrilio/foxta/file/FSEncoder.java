/*
 * Writes the Fondsup module to a tab-separated text file: a header of framework, shape and soil
 * codes, a geometry line, the soil layer count followed by one row per layer, a slope and
 * soil-strength line, then the load count followed by one row per load. Each count line comes
 * before its rows. Columns that do not apply to the framework or mode are filled with zeros, so
 * every line keeps a fixed width.
 */
package evrilio.foxta.file;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import evrilio.foxta.metier.module.Fondsup;
import evrilio.foxta.metier.module.Fondsup.EC7BehaviorType;
import evrilio.foxta.metier.module.Fondsup.Load;
import evrilio.foxta.metier.module.Fondsup.RegulatoryFramework;
import evrilio.foxta.metier.objfoxta.Foundation;
import evrilio.foxta.metier.objfoxta.Foundation.FoundationType;

public class FSEncoder extends Encoder<Fondsup> {

	public FSEncoder() {
		super(Fondsup.MODULE);
	}

	@Override
	public void encode(File fichier) throws IOException {

		if (!fichier.exists())
			fichier.createNewFile();
		BufferedWriter bw = new BufferedWriter(new FileWriter(fichier));
		try {
			// Field 0 is 0 for F62 and 1 otherwise; the shape code is 1 for rectangular or square,
			// 2 for FLAKED and 3 for any other type.
			String line = (module.getRegulatoryFramework() == RegulatoryFramework.F62 ? "0" : "1") + "\t";

			if (module.getFoundation().getFoundationType() == FoundationType.RECTANGULAR
					|| module.getFoundation().getFoundationType() == FoundationType.SQUARE)
				line += "1\t";
			else if (module.getFoundation().getFoundationType() == FoundationType.FLAKED)
				line += "2\t";
			else
				line += "3\t";

			line += module.getTraitementDonnees().getCode() + "\t";

			// F62 writes the terrain's soil type and class codes; other frameworks write the
			// pressiometric soil category and 0 for the class.
			line += (module.getRegulatoryFramework() == RegulatoryFramework.F62 ? module.getTerrain().getSoilType().getCode() : module.getPressiometricalSoilCategory().getCode()) + "\t";
			line += (module.getRegulatoryFramework() == RegulatoryFramework.F62 ? module.getTerrain().getSoilClass().getCode() : 0) + "\t";

			line += (module.isNearSlope() ? "1" : "0") + "\t";

			// This field is 1 only for EC7 outside pressiometric mode; the last field is the
			// behavior type code, or 0 under F62.
			line += ((module.getRegulatoryFramework() == RegulatoryFramework.EC7 && !module.isPressiometricalMode()) ? "1" : "0");
			line += "\t" + (module.getRegulatoryFramework() == RegulatoryFramework.F62 ? "0" : "" + module.getBehaviorType().getCode());

			writeln(bw, line);


			// Two dimension columns are always written: width and length for rectangular, width
			// twice for FLAKED, side twice for square, diameter twice otherwise.
			if (module.getFoundation().getFoundationType() == FoundationType.RECTANGULAR)
				line = "" + module.getFoundation().getWidth() + "\t" + module.getFoundation().getLength() + "\t";
			else if (module.getFoundation().getFoundationType() == FoundationType.FLAKED)
				line = "" + module.getFoundation().getWidth() + "\t" + module.getFoundation().getWidth() + "\t";
			else if (module.getFoundation().getFoundationType() == FoundationType.SQUARE)
				line = "" + module.getFoundation().getSquareLength() + "\t" + module.getFoundation().getSquareLength() + "\t";
			else
				line = "" + module.getFoundation().getDiameter() + "\t" + module.getFoundation().getDiameter() + "\t";


			line += module.getFoundation().getBaseCotation() + "\t"
					+ module.getTerrain().getAdditionalLayerInitialCotation() + "\t"
					+ module.getTerrain().getAdditionalLayerFinalCotation() + "\t"
					+ module.getTerrain().getAdditionalLayerVolumicWeight() + "\t"
					+ module.getPasCalcul();
		
			writeln(bw, line);

			writeln(bw, "" + module.getTerrain().getSoilLayerCount());

			for (int i = 0; i < module.getTerrain().getSoilLayerCount(); i++) {
				line = "" + module.getTerrain().getCotationAt(i) + "\t";
				// Each layer row has four columns; outside pressiometric mode the modulus and
				// rheological columns are 0.0, and F62 also zeroes the rheological column.
				line += (module.isPressiometricalMode() ? module.getTerrain().getSoilLayerAt(i).getLimitPressure() : module.getTerrain().getSoilLayerAt(i).getPenetrometricalPointResistance()) + "\t";
				line += (module.isPressiometricalMode() ? module.getTerrain().getSoilLayerAt(i).getOedometricalModulus() : 0.0) + "\t"; // 0 if penetro
				line += (module.getRegulatoryFramework() == RegulatoryFramework.F62 ? 0.00 : (module.isPressiometricalMode() ? module.getTerrain().getSoilLayerAt(i).getRheologicalCoefficient() : 0.0));
				writeln(bw, line);
			}

			// Alpha is written only under F62; slope distance and angle only when near a slope,
			// otherwise 0 and 0.
			line = (module.getRegulatoryFramework() == RegulatoryFramework.F62 ? Double.valueOf(module.getAlpha()) : "0") + "\t";
		
			if(module.isNearSlope()) {
				line += "" + module.getSlopeDistance() + "\t" + module.getSlopeAngle();
			}
			else {
				line += "0\t0";
			}
		
			// Cohesion, friction angle and net volumic weight are written only for EC7 with
			// INTERMEDIATE_BEHAVIOR; in every other case each is 0.
			line += "\t" + (module.getRegulatoryFramework() == RegulatoryFramework.EC7 && module.getBehaviorType() == EC7BehaviorType.INTERMEDIATE_BEHAVIOR ? "" + module.getCohesion() : "0");
			line += "\t" + (module.getRegulatoryFramework() == RegulatoryFramework.EC7 && module.getBehaviorType() == EC7BehaviorType.INTERMEDIATE_BEHAVIOR ? "" + module.getFrictionAngle() : "0");
			line += "\t" + (module.getRegulatoryFramework() == RegulatoryFramework.EC7 && module.getBehaviorType() == EC7BehaviorType.INTERMEDIATE_BEHAVIOR ? "" + module.getNetVolumicWeight() : "0");
		
			writeln(bw, line);
		
			line = "" + module.getNbChargements();
			writeln(bw, line);
		
			for(int i = 0 ; i < module.getNbChargements(); i++) {
				Load currentLoad = module.getChargement(i);
				// Circular foundations write 0 for the linear moment whatever the load holds.
				double linearMomentum = (module.getFoundation().getFoundationType() == FoundationType.CIRCULAR ? 0 : currentLoad.getMl());
			
				if(!module.isLoadSystemPolar()) {
					line = currentLoad.getQv() + "\t" + currentLoad.getQh() + "\t" + currentLoad.getMb() + "\t" + linearMomentum;
				}
				else {
					// A polar load Q at angle delta in degrees is split into vertical Q·cos and
					// horizontal Q·sin; for example Q = 100 at 30° gives about 86.6 and 50.
					line = currentLoad.getQ() * Math.cos((currentLoad.getDelta() / 180.) * Math.PI) + "\t" + currentLoad.getQ() * Math.sin((currentLoad.getDelta() / 180.) * Math.PI) + "\t" + currentLoad.getMb() + "\t" + linearMomentum;
				}
			
				line += "\t" + (module.getRegulatoryFramework() == RegulatoryFramework.F62 ? "0" : currentLoad.getCombination().getCode());
			
				writeln(bw, line);
			}
		} finally {
			bw.close();
		}

	}

}
