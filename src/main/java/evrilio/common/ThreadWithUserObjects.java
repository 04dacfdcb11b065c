package evrilio.common;

/**
 * A logged thread that carries objects for its body; also run as a plain Runnable, e.g. through
 * SwingUtilities.invokeLater.
 */
public abstract class ThreadWithUserObjects extends LoggedThread {

	private final Object[] userObjects;

	public ThreadWithUserObjects(Object[] userObjects) {
		// With no parent window, the errors thrown are reported without one.
		super(null, "ThreadWithUserObjects");
		this.userObjects = userObjects;
	}

	public Object getUserObject(int index) {
		return userObjects[index];
	}

	public <T> T getUserObject(Class<T> type, int index) {
		// type.cast throws ClassCastException for an object of another type; null passes through.
		return type.cast(userObjects[index]);
	}
}
