package evrilio.foxta.metier;

import evrilio.common.xml.DefaultReferenceContainer;
import evrilio.common.xml.ReferenceNotFoundException;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLUtils;
import evrilio.foxta.metier.objfoxta.Terrain;

/**
 * The soil database of a project: soil layers with their base levels, which the terrains of its
 * modules take when they are linked to it.
 */
public class ProjectDatabase implements XMLExportable {

	private Terrain terrain = new Terrain();

	/** The layers of the database. */
	public Terrain getTerrain() {
		return terrain;
	}

	public void setTerrain(Terrain terrain) {
		this.terrain = terrain;
	}

	/**
	 * Links the terrainable to the database, or frees it. A linked terrain takes a copy of the
	 * database's layers under its own reference level, keeping, when it was linked already, its own
	 * base level and subdivision count for each layer it had; while the database has no layer, it
	 * takes a copy of the terrain's instead.
	 */
	public void setTerrainableLinked(SynchronizableTerrainable terrainable, boolean linked) {
		// Freeing changes nothing here: the terrainable keeps the terrain it has.
		if (!linked)
			return;
		// While the database has no layer, the first terrain linked seeds it; the terrainable
		// keeps its own terrain object.
		if (terrain.isEmpty()) {
			terrain = copy(terrainable.getTerrain());
		} else {
			Terrain copy = copy(terrain);
			Terrain own = terrainable.getTerrain();
			// The module's reference level survives every link.
			copy.setReferenceCotation(own.getReferenceCotation());
			// Layers are matched by index, up to the shorter terrain. With 5 database layers and 3
			// module layers, layers 0 to 2 keep the module's levels and counts, and 3 and 4 take
			// the database's. A terrainable not yet synchronized takes the database's values
			// whole.
			for (int i = 0; terrainable.isDatabaseSynchronized() && i < Math.min(copy.getSoilLayerCount(), own.getSoilLayerCount()); i++) {
				copy.setCotationAt(i, own.getCotationAt(i));
				// This marks SoilLayer.EDITS, so linking a terrain counts as an edit.
				copy.getSoilLayerAt(i).setSubdivisionsCount(own.getSoilLayerAt(i).getSubdivisionsCount());
			}
			terrainable.setTerrain(copy);
		}
	}

	/** A copy of the terrain, made through its XML export. */
	public static Terrain copy(Terrain terrain) {
		try {
			// The round trip through XML builds new objects, so later edits of the copy don't
			// reach the source terrain.
			return (Terrain) XMLUtils.importFromXML(Terrain.class, XMLUtils.exportToXML(terrain, "terrain"),
					new DefaultReferenceContainer());
		} catch (ReferenceNotFoundException e) {
			// A terrain refers to nothing outside itself.
			throw new IllegalStateException(e);
		}
	}
}
