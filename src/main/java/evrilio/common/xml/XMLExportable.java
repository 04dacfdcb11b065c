package evrilio.common.xml;

/**
 * A class whose instances are saved to XML and read back by {@link XMLUtils}.
 */
public interface XMLExportable {

	/** Type token of boolean attributes, for {@link SmartElement#getAttributeValue2}. */
	Class<Boolean> BOOLEAN = Boolean.class;

	/**
	 * Called once the object has been read from XML (on the singleton when the class has one),
	 * after its fields; refs holds what the reader registered, such as "fichier".
	 */
	default void importDone(ReferenceContainer refs) throws ReferenceNotFoundException {
	}
}
