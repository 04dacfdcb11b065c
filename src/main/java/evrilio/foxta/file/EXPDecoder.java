package evrilio.foxta.file;

import java.io.File;
import java.io.IOException;

/**
 * Reads the Groupie+ EXP file, the additional results along the piles: the displacements along x, y and z.
 */
public class EXPDecoder extends GroupiePlusCurvesDecoder {

	public EXPDecoder(File file) throws IOException {
		// Only passes the file on. This type adds nothing to GroupiePlusCurvesDecoder.
		super(file);
	}
}
