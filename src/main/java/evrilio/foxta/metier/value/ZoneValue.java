package evrilio.foxta.metier.value;

import java.util.HashMap;

import evrilio.common.xml.XMLExportable;

/**
 * A rectangle [minX, maxX] x [minY, maxY] that carries named numbers.
 */
public class ZoneValue implements XMLExportable {

	private String name;

	private double minX;

	private double maxX;

	private double minY;

	private double maxY;

	private HashMap<String, NumberValue> values = new HashMap<String, NumberValue>();

	/** For XML import. */
	private ZoneValue() {
	}

	public ZoneValue(String name, double minX, double maxX, double minY, double maxY) {
		this.name = name;
		this.minX = minX;
		this.maxX = maxX;
		this.minY = minY;
		this.maxY = maxY;
	}

	public double getMinX() {
		return minX;
	}

	public double getMaxX() {
		return maxX;
	}

	public double getMinY() {
		return minY;
	}

	public double getMaxY() {
		return maxY;
	}

	/** Whether (x, y) lies in the zone, its edges included. */
	public boolean contains(double x, double y) {
		// Edges count as inside; a zone whose min exceeds its max contains no point.
		return x >= minX && x <= maxX && y >= minY && y <= maxY;
	}

	/** The number named key, or null. */
	public NumberValue get(String key) {
		// Null when the key was never set.
		return values.get(key);
	}

	/** Names value key. */
	public void set(String key, double value) {
		// Setting a key again replaces its earlier number.
		values.put(key, new NumberValue(value));
	}
}
