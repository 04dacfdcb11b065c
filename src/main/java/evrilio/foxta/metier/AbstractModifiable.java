package evrilio.foxta.metier;

/**
 * A model object that knows whether it was changed since it was saved or loaded.
 */
public abstract class AbstractModifiable {

	/** Whether the changes made now come from the user, rather than from a load. */
	private static boolean userCurrentlyTheKing = true;

	/**
	 * Transient, so the flag is never saved and a loaded object starts unmodified.
	 */
	private transient boolean modified;

	public static boolean isUserCurrentlyTheKing() {
		return userCurrentlyTheKing;
	}

	/**
	 * Shared by all objects: a load sets it false and sets it back to true after.
	 */
	public static void setUserCurrentlyTheKing(boolean userCurrentlyTheKing) {
		AbstractModifiable.userCurrentlyTheKing = userCurrentlyTheKing;
	}

	/** Marks the object as changed by the user; a change made during a load doesn't count. */
	public void setAsModified() {
		if (userCurrentlyTheKing) {
			modified = true;
		}
	}

	public boolean isModified() {
		return modified;
	}

	public void resetModified() {
		modified = false;
	}
}
