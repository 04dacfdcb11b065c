package evrilio.foxta.file;

import java.io.File;
import java.io.IOException;

import evrilio.common.List2;

/**
 * Reads the result file of a strip (the Tasplan mode): one line a node, "x S R W Mx V": the
 * settlement (m), soil reaction (kPa), deflection (m), moment (kN.m/ml) and shear (kN/ml).
 */
public class TasplanSCIDecoder extends Decoder {

	private final List2<double[]> rows;

	public TasplanSCIDecoder(File file) throws IOException {
		super(file);
		// Six numbers a line, in the order of the class comment; the getters read columns 0 to 5.
		rows = rows(file, 6);
	}

	public double[] getX() {
		return column(rows, 0);
	}

	public double[] getTassement() {
		return column(rows, 1);
	}

	public double[] getReaction() {
		return column(rows, 2);
	}

	public double[] getFleche() {
		return column(rows, 3);
	}

	public double[] getMomentX() {
		return column(rows, 4);
	}

	public double[] getEffortTranchant() {
		return column(rows, 5);
	}
}
