package evrilio.common.xml;

/**
 * A reference asked of a ReferenceContainer is missing.
 */
public class ReferenceNotFoundException extends Exception {

	private static final long serialVersionUID = 1L;

	private final String referenceName;
	private final Class<?> referenceClass;

	/** referenceClass is null when no class was asked for. */
	public ReferenceNotFoundException(String referenceName, Class<?> referenceClass) {
		// For example "Reference not found: fichier (java.io.File)"; without a class, the part in
		// brackets is left out.
		super("Reference not found: " + referenceName + (referenceClass == null ? "" : " (" + referenceClass.getName() + ")"));
		this.referenceName = referenceName;
		this.referenceClass = referenceClass;
	}

	public boolean referenceClassSpecified() {
		return referenceClass != null;
	}

	public String getReferenceName() {
		return referenceName;
	}

	/** The class asked for, or null. */
	public Class<?> getReferenceClass() {
		return referenceClass;
	}
}
