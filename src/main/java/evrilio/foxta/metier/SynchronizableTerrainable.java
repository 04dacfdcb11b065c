package evrilio.foxta.metier;

import evrilio.foxta.metier.objfoxta.Terrain;

/**
 * A module or variant whose terrain can be driven by the project database.
 */
public interface SynchronizableTerrainable {

	/** Links the terrain to the database (true) or frees it (false). */
	void setDatabaseSynchronized(boolean databaseSynchronized);

	/** Whether the terrain is driven by the database; its soil table is then locked. */
	boolean isDatabaseSynchronized();

	/**
	 * The terrain the database copies while it has no layer, and whose levels and subdivision
	 * counts it keeps on a relink.
	 */
	Terrain getTerrain();

	/** Puts terrain in place of the module's, as the database gives it. */
	void setTerrain(Terrain terrain);

	/** Removes layer index of the terrain with the module's own values for it. */
	void removeSol(int index);
}
