/*
 * An unchecked exception whose message is always the fixed text "Easter egg".
 */
package evrilio.common;

public class EasterEggException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public EasterEggException() {
		super("Easter egg");
	}
}
