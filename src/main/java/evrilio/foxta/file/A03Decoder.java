package evrilio.foxta.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import evrilio.common.List2;
import evrilio.common.SmartList;

/**
 * Reads the settlements at the calculation points level by level, for the isovalue maps
 * (".A03"): one line a point and level, "x y z t1D t3D tOedo".
 */
public class A03Decoder extends Decoder {

	private final List2<double[]> values = new SmartList<double[]>();

	public A03Decoder(File file) throws IOException {
		super(file);
		if (!file.exists())
			throw new IllegalArgumentException("file must exist : " + file.getAbsolutePath());
		try (BufferedReader br = new BufferedReader(new FileReader(file))) {
			String line;
			// Unlike rows(), a blank line is not skipped. It splits to one empty field and fails
			// as "Ligne incomplète".
			while ((line = br.readLine()) != null)
				values.add(numbers(line, 6));
		}
	}

	/** The rows {x, y, z, t1D, t3D, tOedo}. */
	public List2<double[]> getValues() {
		return values;
	}
}
