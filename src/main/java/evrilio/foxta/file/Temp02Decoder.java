package evrilio.foxta.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reads the critical buckling load of a Piecoef pile: one line, the load (kN).
 */
public class Temp02Decoder extends Decoder {

	private final double chargeCritique;

	public Temp02Decoder(File file) throws IOException {
		super(file);
		try (BufferedReader br = new BufferedReader(new FileReader(file))) {
			// Only the first value that numbers returns is kept; the reader is closed right after.
			chargeCritique = numbers(br, 1)[0];
		}
	}

	/** The critical buckling load (kN). */
	public double getChargeCritique() {
		return chargeCritique;
	}
}
