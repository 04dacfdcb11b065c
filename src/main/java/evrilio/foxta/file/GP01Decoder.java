/*
 * Reads a text file of thirteen whitespace-separated numeric columns into LoadResult rows, one per
 * line, in file order. The constructor does all the reading and parsing, and getLoadResultCount
 * and getLoadResult only read the finished list. The first line that does not fit the layout, or
 * that holds a number the inherited parse helpers reject, ends reading silently, and the rows read
 * before it are kept.
 */
package evrilio.foxta.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import evrilio.common.List2;
import evrilio.common.SmartList;

public class GP01Decoder extends Decoder {

	/**
	 * Only the constructor fills this list, in file order.
	 */
	private final List2<LoadResult> loadResults;

	public GP01Decoder(final File file) throws IOException {
		super(file);
		if (!file.exists()) {
			throw new IllegalArgumentException(
					"file must exist : " + file.getAbsolutePath());
		}

		loadResults = new SmartList<>();
		String ligne;

		// The finally block closes this reader. An IOException from readLine is not caught and
		// propagates after the close.
		BufferedReader br = new BufferedReader(new FileReader(file));
		try {
			try {
				while ((ligne = br.readLine()) != null) {
					// The line must hold thirteen whitespace-separated tokens. Each is a signed
					// decimal using a dot or comma with an optional exponent, a signed Infinity,
					// NaN, #VALUE! or a run of asterisks. Because matches() needs the whole line
					// to fit, a blank line or a line with twelve or fourteen tokens stops reading.
					Pattern pattern = Pattern.compile("\\s*((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s*");
					Matcher matcher = pattern.matcher(ligne);

					// Group 1 is the load index. Groups 2 to 13 map in order to tx, my, ty, mx,
					// tz, mz, ux, wy, uy, wx, uz, wz.
					if (matcher.matches()) {
						// nombres réels
						loadResults.add(new LoadResult(smartParseInteger(matcher.group(1)),
								smartParseDouble(matcher.group(2)), smartParseDouble(matcher.group(3)),
								smartParseDouble(matcher.group(4)), smartParseDouble(matcher.group(5)),
								smartParseDouble(matcher.group(6)), smartParseDouble(matcher.group(7)),
								smartParseDouble(matcher.group(8)), smartParseDouble(matcher.group(9)),
								smartParseDouble(matcher.group(10)),smartParseDouble(matcher.group(11)),
								smartParseDouble(matcher.group(12)),smartParseDouble(matcher.group(13))));
					} else {
						// The outer handler swallows this exception, so reading ends here and the
						// rows already added stay.
						throw new NullPointerException("impossible de lire une ligne");
					}
				}
			} catch (NumberFormatException nfe) {
				// A rejected number becomes the same stop signal as an unmatched line.
				throw new NullPointerException("impossible de parser un nombre");
			}
		} catch (NullPointerException npe) {
			// une ligne illisible ou un nombre invalide arrête la lecture ;
			// les résultats déjà lus sont conservés
		} finally {
			br.close();
		}
	}

	public int getLoadResultCount() {
		return loadResults.size();
	}

	public LoadResult getLoadResult(int index) {
		return loadResults.get(index);
	}

	/**
	 * The field order mirrors the column order, interleaved as tx, my, ty, mx and so on rather
	 * than grouped by letter. A new column must therefore go at the matching position both here
	 * and in the constructor call.
	 */
	public static class LoadResult {
		private final int loadIndex;
		private final double tx;
		private final double my;
		private final double ty;
		private final double mx;
		private final double tz;
		private final double mz;
		private final double ux;
		private final double wy;
		private final double uy;
		private final double wx;
		private final double uz;
		private final double wz;

		/**
		 * Being private, this constructor means rows come only from the enclosing decoder.
		 */
		private LoadResult(int loadIndex, double tx, double my, double ty,
				double mx, double tz, double mz, double ux, double wy,
				double uy, double wx, double uz, double wz) {
			this.loadIndex = loadIndex;
			this.tx = tx;
			this.my = my;
			this.ty = ty;
			this.mx = mx;
			this.tz = tz;
			this.mz = mz;
			this.ux = ux;
			this.wy = wy;
			this.uy = uy;
			this.wx = wx;
			this.uz = uz;
			this.wz = wz;
		}

		public int getLoadIndex() {
			return loadIndex;
		}

		public double getTx() {
			return tx;
		}

		public double getMy() {
			return my;
		}

		public double getTy() {
			return ty;
		}

		public double getMx() {
			return mx;
		}

		public double getTz() {
			return tz;
		}

		public double getMz() {
			return mz;
		}

		public double getUx() {
			return ux;
		}

		public double getWy() {
			return wy;
		}

		public double getUy() {
			return uy;
		}

		public double getWx() {
			return wx;
		}

		public double getUz() {
			return uz;
		}

		public double getWz() {
			return wz;
		}
	}
}
