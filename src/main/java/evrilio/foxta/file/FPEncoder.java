/*
 * Writes the current Fondprof variant to a tab-separated text file, one record per line, in a
 * fixed order: general flags, pile and calculation parameters, one weighting row per combination,
 * one row per soil layer, the input value, the selected combination, the category and compression
 * codes, and for the user-choice framework the combination names. Every value is read from the
 * inherited module's current variant at write time. Whether the framework is EC7 changes the
 * header count, the weighting rows and the soil-layer columns, so these sections must stay
 * consistent with each other. The writer is opened once and closed in the finally block.
 */
package evrilio.foxta.file;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import evrilio.common.Tools;
import evrilio.foxta.metier.module.Fondprof;
import evrilio.foxta.metier.module.Fondprof.CadreCalcul;
import evrilio.foxta.metier.module.Fondprof.Criterion;
import evrilio.foxta.metier.module.Fondprof.EC7Combination;
import evrilio.foxta.metier.module.Fondprof.EC7PenetrometricalSoilType;
import evrilio.foxta.metier.module.Fondprof.EC7PileCategory;
import evrilio.foxta.metier.module.Fondprof.EC7PressiometricalSoilType;

public class FPEncoder extends Encoder<Fondprof> {
	
	/**
	 * Hands Fondprof.MODULE to Encoder; encode reads that module through the inherited module
	 * field.
	 */
	public FPEncoder() {
		super(Fondprof.MODULE);
	}

	@Override
	public void encode(File fichier) throws IOException {
		// FileWriter truncates an existing file, so each call rewrites the whole content rather
		// than appending.
		if (!fichier.exists()) fichier.createNewFile();
		BufferedWriter bw = new BufferedWriter(new FileWriter(fichier));
		try {
			// L.20 - CONDITIONS GENERALES
			// les codes 2 et 3 sont inverses dans le format du fichier
			int cadreCode = module.getCurrentVariant().getCadreCalcul().getCode();
			// Only codes 2 and 3 are swapped: a framework with code 3 is written as 2 and code 2
			// as 3, while any other code passes unchanged.
			if(cadreCode == 3) cadreCode = 2;
			else if(cadreCode == 2) cadreCode = 3;
		
			int combinationsCount = module.getCurrentVariant().getCoefficientSet().getCombinationsCount();
			if(module.getCurrentVariant().getCadreCalcul().isEC7()) {
				// Under EC7 the count is the number of EC7Combination constants, because the
				// weighting section below writes one row per constant rather than one per
				// coefficient-set combination.
				combinationsCount = EC7Combination.values().length;
			}
		
			// Fields are 0 for a circular pile, for the DEFINED_LENGTH criterion and for
			// pressiometric mode, and 1 otherwise; field 2 is the number of soil rows written
			// later.
			String line = (module.getCurrentVariant().getPile().isCircular() ? "0" : "1") + "\t" // 0
					+ combinationsCount + "\t" // 1
					+ module.getCurrentVariant().getTerrain().getSoilLayerCount() + "\t" // 2
					+ (module.getCurrentVariant().getCriterion() ==  Criterion.DEFINED_LENGTH ? "0" : "1") + "\t" // 3
					+ cadreCode + "\t" // 4
					+ (module.getCurrentVariant().isPressio() ? "0" : "1"); // 5
		
			// Field 6 is 0 only when no experiment was realized, the pile is not in compression
			// and the framework is EC7_NEW; the same three-part test picks 0.15 over 1.0 at the
			// end of the next line, so the two must change together.
			line += "\t" + ((!module.getCurrentVariant().isExperimentRealized() && !module.getCurrentVariant().getPile().isEnCompression() && module.getCurrentVariant().getCadreCalcul() == CadreCalcul.EC7_NEW) ? "0" : "1"); // 6
		
			writeln(bw, line);
		
		
			// L.21 - PIEU ET PARAMETRES DE CALCUL
			if(module.getCurrentVariant().getPile().isCircular()) {
				// A circular pile needs only its diameter, so the second column is 0; other shapes
				// write perimeter and section.
				line = "" + module.getCurrentVariant().getPileDiameter() + "\t" + "0" + "\t"; // 1-2
			}
			else {
				line = "" + module.getCurrentVariant().getPilePerimeter() + "\t" + module.getCurrentVariant().getPileSection() + "\t"; //1-2
			}
		
			// The lengthy-pile field is 1 only if a category is set, allows a lengthy pile and the
			// variant asks for one; the null test means a missing category gives 0 here instead of
			// failing.
			line += module.getCurrentVariant().getTraitementDonnees().getCode() + "\t" // 3
					+ module.getCurrentVariant().getPasCalcul() + "\t" // 4
					+ module.getCurrentVariant().getTerrain().getReferenceCotation() + "\t" // 5
					+ ((module.getCurrentVariant().getPile().getPileCategory() != null &&
					module.getCurrentVariant().getPile().getPileCategory().isLengthyPilePossible() &&
					module.getCurrentVariant().isLengthyPile()) ? "1" : "0"); // 6 Utilisation pile elancée
		
			line += "\t" + ((!module.getCurrentVariant().isExperimentRealized() && !module.getCurrentVariant().getPile().isEnCompression() && module.getCurrentVariant().getCadreCalcul() == CadreCalcul.EC7_NEW) ? "0.15" : "1.0");
		
			writeln(bw, line);
		
		
			// L.22 et suivantes - COEFFICIENTS DE MODELE / PONDERATIONS
			if(!module.getCurrentVariant().getCadreCalcul().isEC7()) {
				// One row per combination, friction coefficient then point coefficient; the row
				// count equals field 1 of the first line.
				for (int i=0; i<module.getCurrentVariant().getCoefficientSet().getCombinationsCount(); i++) {
					line = "" + module.getCurrentVariant().getCoefficientSet().getFrottement(i) + "\t"
							+ module.getCurrentVariant().getCoefficientSet().getPointe(i);
					writeln(bw, line);
				}
			}
			else {
				for (EC7Combination combination : EC7Combination.values()) {
					boolean anchorInChalk = module.getCurrentVariant().isAnchorInChalk();
					// Anchoring in chalk counts only when the pile category allows it, otherwise
					// it is treated as false whatever the variant says.
					if(!module.getCurrentVariant().getPile().getPileCategory().isAnchorInChalkPossible()) {
						anchorInChalk = false;
					}
					// EC7_NEW writes the Qsk and Qpk weightings as they are; other EC7 frameworks
					// scale the Qs and Qp weightings by one combined gamma.
					if(module.getCurrentVariant().getCadreCalcul() == CadreCalcul.EC7_NEW) {
						line = "" 
								+ module.getCurrentVariant().getPile().getPileCategory().getPonderationOnQsk(module.getCurrentVariant().getPile().isEnCompression(), module.getCurrentVariant().isExperimentRealized(), combination).getAsDouble() + "\t"
								+ module.getCurrentVariant().getPile().getPileCategory().getPonderationOnQpk(module.getCurrentVariant().getPile().isEnCompression(), module.getCurrentVariant().isExperimentRealized(), combination).getAsDouble();
					} else {
						// The combined gamma depends only on variant settings, not on the
						// combination, so every row gets the same factor; the soil type is CRAIE
						// when anchored in chalk and ARGILE_LIMONS otherwise, for both soil-type
						// enums. For example a weighting of 1.1 with a gamma of 1.4 is written as
						// about 1.54.
						double combinedGamma = Fondprof.getCombinedGamma(
								module.getCurrentVariant().isPressio(), 
								module.getCurrentVariant().getPile().isEnCompression(), 
								module.getCurrentVariant().getPile().getPileClass(), 
								module.getCurrentVariant().getPile().getPileCategory(), 
								anchorInChalk ? EC7PressiometricalSoilType.CRAIE : EC7PressiometricalSoilType.ARGILE_LIMONS, 
								anchorInChalk ? EC7PenetrometricalSoilType.CRAIE : EC7PenetrometricalSoilType.ARGILE_LIMONS
						);
						line = "" 
								+ (module.getCurrentVariant().getPile().getPileCategory().getPonderationOnQs(
										module.getCurrentVariant().getPile().isEnCompression(), 
										module.getCurrentVariant().isPressio(), 
										anchorInChalk, 
										module.getCurrentVariant().isExperimentRealized(), 
										combination).getAsDouble() * combinedGamma) + "\t"
								+ (module.getCurrentVariant().getPile().getPileCategory().getPonderationOnQp(
										module.getCurrentVariant().getPile().isEnCompression(), 
										module.getCurrentVariant().isPressio(), 
										anchorInChalk, 
										module.getCurrentVariant().isExperimentRealized(), 
										combination).getAsDouble() * combinedGamma);
					}
					writeln(bw, line);
				}
			}
		
			// L.X - COUCHES DE SOL
			if(!module.getCurrentVariant().getCadreCalcul().isEC7()) {
				// Non-EC7 rows have six columns: cotation, lateral friction, rhoS, limit pressure
				// or point resistance, the matching bearing coefficient, and rhoP.
				for (int i=0; i<module.getCurrentVariant().getTerrain().getSoilLayerCount(); i++) {
					line = "" + module.getCurrentVariant().getTerrain().getCotationAt(i) + "\t";
					if(module.getCurrentVariant().isPressio()) {
						line += module.getCurrentVariant().getTerrain().getSoilLayerAt(i).getLateralFriction() + "\t" + module.getCurrentVariant().getTerrain().getSoilLayerAt(i).getRhoS() + "\t";
						line += module.getCurrentVariant().getTerrain().getSoilLayerAt(i).getLimitPressure() + "\t" + module.getCurrentVariant().getTerrain().getSoilLayerAt(i).getPressiometricalBearingCoefficient() + "\t";
						line += module.getCurrentVariant().getTerrain().getSoilLayerAt(i).getRhoP();
					}
					else {
						line += module.getCurrentVariant().getTerrain().getSoilLayerAt(i).getLateralFriction() + "\t" + module.getCurrentVariant().getTerrain().getSoilLayerAt(i).getRhoS() + "\t";
						line += module.getCurrentVariant().getTerrain().getSoilLayerAt(i).getPenetrometricalPointResistance() + "\t" + module.getCurrentVariant().getTerrain().getSoilLayerAt(i).getPenetrometricalBearingCoefficient() + "\t";
						line += module.getCurrentVariant().getTerrain().getSoilLayerAt(i).getRhoP();
					}
					writeln(bw, line);
				}
			}
			else {
				// EC7 rows have eight columns and put pressure or point resistance before
				// friction, the reverse of the non-EC7 order, followed by constant 1 placeholders
				// and a gamma column.
				for (int i=0; i<module.getCurrentVariant().getTerrain().getSoilLayerCount(); i++) {
					line = "" + module.getCurrentVariant().getTerrain().getCotationAt(i) + "\t";
					if(module.getCurrentVariant().isPressio()) {
						line += module.getCurrentVariant().getTerrain().getSoilLayerAt(i).getLimitPressure() + "\t" + module.getCurrentVariant().getTerrain().getSoilLayerAt(i).getLateralFriction() + "\t";
						// The pressiometric branch writes a constant 1 where the penetrometric
						// branch writes the minimal bearing coefficient, so both branches keep the
						// same column count.
						line += "1\t" + module.getCurrentVariant().getTerrain().getSoilLayerAt(i).getPressiometricalBearingCoefficient() + "\t";
						line += "1\t1";
						// The last column is the layer's own combined gamma under EC7_NEW, a gamma
						// computed from the variant under EC7, and 1 for any other EC7 framework.
						if(module.getCurrentVariant().getCadreCalcul() == CadreCalcul.EC7_NEW) {
							line += "\t" + module.getCurrentVariant().getTerrain().getSoilLayerAt(i).getCombinedGamma();
						}
						else if(module.getCurrentVariant().getCadreCalcul() == CadreCalcul.EC7) {
							boolean anchorInChalk = module.getCurrentVariant().isAnchorInChalk();
							if(!module.getCurrentVariant().getPile().getPileCategory().isAnchorInChalkPossible()) {
								anchorInChalk = false;
							}
							double combinedGamma = Fondprof.getCombinedGamma(
									module.getCurrentVariant().isPressio(), 
									module.getCurrentVariant().getPile().isEnCompression(), 
									module.getCurrentVariant().getPile().getPileClass(), 
									module.getCurrentVariant().getPile().getPileCategory(), 
									anchorInChalk ? EC7PressiometricalSoilType.CRAIE : EC7PressiometricalSoilType.ARGILE_LIMONS, 
									anchorInChalk ? EC7PenetrometricalSoilType.CRAIE : EC7PenetrometricalSoilType.ARGILE_LIMONS
							);
							line += "\t" + combinedGamma; 
						}
						else {
							line += "\t1";
						}
					}
					else {
						line += module.getCurrentVariant().getTerrain().getSoilLayerAt(i).getPenetrometricalPointResistance() + "\t" + module.getCurrentVariant().getTerrain().getSoilLayerAt(i).getLateralFriction() + "\t";
						line += module.getCurrentVariant().getTerrain().getSoilLayerAt(i).getMinimalBearingCoefficient() + "\t" + module.getCurrentVariant().getTerrain().getSoilLayerAt(i).getMaximalBearingCoefficient() + "\t";
						line += "1\t1";
						if(module.getCurrentVariant().getCadreCalcul() == CadreCalcul.EC7_NEW) {
							line += "\t" + module.getCurrentVariant().getTerrain().getSoilLayerAt(i).getCombinedGamma(); 
						}
						else if(module.getCurrentVariant().getCadreCalcul() == CadreCalcul.EC7) {
							boolean anchorInChalk = module.getCurrentVariant().isAnchorInChalk();
							if(!module.getCurrentVariant().getPile().getPileCategory().isAnchorInChalkPossible()) {
								anchorInChalk = false;
							}
							double combinedGamma = Fondprof.getCombinedGamma(
									module.getCurrentVariant().isPressio(), 
									module.getCurrentVariant().getPile().isEnCompression(), 
									module.getCurrentVariant().getPile().getPileClass(), 
									module.getCurrentVariant().getPile().getPileCategory(), 
									anchorInChalk ? EC7PressiometricalSoilType.CRAIE : EC7PressiometricalSoilType.ARGILE_LIMONS, 
									anchorInChalk ? EC7PenetrometricalSoilType.CRAIE : EC7PenetrometricalSoilType.ARGILE_LIMONS
							);
							line += "\t" + combinedGamma;
						}
						else {
							line += "\t1";
						}
					}
					writeln(bw, line);
				}
			}
		
		
			// L.Y - VALEUR ENTREE
			if (module.getCurrentVariant().getCriterion() == Criterion.DEFINED_LOAD) {
				// The input value is the imposed load, an imposed stress turned into a load, or
				// the imposed length for DEFINED_LENGTH.
				line = "" + module.getCurrentVariant().getChargeImposee();
			} else if (module.getCurrentVariant().getCriterion() == Criterion.DEFINED_CONSTRAINT) {
				double imposedLoad;
				if (module.getCurrentVariant().getPile().isCircular()) {
					// Load is stress times the circular area π(D/2)²; for example a stress of 2 on
					// a 0.6 diameter pile gives 2·0.3·0.3·π ≈ 0.565.
					imposedLoad = module.getCurrentVariant().getContrainteImposee()
							*module.getCurrentVariant().getPileDiameter()/2.0
							*module.getCurrentVariant().getPileDiameter()/2.0*Math.PI;
				}
				else {
					imposedLoad = module.getCurrentVariant().getContrainteImposee()*module.getCurrentVariant().getPileSection();
				}
				line = "" + imposedLoad;
			} else {
				line = "" + module.getCurrentVariant().getLongueurImposee();
			}
			writeln(bw, line);
		
		
			// L.Y+1 - Choix de la combinaison
			if(module.getCurrentVariant().getCriterion() == Criterion.DEFINED_LENGTH) {
				// With an imposed length no combination is chosen, so 0 is written; otherwise the
				// selection is written 1-based, the first combination being 1.
				line = "0";
			}
			else if(module.getCurrentVariant().getCadreCalcul().isEC7()) {
				line = "" + (Tools.indexOf(EC7Combination.values(), module.getCurrentVariant().getSelectedEC7Combination()) + 1);
			}
			else {
				line = "" + (module.getCurrentVariant().getSelectedCombination().getId()+1);
			}
			writeln(bw, line);
		
		
			// L.Y+2 - Categorie du pieu et Compression / Traction
			int categoryCode;
			if(module.getCurrentVariant().getCadreCalcul() == Fondprof.CadreCalcul.FASCICULE_62) {
				// Under FASCICULE_62 a micropile takes precedence with 2, then isRefoulant gives
				// 1, else 0.
				categoryCode = (module.getCurrentVariant().getPile().isMicropieu() ? 2 : (module.getCurrentVariant().getPile().isRefoulant() ? 1 : 0));
			} else if(module.getCurrentVariant().getCadreCalcul().isEC7()) {
				// EC7 writes the category's 1-based position among the EC7PileCategory constants;
				// any other framework writes -1.
				categoryCode = Tools.indexOf(EC7PileCategory.values(), module.getCurrentVariant().getPile().getPileCategory())+1;
			} else {
				categoryCode = -1;
			}
			int compressionCode;
			if (module.getCurrentVariant().getCadreCalcul() == Fondprof.CadreCalcul.FASCICULE_62) {
				// Under FASCICULE_62 the compression code is written only for categories 0 and 1,
				// and a micropile (2) gets -1; DTU_13_2 and EC7 write 0 for compression and 1
				// otherwise.
				compressionCode = (categoryCode<2
						? (module.getCurrentVariant().getPile().isEnCompression() ? 0 : 1)
						: -1
						);
			} else if(module.getCurrentVariant().getCadreCalcul() == Fondprof.CadreCalcul.DTU_13_2
					|| module.getCurrentVariant().getCadreCalcul().isEC7()
					) {
				compressionCode = module.getCurrentVariant().getPile().isEnCompression() ? 0 : 1;
			} else {
				compressionCode = -1;
			}
			line = categoryCode + "\t" + compressionCode;
			writeln(bw, line);
		
		
			// L.Y+3 à (Y+3+n) - LES COMBINAISONS (si choix de combi)
			if (module.getCurrentVariant().getCadreCalcul() == Fondprof.CadreCalcul.CHOIX_UTILISATEUR) {
				// Names are written only for CHOIX_UTILISATEUR, one line each, bounded by the
				// manual combination count and read from the coefficient set.
				for (int i=0; i<module.getCurrentVariant().getManualCombinationsCount(); i++) {
					line = "" + module.getCurrentVariant().getCoefficientSet().getNom(i);
					writeln(bw, line);
				}
			}
		} finally {
			// Closing flushes the buffer, also when an exception ends encode early.
			bw.close();
		}
		
	}
	
}
