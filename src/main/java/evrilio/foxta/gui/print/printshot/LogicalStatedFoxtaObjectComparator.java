package evrilio.foxta.gui.print.printshot;

import java.util.Comparator;

/**
 * Ordre stable des objets d'un cliché pour le panneau de configuration : par nom.
 */
public class LogicalStatedFoxtaObjectComparator implements Comparator<StatedFoxtaObject> {

	public int compare(StatedFoxtaObject o1, StatedFoxtaObject o2) {
		// Objects of the same class have the same label and compare equal. The stable sort keeps
		// the order they came in from the tab's map.
		return o1.toString().compareTo(o2.toString());
	}
}
