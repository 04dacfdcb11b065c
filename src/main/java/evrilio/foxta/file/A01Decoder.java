package evrilio.foxta.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import evrilio.common.List2;
import evrilio.common.SmartList;

/**
 * Reads the settlement profiles under the calculation points (".A01"): the number of points,
 * then for each point the number of its levels and one line a level, from the top down:
 * "z stress t1D t3D tOedo", the vertical stress that the loads add and the elastic 1D, elastic
 * 3D and oedometric settlements of that level.
 */
public class A01Decoder extends Decoder {

	private final List2<CalculationPointResult> results = new SmartList<CalculationPointResult>();

	public A01Decoder(File file) throws IOException {
		super(file);
		if (!file.exists())
			throw new IllegalArgumentException("file must exist : " + file.getAbsolutePath());
		try (BufferedReader br = new BufferedReader(new FileReader(file))) {
			// The point count truncates toward zero, so "2.9" gives 2. Each point then gives its
			// level count on its own line, followed by that many level rows.
			int points = count(br);
			for (int i = 0; i < points; i++) {
				// A level count of zero gives an empty profile and reads no row.
				CalculationPointResult result = new CalculationPointResult(count(br));
				for (int k = 0; k < result.getSize(); k++) {
					// Only the first five numbers of a row are read, and any further fields are
					// ignored. A short row throws DecodingException.
					double[] row = numbers(br, 5);
					result.zCotations[k] = row[0];
					result.stresses[k] = row[1];
					result.t1DZ[k] = row[2];
					result.t3DZ[k] = row[3];
					result.tOedoZ[k] = row[4];
				}
				results.add(result);
			}
		}
	}

	public int getCalculationPointsCount() {
		return results.size();
	}

	public CalculationPointResult getCalculationPointResult(int index) {
		return results.get(index);
	}

	/**
	 * The profile under a calculation point: its levels from the top down and, at each, the added
	 * vertical stress and the settlements.
	 */
	public static class CalculationPointResult {

		private final double[] zCotations, stresses, t1DZ, t3DZ, tOedoZ;

		private CalculationPointResult(int size) {
			zCotations = new double[size];
			stresses = new double[size];
			t1DZ = new double[size];
			t3DZ = new double[size];
			tOedoZ = new double[size];
		}

		public int getSize() {
			return zCotations.length;
		}

		/**
		 * The getters return the arrays themselves, so a caller's change to one shows in this
		 * result.
		 */
		public double[] getZCotations() {
			return zCotations;
		}

		public double[] getStresses() {
			return stresses;
		}

		public double[] getT1DZ() {
			return t1DZ;
		}

		public double[] getT3DZ() {
			return t3DZ;
		}

		/** Zero in an elastic calculation. */
		public double[] getTOedoZ() {
			return tOedoZ;
		}
	}
}
