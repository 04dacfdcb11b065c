/*
 * STAND-IN for the laterally-loaded-pile calculation engine, which is not rebuilt here.
 * It reads the ".pcf" input file that Piecoef.calculate writes and writes, beside it, the files
 * that PiecoefSCIDecoder (".sci", one head load or several cases), Temp01Decoder (".Temp01"),
 * Temp02Decoder (".Temp02") and PDEFDecoder (".PDEF") read and the raw listing (".resu"), each
 * value computed from the input by the plainest formula its name suggests: the long pile on
 * springs of modulus k = Es of the head section (λ = (k/4EI)^¼), whose deflection, rotation,
 * moment and shear under a head force and moment are those of a beam on an elastic foundation,
 * the soil reaction k·y with k of each section, the head stiffness the inverse of the head
 * flexibility, the critical buckling load 2·√(k·EI), and the amplifications 1/(1 - N/Ncr) of the
 * head displacement and M + N·y of the largest moment.
 */
package evrilio.common.engine;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The stand-in laterally-loaded-pile engine.
 */
public class PiecoefEngine {

	private PiecoefEngine() {
	}

	public static void run(File input) throws IOException {
		String title;
		List<double[]> lines;
		try (BufferedReader in = new BufferedReader(new FileReader(input))) {
			title = in.readLine();
			lines = in.lines().map(EngineFiles::numbers).collect(Collectors.toList());
		}
		boolean multiple = lines.get(0)[1] == 1;
		double zref = lines.get(1)[0];
		int increments = (int) lines.get(2)[0];
		double[] forced = lines.get(3);
		int sections = (int) lines.get(4)[0];
		// The nodes from the head down: their depth and the modulus of their section.
		List<Double> depth = new ArrayList<Double>();
		List<Double> modulus = new ArrayList<Double>();
		depth.add(0.0);
		modulus.add(lines.get(5)[3]);
		double top = zref;
		for (int i = 0; i < sections; i++) {
			double[] section = lines.get(5 + i);
			int n = Math.max(1, (int) section[4]);
			for (int j = 1; j <= n; j++) {
				depth.add(zref - (top + (section[0] - top) * j / n));
				modulus.add(section[3]);
			}
			top = section[0];
		}
		int nodes = depth.size();
		double ei = lines.get(5)[1], k = lines.get(5)[3];
		double lambda = Math.pow(k / (4 * ei), 0.25);
		// Head flexibility and stiffness: (y0, θ0) = F·(T, M), (T, M) = K·(y0, θ0).
		double f11 = 2 * lambda / k, f12 = -2 * lambda * lambda / k, f22 = 4 * lambda * lambda * lambda / k;
		double k11 = k / lambda, k12 = k / (2 * lambda * lambda), k22 = k / (2 * lambda * lambda * lambda);
		int loads = (int) lines.get(5 + sections)[0];
		if (!multiple)
			loads = Math.min(loads, 1);
		double[][][] results = new double[loads][][];
		for (int c = 0; c < loads; c++) {
			double[] load = lines.get(6 + sections + c);
			double t = load[0], m = load[1];
			if (forced[0] == 1 && forced[2] == 1) {
				t = k11 * forced[1] + k12 * forced[3];
				m = k12 * forced[1] + k22 * forced[3];
			} else if (forced[0] == 1) {
				t = (forced[1] - f12 * m) / f11;
			} else if (forced[2] == 1) {
				m = (forced[3] - f12 * t) / f22;
			}
			results[c] = new double[nodes][];
			for (int i = 0; i < nodes; i++) {
				double u = lambda * depth.get(i), e = Math.exp(-u);
				double a = e * (Math.cos(u) + Math.sin(u)), b = e * Math.sin(u), cc = e * (Math.cos(u) - Math.sin(u)), d = e * Math.cos(u);
				double y = 2 * lambda / k * (t * d - lambda * m * cc);
				results[c][i] = new double[] { depth.get(i), y, -t * b / lambda + m * a, t * cc + 2 * lambda * m * b, modulus.get(i) * y,
						2 * lambda * lambda / k * (-t * a + 2 * lambda * m * d) };
			}
		}
		double ncr = 2 * Math.sqrt(k * ei);
		double n = lines.get(6 + sections)[2];
		double[][] first = results[0];
		double mmax = 0;
		for (double[] row : first)
			mmax = Math.max(mmax, Math.abs(row[2]));

		String base = input.getPath().substring(0, input.getPath().lastIndexOf('.'));
		try (PrintWriter sci = new PrintWriter(base + ".sci");
				PrintWriter temp01 = new PrintWriter(base + ".Temp01");
				PrintWriter temp02 = new PrintWriter(base + ".Temp02");
				PrintWriter pdef = new PrintWriter(base + ".PDEF");
				PrintWriter resu = new PrintWriter(base + ".resu")) {
			sci.println(multiple ? nodes + " " + loads : "" + nodes);
			sci.println(first[0][3] + " " + first[0][2] + " " + first[nodes - 1][3] + " " + first[nodes - 1][2] + " " + (n > 0 ? ncr / n : 0) + " " + ncr);
			sci.println(k11 + " " + k12 + " " + k12 + " " + k22);
			resu.println(" PIEU SOUS CHARGES LATERALES");
			resu.println(" Calcul réalisé le " + new Date());
			resu.println();
			resu.println(" " + title);
			resu.println(" Charge critique de flambement : " + ncr + " kN");
			resu.println(" Raideurs en tête : " + k11 + " " + k12 + " " + k22);
			for (int c = 0; c < loads; c++) {
				resu.println(" Cas de charge " + (c + 1) + " : profondeur, flèche, moment, effort tranchant, réaction, rotation");
				for (double[] row : results[c]) {
					String text = row[0] + " " + row[1] + " " + row[2] + " " + row[3] + " " + row[4] + " " + row[5];
					sci.println(multiple ? text + " " + (c + 1) : text);
					resu.println("  " + text);
				}
			}
			for (int i = 0; i < increments; i++) {
				double ni = i * ncr / increments;
				double ad = 1 / (1 - ni / ncr);
				temp01.println(ni + " " + ad + " " + (mmax == 0 ? ad : (mmax + ni * ad * Math.abs(first[0][1])) / mmax));
			}
			temp02.println(ncr);
			for (int i = 0; i < nodes; i++)
				pdef.println(depth.get(i) + " " + Math.cos(Math.sqrt(2) * lambda * depth.get(i)));
		}
	}
}
