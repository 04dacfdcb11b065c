/*
 * Gives the abstract java.awt.geom.Dimension2D its storage: two double fields, read by the getters
 * and overwritten together by setSize.
 */
package evrilio.common;

/**
 * A width and a height in doubles.
 */
public class Dimension2D extends java.awt.geom.Dimension2D {

	private double width;

	private double height;

	public Dimension2D(double width, double height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public double getWidth() {
		return width;
	}

	@Override
	public double getHeight() {
		return height;
	}

	@Override
	public void setSize(double width, double height) {
		this.width = width;
		this.height = height;
	}
}
