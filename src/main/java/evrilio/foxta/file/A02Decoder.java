package evrilio.foxta.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reads the oedometric settlements of the calculation points at the consolidation dates
 * (".A02"): "nPoints nDates", then, when there are dates, the dates on one line and one line a
 * point with its settlement at each date. An elastic calculation has no dates.
 */
public class A02Decoder extends Decoder {

	private final double[] dates;

	private final double[][] settlements;

	public A02Decoder(File file) throws IOException {
		super(file);
		if (!file.exists())
			throw new IllegalArgumentException("file must exist : " + file.getAbsolutePath());
		try (BufferedReader br = new BufferedReader(new FileReader(file))) {
			double[] counts = numbers(br, 2);
			// Both counts are truncated toward zero. A negative point count makes the array
			// allocation throw NegativeArraySizeException.
			settlements = new double[(int) counts[0]][];
			int count = (int) counts[1];
			// With no dates, only the count line is read. Each point then gets an empty array, and
			// no further line is needed.
			dates = count > 0 ? numbers(br, count) : new double[0];
			for (int i = 0; i < settlements.length; i++)
				settlements[i] = count > 0 ? numbers(br, count) : new double[0];
		}
	}

	public int getCalculationPointsCount() {
		return settlements.length;
	}

	public double[] getDates() {
		return dates;
	}

	/** The settlement of the point at each date. */
	public double[] getSettlements(int pointIndex) {
		return settlements[pointIndex];
	}
}
