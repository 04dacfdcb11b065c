/*
 * Holds a box as four mutable doubles; setAsUnionWith widens it in place by keeping the smaller
 * minimum and the larger maximum on each axis.
 */
package evrilio.common;

/**
 * Bounds held as four values, kept as given.
 */
public class DefaultGraphicalBounds implements GraphicalBounds {

	private double minX;

	private double maxX;

	private double minY;

	private double maxY;

	public DefaultGraphicalBounds(double minX, double maxX, double minY, double maxY) {
		this.minX = minX;
		this.maxX = maxX;
		this.minY = minY;
		this.maxY = maxY;
	}

	@Override
	public double getMinX() {
		return minX;
	}

	@Override
	public double getMaxX() {
		return maxX;
	}

	@Override
	public double getMinY() {
		return minY;
	}

	@Override
	public double getMaxY() {
		return maxY;
	}

	/**
	 * Each axis is merged on its own: [0,2]×[0,1] joined with [1,3]×[-1,0] becomes [0,3]×[-1,1].
	 */
	@Override
	public void setAsUnionWith(GraphicalBounds other) {
		minX = Math.min(minX, other.getMinX());
		maxX = Math.max(maxX, other.getMaxX());
		minY = Math.min(minY, other.getMinY());
		maxY = Math.max(maxY, other.getMaxY());
	}
}
