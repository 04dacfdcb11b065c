package evrilio.common;

/**
 * An error with a message for the user, wrapping its cause.
 */
public class MessagedThrowable extends Exception {

	private static final long serialVersionUID = 1L;

	public MessagedThrowable(String userMessage, Throwable cause) {
		// getMessage() returns userMessage and getCause() returns cause.
		super(userMessage, cause);
	}
}
