package evrilio.foxta.metier.result;

/**
 * Builds the curves that the result panels draw from the decoders of the result files.
 */
public class ResultsFactory {

	private ResultsFactory() {
	}

	// Taspie

	// Tasplaq, Tasdisq and Tasplan modes

	// Piecoef
}
