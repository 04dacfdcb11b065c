/*
 * Reads a deep-foundation input file into the shared Fondprof module, which is reset first and
 * whose current variant's pile and terrain receive the values. The first line holds the shape,
 * combination count, layer count, criterion, framework, test type and experiment codes, and these
 * decide how every later line is read. The later lines are, in order: the pile geometry and
 * options, one weight line per combination, one line per layer, the imposed value, the selected
 * combination, the category line and, for a user-chosen framework, one name line per combination.
 * Number and index errors become a DecodingException.
 */
package evrilio.foxta.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import evrilio.foxta.metier.SoilLayer;
import evrilio.foxta.metier.module.Fondprof;
import evrilio.foxta.metier.module.Fondprof.CadreCalcul;
import evrilio.foxta.metier.module.Fondprof.CoefficientSet;
import evrilio.foxta.metier.module.Fondprof.Criterion;
import evrilio.foxta.metier.module.Fondprof.EC7Combination;
import evrilio.foxta.metier.module.Fondprof.EC7PileCategory;
import evrilio.foxta.metier.module.Fondprof.EC7PileClass;
import evrilio.foxta.metier.module.Fondprof.FondprofVariant;
import evrilio.foxta.metier.module.Fondprof.TraitementDonnees;
import evrilio.foxta.metier.objfoxta.Pile;
import evrilio.foxta.metier.objfoxta.Terrain;

/**
 * Reads a deep-foundation input file, as FPEncoder writes it, into Fondprof.MODULE, which keeps
 * one variant. An imposed stress comes back as the load it was written as.
 */
public class FDPDecoder extends Decoder {

	public FDPDecoder(File file) throws IOException {
		super(file);
		Fondprof.MODULE.reset();
		FondprofVariant variant = Fondprof.MODULE.getCurrentVariant();
		Pile pile = variant.getPile();
		Terrain terrain = variant.getTerrain();
		try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
			String[] l1 = fields(reader);
			int combinationsCount = smartParseInteger(l1[1]);
			int layerCount = smartParseInteger(l1[2]);
			int cadreCode = smartParseInteger(l1[4]);
			// the file swaps codes 2 and 3
			cadreCode = cadreCode == 2 ? 3 : cadreCode == 3 ? 2 : cadreCode;
			// The last framework whose code matches is kept; e.g. a file code 2 is first turned
			// into 3, so the framework with code 3 is chosen.
			CadreCalcul cadre = null;
			for (CadreCalcul c : CadreCalcul.values())
				if (c.getCode() == cadreCode)
					cadre = c;
			variant.setCadreCalcul(cadre);
			// Shape code 0 makes the pile circular; any other value makes it non-circular.
			pile.setCircular(smartParseInteger(l1[0]) == 0);
			variant.setCriterion(smartParseInteger(l1[3]) == 0 ? Criterion.DEFINED_LENGTH : Criterion.DEFINED_LOAD);
			// Test code 0 means pressiometric data; any other value means penetrometric.
			variant.setPressio(smartParseInteger(l1[5]) == 0);

			String[] l2 = fields(reader);
			// A circular pile needs only the diameter in field 0; otherwise field 0 is the
			// perimeter and field 1 the section.
			if (pile.isCircular()) {
				variant.setPileDiameter(smartParseDouble(l2[0]));
			} else {
				variant.setPilePerimeter(smartParseDouble(l2[0]));
				variant.setPileSection(smartParseDouble(l2[1]));
			}
			// The treatment is matched by code; when no code matches, the variant keeps the
			// treatment it had after the reset.
			for (TraitementDonnees t : TraitementDonnees.values())
				if (t.getCode() == smartParseInteger(l2[2]))
					variant.setTraitementDonnees(t);
			variant.setPasCalcul(smartParseDouble(l2[3]));
			terrain.setReferenceCotation(smartParseDouble(l2[4]));
			variant.setLengthyPile(smartParseInteger(l2[5]) == 1);

			// Weights are kept as text and parsed only for a user-chosen framework, once the
			// category line has fixed the coefficient set.
			String[][] weights = new String[combinationsCount][];
			for (int i = 0; i < combinationsCount; i++)
				weights[i] = fields(reader);

			for (int i = 0; i < layerCount; i++) {
				String[] l = fields(reader);
				// The layer at index 0 is taken as already present after the reset; each later
				// layer is added and then given its cotation.
				if (i > 0)
					terrain.addSoilLayerAtCotation(0);
				terrain.setCotationAt(i, smartParseDouble(l[0]));
				SoilLayer layer = terrain.getSoilLayerAt(i);
				// The resistance is in column 1 under EC7 and column 3 otherwise; e.g. a non-EC7
				// line "z qs rhoS resistance k rhoP" reads qs from 1, rhoS from 2 and k from 4.
				double resistance = smartParseDouble(cadre.isEC7() ? l[1] : l[3]);
				if (variant.isPressio())
					layer.setLimitPressure(resistance);
				else
					layer.setPenetrometricalPointResistance(resistance);
				if (cadre.isEC7()) {
					layer.setLateralFriction(smartParseDouble(l[2]));
					if (variant.isPressio()) {
						layer.setPressiometricalBearingCoefficient(smartParseDouble(l[4]));
					} else {
						layer.setMinimalBearingCoefficient(smartParseDouble(l[3]));
						layer.setMaximalBearingCoefficient(smartParseDouble(l[4]));
					}
					if (cadre == CadreCalcul.EC7_NEW)
						layer.setCombinedGamma(smartParseDouble(l[7]));
				} else {
					layer.setLateralFriction(smartParseDouble(l[1]));
					layer.setRhoS(smartParseDouble(l[2]));
					if (variant.isPressio())
						layer.setPressiometricalBearingCoefficient(smartParseDouble(l[4]));
					else
						layer.setPenetrometricalBearingCoefficient(smartParseDouble(l[4]));
					layer.setRhoP(smartParseDouble(l[5]));
				}
			}

			// This single value is a length or a load, depending on the criterion read from the
			// first line.
			double value = smartParseDouble(fields(reader)[0]);
			if (variant.getCriterion() == Criterion.DEFINED_LENGTH)
				variant.setLongueurImposee(value);
			else
				variant.setChargeImposee(value);
			// A combination of 0 or less selects none; positive values are 1-based.
			int combination = smartParseInteger(fields(reader)[0]);

			String[] categoryLine = fields(reader);
			int categoryCode = smartParseInteger(categoryLine[0]);
			int compressionCode = smartParseInteger(categoryLine[1]);
			// A negative code leaves the compression flag unchanged; 0 means compression and any
			// other value extraction.
			if (compressionCode >= 0)
				pile.setEnCompression(compressionCode == 0);
			if (cadre == CadreCalcul.FASCICULE_62) {
				pile.setMicropieu(categoryCode == 2);
				pile.setRefoulant(categoryCode == 1);
			} else if (cadre.isEC7()) {
				// Category codes are 1-based; the pile class becomes the last class whose
				// categories contain this category.
				EC7PileCategory category = EC7PileCategory.values()[categoryCode - 1];
				pile.setPileCategory(category);
				for (EC7PileClass pileClass : EC7PileClass.values())
					for (EC7PileCategory c : pileClass.getPileCategories())
						if (c == category)
							pile.setPileClass(pileClass);
				// The experiment field of the first line is parsed only for EC7_NEW under
				// extraction, so other files may have a shorter first line.
				variant.setExperimentRealized(cadre == CadreCalcul.EC7_NEW && !pile.isEnCompression() && smartParseInteger(l1[6]) == 1);
			}

			// This must follow the category line, because the set depends on the micropile,
			// displacement and compression flags.
			variant.setCoefficientSet(getCoefficientSet(cadre, pile));
			if (cadre == CadreCalcul.CHOIX_UTILISATEUR) {
				variant.setManualCombinationsCount(combinationsCount);
				for (int i = 0; i < combinationsCount; i++) {
					CoefficientSet.MANUEL.setFrottement(i, smartParseDouble(weights[i][0]));
					CoefficientSet.MANUEL.setPointe(i, smartParseDouble(weights[i][1]));
					// Each name is a whole line, read after the category line, one per
					// combination.
					CoefficientSet.MANUEL.setNom(i, reader.readLine());
				}
			}
			// EC7 takes the combination from the EC7 list; other frameworks take it from the
			// chosen coefficient set's combinations.
			if (combination > 0) {
				if (cadre.isEC7())
					variant.setSelectedEC7Combination(EC7Combination.values()[combination - 1]);
				else
					variant.setSelectedCombination(variant.getCoefficientSet().getCombinations()[combination - 1]);
			}
		} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
			throw new DecodingException("Ligne illisible", e.getMessage());
		}
	}

	/** The set that the parameters panel gives to the framework and the pile. */
	private static CoefficientSet getCoefficientSet(CadreCalcul cadre, Pile pile) {
		if (cadre == CadreCalcul.FASCICULE_62) {
			if (pile.isMicropieu())
				return CoefficientSet.F62_MICROPIEUX;
			if (pile.isEnCompression())
				return pile.isRefoulant() ? CoefficientSet.F62_PIEUX_COMPR_REFOUL : CoefficientSet.F62_PIEUX_COMPR_NON_REFOUL;
			return pile.isRefoulant() ? CoefficientSet.F62_PIEUX_EXTR_REFOUL : CoefficientSet.F62_PIEUX_EXTR_NON_REFOUL;
		}
		if (cadre == CadreCalcul.DTU_13_2)
			return pile.isEnCompression() ? CoefficientSet.DTU132_COMP : CoefficientSet.DTU132_EXTR;
		return CoefficientSet.MANUEL;
	}

	/**
	 * Splits the trimmed next line on blanks without checking the count, so a short line surfaces
	 * as the index error caught in the constructor.
	 */
	private static String[] fields(BufferedReader reader) throws IOException {
		return line(reader).trim().split("\\s+");
	}
}
