package evrilio.foxta.metier;

import evrilio.common.xml.XMLExportable;
import evrilio.foxta.gui.resultpanel.AbstractIsovaluePanel;

/**
 * A point in space; for an isovalue, z holds the value at (x, y).
 */
public class PointXYZ implements XMLExportable, AbstractIsovaluePanel.IsovalueResult {

	/**
	 * Not final, so an XML import can set the fields after the no-argument constructor.
	 */
	private double x;

	private double y;

	private double z;

	/** For XML import. */
	private PointXYZ() {
	}

	public PointXYZ(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	/** The value at (x, y), that is z. */
	public double getValue() {
		// Same as getZ; this is the value that the isovalue panels read.
		return z;
	}
}
