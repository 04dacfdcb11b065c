package evrilio.foxta.file;

import java.io.File;
import java.io.IOException;

import evrilio.common.List2;

/**
 * Reads the results of the classic Groupie calculation: a row a load case and pile,
 * "load pile Tx Ty N Ux Uy Uz", the forces on the pile head and its displacements.
 */
public class GroupieSCIDecoder extends Decoder {

	private final List2<double[]> rows;

	public GroupieSCIDecoder(File file) throws IOException {
		super(file);
		// Each row holds eight numbers. Nothing groups the rows by load or pile, so they keep the
		// file's order.
		rows = rows(file, 8);
	}

	public int getPileResultCount() {
		return rows.size();
	}

	public PileResult getPileResult(int index) {
		// Each call wraps the stored row itself in a new result; the row is not copied.
		return new PileResult(rows.get(index));
	}

	/** The head forces and displacements of a pile under a load case. */
	public static class PileResult {

		private final double[] row;

		private PileResult(double[] row) {
			this.row = row;
		}

		/**
		 * The indices are stored as numbers and truncated to int.
		 */
		public int getLoadIndex() {
			return (int) row[0];
		}

		public int getPileIndex() {
			return (int) row[1];
		}

		public double getTx() {
			return row[2];
		}

		public double getTy() {
			return row[3];
		}

		public double getN() {
			return row[4];
		}

		public double getUx() {
			return row[5];
		}

		public double getUy() {
			return row[6];
		}

		public double getUz() {
			return row[7];
		}
	}
}
