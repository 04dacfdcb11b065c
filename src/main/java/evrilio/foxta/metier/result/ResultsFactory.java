package evrilio.foxta.metier.result;

import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.foxta.file.B01Decoder;
import evrilio.foxta.file.B06Decoder;
import evrilio.foxta.file.B06Decoder.Codes;
import evrilio.foxta.file.Decoder;
import evrilio.foxta.file.PDEFDecoder;
import evrilio.foxta.file.TasdisqSCIDecoder;
import evrilio.foxta.file.TasplanSCIDecoder;
import evrilio.foxta.file.Temp01Decoder;
import evrilio.foxta.file.Temp02Decoder;

/**
 * Builds the curves that the result panels draw from the decoders of the result files.
 */
public class ResultsFactory {

	/**
	 * Only static factory methods; no instances.
	 */
	private ResultsFactory() {
	}

	// Taspie

	/** Isolated pile: the pile's settlement, the soil's imposed and calculated ones, by depth. */
	public static Result2D[] createTassementImposeSol(B06Decoder decoder) {
		// The array holds the pile's curve first, then the imposed soil settlement, then the
		// calculated one.
		return new Result2D[] { taspie(decoder, "tassement_pieu", Codes.CODE_TASSEMENT_PIEU),
				taspie(decoder, "tassement_impose_bordure", Codes.CODE_TASSEMENT_IMPOSE_SOL),
				taspie(decoder, "tassement_calcule_sol", Codes.CODE_TASSEMENT_CALCULE_SOL) };
	}

	/** Slab on inclusions: the settlements of the pile and of the soil under the slab. */
	public static Result2D[] createTassementDallage(B06Decoder decoder) {
		return new Result2D[] { taspie(decoder, "tassement_pieu", Codes.CODE_TASSEMENT_PIEU),
				taspie(decoder, "tassement_calcule_sol", Codes.CODE_TASSEMENT_CALCULE_SOL) };
	}

	/** Embankment on inclusions: the settlements of the pile and of the soil under the embankment. */
	public static Result2D[] createTassementRemblai(B06Decoder decoder) {
		// The same two curves as the slab.
		return createTassementDallage(decoder);
	}

	/** The mobilised friction, then the limit friction. */
	public static Result2D[] createFrottement(B06Decoder decoder) {
		return new Result2D[] { taspie(decoder, "frottement_mobilise_taspie_graphique", Codes.CODE_FROTTEMENT_MOBILISE),
				taspie(decoder, "frottement_limite", Codes.CODE_FROTTEMENT_LIMITE) };
	}

	/** The force in the pile, then in the soil. */
	public static Result2D[] createEffort(B06Decoder decoder) {
		// The pile's curve is the one createEffortPieu builds on its own.
		return new Result2D[] { createEffortPieu(decoder), taspie(decoder, "effort_sol", Codes.CODE_EFFORT_SOL) };
	}

	/** The stress in the pile, then the mean vertical stress in the soil. */
	public static Result2D[] createContrainte(B06Decoder decoder) {
		return new Result2D[] { taspie(decoder, "contrainte_pieu", Codes.CODE_CONTRAINTE_PIEU),
				taspie(decoder, "sigma_v_moyen_sol", Codes.CODE_CONTRAINTE_SOL) };
	}

	/** The load at the head against its displacement. */
	public static Result2D createCourbeChargement(B01Decoder decoder) {
		// x is the load column and y the displacement column of the B01 file.
		return new Result2D(Resource.getLabel("courbe_chargement"), values(decoder.get(B01Decoder.CODE_CHARGE)),
				values(decoder.get(B01Decoder.CODE_DEPLACEMENT)));
	}

	public static Result2D createSigmaV0(B06Decoder decoder) {
		return taspie(decoder, "sigma_v0", Codes.CODE_SIGMA_0);
	}

	/** The vertical stress calculated in the soil. */
	public static Result2D createSigmaVCalc(B06Decoder decoder) {
		// The same column as the soil curve of createContrainte, under another title.
		return taspie(decoder, "sigma_v_calcule", Codes.CODE_CONTRAINTE_SOL);
	}

	public static Result2D createSigmaVMax(B06Decoder decoder) {
		return taspie(decoder, "sigma_v_max", Codes.CODE_SIGMA_MAX);
	}

	public static Result2D createEffortPieu(B06Decoder decoder) {
		return taspie(decoder, "effort_pieu", Codes.CODE_EFFORT_PIEU);
	}

	public static Result2D createEffortApporte(B06Decoder decoder) {
		return taspie(decoder, "effort_apporte", Codes.CODE_EFFORT_APPORTE);
	}

	public static Result2D createEffortTotal(B06Decoder decoder) {
		return taspie(decoder, "effort_total", Codes.CODE_EFFORT_TOTAL);
	}

	/** The column code of the results against the depth, titled by the label of key. */
	private static Result2D taspie(B06Decoder decoder, String key, Codes code) {
		// Every Taspie curve has the value column as x and the depth column as y, which B06Decoder
		// gives as negative values.
		return new Result2D(Resource.getLabel(key), values(decoder.get(code)), values(decoder.get(Codes.CODE_PROFONDEUR)));
	}

	private static double[] values(List2<Double> list) {
		// The decoder's list of boxed values becomes a plain array of the same length and order.
		return Decoder.unboxDoubleArray(list.toArray(new Double[list.size()]));
	}

	// Tasplaq, Tasdisq and Tasplan modes

	public static Result2D createTassement(TasdisqSCIDecoder decoder) {
		// Tasdisq curves run along the radius r; Tasplan curves below run along x.
		return new Result2D(Resource.getLabel("tassement_m"), decoder.getR(), decoder.getTassement());
	}

	public static Result2D createReaction(TasdisqSCIDecoder decoder) {
		return new Result2D(Resource.getLabel("reaction_sol_kpa"), decoder.getR(), decoder.getReaction());
	}

	public static Result2D createFleche(TasdisqSCIDecoder decoder) {
		return new Result2D(Resource.getLabel("fleche_m"), decoder.getR(), decoder.getFleche());
	}

	public static Result2D createMomentRadial(TasdisqSCIDecoder decoder) {
		return new Result2D(Resource.getLabel("moment_radial"), decoder.getR(), decoder.getMomentRadial());
	}

	public static Result2D createMomentTangentiel(TasdisqSCIDecoder decoder) {
		return new Result2D(Resource.getLabel("moment_tangentiel"), decoder.getR(), decoder.getMomentTangentiel());
	}

	public static Result2D createEffortTranchant(TasdisqSCIDecoder decoder) {
		return new Result2D(Resource.getLabel("effort_tranchant"), decoder.getR(), decoder.getEffortTranchant());
	}

	public static Result2D createTassement(TasplanSCIDecoder decoder) {
		return new Result2D(Resource.getLabel("tassement_m"), decoder.getX(), decoder.getTassement());
	}

	public static Result2D createReaction(TasplanSCIDecoder decoder) {
		return new Result2D(Resource.getLabel("reaction_sol_kpa"), decoder.getX(), decoder.getReaction());
	}

	public static Result2D createFleche(TasplanSCIDecoder decoder) {
		return new Result2D(Resource.getLabel("fleche_m"), decoder.getX(), decoder.getFleche());
	}

	public static Result2D createMomentX(TasplanSCIDecoder decoder) {
		return new Result2D(Resource.getLabel("moment_x_position_x"), decoder.getX(), decoder.getMomentX());
	}

	public static Result2D createEffortTranchant(TasplanSCIDecoder decoder) {
		return new Result2D(Resource.getLabel("effort_tranchant"), decoder.getX(), decoder.getEffortTranchant());
	}

	// Piecoef

	/**
	 * The buckling mode along the pile (deflection, minus the depth), titled with the critical
	 * load.
	 */
	public static Result2D createChargeCritiqueFlambement(PDEFDecoder pdef, Temp02Decoder temp02) {
		// The cast truncates the critical load: 1234.9 is titled "1234 kN". The depths are negated
		// so that the deeper points lie lower.
		return new Result2D(Resource.getLabel("charge_critique_flambement_absolue") + " = " + (int) temp02.getChargeCritique() + " kN",
				pdef.getDeformees(), negate(pdef.getProfondeurs()));
	}

	/** The amplification of the head displacement against the axial load (kN). */
	public static Result2D createAmplificationDeplacements(Temp01Decoder temp01) {
		return new Result2D(Resource.getLabel("amplification_deplacements"), temp01.getChargesAxiales(), temp01.getAmplificationsDeplacements());
	}

	/** The amplification of the largest moment against the axial load (kN). */
	public static Result2D createAmplificationMoments(Temp01Decoder temp01) {
		return new Result2D(Resource.getLabel("amplification_moments"), temp01.getChargesAxiales(), temp01.getAmplificationsMoments());
	}

	private static double[] negate(double[] values) {
		// A new array, so the decoder's depths stay as they were.
		double[] result = new double[values.length];
		for (int i = 0; i < values.length; i++)
			result[i] = -values[i];
		return result;
	}
}
