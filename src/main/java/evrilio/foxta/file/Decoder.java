package evrilio.foxta.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import evrilio.common.List2;
import evrilio.common.SmartList;

/**
 * Base of the readers of the calculation files: holds the file and the number and date parsing
 * shared by every reader.
 */
public abstract class Decoder {

	/** The date form of the engines' result files, e.g. "Mon Jan  5 12:34:56 2024". */
	private static final String DATE_PATTERN = "EEE MMM d HH:mm:ss yyyy";

	protected final File file;

	protected Decoder(File file) {
		this.file = file;
	}

	/**
	 * The values stored under code; null for a code the reader doesn't know.
	 */
	@SuppressWarnings("rawtypes")
	public List2 get(String code) {
		// Always null here. A reader that keeps coded values has to override this.
		return null;
	}

	/**
	 * Reads a real number written by an engine or a user: a comma is a decimal mark, "+" signs and
	 * exponents are accepted, and an overflowed field (a run of "*") or a spreadsheet error
	 * ("#VALUE!") reads as NaN.
	 *
	 * @throws NumberFormatException when the text is no number
	 */
	public static double smartParseDouble(String text) {
		String s = text.trim();
		// Tested before the comma replacement and the pattern, both of which would reject these
		// forms as no number.
		if (s.matches("\\*+") || s.equals("#VALUE!")) {
			return Double.NaN;
		}
		// "1,5" becomes "1.5". A text with two commas fails the pattern.
		s = s.replace(',', '.');
		// This pattern keeps out forms that Double.parseDouble would otherwise take, such as hex
		// "0x1p3" or a type suffix like "1d" or "2f".
		if (!s.matches("[+-]?(?:\\d+\\.?\\d*|\\.\\d+)(?:[eE][+-]?\\d+)?|[+-]?Infinity|NaN")) {
			throw new NumberFormatException("not a number : " + text);
		}
		return Double.parseDouble(s);
	}

	/**
	 * Reads an integer, also written as a real number (e.g. "0.2E+01"), rounded to the nearest.
	 *
	 * @throws NumberFormatException when the text is no finite number
	 */
	public static int smartParseInteger(String text) {
		double d = smartParseDouble(text);
		if (Double.isNaN(d) || Double.isInfinite(d)) {
			throw new NumberFormatException("not an integer : " + text);
		}
		// Math.round rounds halves up: "2.5" gives 3 and "-2.5" gives -2.
		return (int) Math.round(d);
	}

	/**
	 * Reads the date line of an engine's file, surrounding blanks allowed; null when the text is
	 * absent or no date.
	 */
	public static Date smartParseDate(String text) {
		if (text == null) {
			return null;
		}
		try {
			// SimpleDateFormat is created on every call because it is not thread-safe.
			// Locale.ENGLISH lets day and month names parse under any default locale. Blank runs
			// collapse so that "Jan  5" matches the single "d". parse() reads a leading match and
			// ignores any text after the date.
			return new SimpleDateFormat(DATE_PATTERN, Locale.ENGLISH).parse(text.trim().replaceAll("\\s+", " "));
		} catch (ParseException e) {
			return null;
		}
	}

	/** A primitive copy of values. */
	public static double[] unboxDoubleArray(Double[] values) {
		double[] result = new double[values.length];
		for (int i = 0; i < values.length; i++) {
			// A null element throws NullPointerException on unboxing.
			result[i] = values[i];
		}
		return result;
	}

	/**
	 * The first count numbers of a line of blank-separated numbers.
	 *
	 * @throws DecodingException when the line is absent (end of file), short or holds no number
	 */
	protected static double[] numbers(String line, int count) throws DecodingException {
		if (line == null) {
			throw new DecodingException("Fin de fichier inattendue", null);
		}
		// Trimming first keeps split from yielding an empty first field when the line has leading
		// blanks.
		String[] fields = line.trim().split("\\s+");
		if (fields.length < count) {
			throw new DecodingException("Ligne incomplète", line);
		}
		double[] values = new double[count];
		try {
			for (int i = 0; i < count; i++) {
				values[i] = smartParseDouble(fields[i]);
			}
		} catch (NumberFormatException e) {
			throw new DecodingException("Nombre illisible", line);
		}
		return values;
	}

	/**
	 * The next line.
	 *
	 * @throws DecodingException at the end of the file
	 */
	protected static String line(BufferedReader br) throws IOException {
		String line = br.readLine();
		if (line == null) {
			throw new DecodingException("Fin de fichier inattendue", null);
		}
		return line;
	}

	/** The first count numbers of the next line. */
	protected static double[] numbers(BufferedReader br, int count) throws IOException {
		// At the end of the file, readLine gives null, which numbers(String, int) reports as "Fin
		// de fichier inattendue".
		return numbers(br.readLine(), count);
	}

	/** The count that the next line holds. */
	protected static int count(BufferedReader br) throws IOException {
		// Truncates toward zero, unlike smartParseInteger, which rounds: "2.9" gives 2 here and 3
		// there.
		return (int) numbers(br, 1)[0];
	}

	/** The rows of count numbers of a file, blank lines skipped. */
	protected static List2<double[]> rows(File file, int count) throws IOException {
		try (BufferedReader br = new BufferedReader(new FileReader(file))) {
			return rows(br, count);
		}
	}

	/** The rows of count numbers of the rest of a file, blank lines skipped. */
	protected static List2<double[]> rows(BufferedReader br, int count) throws IOException {
		List2<double[]> rows = new SmartList<double[]>();
		String line;
		while ((line = br.readLine()) != null) {
			if (!line.trim().isEmpty()) {
				rows.add(numbers(line, count));
			}
		}
		return rows;
	}

	/** Column index of rows. */
	protected static double[] column(List2<double[]> rows, int index) {
		double[] result = new double[rows.size()];
		for (int i = 0; i < result.length; i++) {
			// Each row must hold more than index numbers. Rows from rows(…, count) satisfy this
			// when index < count.
			result[i] = rows.get(i)[index];
		}
		return result;
	}
}
