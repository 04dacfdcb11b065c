package evrilio.foxta.gui.print.printshot;

import java.util.Comparator;

import evrilio.foxta.metier.objfoxta.FoxtaObject;
import evrilio.foxta.metier.objfoxta.Terrain;

/**
 * Ordre de dessin, de l'arrière-plan au premier plan : le terrain, puis les autres objets dans leur
 * ordre.
 */
public class PaintingFoxtaObjectComparator implements Comparator<FoxtaObject> {

	public int compare(FoxtaObject o1, FoxtaObject o2) {
		// The ranks are 0 or 1, so the difference cannot overflow. All non-Terrain objects tie.
		return rank(o1) - rank(o2);
	}

	private static int rank(FoxtaObject o) {
		return o instanceof Terrain ? 0 : 1;
	}
}
