/*
 * A checked exception with an optional message and no cause.
 */
package evrilio.common;

public class VetoException extends Exception {

	private static final long serialVersionUID = 1L;

	public VetoException() {
		super();
	}

	public VetoException(String message) {
		super(message);
	}
}
