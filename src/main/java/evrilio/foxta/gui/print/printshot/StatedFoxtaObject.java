package evrilio.foxta.gui.print.printshot;

import evrilio.common.Resource;
import evrilio.foxta.metier.objfoxta.FoxtaObject;

/**
 * Objet d'un cliché graphique et sa visibilité sur ce cliché.
 */
public class StatedFoxtaObject {

	private final FoxtaObject _foxtaObject;
	private boolean _visible;
	private final GraphicsPrintShot<?> _owner;

	public StatedFoxtaObject(FoxtaObject foxtaObject, boolean visible, GraphicsPrintShot<?> owner) {
		_foxtaObject = foxtaObject;
		_visible = visible;
		_owner = owner;
	}

	public FoxtaObject getFoxtaObject() {
		return _foxtaObject;
	}

	public boolean isVisible() {
		return _visible;
	}

	/** Redessine le cliché qui porte l'objet. */
	public void setVisible(boolean visible) {
		// Nothing happens if the visibility does not change, which avoids a costly redraw and
		// marking the shot modified.
		if (_visible == visible) {
			return;
		}
		_visible = visible;
		// The redraw must come after _visible changes, because redrawImage reads it through the
		// owner's list.
		_owner.redrawImage();
		_owner.setModified();
	}

	/** Le nom de l'objet : le libellé « objet_ » + nom de sa classe s'il existe, sinon ce nom. */
	@Override
	public String toString() {
		String name = _foxtaObject.getClass().getSimpleName();
		// For example, the class Terrain gives the key "objet_terrain". The raw class name is used
		// when that key has no label.
		String key = "objet_" + name.toLowerCase();
		return Resource.isDefined(key) ? Resource.getLabel(key) : name;
	}
}
