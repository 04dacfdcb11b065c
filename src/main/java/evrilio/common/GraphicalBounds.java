package evrilio.common;

/**
 * The box, in model units, that a drawing must show.
 */
public interface GraphicalBounds {

	double getMinX();

	double getMaxX();

	double getMinY();

	double getMaxY();

	/** Widens this box to hold other too. */
	void setAsUnionWith(GraphicalBounds other);
}
