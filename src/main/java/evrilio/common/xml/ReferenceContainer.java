package evrilio.common.xml;

/**
 * Named objects handed to an XML import, such as the file being read.
 */
public interface ReferenceContainer {

	/** Registers value under name, replacing any previous one. */
	void addReference(String name, Object value);

	/** The value registered under name; throws when there is none. */
	Object getReference(String name) throws ReferenceNotFoundException;
}
