package evrilio.foxta.file;

import java.io.File;
import java.io.IOException;

import evrilio.common.List2;
import evrilio.common.SmartList;

/**
 * Reads the soil settlements of a Tasneg calculation, one "type z t" row a line, each type by
 * decreasing z: type 1 is the settlement of the free soil under the loads, type 2 that of the
 * soil around the pile, which the negative friction relieves.
 */
public class E02Decoder extends Decoder {

	private final List2<Settlement> type1 = new SmartList<Settlement>();

	private final List2<Settlement> type2 = new SmartList<Settlement>();

	public E02Decoder(File file) throws IOException {
		super(file);
		// Rows keep file order within each type.
		for (double[] row : rows(file, 3))
			(row[0] == 1 ? type1 : type2).add(new Settlement(row[1], row[2]));
	}

	public int getType1SettlementsCount() {
		return type1.size();
	}

	public Settlement getType1Settlement(int index) {
		return type1.get(index);
	}

	public int getType2SettlementsCount() {
		return type2.size();
	}

	public Settlement getType2Settlement(int index) {
		return type2.get(index);
	}

	/** The settlement t (m) of the soil at cotation z. */
	public static class Settlement {

		private final double z, t;

		private Settlement(double z, double t) {
			this.z = z;
			this.t = t;
		}

		public double getZ() {
			return z;
		}

		public double getT() {
			return t;
		}
	}
}
