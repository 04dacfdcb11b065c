package evrilio.foxta.file;

import java.io.File;
import java.io.IOException;

import evrilio.common.List2;

/**
 * Reads the result file of a disc (the Tasdisq mode): one line a node, "r S R W Mr Mt V": the
 * radius, settlement (m), soil reaction (kPa), deflection (m), radial and tangential moments
 * (kN.m/ml) and shear (kN/ml).
 */
public class TasdisqSCIDecoder extends Decoder {

	private final List2<double[]> rows;

	public TasdisqSCIDecoder(File file) throws IOException {
		super(file);
		// Seven numbers a line, in the order of the class comment; the getters read columns 0 to
		// 6.
		rows = rows(file, 7);
	}

	public double[] getR() {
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

	public double[] getMomentRadial() {
		return column(rows, 4);
	}

	public double[] getMomentTangentiel() {
		return column(rows, 5);
	}

	public double[] getEffortTranchant() {
		return column(rows, 6);
	}
}
