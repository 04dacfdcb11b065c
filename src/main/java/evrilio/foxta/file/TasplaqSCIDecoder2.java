package evrilio.foxta.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import evrilio.common.List2;
import evrilio.common.SmartList;

/**
 * Reads the result file of a 3D plate, the file that TasplaqSCIDecoder reads, into typed values:
 * its blocks, in this order, are P and N (2 lines of 4 numbers, the first kept), the deflections
 * (lines "I J X Y W Ras", 3 x 3 points an element), the integration points (lines
 * "X Y Mx My Mxy Tx Ty", 2 x 2 points an element), the soil at the nodes (lines "X Y S R"), the
 * node counts along X and Y (2 lines of one integer) and the smoothed results (lines of 8
 * numbers). A block ends at the first line with another count of numbers.
 */
public class TasplaqSCIDecoder2 extends Decoder {

	/** The count of numbers on the lines of each block. */
	private static final int[] COUNTS = { 4, 6, 7, 4, 1, 8 };

	/**
	 * P then N, from the first numbers of block 0's two lines; both stay 0 when the file opens on
	 * a later block.
	 */
	private final int[] np = new int[2];

	private final List2<FlecheValue> flecheValues = new SmartList<FlecheValue>();

	private final List2<MomentValue> momentValues = new SmartList<MomentValue>();

	private final List2<TassementReactionValue> tassementReactionValues = new SmartList<TassementReactionValue>();

	public TasplaqSCIDecoder2(File file) throws IOException {
		super(file);
		try (BufferedReader br = new BufferedReader(new FileReader(file))) {
			int block = 0, inBlock = 0;
			String line;
			while ((line = br.readLine()) != null) {
				String[] f = line.trim().split("\\s+");
				// Moves on while the line's count doesn't fit the block, or while P and N, or the
				// two node counts, already hold their 2 lines. Blocks can be skipped when empty
				// but are never gone back to: with no soil block, a third 4-number line after P
				// and N is read as soil.
				while (f.length != COUNTS[block] || (block == 0 || block == 4) && inBlock == 2) {
					block++;
					inBlock = 0;
					// No later block fits the line.
					if (block == COUNTS.length)
						throw new DecodingException("Ligne inattendue", line);
				}
				double[] v = numbers(line, f.length);
				// The node counts and the smoothed results are read and checked for their count,
				// then dropped.
				if (block == 0)
					np[inBlock] = (int) Math.round(v[0]);
				else if (block == 1)
					flecheValues.add(new FlecheValue(v));
				else if (block == 2)
					momentValues.add(new MomentValue(v));
				else if (block == 3)
					tassementReactionValues.add(new TassementReactionValue(v));
				inBlock++;
			}
			// The file must reach the soil block; the blocks after it may be missing. An empty
			// file fails here.
			if (block < 3)
				throw new DecodingException("Fin de fichier inattendue", null);
		}
	}

	/** The element count along X. */
	public int getP() {
		return np[0];
	}

	/** The element count along Y. */
	public int getN() {
		return np[1];
	}

	public List2<FlecheValue> getFlecheValues() {
		return flecheValues;
	}

	public List2<MomentValue> getMomentValues() {
		return momentValues;
	}

	public List2<TassementReactionValue> getTassementReactionValues() {
		return tassementReactionValues;
	}

	/** A result at a point (x, y) of the plate. */
	public abstract static class ResultValue {

		private final double x;

		private final double y;

		ResultValue(double x, double y) {
			this.x = x;
			this.y = y;
		}

		public double getX() {
			return x;
		}

		public double getY() {
			return y;
		}
	}

	/** The deflection w and the reaction of the surface supports at a point of element (i, j), numbered from 1. */
	public static class FlecheValue extends ResultValue {

		private final int i;

		private final int j;

		private final double w;

		private final double ras;

		FlecheValue(double[] v) {
			super(v[2], v[3]);
			i = (int) Math.round(v[0]);
			j = (int) Math.round(v[1]);
			w = v[4];
			ras = v[5];
		}

		public int getI() {
			return i;
		}

		public int getJ() {
			return j;
		}

		/** m. */
		public double getW() {
			return w;
		}

		/** kPa. */
		public double getRas() {
			return ras;
		}
	}

	/** The moments at an integration point (kN.m/ml). */
	public static class MomentValue extends ResultValue {

		private final double mx;

		private final double my;

		/**
		 * Columns X Y Mx My Mxy Tx Ty; Mxy, Tx and Ty are not kept.
		 */
		MomentValue(double[] v) {
			super(v[0], v[1]);
			mx = v[2];
			my = v[3];
		}

		public double getMx() {
			return mx;
		}

		public double getMy() {
			return my;
		}
	}

	/** The settlement (m) and soil reaction (kPa) at a node. */
	public static class TassementReactionValue extends ResultValue {

		private final double s;

		private final double r;

		TassementReactionValue(double[] v) {
			super(v[0], v[1]);
			s = v[2];
			r = v[3];
		}

		public double getS() {
			return s;
		}

		public double getR() {
			return r;
		}
	}
}
