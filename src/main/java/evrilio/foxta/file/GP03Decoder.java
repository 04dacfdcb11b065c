package evrilio.foxta.file;

import java.io.File;
import java.io.IOException;

/**
 * Reads the Groupie+ GP03 file, the lateral behaviour of the piles: lateral displacement, shear and moment.
 */
public class GP03Decoder extends GroupiePlusCurvesDecoder {

	/**
	 * Its envelopes 0, 1 and 2 are the displacement, the shear and the moment.
	 */
	public GP03Decoder(File file) throws IOException {
		super(file);
	}
}
