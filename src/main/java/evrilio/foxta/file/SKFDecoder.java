/*
 * For each external load of the Groupie module, reads a block of six text lines holding eight
 * numbers each. The second to seventh numbers of each line become one row of a 6x6 matrix, and the
 * eighth becomes one entry of a six-value vector. Reading stops quietly at the first missing,
 * malformed or unparsable line, so only the loads read in full before that point are kept as
 * LoadResult entries.
 */
package evrilio.foxta.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

import evrilio.common.List2;
import evrilio.common.SmartList;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.metier.module.Groupie;

public class SKFDecoder extends Decoder {

	private final List2<LoadResult> loadResults = new SmartList<LoadResult>();

	public SKFDecoder(File file) throws IOException {
		super(file);
		// A missing file only prompts the user to rerun the calculation, and the decoder is left
		// with zero load results.
		if(!file.exists()) {
			JOptionPane.showMessageDialog(MainFrame.getMainFrame(), "Veuillez relancer le calcul afin d'avoir les r\u00e9sultats complets.");
			return;
		}
		BufferedReader br = new BufferedReader(new FileReader(file));
		try {
			try {
				// The number of blocks expected comes from the Groupie module's external load
				// count, not from the file.
				for(int i = 0 ; i < Groupie.MODULE.getExternalLoadCount() ; i++) {
					double[][] matrix = new double[6][];
					double[] vector = new double[6];
					for(int j = 0 ; j < 6 ; j++) {
						String ligne = br.readLine();
						// NullPointerException acts as the stop signal here; it is caught below,
						// as are mismatched lines and number parse failures, which are rethrown as
						// NullPointerException.
						if(ligne==null) throw new NullPointerException("impossible de lire une ligne vide");
						Pattern pattern = Pattern.compile("\\s*((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s*");
						Matcher matcher = pattern.matcher(ligne);
						if(!matcher.matches()) throw new NullPointerException("impossible de lire une ligne");
						// The first number of each line is matched but not stored.
						matrix[j] = new double[] {
							smartParseDouble(matcher.group(2)),
							smartParseDouble(matcher.group(3)),
							smartParseDouble(matcher.group(4)),
							smartParseDouble(matcher.group(5)),
							smartParseDouble(matcher.group(6)),
							smartParseDouble(matcher.group(7))
						};
						vector[j] = smartParseDouble(matcher.group(8));
					}
					loadResults.add(new LoadResult(i + 1, matrix, vector));
				}
			} catch(NumberFormatException e) {
				throw new NullPointerException("impossible de parser un nombre");
			}
		} catch(NullPointerException e) {
			// incomplete or malformed data: keep the load results read so far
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

	public static class LoadResult {
		private final int loadIndex;
		private final double[][] matrix;
		private final double[] vector;
		private LoadResult(int loadIndex, double[][] matrix, double[] vector) {
			this.loadIndex = loadIndex;
			this.matrix = matrix;
			this.vector = vector;
		}
		public int getLoadIndex() {
			return loadIndex;
		}
		/**
		 * Returns the stored arrays themselves, so changes made by callers alter this result.
		 */
		public double[][] getMatrix() {
			return matrix;
		}
		public double[] getVector() {
			return vector;
		}
	}
}
