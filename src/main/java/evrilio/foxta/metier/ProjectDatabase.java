package evrilio.foxta.metier;

import evrilio.common.List2;
import evrilio.common.SmartList;
import evrilio.common.xml.XMLExportable;

/**
 * The soil database of a project, to which the terrains of its modules may be linked.
 */
public class ProjectDatabase implements XMLExportable {

	private transient List2<SynchronizableTerrainable> linkedTerrainables = new SmartList<SynchronizableTerrainable>();

	/** Links the terrainable to the database, or unlinks it. */
	public void setTerrainableLinked(SynchronizableTerrainable terrainable, boolean linked) {
		linkedTerrainables.remove(terrainable);
		if (linked) {
			linkedTerrainables.add(terrainable);
		}
	}
}
