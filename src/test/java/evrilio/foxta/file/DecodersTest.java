package evrilio.foxta.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import evrilio.common.List2;
import evrilio.common.SmartList;

public class DecodersTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File write(String name, String... lines) throws IOException {
		File f = new File(folder.getRoot(), name);
		Files.write(f.toPath(), Arrays.asList(lines));
		return f;
	}

	@Test
	public void numbersTakeTheCommaExponentsAndOverflowRuns() {
		// The comma is accepted as decimal mark, with digits on either side missing.
		assertEquals(1.5, Decoder.smartParseDouble("1,5"), 0);
		assertEquals(12.0, Decoder.smartParseDouble("12,"), 0);
		assertEquals(0.5, Decoder.smartParseDouble(",5"), 0);
		assertEquals(-2.5e-3, Decoder.smartParseDouble("-2.5E-3"), 0);
		assertEquals(3.0, Decoder.smartParseDouble("+3"), 0);
		assertEquals(Double.NEGATIVE_INFINITY, Decoder.smartParseDouble("-Infinity"), 0);
		// Overflow markers such as "***" and "#VALUE!" give NaN instead of throwing.
		assertTrue(Double.isNaN(Decoder.smartParseDouble("***")));
		assertTrue(Double.isNaN(Decoder.smartParseDouble("#VALUE!")));
		// An integer may be written in exponent form: "0.2000000E+01" is 2.
		assertEquals(2, Decoder.smartParseInteger("0.2000000E+01"));
		assertEquals(7, Decoder.smartParseInteger("7"));
		// A "D" exponent, plain text and a space inside the number are all rejected.
		for (String bad : new String[] { "1.5D+00", "abc", "1 000" }) {
			try {
				Decoder.smartParseDouble(bad);
				fail(bad);
			} catch (NumberFormatException expected) {
			}
		}
		try {
			// Stars fail for an integer, unlike for a double.
			Decoder.smartParseInteger("**");
			fail();
		} catch (NumberFormatException expected) {
		}
		assertNull(Decoder.smartParseDate(null));
		Calendar c = new GregorianCalendar();
		// Surrounding spaces and a day padded to two places are accepted.
		c.setTime(Decoder.smartParseDate("  Mon Jan  5 12:34:56 2015  "));
		assertEquals(5, c.get(Calendar.DAY_OF_MONTH));
		assertEquals(2015, c.get(Calendar.YEAR));
		assertArrayEquals(new double[] { 1, 2 }, Decoder.unboxDoubleArray(new Double[] { 1d, 2d }), 0);
	}

	@Test
	public void b03ReadsTitleDateAndLoadPoints() throws IOException {
		// The title keeps its quotes; the third line gives mu and tz0, then one load point per
		// line, so Q3 is 0.3E+03 = 300 and y4 is 0.004.
		B03Decoder d = new B03Decoder(write("t.B03", "\"Essai\"", "Mon Jan  5 12:34:56 2015", "0.5E+00 -.12E+02",
				"0.1E+03 0.1E-02", "0.2E+03 0.2E-02", "0.3E+03 0.3E-02", "0.4E+03 0.4E-02"));
		assertEquals("\"Essai\"", d.getCalculationTitle());
		assertEquals(0.5, d.getMu(), 0);
		assertEquals(-12, d.getTz0(), 1e-9);
		assertEquals(300, d.getQ3(), 1e-9);
		assertEquals(0.004, d.getY4(), 1e-12);
	}

	@Test
	public void b05ReadsSevenColumnsAndSkipsBlankLines() throws IOException {
		// Two header lines and a count line come before the rows; each row is an index and seven
		// values, and the trailing blank line is skipped.
		B05Decoder d = new B05Decoder(write("t.B05", "titre", "colonnes", "2 7", "1 0.01 -2.5 3.0 4.0 5.0 6.0 7.0",
				"2 0.02 1.5 3.5 4.5 5.5 6.5 7.5", ""));
		assertEquals(Arrays.asList(0.01, 0.02), d.get(B05Decoder.CODE_TASSEMENT_DALLAGE));
		assertEquals(Arrays.asList(7.0, 7.5), d.get(B05Decoder.CODE_CONTRAINTE_SOL));
	}

	@Test
	public void b06NegatesDepthsReadsBothRowLayoutsAndSkipsOthers() throws IOException {
		// One row has 17 values and the other 16; both are read, the comma decimal included, and
		// the text line between them is skipped.
		B06Decoder d = new B06Decoder(write("t.B06", "titre", "Mon Jan  5 12:34:56 2015", "2 3",
				"1 0,5 1 2 3 4 5 6 7 -0.5 9 10 11 12 13 14 1",
				"texte",
				"2 1.5 1 2 3 4 5 6 7 -1.5 9 10 11 12 13 14"));
		assertEquals(Arrays.asList(-0.5, -1.5), d.get(B06Decoder.Codes.CODE_PROFONDEUR));
		assertEquals(Arrays.asList(-0.5, -1.5), d.get(B06Decoder.Codes.CODE_COTATIONS));
		assertEquals(Arrays.asList(9.0, 9.0), d.get(B06Decoder.Codes.CODE_FROTTEMENT_LIMITE));
		assertEquals(Arrays.asList(1), d.get(0));
		assertEquals("titre", d.getCalculationTitle());
		// A file with only a title yields empty columns rather than an error.
		assertTrue(new B06Decoder(write("u.B06", "titre")).get(B06Decoder.Codes.CODE_SIGMA_0).isEmpty());
	}

	@Test
	public void chgReadsOnePairPerLoad() throws IOException {
		// The title is trimmed.
		CHGDecoder d = new CHGDecoder(write("t.CHG", " titre ", "Mon Jan  5 12:34:56 2015", "100 2,5", "200 -3"));
		assertEquals("titre", d.getCalculationTitle());
		assertEquals(2, d.getLoadsCount());
		assertEquals(200, d.getT(1), 0);
		assertEquals(-3, d.getM(1), 0);
		try {
			// A blank line after the pairs is an error here, unlike in B05.
			new CHGDecoder(write("u.CHG", "titre", "date", "100 2", ""));
			fail();
		} catch (IOException expected) {
		}
	}

	@Test
	public void groupiePlusFilesStopAtTheFirstUnreadableLine() throws IOException {
		// Reading stops at "fin", so the row after it is never read.
		GP01Decoder gp01 = new GP01Decoder(write("t.GP01", "1 1 2 3 4 5 6 7 8 9 10 11 12", "2 1 2 3 4 5 6 7 8 9 10 11 12",
				"fin", "3 1 2 3 4 5 6 7 8 9 10 11 12"));
		assertEquals(2, gp01.getLoadResultCount());
		assertEquals(2, gp01.getLoadResult(1).getLoadIndex());
		assertEquals(12, gp01.getLoadResult(1).getWz(), 0);
		// The second line fails on "x", so only the first pile is kept.
		GP02Decoder gp02 = new GP02Decoder(write("t.GP02", "1 2 3 0.1 0.2 0.3 0.4 0.5 0.6 4", "1 2 x"));
		assertEquals(1, gp02.getPileResultCount());
		assertEquals(3, gp02.getPileResult(0).getPileIndex());
		assertEquals(4, gp02.getPileResult(0).getNel());
	}

	@Test
	public void fondprofSciReadsItsThreeBlocksAndKeepsOnlyTheCombinationsAsked() throws IOException {
		// A header line of ten values, a line of counts, then one row per depth; with 2
		// combinations asked, getQu(2) is null.
		FondprofSCIDecoder d = new FondprofSCIDecoder(write("t.SCI", "1404 20 1349 20 1350 0.1 75 0.3 -61 0", "2 2 2",
				"-1 10 20 30 40 1 2 3 4 5 6 7 8 9 10", "-2 11 21 31 41 1,5 2.5 3 4 5 6 7 8 9 10"), 2);
		assertEquals(1404, d.getIge());
		assertEquals(0.1, d.getPas(), 0);
		assertEquals(-61, d.getZopt());
		assertEquals(2, d.getTeta());
		assertArrayEquals(new double[] { -1, -2 }, d.getZ(), 0);
		assertArrayEquals(new double[] { 10, 11 }, d.getQs(), 0);
		assertArrayEquals(new double[] { 1, 1.5 }, d.getQu(0), 0);
		assertNull(d.getQu(2));
		try {
			// A file without its header line is rejected.
			new FondprofSCIDecoder(write("u.SCI", "2 2 2"), 2);
			fail();
		} catch (IOException expected) {
		}
		try {
			// So is a file with fewer rows than its counts promise.
			new FondprofSCIDecoder(write("v.SCI", "1 2 3 4 5 6 7 8 9 0", "2 2 2", "-1 10 20 30 40 1 2 3 4 5 6 7 8 9 10", ""), 2);
			fail();
		} catch (IOException expected) {
		}
	}

	@Test
	public void tasplaqSciReadsItsSixBlocksInOrder() throws IOException {
		// The leading space on the first line is accepted.
		String[] lines = { " 0.2000000E+01 0.1E+01 0.1E+01 0.1E+01",
				"0.3000000E+01 0.1E+01 0.1E+01 0.1E+01", "0.1E+01 0.2E+01 0.3E+01 0.4E+01 0.5E+01 0.6E+01",
				"0.1E+01 0.2E+01 0.3E+01 0.4E+01 0.5E+01 0.6E+01 0.7E+01", "0.1E+01 0.2E+01 0.3E+01 -.4E+01", "4", "5",
				"0.1E+01 0.2E+01 0.3E+01 0.4E+01 0.5E+01 0.6E+01 0.7E+01 0.8E+01", "" };
		try {
			// The same lines with a trailing blank line are rejected; without it the six blocks
			// read in order.
			new TasplaqSCIDecoder(write("u.SCI", lines));
			fail();
		} catch (IOException expected) {
		}
		TasplaqSCIDecoder d = new TasplaqSCIDecoder(write("t.SCI", Arrays.copyOf(lines, lines.length - 1)));
		assertEquals(Arrays.asList(2, 3), d.get(TasplaqSCIDecoder.CODE_NP));
		assertEquals(Arrays.asList(4, 5), d.get(TasplaqSCIDecoder.CODE_XY));
		assertEquals(5, d.get(TasplaqSCIDecoder.CODE_FLECHES).get(0).length);
		assertEquals(-4.0, d.get(TasplaqSCIDecoder.CODE_INFOS_SOL).get(0)[3], 1e-12);
		assertEquals(7, d.get(TasplaqSCIDecoder.CODE_RESULTATS_LISSES).get(0).length);
	}

	@Test
	public void envelopesKeepMinAndMaxPerCotationIgnoringNaN() {
		List2<AbstractGroupiePlusDecoder.EnvelopeValues> list = new SmartList<>();
		// Calls with the same first argument share an envelope; each cotation keeps the least and
		// greatest of its values and ignores NaN, so 5 and -2 at -1 give min -2 and max 5.
		AbstractGroupiePlusDecoder.processValue(list, 1, 0, -1, 5);
		AbstractGroupiePlusDecoder.processValue(list, 1, 0, -1, -2);
		AbstractGroupiePlusDecoder.processValue(list, 1, 0, -1, Double.NaN);
		AbstractGroupiePlusDecoder.processValue(list, 1, 0, -2, 3);
		// A new first argument starts a second envelope.
		AbstractGroupiePlusDecoder.processValue(list, 2, 0, -1, 4);
		assertEquals(2, list.size());
		assertArrayEquals(new double[] { -1, -2 }, list.get(0).getXArray(), 0);
		assertArrayEquals(new double[] { -2, 3 }, list.get(0).getMinArray(), 0);
		assertArrayEquals(new double[] { 5, 3 }, list.get(0).getMaxArray(), 0);
	}
}
