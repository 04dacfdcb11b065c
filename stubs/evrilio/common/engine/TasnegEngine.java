/*
 * STAND-IN for the negative-skin-friction calculation engine, which is not rebuilt here.
 * It reads the ".tsn" input file that Tasneg.calculate writes and writes, beside it, the files
 * that E01Decoder (".E01") and E02Decoder (".E02") read and the raw listing (".Eli"), each value
 * computed from the input by the plainest formula its name suggests: σ'v0 a sum of the buoyant
 * unit weights over the layers, σ'v = σ'v0 + Δσ (Xq·q1, plus the layer-base stresses
 * interpolated when not uniform), the negative friction K·tan δ·σ'v down to Hc, its force a sum
 * of friction times perimeter times height, which in a group lightens the soil of each pile's
 * area dx·dy, and the settlements a sum of Δσ·h/Eoed over the sublayers below.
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
 * The stand-in negative-skin-friction engine.
 */
public class TasnegEngine {

	/** The soil settlement (m) from which the negative friction is mobilised, when Hc is calculated. */
	private static final double SETTLEMENT_LIMIT = 0.01;

	private TasnegEngine() {
	}

	public static void run(File input) throws IOException {
		String title;
		List<double[]> lines;
		try (BufferedReader in = new BufferedReader(new FileReader(input))) {
			title = in.readLine();
			lines = in.lines().map(EngineFiles::numbers).collect(Collectors.toList());
		}
		double zref = lines.get(0)[0], dx = lines.get(0)[1], dy = lines.get(0)[2], b = lines.get(0)[3];
		double zw = lines.get(1)[0], gw = lines.get(1)[1];
		double[] p = lines.get(2);
		boolean group = p[0] == 1;
		double q = p[3] * p[1];
		boolean uniform = p[2] == 1;
		int layers = (int) lines.get(3)[0];
		// The nodes from the head down, with the layer of the sublayer above each.
		List<Double> z = new ArrayList<Double>();
		List<double[]> layerOf = new ArrayList<double[]>();
		z.add(zref);
		layerOf.add(lines.get(4));
		double top = zref, supTop = 0;
		List<Double> dSigma = new ArrayList<Double>();
		dSigma.add(q);
		for (int i = 0; i < layers; i++) {
			double[] layer = lines.get(4 + i);
			int n = Math.max(1, (int) layer[5]);
			for (int j = 1; j <= n; j++) {
				z.add(top + (layer[0] - top) * j / n);
				layerOf.add(layer);
				dSigma.add(q + (uniform ? 0 : supTop + (layer[4] - supTop) * j / n));
			}
			top = layer[0];
			supTop = layer[4];
		}
		int count = z.size();
		double[] s0 = new double[count], t1 = new double[count], t2 = new double[count], s = new double[count], tau = new double[count],
				force = new double[count];
		for (int k = 1; k < count; k++) {
			double h = z.get(k - 1) - z.get(k);
			double gamma = layerOf.get(k)[1] - ((z.get(k - 1) + z.get(k)) / 2 < zw ? gw : 0);
			s0[k] = Math.max(0, s0[k - 1] + gamma * h);
		}
		for (int k = count - 2; k >= 0; k--)
			t1[k] = t1[k + 1] + (dSigma.get(k) + dSigma.get(k + 1)) / 2 * (z.get(k) - z.get(k + 1)) / layerOf.get(k + 1)[2];
		double zHc = zref - p[5];
		if (p[4] == 0) {
			zHc = zref;
			for (int k = 0; k < count && t1[k] >= SETTLEMENT_LIMIT; k++)
				zHc = z.get(k);
		}
		double area = group ? dx * dy : Double.POSITIVE_INFINITY;
		for (int k = 0; k < count; k++) {
			if (k > 0)
				force[k] = force[k - 1] + (z.get(k) >= zHc ? Math.PI * b * tau[k - 1] * (z.get(k - 1) - z.get(k)) : 0);
			s[k] = Math.max(0, s0[k] + dSigma.get(k) - force[k] / area);
			tau[k] = z.get(k) >= zHc ? layerOf.get(k)[3] * s[k] : 0;
		}
		for (int k = count - 2; k >= 0; k--) {
			double relief = (force[k] + force[k + 1]) / 2 / area;
			t2[k] = t2[k + 1] + Math.max(0, (dSigma.get(k) + dSigma.get(k + 1)) / 2 - relief) * (z.get(k) - z.get(k + 1)) / layerOf.get(k + 1)[2];
		}
		String base = input.getPath().substring(0, input.getPath().lastIndexOf('.'));
		try (PrintWriter e01 = new PrintWriter(base + ".E01");
				PrintWriter e02 = new PrintWriter(base + ".E02");
				PrintWriter eli = new PrintWriter(base + ".Eli")) {
			e01.println(zHc + "\t" + force[count - 1]);
			eli.println(" FROTTEMENT NEGATIF SUR PIEU");
			eli.println(" Calcul réalisé le " + new Date());
			eli.println();
			eli.println(" " + title);
			eli.println(" Hc jusqu'à la cote " + zHc + " m ; frottement négatif total " + force[count - 1] + " kN");
			eli.println("  z (m)\tsigma'v0 (kPa)\tsigma'v (kPa)\tfrottement (kPa)\teffort (kN)\ttassement 1 (m)\ttassement 2 (m)");
			for (int k = 0; k < count; k++) {
				e01.println(z.get(k) + "\t" + s0[k] + "\t" + s[k] + "\t" + tau[k] + "\t" + force[k]);
				eli.println("  " + z.get(k) + "\t" + s0[k] + "\t" + s[k] + "\t" + tau[k] + "\t" + force[k] + "\t" + t1[k] + "\t" + t2[k]);
			}
			for (int k = 0; k < count; k++)
				e02.println("1\t" + z.get(k) + "\t" + t1[k]);
			for (int k = 0; k < count; k++)
				e02.println("2\t" + z.get(k) + "\t" + t2[k]);
		}
	}
}
