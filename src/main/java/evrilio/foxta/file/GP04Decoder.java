package evrilio.foxta.file;

import java.io.File;
import java.io.IOException;

/**
 * Reads the Groupie+ GP04 file, the axial behaviour of the piles: settlement, normal force and unit friction.
 */
public class GP04Decoder extends GroupiePlusCurvesDecoder {

	/**
	 * Its envelopes 0, 1 and 2 are the settlement, the normal force and the friction.
	 */
	public GP04Decoder(File file) throws IOException {
		super(file);
	}
}
