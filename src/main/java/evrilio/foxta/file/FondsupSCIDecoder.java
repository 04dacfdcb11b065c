/*
 * Reads a whitespace-separated numeric text file into immutable result rows, one per line, in one
 * of two layouts chosen from the module's regulatory framework. When the framework is F62, each
 * line has five columns and becomes a LoadResult. Otherwise each line has eleven columns and
 * becomes an EC7LoadResult. The constructor does all the reading and fills both lists, and the
 * accessors only read them by count and index. Reading stops silently at the first line that does
 * not fit the layout, or whose numbers the inherited parse helpers reject, and the rows read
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
import evrilio.common.Tools;
import evrilio.foxta.metier.module.Fondsup;

public class FondsupSCIDecoder extends Decoder {

	/**
	 * Rows from the F62 layout, in file order. Only the constructor's F62 branch adds to this
	 * list.
	 */
	private final List2<LoadResult> loadResults;
	private final List2<EC7LoadResult> ec7LoadResults;

	public FondsupSCIDecoder(final File fichierSci)
	throws IOException {
		super(fichierSci);
		// This check comes after super because the superclass call must be first. It turns a
		// missing file into an IllegalArgumentException before FileReader could raise
		// FileNotFoundException.
		if (!fichierSci.exists()) {
			throw new IllegalArgumentException(
				"file must exist : " + fichierSci.getAbsolutePath());
		}
		
		loadResults = new SmartList<>();
		ec7LoadResults = new SmartList<>();
		
		// The finally block closes this reader on every exit. An IOException from readLine is not
		// caught here, so it leaves the constructor after the close.
		BufferedReader br = new BufferedReader(new FileReader(fichierSci));
		
		String ligne;
		
		try {
			try {
				while ((ligne = br.readLine()) != null) {
					// The framework is read again for every line, so each line's layout follows
					// the module's current setting.
					if(Fondsup.MODULE.getRegulatoryFramework() == Fondsup.RegulatoryFramework.F62){
						// The line must hold five tokens separated by whitespace, with optional
						// whitespace at both ends. A token is a signed decimal using a dot or
						// comma with an optional exponent, a signed Infinity, NaN, #VALUE! or a
						// run of asterisks. Because matches() needs the whole line to fit, a blank
						// line or a line with four or six tokens ends reading.
						Pattern pattern = Pattern.compile("\\s*((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s*");
						Matcher matcher = pattern.matcher(ligne);
						
						if (matcher.matches()) {
							
							// Group 1 is the load index and groups 2 to 5 are the doubles in
							// column order. For the line "1 12.5 3.2 1E3 0.4", the index comes
							// from "1" and qref from "12.5".
							loadResults.add(new LoadResult(
									smartParseInteger(matcher.group(1)),
									smartParseDouble(matcher.group(2)),
									smartParseDouble(matcher.group(3)),
									smartParseDouble(matcher.group(4)),
									smartParseDouble(matcher.group(5))));
						} else {
							// The outer catch swallows this exception, so reading ends here and
							// the rows added earlier stay in the list.
							throw new NullPointerException("impossible de lire une ligne");
						}
						
					}else{
						
						// Same token grammar as the F62 pattern, but with eleven tokens per line.
						Pattern pattern = Pattern.compile("\\s*((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s*");
						Matcher matcher = pattern.matcher(ligne);
						
						if (matcher.matches()) {
							// Group 2 is an integer code looked up in Fondsup.Combination. Groups
							// 9 and 10 give true only when their integer equals 1, so 0 or 2 both
							// give false. Group 11 is the settlement.
							ec7LoadResults.add(new EC7LoadResult(	
									smartParseInteger(matcher.group(1)), 
									(Fondsup.Combination) Tools.findEnumValueWithCode(Fondsup.Combination.class, smartParseInteger(matcher.group(2))), 
									smartParseDouble(matcher.group(3)), 
									smartParseDouble(matcher.group(4)),
									smartParseDouble(matcher.group(5)),
									smartParseDouble(matcher.group(6)),
									smartParseDouble(matcher.group(7)),
									smartParseDouble(matcher.group(8)),
									smartParseInteger(matcher.group(9)) ==1 ? true : false,
									smartParseInteger(matcher.group(10)) ==1 ? true : false,
							        smartParseDouble(matcher.group(11))));
						} else {
							throw new NullPointerException("impossible de lire une ligne");
						}
					}
				}
			} catch ( NumberFormatException nfe){
				// When the regex accepts a token but a parse helper rejects it, the error becomes
				// the same stop signal, so a bad number ends reading just as an unmatched line
				// does.
				throw new NullPointerException("impossible de parser un nombre");
			}
		} catch (NullPointerException npe) {
			// une ligne illisible ou un nombre invalide arrête la lecture ;
			// les résultats déjà lus sont conservés
		} finally {
			br.close();
		}
	}
	
	public int getLoadsCount() {
		return loadResults.size();
	}

	/**
	 * The index follows file order among the accepted F62 lines. This list stays empty when every
	 * line took the other branch.
	 */
	public LoadResult getLoad(int index) {
		return loadResults.get(index);
	}

	public int getEC7LoadsCount() {
		return ec7LoadResults.size();
	}

	public EC7LoadResult getEC7Load(int index) {
		return ec7LoadResults.get(index);
	}

	/**
	 * One F62 row: a load index plus four values in column order. The private constructor means
	 * only the enclosing decoder can build one.
	 */
	public static class LoadResult {
		private final int loadIndex;
		private final double qref;
		private final double qelu;
		private final double qels;
		private final double ss;

		private LoadResult(int loadIndex, double qref, double qelu, double qels,
				double ss) {
			this.loadIndex = loadIndex;
			this.qref = qref;
			this.qelu = qelu;
			this.qels = qels;
			this.ss = ss;
		}

		public int getLoadIndex() {
			return loadIndex;
		}

		public double getQref() {
			return qref;
		}

		public double getQelu() {
			return qelu;
		}

		public double getQels() {
			return qels;
		}

		public double getSs() {
			return ss;
		}
	}
	
	/**
	 * One non-F62 row, with its fields in the file's column order. Unlike LoadResult, its
	 * constructor is public.
	 */
	public static class EC7LoadResult {
		private final int loadIndex;
		private final Fondsup.Combination combination;
		private final double qvd;
		private final double deltad;
		private final double ebd;
		private final double eld;
		private final double rvd;
		private final double r0;
		private final boolean punching;
		private final boolean inversion;
		private final double settlement;
		
		public EC7LoadResult(int loadIndex, Fondsup.Combination combination, double qvd, double deltad, double ebd,
				double eld, double rvd, double r0, boolean punching, boolean inversion, double settlement) {
			this.loadIndex = loadIndex;
			this.combination = combination;
			this.qvd = qvd;
			this.deltad = deltad;
			this.ebd = ebd;
			this.eld = eld;
			this.rvd = rvd;
			this.r0 = r0;
			this.punching = punching;
			this.inversion = inversion;
			this.settlement = settlement;
		}

		public Fondsup.Combination getCombination() {
			return combination;
		}

		public double getDeltad() {
			return deltad;
		}

		public double getEbd() {
			return ebd;
		}

		public double getEld() {
			return eld;
		}

		public boolean isInversion() {
			return inversion;
		}

		public int getLoadIndex() {
			return loadIndex;
		}

		public boolean isPunching() {
			return punching;
		}

		public double getQvd() {
			return qvd;
		}

		public double getR0() {
			return r0;
		}

		public double getRvd() {
			return rvd;
		}

		public double getSettlement() {
			return settlement;
		}
	}
}
