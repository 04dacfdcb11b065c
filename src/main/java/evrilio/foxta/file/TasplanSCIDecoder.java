package evrilio.foxta.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import evrilio.common.List2;
import evrilio.common.SmartList;

/**
 * Reads the result file of a strip (the Tasplan mode): one line a node, "x S R W Mx V": the
 * settlement (m), soil reaction (kPa), deflection (m), moment (kN.m/ml) and shear (kN/ml).
 */
public class TasplanSCIDecoder extends Decoder {

	private final double[][] columns;

	public TasplanSCIDecoder(File file) throws IOException {
		super(file);
		columns = readColumns(file, 6);
	}

	/**
	 * The columns of a file of one line of count numbers a row.
	 * @throws DecodingException on a line of another count or with an unreadable number
	 */
	static double[][] readColumns(File file, int count) throws IOException {
		List2<String[]> rows = new SmartList<String[]>();
		try (BufferedReader br = new BufferedReader(new FileReader(file))) {
			String line;
			while ((line = br.readLine()) != null) {
				String[] f = line.trim().split("\\s+");
				if (f.length != count)
					throw new DecodingException("Ligne de " + count + " nombres attendue", line);
				rows.add(f);
			}
		}
		double[][] columns = new double[count][rows.size()];
		for (int i = 0; i < rows.size(); i++)
			for (int c = 0; c < count; c++)
				try {
					columns[c][i] = smartParseDouble(rows.get(i)[c]);
				} catch (NumberFormatException e) {
					throw new DecodingException("Nombre illisible", String.join("\t", rows.get(i)));
				}
		return columns;
	}

	public double[] getX() {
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

	public double[] getMomentX() {
		return columns[4];
	}

	public double[] getEffortTranchant() {
		return columns[5];
	}
}
