/*
 * Reads a text file of ten whitespace-separated numeric columns into PileResult rows, one per line
 * in file order, each keyed by load, family and pile indices. The constructor does all the
 * reading, and getPileResultCount and getPileResult only read the resulting list. The first line
 * that fails the layout, or that holds a number the parse helpers reject, ends reading silently,
 * and the earlier rows are kept.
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

public class GP02Decoder extends Decoder {

	private final List2<PileResult> pileResults;

	public GP02Decoder(final File file) throws IOException {
		super(file);
		if (!file.exists()) {
			throw new IllegalArgumentException(
					"file must exist : " + file.getAbsolutePath());
		}

		pileResults = new SmartList<>();
		String ligne;

		BufferedReader br = new BufferedReader(new FileReader(file));
		try {
			try {
				while ((ligne = br.readLine()) != null) {
					// The line must hold ten tokens of the same grammar as the other decoders: a
					// signed decimal using a dot or comma with an optional exponent, a signed
					// Infinity, NaN, #VALUE! or asterisks. The whole line must match, so a blank
					// line ends reading.
					Pattern pattern = Pattern.compile("\\s*((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s*");
					Matcher matcher = pattern.matcher(ligne);
					if (matcher.matches()) {

						// Groups 1 to 3 are the integer load, family and pile indices, groups 4 to
						// 9 the doubles t1, m1, t2, m2, t3, m3, and group 10 the integer nel. An
						// integer column holding "2.5" passes the regex, and if smartParseInteger
						// rejects it, reading ends.
						pileResults.add(new PileResult(
								smartParseInteger(matcher.group(1)),
								smartParseInteger(matcher.group(2)),
								smartParseInteger(matcher.group(3)),
								smartParseDouble(matcher.group(4)),
								smartParseDouble(matcher.group(5)),
								smartParseDouble(matcher.group(6)),
								smartParseDouble(matcher.group(7)),
								smartParseDouble(matcher.group(8)),
								smartParseDouble(matcher.group(9)),
								smartParseInteger(matcher.group(10))));
					} else {
						// The outer catch swallows this stop signal, and the rows read so far are
						// kept.
						throw new NullPointerException("impossible de lire une ligne");
					}
				}
			} catch (NumberFormatException nfe) {
				// A number the helpers reject ends reading the same way as an unmatched line.
				throw new NullPointerException("impossible de parser un nombre");
			}
		} catch (NullPointerException npe) {
			// une ligne illisible ou un nombre invalide arrête la lecture ;
			// les résultats déjà lus sont conservés
		} finally {
			// This runs on every exit. An IOException from readLine still propagates, but only
			// after this close.
			br.close();
		}
	}

	public int getPileResultCount() {
		return pileResults.size();
	}

	public PileResult getPileResult(int index) {
		return pileResults.get(index);
	}

	/**
	 * One row per accepted line. The private constructor keeps creation inside the decoder.
	 */
	public static class PileResult {
		private final int loadIndex;
		private final int familyIndex;
		private final int pileIndex;
		private final double t1;
		private final double m1;
		private final double t2;
		private final double m2;
		private final double t3;
		private final double m3;
		private final int nel;

		private PileResult(int loadIndex, int familyIndex, int pileIndex,
				double t1, double m1, double t2, double m2, double t3,
				double m3, int nel) {
			this.loadIndex = loadIndex;
			this.familyIndex = familyIndex;
			this.pileIndex = pileIndex;
			this.t1 = t1;
			this.m1 = m1;
			this.t2 = t2;
			this.m2 = m2;
			this.t3 = t3;
			this.m3 = m3;
			this.nel = nel;
		}

		public int getLoadIndex() {
			return loadIndex;
		}

		public int getFamilyIndex() {
			return familyIndex;
		}

		public int getPileIndex() {
			return pileIndex;
		}

		public double getT1() {
			return t1;
		}

		public double getM1() {
			return m1;
		}

		public double getT2() {
			return t2;
		}

		public double getM2() {
			return m2;
		}

		public double getT3() {
			return t3;
		}

		public double getM3() {
			return m3;
		}

		public int getNel() {
			return nel;
		}
	}
}
