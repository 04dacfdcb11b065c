package evrilio.foxta.file;

import java.io.File;
import java.io.IOException;

/**
 * Reads the result file of a disc (the Tasdisq mode): one line a node, "r S R W Mr Mt V": the
 * radius, settlement (m), soil reaction (kPa), deflection (m), radial and tangential moments
 * (kN.m/ml) and shear (kN/ml).
 */
public class TasdisqSCIDecoder extends Decoder {

	private final double[][] columns;

	public TasdisqSCIDecoder(File file) throws IOException {
		super(file);
		columns = TasplanSCIDecoder.readColumns(file, 7);
	}

	public double[] getR() {
		return columns[0];
	}

	public double[] getTassement() {
		return columns[1];
	}

	public double[] getReaction() {
		return columns[2];
	}

	public double[] getFleche() {
		return columns[3];
	}

	public double[] getMomentRadial() {
		return columns[4];
	}

	public double[] getMomentTangentiel() {
		return columns[5];
	}

	public double[] getEffortTranchant() {
		return columns[6];
	}
}
