package evrilio.common;

import java.awt.Window;

/**
 * A daemon thread whose body, run2(), reports what it throws through Common's logger.
 */
public abstract class LoggedThread extends Thread {

	private final Window parent;

	/** parent: the window over which errors show, or null. */
	public LoggedThread(Window parent, String name) {
		super(name);
		this.parent = parent;
		// Daemon, so a thread still running never keeps the JVM from exiting.
		setDaemon(true);
	}

	/** The body of the thread. */
	public abstract void run2();

	@Override
	public void run() {
		// Catching Throwable sends Errors as well as exceptions to the logger, and the thread then
		// ends normally.
		try {
			run2();
		} catch (Throwable t) {
			Common.getLogger().error(t, parent);
		}
	}
}
