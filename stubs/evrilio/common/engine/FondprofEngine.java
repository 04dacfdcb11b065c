/*
 * STAND-IN for the deep-foundation calculation engine, which is not rebuilt. It reads the input
 * file that FPEncoder writes and writes the result file that FondprofSCIDecoder reads, beside it
 * with the extension ".resu", each value computed from the input by the plainest formula.
 */
package evrilio.common.engine;

import static evrilio.common.engine.EngineFiles.read;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Limit friction and point resistance per depth step: qs and qp = k·pl (or k·qc) of the layer at that depth
 * (weighted by ρs and ρp, or divided by the layer's γ under EC7), Qs = Σ qs·perimeter·step,
 * Qp = qp·section, and Qu of each combination = ws·Qs + wp·Qp.
 */
public class FondprofEngine {

	private FondprofEngine() {
	}

	public static void run(File input) throws IOException {
		double[][] lines;
		try (BufferedReader reader = new BufferedReader(new FileReader(input))) {
			double[] first = read(reader);
			// The lines up to the selected combination: the conditions, the pile, the combinations, the layers, the value.
			lines = new double[4 + (int) first[1] + (int) first[2]][];
			lines[0] = first;
			for (int i = 1; i < lines.length; i++)
				lines[i] = read(reader);
		}
		double[] l1 = lines[0];
		double[] l2 = lines[1];
		boolean circular = l1[0] == 0;
		int nc = (int) l1[1];
		int n = (int) l1[2];
		boolean ec7 = l1[4] == 2 || l1[4] == 4;
		double perimeter = circular ? Math.PI * l2[0] : l2[0];
		double section = circular ? Math.PI * l2[0] * l2[0] / 4 : l2[1];
		double step = l2[3];
		double zref = l2[4];
		int firstLayer = 2 + nc;
		double value = lines[firstLayer + n][0];
		int selected = (int) lines[firstLayer + n + 1][0];
		int npas = (int) Math.floor((zref - lines[firstLayer + n - 1][0]) / step + 1e-9);

		File output = new File(input.getParentFile(), input.getName().replaceFirst("\\.[^.]*$", "") + ".resu");
		try (PrintWriter out = new PrintWriter(new FileWriter(output))) {
			StringBuilder rows = new StringBuilder();
			double qsSum = 0;
			double optimalLength = npas * step;
			boolean found = false;
			for (int k = 1; k <= npas; k++) {
				double z = zref - k * step;
				int i = 0;
				while (i < n - 1 && z < lines[firstLayer + i][0] - 1e-9)
					i++;
				double[] layer = lines[firstLayer + i];
				double qs = ec7 ? layer[2] / layer[7] : layer[1] * layer[2];
				// qc is given in MPa, pl in kPa.
				double qp = (ec7 ? layer[4] * layer[1] / layer[7] : layer[3] * layer[4] * layer[5]) * (l1[5] == 1 ? 1000 : 1);
				qsSum += qs * perimeter * step;
				double qpTotal = qp * section;
				rows.append(z).append(' ').append(qs).append(' ').append(qp).append(' ').append(qsSum).append(' ').append(qpTotal);
				for (int c = 0; c < 10; c++) {
					double qu = c < nc ? lines[2 + c][0] * qsSum + lines[2 + c][1] * qpTotal : 0;
					rows.append(' ').append(qu);
					if (!found && l1[3] == 1 && c == selected - 1 && qu >= value) {
						optimalLength = k * step;
						found = true;
					}
				}
				rows.append('\n');
			}
			if (l1[3] == 0)
				optimalLength = Math.min(value, npas * step);
			out.println(n + " " + nc + " " + (int) l1[3] + " " + selected + " " + npas + " " + step + " " + value + " " + optimalLength + " "
					+ (zref - optimalLength) + " " + (int) l1[5]);
			out.println(perimeter + " " + section + " 0");
			out.print(rows);
		}
	}
}
