/*
 * Part of the STAND-IN calculation engines of this package, which are not rebuilt here: the
 * reading and writing of their files.
 */
package evrilio.common.engine;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Lines of numbers in the stand-in engines' files.
 */
final class EngineFiles {

	private EngineFiles() {
	}

	/** The blank-separated numbers of a line. */
	static double[] numbers(String line) {
		String[] fields = line.trim().split("\\s+");
		double[] values = new double[fields.length];
		for (int i = 0; i < fields.length; i++)
			values[i] = Double.parseDouble(fields[i]);
		return values;
	}

	/** The numbers of the next line. */
	static double[] read(BufferedReader in) throws IOException {
		return numbers(in.readLine());
	}

	static PrintWriter writer(String path) throws IOException {
		return new PrintWriter(new BufferedWriter(new FileWriter(path)));
	}

	/** The values, tab-separated. */
	static String join(double[] values) {
		StringBuilder line = new StringBuilder();
		for (double value : values)
			line.append(line.length() > 0 ? "\t" : "").append(value);
		return line.toString();
	}
}
