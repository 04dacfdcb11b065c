package evrilio.foxta.metier.value;

import evrilio.common.xml.XMLExportable;

/**
 * A number that may have no value.
 */
public class NumberValue implements XMLExportable {

	/** Null when there is no value. */
	private Double value;

	/** No value. */
	public NumberValue() {
	}

	public NumberValue(double value) {
		// Stored boxed; only the no-argument constructor leaves it null.
		this.value = value;
	}

	/** The number, or null when there is none. */
	public Double getValue() {
		return value;
	}

	/** The number as Double.toString writes it, or "" when there is none. */
	@Override
	public String toString() {
		// 2.0 gives "2.0".
		return value == null ? "" : value.toString();
	}
}
