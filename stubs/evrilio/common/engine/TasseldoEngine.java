/*
 * STAND-IN for the settlement calculation engine, which is not rebuilt here.
 * It reads the .tso file that the module writes (TSOEncoder) and writes, beside it, the result
 * files that A01Decoder, A02Decoder and A03Decoder read (".A01", ".A02", ".A03") and the raw
 * listing (".ali"), each value computed from the input by the plainest formula its name suggests.
 * Under each calculation point the soil is cut at the point's level and at the layer bases; in
 * each slice the added vertical stress is taken at mid-height: the pressure of the loads above the
 * point (1D) or the Boussinesq stress under the loaded rectangles (3D). A slice settles by the
 * stress times its thickness over the oedometric modulus E(1-v)/((1+v)(1-2v)), elastically, or
 * oedometrically by Cs and Cc times the logarithms of the stresses from the initial effective
 * stress to the preconsolidation one (OC times it) and beyond. A level settles by the slices under
 * it; at a consolidation date each layer gives its percentage of its oedometric settlement.
 */
package evrilio.common.engine;

import static evrilio.common.engine.EngineFiles.join;
import static evrilio.common.engine.EngineFiles.read;
import static evrilio.common.engine.EngineFiles.writer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * The stand-in settlement engine.
 */
public class TasseldoEngine {

	private TasseldoEngine() {
	}

	public static void run(File input) throws IOException {
		String base = input.getPath().substring(0, input.getPath().lastIndexOf('.'));
		try (BufferedReader in = new BufferedReader(new FileReader(input))) {
			String title = in.readLine();
			read(in);
			String[] levels = in.readLine().trim().split("\\s+");
			double zref = Double.parseDouble(levels[0]);
			boolean oedometrical = !levels[1].equals("/");
			double zw = oedometrical ? Double.parseDouble(levels[1]) : -1000.0;
			double gammaW = oedometrical ? Double.parseDouble(levels[2]) : 0.0;
			double[] l4 = read(in);
			double[][] layers = new double[(int) l4[0]][];
			for (int i = 0; i < layers.length; i++)
				layers[i] = read(in);
			double[][] loads = new double[(int) read(in)[0]][];
			for (int i = 0; i < loads.length; i++)
				loads[i] = read(in);
			int datesCount = (int) read(in)[0];
			double[] dates = datesCount > 0 ? read(in) : new double[0];
			double[][] percentages = new double[datesCount][];
			for (int i = 0; i < datesCount; i++)
				percentages[i] = read(in);
			double[] l5 = read(in);
			double[][] points = new double[(int) l5[0]][];
			for (int i = 0; i < points.length; i++)
				points[i] = read(in);
			if (!oedometrical)
				dates = new double[0];

			try (PrintWriter a01 = writer(base + ".A01"); PrintWriter a02 = writer(base + ".A02");
					PrintWriter a03 = writer(base + ".A03"); PrintWriter ali = writer(base + ".ali")) {
				a01.println(points.length);
				a02.println(points.length + "\t" + dates.length);
				if (dates.length > 0)
					a02.println(join(dates));
				ali.println(title);
				ali.println((oedometrical ? "Calcul élastique 3D et 1D, et œdométrique" : "Calcul élastique 3D et 1D") + ", " + layers.length
						+ " couche(s), " + loads.length + " charge(s), " + points.length + " point(s) de calcul");
				for (int p = 0; p < points.length; p++) {
					double x = points[p][0], y = points[p][1];
					// The levels: the point's (at most the top of the soil), then the bases under it.
					int first = 0;
					double top = Math.min(points[p][2], zref);
					while (first < layers.length && layers[first][0] >= top)
						first++;
					int size = layers.length - first + 1;
					double[] z = new double[size];
					double[][] t = new double[3][size];
					double[] layerOedo = new double[layers.length];
					z[0] = top;
					for (int k = 1; k < size; k++)
						z[k] = layers[first + k - 1][0];
					for (int k = size - 2; k >= 0; k--) {
						double[] layer = layers[first + k];
						double h = z[k] - z[k + 1], mid = (z[k] + z[k + 1]) / 2;
						double e = layer[1], nu = layer[2];
						double eOed = e * (1 - nu) / ((1 + nu) * (1 - 2 * nu));
						double s3d = stress3D(loads, x, y, mid);
						double[] slice = { stress1D(loads, x, y, mid) * h / eOed, s3d * h / eOed, 0.0 };
						if (oedometrical) {
							double s0 = Math.max(initialStress(layers, zref, l4[1], zw, gammaW, mid), 1e-4);
							double sp = Math.max(layer[4], 1.0) * s0, sf = s0 + s3d;
							slice[2] = h * (layer[3] * Math.log10(Math.min(sf, sp) / s0) + layer[5] * Math.log10(Math.max(sf, sp) / sp));
							layerOedo[first + k] = slice[2];
						}
						for (int i = 0; i < 3; i++)
							t[i][k] = t[i][k + 1] + slice[i];
					}
					a01.println(size);
					ali.println();
					ali.println("Point " + (p + 1) + " (" + x + ", " + y + ", " + points[p][2] + ") : T1D = " + t[0][0] + ", T3D = " + t[1][0]
							+ ", Toedo = " + t[2][0]);
					for (int k = 0; k < size; k++) {
						String values = t[0][k] + "\t" + t[1][k] + "\t" + t[2][k];
						a01.println(z[k] + "\t" + stress3D(loads, x, y, z[k]) + "\t" + values);
						a03.println(x + "\t" + y + "\t" + z[k] + "\t" + values);
						if (l5[1] == 1)
							ali.println("  z = " + z[k] + " : " + values);
					}
					// At a date, each layer has settled by its percentage of its oedometric settlement.
					double[] atDates = new double[dates.length];
					for (int d = 0; d < dates.length; d++)
						for (int j = 0; j < layers.length; j++)
							atDates[d] += percentages[d][j] / 100 * layerOedo[j];
					if (dates.length > 0)
						a02.println(join(atDates));
				}
			}
		}
	}

	/** The pressure of the loads above level z whose rectangle holds (x, y). */
	private static double stress1D(double[][] loads, double x, double y, double z) {
		double stress = 0;
		for (double[] load : loads) {
			double[] uv = local(load, x, y);
			if (load[2] >= z && Math.abs(uv[0]) <= load[3] / 2 && Math.abs(uv[1]) <= load[4] / 2)
				stress += load[5];
		}
		return stress;
	}

	/** The Boussinesq vertical stress at (x, y, z) under the loaded rectangles above it. */
	private static double stress3D(double[][] loads, double x, double y, double z) {
		double stress = 0;
		for (double[] load : loads) {
			if (load[2] < z)
				continue;
			double d = Math.max(load[2] - z, 1e-6);
			double[] uv = local(load, x, y);
			double x1 = -load[3] / 2 - uv[0], x2 = load[3] / 2 - uv[0], y1 = -load[4] / 2 - uv[1], y2 = load[4] / 2 - uv[1];
			stress += load[5] * (corner(x2, y2, d) - corner(x1, y2, d) - corner(x2, y1, d) + corner(x1, y1, d));
		}
		return stress;
	}

	/** The influence at depth d under the corner of a b x l rectangle (Holl), signed with b and l. */
	private static double corner(double b, double l, double d) {
		double r3 = Math.sqrt(b * b + l * l + d * d);
		return (Math.atan(b * l / (d * r3)) + b * l * d / r3 * (1 / (l * l + d * d) + 1 / (b * b + d * d))) / (2 * Math.PI);
	}

	/** (x, y) in the axes of the load: from its centre, turned by its orientation. */
	private static double[] local(double[] load, double x, double y) {
		double a = Math.toRadians(load[6]), dx = x - load[0], dy = y - load[1];
		return new double[] { dx * Math.cos(a) + dy * Math.sin(a), -dx * Math.sin(a) + dy * Math.cos(a) };
	}

	/** The initial effective stress at z: the top one, the weight of the soil above, less the water pressure. */
	private static double initialStress(double[][] layers, double zref, double top, double zw, double gammaW, double z) {
		double stress = top - gammaW * Math.max(0, zw - z), upper = zref;
		for (double[] layer : layers) {
			stress += layer[6] * Math.max(0, upper - Math.max(layer[0], z));
			upper = layer[0];
		}
		return stress;
	}
}
