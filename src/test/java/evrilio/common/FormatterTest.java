package evrilio.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * A round trip through a formatter, with the French decimal comma.
 */
public class FormatterTest {

	@Test
	public void scientificRoundTrip() throws Exception {
		String text = GUIFactory.SCIENTIFIC_FORMATTER_00E00.valueToString(1234.0);
		// The formatter keeps two decimals and writes a comma.
		assertEquals("1,23E03", text);
		// Reading back loses the dropped digits: 1234 returns as 1230.
		assertEquals(1230.0, (Double) GUIFactory.SCIENTIFIC_FORMATTER_00E00.stringToValue(text), 1e-9);
	}
}
