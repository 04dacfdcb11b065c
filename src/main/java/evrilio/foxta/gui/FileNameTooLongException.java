package evrilio.foxta.gui;

import java.io.IOException;

/**
 * A path of the calculation is longer than the engine accepts.
 */
public class FileNameTooLongException extends IOException {

	public FileNameTooLongException(String path) {
		// The message is the path.
		super(path);
	}
}
