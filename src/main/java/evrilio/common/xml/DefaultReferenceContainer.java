/*
 * Keeps references in a hash map by name; a later addReference with the same name replaces the
 * earlier value.
 */
package evrilio.common.xml;

import java.util.HashMap;
import java.util.Map;

/**
 * A ReferenceContainer backed by a map.
 */
public class DefaultReferenceContainer implements ReferenceContainer {

	private final Map<String, Object> references = new HashMap<>();

	@Override
	public void addReference(String name, Object value) {
		references.put(name, value);
	}

	@Override
	public Object getReference(String name) throws ReferenceNotFoundException {
		// The containsKey check lets a name registered with a null value return null, while an
		// unknown name throws.
		if (!references.containsKey(name))
			throw new ReferenceNotFoundException(name, null);
		return references.get(name);
	}
}
