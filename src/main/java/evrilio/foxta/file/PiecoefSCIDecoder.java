/*
 * Reads a Piecoef result file of text rows into per-head-load series named profondeurs, fleches,
 * momentsFlechissants, effortsTranchants, reactionsDuSol and deformeesGz, with all parsing done in
 * the constructor. The current Piecoef variant, not the file itself, selects one of two layouts.
 * The single-result layout has a node count line, a line of six scalars and a line of four
 * numbers, followed by six-column rows. In the multi-result layout, each row has a seventh column
 * with a head-load number that sends the row to its HeadLoadResult. Getters then expose the
 * scalars and, per 0-based result index, each series as a primitive array.
 */
package evrilio.foxta.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import evrilio.common.List2;
import evrilio.common.SmartList;
import evrilio.foxta.metier.module.Piecoef;

public class PiecoefSCIDecoder extends Decoder {

	private final int nodesCount;
	/**
	 * Filled from the second and third header lines in the single-result layout; every one of them
	 * is 0 in the multi-result layout.
	 */
	private final double T0, M0, Tt, Mt, FCR, FCU, R1, R2, R3;
	/**
	 * Holds one entry per head load, in order of first appearance; the single-result layout always
	 * adds exactly one.
	 */
	private final List2<HeadLoadResult> headLoadResults;

	public PiecoefSCIDecoder(File fichierSci) throws IOException {
		super(fichierSci);
		// This check runs after the superclass call, because that call must come first; a missing
		// file is rejected before any stream is opened.
		if(!fichierSci.exists()) {
			throw new IllegalArgumentException("file must exist : " + fichierSci.getAbsolutePath());
		}
		headLoadResults = new SmartList<HeadLoadResult>();
		InputStream ips = new FileInputStream(fichierSci);
		InputStreamReader ipsr = new InputStreamReader(ips);
		BufferedReader br = new BufferedReader(ipsr);
		try {
			// The layout depends on whichever Piecoef variant is current when the constructor
			// runs, so the same file may decode differently under another variant.
			if(!Piecoef.MODULE.getCurrentVariant().isMultipleHeadLoads()) {
				String ligne = br.readLine();
				// A missing or empty first line stops decoding; the DecodingException carries the
				// offending line, which may be null.
				if(ligne==null || ligne.isEmpty()) throw new DecodingException("impossible de lire le nombre de noeuds", ligne);
				Pattern pattern = Pattern.compile("\\s*(\\d+)\\s*");
				Matcher matcher = pattern.matcher(ligne);
				if(!matcher.matches()) throw new DecodingException("impossible d'identifier le nombre de noeuds", ligne);
					// A first line of "  42 " gives nodesCount 42; only surrounding spaces are
					// allowed around the digits.
					nodesCount = smartParseInteger(matcher.group(1));
				ligne = br.readLine();
				if(ligne==null || ligne.isEmpty()) throw new DecodingException("impossible de lire les infos sur la 2e ligne", ligne);
				// This pattern matches six whitespace-separated tokens. Each token is an optional
				// sign, then a decimal using a dot or comma separator (e.g. "3,5", ".5", "12."),
				// then an optional exponent; the literals Infinity, NaN, #VALUE! and a run of
				// asterisks are also accepted. Converting them to doubles is left to
				// smartParseDouble.
				pattern = Pattern.compile("\\s*((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s*");
				matcher = pattern.matcher(ligne);
				if(!matcher.matches()) throw new DecodingException("impossible d'identifier les infos sur la 2e ligne", ligne);
					T0 = smartParseDouble(matcher.group(1));
					M0 = smartParseDouble(matcher.group(2));
					Tt = smartParseDouble(matcher.group(3));
					Mt = smartParseDouble(matcher.group(4));
					FCR = smartParseDouble(matcher.group(5));
					FCU = smartParseDouble(matcher.group(6));
				ligne = br.readLine();
				if(ligne==null || ligne.isEmpty()) throw new DecodingException("impossible de lire les infos sur la 3e ligne", ligne);
				pattern = Pattern.compile("\\s*((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s*");
				matcher = pattern.matcher(ligne);
				if(!matcher.matches()) throw new DecodingException("impossible d'identifier les infos sur la 3e ligne", ligne);
					R1 = smartParseDouble(matcher.group(1));
					R2 = smartParseDouble(matcher.group(2));
					// R1 and R2 take the first two numbers and R3 takes the fourth; the third
					// number only has to match the pattern.
					R3 = smartParseDouble(matcher.group(4));
				// Data rows use the same six-token form as the second header line.
				pattern = Pattern.compile("\\s*((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s*");
				List2<Double> profondeurs = new SmartList<Double>();
				List2<Double> fleches = new SmartList<Double>();
				List2<Double> momentsFlechissants = new SmartList<Double>();
				List2<Double> effortsTranchants = new SmartList<Double>();
				List2<Double> reactionsDuSol = new SmartList<Double>();
				List2<Double> deformeesGz = new SmartList<Double>();
				// Rows are read until end of file or the first empty line, and anything after that
				// empty line is ignored. A line of only spaces is not empty, so it must match the
				// pattern or decoding fails.
				while((ligne = br.readLine()) != null && !ligne.isEmpty()) {
						matcher = pattern.matcher(ligne);
						if(!matcher.matches()) throw new DecodingException("impossible d'identifier les infos sur la 4e ligne", ligne);
							profondeurs.add(smartParseDouble(matcher.group(1)));
							fleches.add(smartParseDouble(matcher.group(2)));
							momentsFlechissants.add(smartParseDouble(matcher.group(3)));
							effortsTranchants.add(smartParseDouble(matcher.group(4)));
							reactionsDuSol.add(smartParseDouble(matcher.group(5)));
							deformeesGz.add(smartParseDouble(matcher.group(6)));
				}
				// The six lists grow in step, one value per row, so they always have equal
				// lengths.
				headLoadResults.add(new HeadLoadResult(profondeurs, fleches, momentsFlechissants, effortsTranchants, reactionsDuSol, deformeesGz));
			} else {
				String ligne = br.readLine();
				if(ligne==null || ligne.isEmpty()) throw new DecodingException("impossible de lire le nombre de noeuds", ligne);
				// Two integers are required here, but only the first one becomes nodesCount.
				Pattern pattern = Pattern.compile("\\s*(\\d+)\\s+(\\d+)\\s*");
				Matcher matcher = pattern.matcher(ligne);
				if(!matcher.matches()) throw new DecodingException("impossible d'identifier le nombre de noeuds", ligne);
					nodesCount = smartParseInteger(matcher.group(1));
				// The second and third lines are read and discarded without any check; their
				// scalars are fixed at 0 in this layout.
				ligne = br.readLine();
					T0 = 0;
					M0 = 0;
					Tt = 0;
					Mt = 0;
					FCR = 0;
					FCU = 0;
				ligne = br.readLine();
					R1 = 0;
					R2 = 0;
					R3 = 0;
				// Seven tokens: the six series values, then the head-load number in the last
				// column.
				pattern = Pattern.compile("\\s*((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s*");
				while((ligne = br.readLine()) != null) {
					// Unlike the single-result layout, blank or whitespace-only lines are skipped
					// wherever they appear instead of ending the read.
					if(ligne.trim().isEmpty()) continue;
						matcher = pattern.matcher(ligne);
						if(!matcher.matches()) throw new DecodingException("impossible d'identifier les infos sur la 4e ligne", ligne);
						int headLoadResultIndex = smartParseInteger(matcher.group(7));
						HeadLoadResult headLoadResult;
						// A head-load number beyond the results created so far appends a new
						// result, and a lower number reuses result number-1. For example, rows
						// tagged 1,1,2,2,1 yield two results holding three rows and two rows.
						if(headLoadResultIndex > headLoadResults.size()) {
							headLoadResult = new HeadLoadResult();
							headLoadResults.add(headLoadResult);
						} else {
							headLoadResult = headLoadResults.get(headLoadResultIndex - 1);
						}
						headLoadResult.profondeurs.add(smartParseDouble(matcher.group(1)));
						headLoadResult.fleches.add(smartParseDouble(matcher.group(2)));
						headLoadResult.momentsFlechissants.add(smartParseDouble(matcher.group(3)));
						headLoadResult.effortsTranchants.add(smartParseDouble(matcher.group(4)));
						headLoadResult.reactionsDuSol.add(smartParseDouble(matcher.group(5)));
						headLoadResult.deformeesGz.add(smartParseDouble(matcher.group(6)));
				}
			}
		} finally {
			// Closing the reader also closes the underlying FileInputStream, and this happens even
			// when decoding throws.
			br.close();
		}
	}
	public double getFCR() {
		return FCR;
	}
	public double getFCU() {
		return FCU;
	}
	public double getM0() {
		return M0;
	}
	public double getMt() {
		return Mt;
	}
	public double getR1() {
		return R1;
	}
	public double getR2() {
		return R2;
	}
	public double getR3() {
		return R3;
	}
	public double getT0() {
		return T0;
	}
	public double getTt() {
		return Tt;
	}
	public int getNodesCount() {
		return nodesCount;
	}
	/**
	 * Each no-argument series getter reads result 0, which is the only result in the single-result
	 * layout.
	 */
	public double[] getDeformeesGz() {
		return getDeformeesGz(0);
	}
	/**
	 * The index here is 0-based, unlike the 1-based head-load number found in the file.
	 */
	public double[] getDeformeesGz(int index) {
		return headLoadResults.get(index).getDeformeesGz();
	}
	public double[] getEffortsTranchants() {
		return getEffortsTranchants(0);
	}
	public double[] getEffortsTranchants(int index) {
		return headLoadResults.get(index).getEffortsTranchants();
	}
	public double[] getFleches() {
		return getFleches(0);
	}
	public double[] getFleches(int index) {
		return headLoadResults.get(index).getFleches();
	}
	public double[] getMomentsFlechissants() {
		return getMomentsFlechissants(0);
	}
	public double[] getMomentsFlechissants(int index) {
		return headLoadResults.get(index).getMomentsFlechissants();
	}
	public double[] getProfondeurs() {
		return getProfondeurs(0);
	}
	public double[] getProfondeurs(int index) {
		return headLoadResults.get(index).getProfondeurs();
	}
	public double[] getReactionsDuSol() {
		return getReactionsDuSol(0);
	}
	public double[] getReactionsDuSol(int index) {
		return headLoadResults.get(index).getReactionsDuSol();
	}
	public HeadLoadResult getHeadLoadResult(int index) {
		return headLoadResults.get(index);
	}
	public int getHeadLoadResultsCount() {
		return headLoadResults.size();
	}
	
	/**
	 * Holds six parallel series for one head load; position i in every list belongs to the same
	 * file row.
	 */
	public static class HeadLoadResult {
		private final List2<Double> profondeurs, fleches, momentsFlechissants, effortsTranchants, reactionsDuSol, deformeesGz;
		/**
		 * Starts with empty series, which the decoder fills row by row in the multi-result layout.
		 */
		private HeadLoadResult() {
			profondeurs = new SmartList<Double>();
			fleches = new SmartList<Double>();
			momentsFlechissants = new SmartList<Double>();
			effortsTranchants = new SmartList<Double>();
			reactionsDuSol = new SmartList<Double>();
			deformeesGz = new SmartList<Double>();
		}
		/**
		 * Keeps the given lists themselves; the single-result layout calls this once all rows have
		 * been read.
		 */
		private HeadLoadResult(List2<Double> profondeurs, List2<Double> fleches, List2<Double> momentsFlechissants, List2<Double> effortsTranchants, List2<Double> reactionsDuSol, List2<Double> deformeesGz) {
			this.profondeurs = profondeurs;
			this.fleches = fleches;
			this.momentsFlechissants = momentsFlechissants;
			this.effortsTranchants = effortsTranchants;
			this.reactionsDuSol = reactionsDuSol;
			this.deformeesGz = deformeesGz;
		}
		/**
		 * Copies the list into a Double array and passes it to unboxDoubleArray to get primitives;
		 * the other five getters work the same way.
		 */
		public double[] getProfondeurs() {
			return unboxDoubleArray(profondeurs.toArray(new Double[profondeurs.size()]));
		}
		public double[] getFleches() {
			return unboxDoubleArray(fleches.toArray(new Double[fleches.size()]));
		}
		public double[] getMomentsFlechissants() {
			return unboxDoubleArray(momentsFlechissants.toArray(new Double[momentsFlechissants.size()]));
		}
		public double[] getEffortsTranchants() {
			return unboxDoubleArray(effortsTranchants.toArray(new Double[effortsTranchants.size()]));
		}
		public double[] getReactionsDuSol() {
			return unboxDoubleArray(reactionsDuSol.toArray(new Double[reactionsDuSol.size()]));
		}
		public double[] getDeformeesGz() {
			return unboxDoubleArray(deformeesGz.toArray(new Double[deformeesGz.size()]));
		}

	}
}
