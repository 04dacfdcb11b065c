package evrilio.foxta.metier.result;

import evrilio.common.Resource;
import evrilio.foxta.file.TasdisqSCIDecoder;
import evrilio.foxta.file.TasplanSCIDecoder;

/**
 * Builds the curves that the result panels draw from the decoders of the result files.
 */
public class ResultsFactory {

	private ResultsFactory() {
	}

	// Taspie

	// Tasplaq, Tasdisq and Tasplan modes

	public static Result2D createTassement(TasdisqSCIDecoder decoder) {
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
}
