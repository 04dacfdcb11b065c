package evrilio.foxta.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import evrilio.common.List2;

/**
 * Reads the negative-friction profile of a Tasneg calculation.
 * <pre>
 * line 1: Hc Fn         the cotation down to which negative friction acts, the friction force it brings on the pile (kN)
 * rows:   z s0 s t F    cotation, effective vertical stress without and with the loads (kPa),
 *                       negative friction (kPa), force on the pile down to z (kN); by decreasing z
 * </pre>
 */
public class E01Decoder extends Decoder {

	private final List2<double[]> rows;

	public E01Decoder(File file) throws IOException {
		super(file);
		// There is no existence check here, so a missing file fails with FileNotFoundException
		// from FileReader.
		try (BufferedReader br = new BufferedReader(new FileReader(file))) {
			// The header Hc Fn is read only to move past it and is not kept. A missing or short
			// header still throws DecodingException.
			numbers(br, 2);
			rows = rows(br, 5);
		}
	}

	public double[] getCotations() {
		// Each getter builds a new array from the rows on every call.
		return column(rows, 0);
	}

	/** The effective vertical stress of the soil without the loads (kPa). */
	public double[] getInitialConstraints() {
		return column(rows, 1);
	}

	/** The effective vertical stress of the soil around the pile under the loads (kPa). */
	public double[] getConstraints() {
		return column(rows, 2);
	}

	/** The negative friction (kPa). */
	public double[] getNegativeFrictions() {
		return column(rows, 3);
	}

	/** The negative friction force on the pile from its head down to each cotation (kN). */
	public double[] getNegativeFrictionForces() {
		return column(rows, 4);
	}
}
