package evrilio.common;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The labels of the user interface, read from the French label file.
 */
public class Resource {

	private static final String LABELS = "/labels_fr.properties";

	private static final Properties labels = new Properties();

	static {
		try (InputStream in = Resource.class.getResourceAsStream(LABELS)) {
			// Without the label file, labels stay empty and every key comes back as itself.
			if (in != null) {
				try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
					labels.load(reader);
				}
			}
		} catch (IOException e) {
			// A read failure leaves the class unusable; later uses throw NoClassDefFoundError.
			throw new ExceptionInInitializerError(e);
		}
	}

	private Resource() {
	}

	/** Whether key names a label; plain text is not one. */
	public static boolean isDefined(String key) {
		return key != null && labels.containsKey(key);
	}

	/** The label of key, or key itself when it is plain text. */
	public static String getLabel(String key) {
		if (key == null) {
			return null;
		}
		// Falling back to key lets plain text stand wherever a key is expected.
		return labels.getProperty(key, key);
	}

	/**
	 * The label of key with its placeholders replaced: substitutions holds placeholder and value
	 * pairs, such as {"%m", moduleName}.
	 */
	public static String getLabel(String key, String[] substitutions) {
		String label = getLabel(key);
		// An unpaired last element is skipped, and a null value is written as "null".
		for (int i = 0; i + 1 < substitutions.length; i += 2) {
			label = label.replace(substitutions[i], String.valueOf(substitutions[i + 1]));
		}
		return label;
	}
}
