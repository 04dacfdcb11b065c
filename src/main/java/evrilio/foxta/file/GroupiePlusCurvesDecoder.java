package evrilio.foxta.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import evrilio.common.List2;
import evrilio.common.SmartList;

/**
 * Reads a Groupie+ file of curves along the piles, a row a load, pile and node:
 * "load pile node cotation v1 v2 v3", and keeps, for each of the three values, its envelope over
 * the loads along each pile (item: the pile number, element: the node).
 */
public abstract class GroupiePlusCurvesDecoder extends AbstractGroupiePlusDecoder {

	private final List2<List2<EnvelopeValues>> envelopes = new SmartList<List2<EnvelopeValues>>();

	protected GroupiePlusCurvesDecoder(File file) throws IOException {
		super(file);
		for (int v = 0; v < 3; v++)
			envelopes.add(new SmartList<EnvelopeValues>());
		for (double[] row : readRows(file, 7))
			for (int v = 0; v < 3; v++)
				processValue(envelopes.get(v), (int) row[1], (int) row[2], row[3], row[4 + v]);
	}

	/** The envelopes of the value 0, 1 or 2, a pile each. */
	public List2<EnvelopeValues> getEnvelopes(int value) {
		return envelopes.get(value);
	}

	/** The rows of numbers of a file, each of columns numbers; a bad row throws. */
	static List2<double[]> readRows(File file, int columns) throws IOException {
		List2<double[]> rows = new SmartList<double[]>();
		try (BufferedReader br = new BufferedReader(new FileReader(file))) {
			for (String line = br.readLine(); line != null; line = br.readLine()) {
				String[] fields = line.trim().split("\\s+");
				if (fields.length != columns)
					throw new DecodingException("Ligne incomplète", line);
				double[] row = new double[columns];
				try {
					for (int i = 0; i < columns; i++)
						row[i] = smartParseDouble(fields[i]);
				} catch (NumberFormatException e) {
					throw new DecodingException("Nombre illisible", line);
				}
				rows.add(row);
			}
		}
		return rows;
	}
}
