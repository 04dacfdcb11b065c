package evrilio.foxta.file;

import java.io.File;
import java.io.IOException;

import evrilio.common.List2;

/**
 * Reads the buckling mode of a Piecoef pile: one "depth deflection" row a line, from the head
 * down, the deflection scaled to 1 at the head.
 */
public class PDEFDecoder extends Decoder {

	private final List2<double[]> rows;

	public PDEFDecoder(File file) throws IOException {
		super(file);
		// Each row holds two numbers.
		rows = rows(file, 2);
	}

	/** The depths below the head (m). */
	public double[] getProfondeurs() {
		return column(rows, 0);
	}

	/**
	 * The deflections come in the order of the depths, with 1 at the head.
	 */
	public double[] getDeformees() {
		return column(rows, 1);
	}
}
