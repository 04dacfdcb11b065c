/*
 * A checked exception, so callers must catch or declare it; its message is optional.
 */
package evrilio.common;

public class LicenseException extends Exception {

	private static final long serialVersionUID = 1L;

	public LicenseException() {
		super();
	}

	public LicenseException(String message) {
		super(message);
	}
}
