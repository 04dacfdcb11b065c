package evrilio.foxta.file;

import java.io.File;
import java.io.IOException;

import evrilio.common.List2;

/**
 * Reads how a Piecoef pile's response grows with its axial load: one "N Ad Am" row a line, the
 * axial load (kN) and the amplification of the head displacement and of the largest moment.
 */
public class Temp01Decoder extends Decoder {

	private final List2<double[]> rows;

	public Temp01Decoder(File file) throws IOException {
		super(file);
		// Three numbers a line, N, Ad and Am, read as columns 0, 1 and 2.
		rows = rows(file, 3);
	}

	/** The axial loads (kN). */
	public double[] getChargesAxiales() {
		return column(rows, 0);
	}

	public double[] getAmplificationsDeplacements() {
		return column(rows, 1);
	}

	public double[] getAmplificationsMoments() {
		return column(rows, 2);
	}
}
