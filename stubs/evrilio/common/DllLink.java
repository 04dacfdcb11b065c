/*
 * STAND-IN for the native licence-key and calculation-engine library, which can't be had here.
 * There is no licence key here and none is made: login always refuses with a LicenseException, so
 * the program runs in demonstration mode; getKeyInfo() is null and logout does nothing.
 * It also stands in for the calculation engines: calculate runs the module's stand-in engine,
 * the class evrilio.common.engine.<name>Engine of this folder.
 */
package evrilio.common;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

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

	/**
	 * Runs the calculation engine of that name on its input file; the engine writes its result
	 * files beside it.
	 */
	public static void calculate(String engine, File inputFile) throws IOException {
		try {
			Class.forName("evrilio.common.engine." + engine + "Engine").getMethod("run", File.class).invoke(null, inputFile);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof IOException)
				throw (IOException) e.getCause();
			throw new IllegalStateException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("No engine " + engine, e);
		}
	}

	/** The information of the key logged in: null, none is. */
	public static KeyInfo getKeyInfo() {
		return null;
	}
}
