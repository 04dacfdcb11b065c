package evrilio.foxta.file;

import java.io.File;
import java.io.IOException;

import evrilio.common.List2;

/**
 * Reads the Groupie+ MINMAX file: a row each value of the curves (those of GP03, then GP04, then
 * EXP), "index min max", its least and greatest over the loads, the piles and their nodes.
 */
public class MINMAXDecoder extends Decoder {

	private final List2<double[]> rows;

	public MINMAXDecoder(File file) throws IOException {
		super(file);
		// The index column is not used: getMin and getMax take the row's position, so rows keep
		// the file's order.
		rows = rows(file, 3);
	}

	public int getCount() {
		return rows.size();
	}

	public double getMin(int index) {
		return rows.get(index)[1];
	}

	public double getMax(int index) {
		return rows.get(index)[2];
	}
}
