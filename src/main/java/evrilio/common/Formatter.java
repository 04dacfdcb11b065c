/*
 * Converts between numbers and text for Swing formatted fields. NumberFormatter writes through a
 * DecimalFormat pattern with a comma decimal and space grouping, and reads back text written with
 * either a dot or a comma.
 */
package evrilio.common;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Locale;

import javax.swing.JFormattedTextField;

/**
 * Turns numbers into text and back, with the French decimal comma.
 */
public abstract class Formatter extends JFormattedTextField.AbstractFormatter {

	private static final long serialVersionUID = 1L;

	/** Numbers with at most six decimals; other values through toString. */
	public static final Formatter DEFAULT_FORMATTER = new NumberFormatter("0.######");

	/**
	 * A formatter over a DecimalFormat pattern, French symbols.
	 */
	public static class NumberFormatter extends Formatter {

		private static final long serialVersionUID = 1L;

		private final String pattern;

		public NumberFormatter(String pattern) {
			this.pattern = pattern;
		}

		/**
		 * A new DecimalFormat is built on each call, so no instance is shared between threads,
		 * since DecimalFormat is not thread-safe.
		 */
		private DecimalFormat format() {
			DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(Locale.FRANCE);
			symbols.setGroupingSeparator(' ');
			symbols.setMinusSign('-');
			symbols.setExponentSeparator("E");
			return new DecimalFormat(pattern, symbols);
		}

		@Override
		public String valueToString(Object value) throws ParseException {
			if (value == null) {
				return "";
			}
			if (value instanceof Number) {
				double d = ((Number) value).doubleValue();
				// Non-finite values bypass the pattern and come out as Double.toString gives them,
				// such as "NaN" or "-Infinity".
				if (Double.isNaN(d) || Double.isInfinite(d)) {
					return Double.toString(d);
				}
				return format().format(d);
			}
			return value.toString();
		}

		@Override
		public Object stringToValue(String text) throws ParseException {
			if (text == null) {
				throw new ParseException("null", 0);
			}
			// Normalises input to the French symbols before parsing: "1 000.5" becomes "1000,5",
			// and "2.5e+3" becomes "2,5E3".
			String s = text.trim().replace('.', ',').replace(" ", "").replace('e', 'E').replace("E+", "E");
			ParsePosition position = new ParsePosition(0);
			Number n = format().parse(s, position);
			// The whole text must be consumed: "12abc" parses 12, stops at index 2 of 5, and
			// throws with offset 2 because no error index was set.
			if (n == null || position.getIndex() != s.length()) {
				throw new ParseException(text, position.getErrorIndex() < 0 ? position.getIndex() : position.getErrorIndex());
			}
			return n.doubleValue();
		}
	}
}
