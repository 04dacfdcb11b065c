package evrilio.common.xml;

import org.jdom.Element;

/**
 * An XML element that reads typed attributes.
 */
public class SmartElement extends Element {

	private static final long serialVersionUID = 1L;

	public SmartElement(String name) {
		super(name);
	}

	/**
	 * The attribute converted to type (a type token such as {@link XMLExportable#BOOLEAN}), or
	 * defaultValue when the attribute is absent.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getAttributeValue2(Class<T> type, String name, T defaultValue) {
		String text = getAttributeValue(name);
		// An absent attribute gives defaultValue, but an empty one is still converted, and for a
		// number that throws. A type that isn't simple throws IllegalArgumentException.
		return text == null ? defaultValue : (T) XMLUtils.fromText(type, text);
	}
}
