package evrilio.foxta.metier;

/**
 * A module or variant whose terrain can be driven by the project database.
 */
public interface SynchronizableTerrainable {

	/** Links the terrain to the database (true) or frees it (false). */
	void setDatabaseSynchronized(boolean databaseSynchronized);

	/** Whether the terrain is driven by the database; its soil table is then locked. */
	boolean isDatabaseSynchronized();
}
