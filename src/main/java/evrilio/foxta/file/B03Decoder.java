/*
 * Parses a short fixed-layout file: a title line, a date line, then up to five lines each holding
 * two numbers in exponent form. The constructor reads them in order into mu and Tz0, then the
 * pairs Q1/y1 to Q4/y4, and the getters return what was stored. An empty file gives an empty title
 * and the epoch date, and a file that stops after the date leaves every number at 0.0. Any other
 * missing or malformed line raises an IOException quoting the line and the regex, and lines after
 * the seventh are never read.
 */
package evrilio.foxta.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class B03Decoder extends Decoder {
	private String calculationTitle;

	private Date calculationDate;

	private double mu;

	private double Tz0;

	private double Q1;

	private double Q2;

	private double Q3;

	private double Q4;

	private double y1;

	private double y2;

	private double y3;

	private double y4;

	private double unknown1;

	private double unknown2;

	private double unknown3;

	public B03Decoder(File fichier) throws IOException {
		super(fichier);

		if (!fichier.exists())
			throw new IllegalArgumentException("file must exist : " + fichier.getAbsolutePath());

		InputStream is = new FileInputStream(fichier);
		InputStreamReader isr = new InputStreamReader(is);
		BufferedReader br = new BufferedReader(isr);
		try {
			// Leading spaces and an optional leading quote are skipped and the greedy .* takes the
			// rest of the line, closing quote and trailing spaces included: two spaces then Essai
			// in quotes gives Essai followed by its closing quote.
			Pattern pattern = Pattern.compile("\\s*(\"?.*\"?)\\s*");
			// la première ligne contient le titre de la note de calcul,
			// éventuellement entre guillemets
			String ligne = br.readLine();
			if (ligne == null) {
				this.calculationTitle = "";
				// Date(0) is the epoch instant; the numeric fields keep their default 0.0.
				this.calculationDate = new Date(0);
			} else {
				Matcher matcher = pattern.matcher(ligne);
				if (!matcher.matches()) {
					throw new IOException("Error when parsing the B03 file with the ligne \"" + ligne
							+ "\" and with the regex \"" + "\\s*" + "(\"?.*\"?)" + "\\s*" + "\"");
				}
				this.calculationTitle = matcher.group(1);
				// Expects three letters, a space, three letters, a day of one or two digits where
				// a leading space may stand for the first digit, a hh:mm:ss time and a four-digit
				// year, all separated by single spaces, with no time-zone field.
				pattern = Pattern.compile("\\s*(\\w\\w\\w\\s\\w\\w\\w\\s[\\d\\s]\\d\\s\\d\\d:\\d\\d:\\d\\d\\s\\d\\d\\d\\d)\\s*");
				ligne = br.readLine();
				// A file holding only a title line makes ligne null here; it is matched as the text
				// "null", which fails, so the file is refused with the IOException below.
				matcher = pattern.matcher(String.valueOf(ligne));
				if (!matcher.matches()) {
					throw new IOException("Error when parsing the B03 file with the ligne \"" + ligne
							+ "\" and with the regex \"" + "\\s*" + "(\\w\\w\\w\\s\\w\\w\\w\\s[\\d\\s]\\d\\s\\d\\d:\\d\\d:\\d\\d\\s\\d\\d\\d\\d)" + "\\s*" + "\"");
				}
				this.calculationDate = smartParseDate(matcher.group(1));
				// A number is an optional minus, at most one digit before a mandatory point,
				// digits, then E with a mandatory sign and exponent, or Infinity or NaN;
				// "-1.5E+02" and ".3E-01" pass, while "1.5", "1.5E2", "12.5E+01" and "+1.5E+02"
				// are refused.
				pattern = Pattern.compile("\\s*(\\-?\\d?\\.\\d+E[\\+\\-]\\d+|\\-?Infinity|NaN)\\s+(\\-?\\d?\\.\\d+E[\\+\\-]\\d+|\\-?Infinity|NaN)\\s*");
				ligne = br.readLine();
				// si l'on n'a pas de valeurs après la date, ce n'est pas grave...
				if (ligne == null) {
					// The finally block closes the reader again, which has no effect on an already
					// closed BufferedReader.
					br.close();
					return;
				}
				matcher = pattern.matcher(ligne);
				if (!matcher.matches()) {
					throw new IOException("Error when parsing the B03 file with the ligne \"" + ligne
							+ "\" and with the regex \"" + "\\s*" + "(\\-?\\d?\\.\\d+E[\\+\\-]\\d+|\\-?Infinity|NaN)"
							+ "\\s+" + "(\\-?\\d?\\.\\d+E[\\+\\-]\\d+|\\-?Infinity|NaN)" + "\\s*" + "\"");
				}
				// Third line: the first column is mu, the second Tz0.
				this.mu = smartParseDouble(matcher.group(1));
				this.Tz0 = smartParseDouble(matcher.group(2));
				pattern = Pattern.compile("\\s*(\\-?\\d?\\.\\d+E[\\+\\-]\\d+|\\-?Infinity|NaN)\\s+(\\-?\\d?\\.\\d+E[\\+\\-]\\d+|\\-?Infinity|NaN)\\s*");
				// From here each line is mandatory: a missing line is matched as the text "null" and
				// refused with an IOException.
				ligne = br.readLine();
				matcher = pattern.matcher(String.valueOf(ligne));
				if (!matcher.matches()) {
					throw new IOException("Error when parsing the B03 file with the ligne \"" + ligne
							+ "\" and with the regex \"" + "\\s*" + "(\\-?\\d?\\.\\d+E[\\+\\-]\\d+|\\-?Infinity|NaN)"
							+ "\\s+" + "(\\-?\\d?\\.\\d+E[\\+\\-]\\d+|\\-?Infinity|NaN)" + "\\s*" + "\"");
				}
				// Lines four to seven each give one pair, first column to Q and second to y, in
				// the order 1 to 4.
				this.Q1 = smartParseDouble(matcher.group(1));
				this.y1 = smartParseDouble(matcher.group(2));
				pattern = Pattern.compile("\\s*(\\-?\\d?\\.\\d+E[\\+\\-]\\d+|\\-?Infinity|NaN)\\s+(\\-?\\d?\\.\\d+E[\\+\\-]\\d+|\\-?Infinity|NaN)\\s*");
				ligne = br.readLine();
				matcher = pattern.matcher(String.valueOf(ligne));
				if (!matcher.matches()) {
					throw new IOException("Error when parsing the B03 file with the ligne \"" + ligne
							+ "\" and with the regex \"" + "\\s*" + "(\\-?\\d?\\.\\d+E[\\+\\-]\\d+|\\-?Infinity|NaN)"
							+ "\\s+" + "(\\-?\\d?\\.\\d+E[\\+\\-]\\d+|\\-?Infinity|NaN)" + "\\s*" + "\"");
				}
				this.Q2 = smartParseDouble(matcher.group(1));
				this.y2 = smartParseDouble(matcher.group(2));
				pattern = Pattern.compile("\\s*(\\-?\\d?\\.\\d+E[\\+\\-]\\d+|\\-?Infinity|NaN)\\s+(\\-?\\d?\\.\\d+E[\\+\\-]\\d+|\\-?Infinity|NaN)\\s*");
				ligne = br.readLine();
				matcher = pattern.matcher(String.valueOf(ligne));
				if (!matcher.matches()) {
					throw new IOException("Error when parsing the B03 file with the ligne \"" + ligne
							+ "\" and with the regex \"" + "\\s*" + "(\\-?\\d?\\.\\d+E[\\+\\-]\\d+|\\-?Infinity|NaN)"
							+ "\\s+" + "(\\-?\\d?\\.\\d+E[\\+\\-]\\d+|\\-?Infinity|NaN)" + "\\s*" + "\"");
				}
				this.Q3 = smartParseDouble(matcher.group(1));
				this.y3 = smartParseDouble(matcher.group(2));
				pattern = Pattern.compile("\\s*(\\-?\\d?\\.\\d+E[\\+\\-]\\d+|\\-?Infinity|NaN)\\s+(\\-?\\d?\\.\\d+E[\\+\\-]\\d+|\\-?Infinity|NaN)\\s*");
				ligne = br.readLine();
				matcher = pattern.matcher(String.valueOf(ligne));
				if (!matcher.matches()) {
					throw new IOException("Error when parsing the B03 file with the ligne \"" + ligne
							+ "\" and with the regex \"" + "\\s*" + "(\\-?\\d?\\.\\d+E[\\+\\-]\\d+|\\-?Infinity|NaN)"
							+ "\\s+" + "(\\-?\\d?\\.\\d+E[\\+\\-]\\d+|\\-?Infinity|NaN)" + "\\s*" + "\"");
				}
				this.Q4 = smartParseDouble(matcher.group(1));
				this.y4 = smartParseDouble(matcher.group(2));
			}
		} finally {
			br.close();
		}

	}

	/**
	 * Like every numeric getter, returns 0.0 when the file ended right after its date line.
	 */
	public double getQ1() {
		return this.Q1;
	}

	public double getQ2() {
		return this.Q2;
	}

	public double getQ3() {
		return this.Q3;
	}

	public double getQ4() {
		return this.Q4;
	}

	public double getTz0() {
		return this.Tz0;
	}

	public Date getCalculationDate() {
		return this.calculationDate;
	}

	public String getCalculationTitle() {
		return this.calculationTitle;
	}

	public double getMu() {
		return this.mu;
	}

	public double getY1() {
		return this.y1;
	}

	public double getY2() {
		return this.y2;
	}

	public double getY3() {
		return this.y3;
	}

	public double getY4() {
		return this.y4;
	}
}
