package evrilio.foxta.file;

import java.io.IOException;

/**
 * A file whose content doesn't follow its format.
 */
public class DecodingException extends IOException {

	private static final long serialVersionUID = 1L;

	/**
	 * @param offendingLine the line that could not be read, null at the end of the file
	 */
	public DecodingException(String message, String offendingLine) {
		// For example, ("Ligne incomplète", "1 2") gives "Ligne incomplète : 1 2". A null line
		// leaves the bare message.
		super(offendingLine == null ? message : message + " : " + offendingLine);
	}
}
