package evrilio.foxta.file;

import java.io.File;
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
		// There is one list for each value, 0 to 2 for the columns v1 to v3.
		for (int v = 0; v < 3; v++)
			envelopes.add(new SmartList<EnvelopeValues>());
		// The load column is not passed on, so each envelope covers every load; the cotation goes
		// with the node.
		for (double[] row : rows(file, 7))
			for (int v = 0; v < 3; v++)
				processValue(envelopes.get(v), (int) row[1], (int) row[2], row[3], row[4 + v]);
	}

	/** The envelopes of the value 0, 1 or 2, a pile each. */
	public List2<EnvelopeValues> getEnvelopes(int value) {
		return envelopes.get(value);
	}
}
