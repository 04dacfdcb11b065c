package evrilio.foxta.gui.datapanel;

import java.awt.geom.AffineTransform;
import java.util.HashMap;

import evrilio.foxta.gui.GraphicalPanel;
import evrilio.foxta.metier.objfoxta.FoxtaObject;

/**
 * How a data panel's view is drawn: which objects are shown (true) or may be shown but are hidden
 * (false), the camera and the view type.
 */
public class GraphicalParameters {

	private final HashMap<FoxtaObject, Boolean> shownFoxtaObjects;

	private AffineTransform camera;

	private GraphicalPanel.ViewType viewType;

	public GraphicalParameters(HashMap<FoxtaObject, Boolean> shownFoxtaObjects, AffineTransform camera,
			GraphicalPanel.ViewType viewType) {
		this.shownFoxtaObjects = shownFoxtaObjects;
		this.camera = camera;
		this.viewType = viewType;
	}

	public HashMap<FoxtaObject, Boolean> getShownFoxtaObjects() {
		return shownFoxtaObjects;
	}

	public AffineTransform getCamera() {
		return camera;
	}

	public GraphicalPanel.ViewType getViewType() {
		return viewType;
	}

	/** Takes the state of other: its objects' states, its camera and its view type. */
	public void confront(GraphicalParameters other) {
		// When both share one map, putAll onto itself is skipped. Objects found only in this map
		// keep their state.
		if (other.shownFoxtaObjects != shownFoxtaObjects)
			shownFoxtaObjects.putAll(other.shownFoxtaObjects);
		// The camera object itself is shared with other, not copied, so a later change to it shows
		// in both.
		camera = other.camera;
		viewType = other.viewType;
	}
}
