/*
 * STAND-IN for the native licence-key and calculation-engine library, which can't be had here.
 * There is no licence key here and none is made: login always refuses with a LicenseException, so
 * the program runs in demonstration mode; getKeyInfo() is null and logout does nothing.
 */
package evrilio.common;

/**
 * The link to the licence key.
 */
public class DllLink {

	/** Where the licence key is looked for. */
	public enum LicenseType {
		/** A key plugged into this computer. */
		LOCAL,
		/** A key served over the network. */
		NETWORK
	}

	/** What a licence key tells of its holder. */
	public interface KeyInfo {

		String getCompanyName1();

		String getCompanyName2();
	}

	private DllLink() {
	}

	/** Checks the key of the given type for the given licence code: refused, there is no key. */
	public static void login(LicenseType type, int licenseCode) throws LicenseException {
		throw new LicenseException("Aucune clé de licence n'est disponible.");
	}

	/** Releases the key: there is none. */
	public static void logout() {
	}

	/** The information of the key logged in: null, none is. */
	public static KeyInfo getKeyInfo() {
		return null;
	}
}
