package evrilio.foxta.metier.objfoxta;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

import evrilio.common.xml.XMLExportable;
import evrilio.foxta.metier.module.Fondprof.EC7PileCategory;
import evrilio.foxta.metier.module.Fondprof.EC7PileClass;

/**
 * A pile: its kind and how it is loaded. Its dimensions and levels are held by the module
 * variant that owns it.
 */
public class Pile extends FoxtaObject implements XMLExportable {

	/**
	 * Defaults: a circular, non-displacement pile, not a micropile, vertical, in compression, with
	 * zero head load.
	 */
	private boolean circular = true;

	private boolean micropieu;

	/** Displacement pile. */
	private boolean refoulant;

	/**
	 * False means the pile is loaded in traction.
	 */
	private boolean enCompression = true;

	/** Degrees from the vertical. */
	private double inclinaison;

	/** Mean load at the head. */
	private double headLoad;

	/** EC7 class and category, null until chosen. */
	private EC7PileClass pileClass;

	private EC7PileCategory pileCategory;

	public boolean isCircular() {
		return circular;
	}

	public void setCircular(boolean circular) {
		this.circular = circular;
	}

	public boolean isMicropieu() {
		return micropieu;
	}

	public void setMicropieu(boolean micropieu) {
		this.micropieu = micropieu;
	}

	/** Whether the pile displaces the soil when installed. */
	public boolean isRefoulant() {
		return refoulant;
	}

	public void setRefoulant(boolean refoulant) {
		this.refoulant = refoulant;
	}

	/** Whether the pile is loaded in compression rather than in traction. */
	public boolean isEnCompression() {
		return enCompression;
	}

	public void setEnCompression(boolean enCompression) {
		this.enCompression = enCompression;
	}

	/** The inclination in degrees from the vertical. */
	public double getInclinaison() {
		return inclinaison;
	}

	/**
	 * Stored as given; no range is checked.
	 */
	public void setInclinaison(double inclinaison) {
		this.inclinaison = inclinaison;
	}

	public double getHeadLoad() {
		return headLoad;
	}

	public void setHeadLoad(double headLoad) {
		this.headLoad = headLoad;
	}

	/**
	 * May return null, since the field starts unset.
	 */
	public EC7PileClass getPileClass() {
		return pileClass;
	}

	public void setPileClass(EC7PileClass pileClass) {
		this.pileClass = pileClass;
	}

	public EC7PileCategory getPileCategory() {
		return pileCategory;
	}

	/**
	 * Set independently of the class; nothing here keeps the two consistent.
	 */
	public void setPileCategory(EC7PileCategory pileCategory) {
		this.pileCategory = pileCategory;
	}

	/** Draws nothing: the pile's geometry is held by the variant that owns it. */
	@Override
	public void paint(Graphics2D g, AffineTransform toScreen) {
	}
}
