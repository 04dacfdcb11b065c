package evrilio.foxta.metier.result;

import evrilio.common.Resource;
import evrilio.foxta.file.PDEFDecoder;
import evrilio.foxta.file.Temp01Decoder;
import evrilio.foxta.file.Temp02Decoder;

/**
 * Builds the curves that the result panels draw from the decoders of the result files.
 */
public class ResultsFactory {

	private ResultsFactory() {
	}

	// Taspie

	// Tasplaq, Tasdisq and Tasplan modes

	// Piecoef

	/**
	 * The buckling mode along the pile (deflection, minus the depth), titled with the critical
	 * load.
	 */
	public static Result2D createChargeCritiqueFlambement(PDEFDecoder pdef, Temp02Decoder temp02) {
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
		double[] result = new double[values.length];
		for (int i = 0; i < values.length; i++)
			result[i] = -values[i];
		return result;
	}
}
