/*
 * STAND-IN for the plate calculation engine, which is not rebuilt here.
 * It reads the input file that the module writes, "[TQ].tpl" for a strip (as TasplanTPLEncoder
 * writes it) or "[TQ].dat" for a 3D plate or a disc (as Tasplaq.writeInput writes it), and writes
 * beside it the result file that the plate mode's decoder reads (".sci" for a 3D plate, in the
 * blocks of TasplaqSCIDecoder; ".tdq" for a disc; ".tpn" for a strip), the listing ".resu" and
 * the export to Tasseldo ".tso", in the format TSODecoder reads: the soil reaction on the active
 * elements as rectangular loads (a strip's per metre of width, a disc's rings as the frames
 * between squares of their discs' areas).
 * The plate is taken as rigid: the loads on its active elements (inside a material zone and no
 * disabled zone), its weight (unit weight times thickness), its nodal and lineic loads make a
 * total load Q, carried by a uniform soil reaction p = Q / A over the active area A; the
 * settlement, and the deflection, is p times the sum over the soil layers under the plate of
 * thickness / E; the shear and the moments are the integrals of the reaction less the loads.
 */
package evrilio.common.engine;

import static evrilio.common.engine.EngineFiles.read;
import static evrilio.common.engine.EngineFiles.writer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The stand-in plate engine.
 */
public class TasplaqEngine {

	private TasplaqEngine() {
	}

	public static void run(File input) throws IOException {
		String base = input.getPath().substring(0, input.getPath().lastIndexOf('.'));
		try (BufferedReader in = new BufferedReader(new FileReader(input))) {
			if (input.getName().endsWith(".tpl"))
				strip(in, base);
			else if (in.readLine().trim().equals("TASDISQ"))
				disc(in, base);
			else
				plate(in, base);
		}
	}

	/** A strip along X, per metre of width, from its TPL input. */
	private static void strip(BufferedReader in, String base) throws IOException {
		read(in);
		double[] l2 = read(in);
		double z = l2[0];
		int runs = count(in);
		double[][] run = new double[runs][];
		int elements = 0;
		for (int i = 0; i < runs; i++) {
			run[i] = read(in);
			elements += (int) run[i][1];
		}
		double[] x = new double[elements + 1];
		x[0] = l2[1];
		for (int i = 0, e = 0; i < runs; i++)
			for (int k = 0; k < (int) run[i][1]; k++, e++)
				x[e + 1] = x[e] + run[i][0] / run[i][1];
		boolean[] disabled = new boolean[elements], active = new boolean[elements];
		double[] q = new double[elements], force = new double[elements + 1], moment = new double[elements + 1];
		for (int i = count(in); i > 0; i--) {
			double[] f = read(in);
			for (int e = (int) f[0] - 1; e < f[1]; e++)
				disabled[e] = true;
		}
		for (int i = count(in); i > 0; i--) {
			double[] f = read(in);
			for (int e = (int) f[0] - 1; e < f[1]; e++) {
				active[e] = !disabled[e];
				q[e] += f[4] * f[5];
			}
		}
		for (int i = count(in); i > 0; i--) {
			double[] f = read(in);
			double x1 = x[(int) f[0] - 1], x2 = x[(int) f[1]];
			for (int e = (int) f[0] - 1; e < f[1]; e++)
				q[e] += f[2] + (f[3] - f[2]) * ((x[e] + x[e + 1]) / 2 - x1) / (x2 - x1);
		}
		for (int i = count(in); i > 0; i--) {
			double[] f = read(in);
			force[(int) f[0] - 1] += f[2];
			moment[(int) f[0] - 1] += f[3];
		}
		double[][] soil = soil(in);
		double compliance = compliance(soil, z);
		double load = 0, length = 0;
		for (int e = 0; e < elements; e++)
			if (active[e]) {
				load += q[e] * (x[e + 1] - x[e]);
				length += x[e + 1] - x[e];
			}
		for (double f : force)
			load += f;
		double p = load / length, s = p * compliance, v = 0, m = 0;
		try (PrintWriter out = writer(base + ".tpn")) {
			for (int k = 0; k <= elements; k++) {
				v -= force[k];
				m += moment[k];
				boolean supported = k < elements && active[k] || k > 0 && active[k - 1];
				out.println(x[k] + "\t" + s + "\t" + (supported ? p : 0.0) + "\t" + s + "\t" + m + "\t" + v);
				if (k < elements) {
					double net = active[k] ? p - q[k] : -q[k], h = x[k + 1] - x[k];
					m += v * h + net * h * h / 2;
					v += net * h;
				}
			}
		}
		listing(base, "Plaque plane (2D)", elements, load, p, s, 0.0);
		List<double[]> loads = new ArrayList<double[]>();
		for (int e = 0; e < elements; e++)
			if (active[e])
				loads.add(new double[] { (x[e] + x[e + 1]) / 2, 0, x[e + 1] - x[e], 1 });
		tso(base, z, soil, p, loads);
	}

	/** A circular plate, axisymmetric, along its radius. */
	private static void disc(BufferedReader in, String base) throws IOException {
		double[] l2 = read(in);
		double[] r = nodes(in);
		nodes(in);
		int elements = r.length - 1;
		boolean[] active = new boolean[elements];
		double[] q = new double[elements], nu = new double[elements], force = new double[elements + 1];
		double[] centre = new double[elements];
		for (int e = 0; e < elements; e++)
			centre[e] = (r[e] + r[e + 1]) / 2;
		for (int i = count(in); i > 0; i--) {
			double[] f = read(in);
			for (int e = 0; e < elements; e++)
				if (in(f, centre[e])) {
					active[e] = true;
					nu[e] = f[5];
					q[e] += f[6] * f[7];
				}
		}
		for (int i = count(in); i > 0; i--) {
			double[] f = read(in);
			for (int e = 0; e < elements; e++)
				active[e] &= !in(f, centre[e]);
		}
		for (int i = count(in); i > 0; i--) {
			double[] f = read(in);
			for (int e = 0; e < elements; e++)
				if (in(f, centre[e]))
					q[e] += f[4] + (f[5] - f[4]) * (centre[e] - f[0]) / (f[1] - f[0]);
		}
		for (int i = count(in); i > 0; i--) {
			double[] f = read(in);
			force[nearest(r, f[0])] += f[4];
		}
		skipZones(in, 2);
		double[][] soil = soil(in);
		double compliance = compliance(soil, l2[2]);
		double load = 0, area = 0;
		for (int e = 0; e < elements; e++)
			if (active[e]) {
				double a = Math.PI * (r[e + 1] * r[e + 1] - r[e] * r[e]);
				load += q[e] * a;
				area += a;
			}
		for (double f : force)
			load += f;
		double p = load / area, s = p * compliance, inside = 0;
		double[] v = new double[elements + 1];
		for (int k = 0; k <= elements; k++) {
			inside -= force[k];
			v[k] = r[k] > 0 ? inside / (2 * Math.PI * r[k]) : 0.0;
			if (k < elements)
				inside += ((active[k] ? p : 0) - q[k]) * Math.PI * (r[k + 1] * r[k + 1] - r[k] * r[k]);
		}
		try (PrintWriter out = writer(base + ".tdq")) {
			double m = 0;
			for (int k = 0; k <= elements; k++) {
				if (k > 0)
					m += (v[k - 1] + v[k]) / 2 * (r[k] - r[k - 1]);
				boolean supported = k < elements && active[k] || k > 0 && active[k - 1];
				out.println(r[k] + "\t" + s + "\t" + (supported ? p : 0.0) + "\t" + s + "\t" + m + "\t"
						+ nu[Math.min(k, elements - 1)] * m + "\t" + v[k]);
			}
		}
		listing(base, "Plaque circulaire (2D)", elements, load, p, s, l2[6]);
		List<double[]> loads = new ArrayList<double[]>();
		for (int e = 0; e < elements; e++)
			if (active[e]) {
				double a0 = r[e] * Math.sqrt(Math.PI), a1 = r[e + 1] * Math.sqrt(Math.PI), c = (a0 + a1) / 4, t = (a1 - a0) / 2;
				loads.add(new double[] { l2[0], l2[1] + c, a1, t });
				loads.add(new double[] { l2[0], l2[1] - c, a1, t });
				if (a0 > 0) {
					loads.add(new double[] { l2[0] - c, l2[1], t, a0 });
					loads.add(new double[] { l2[0] + c, l2[1], t, a0 });
				}
			}
		tso(base, l2[2], soil, p, loads);
	}

	/** A 3D plate, in the blocks that TasplaqSCIDecoder reads. */
	private static void plate(BufferedReader in, String base) throws IOException {
		double[] l2 = read(in);
		double[] x = nodes(in), y = nodes(in);
		int nx = x.length - 1, ny = y.length - 1;
		boolean[][] active = new boolean[nx][ny];
		double[][] q = new double[nx][ny], k = new double[nx][ny];
		double load = 0, area = 0;
		for (int i = count(in); i > 0; i--) {
			double[] f = read(in);
			for (int a = 0; a < nx; a++)
				for (int b = 0; b < ny; b++)
					if (in(f, (x[a] + x[a + 1]) / 2, (y[b] + y[b + 1]) / 2)) {
						active[a][b] = true;
						q[a][b] += f[6] * f[7];
					}
		}
		for (int i = count(in); i > 0; i--) {
			double[] f = read(in);
			for (int a = 0; a < nx; a++)
				for (int b = 0; b < ny; b++)
					active[a][b] &= !in(f, (x[a] + x[a + 1]) / 2, (y[b] + y[b + 1]) / 2);
		}
		for (int i = count(in); i > 0; i--) {
			double[] f = read(in);
			for (int a = 0; a < nx; a++)
				for (int b = 0; b < ny; b++) {
					double xc = (x[a] + x[a + 1]) / 2;
					if (in(f, xc, (y[b] + y[b + 1]) / 2)) {
						q[a][b] += f[4] + (f[1] > f[0] ? (f[5] - f[4]) * (xc - f[0]) / (f[1] - f[0]) : 0);
						k[a][b] += f[6];
					}
				}
		}
		for (int i = count(in); i > 0; i--)
			load += read(in)[4];
		for (int i = count(in); i > 0; i--) {
			double[] f = read(in);
			load += f[4] * (f[1] - f[0]);
		}
		for (int i = count(in); i > 0; i--) {
			double[] f = read(in);
			load += f[4] * (f[3] - f[2]);
		}
		double[][] soil = soil(in);
		double compliance = compliance(soil, l2[2]);
		for (int a = 0; a < nx; a++)
			for (int b = 0; b < ny; b++)
				if (active[a][b]) {
					load += q[a][b] * (x[a + 1] - x[a]) * (y[b + 1] - y[b]);
					area += (x[a + 1] - x[a]) * (y[b + 1] - y[b]);
				}
		double p = load / area, s = p * compliance;
		double[][] mx = new double[nx][ny], my = new double[nx][ny];
		try (PrintWriter out = writer(base + ".sci")) {
			out.println(exp(nx, x[0], x[nx], l2[2]));
			out.println(exp(ny, y[0], y[ny], l2[2]));
			for (int b = 0; b < ny; b++)
				for (int a = 0; a < nx; a++)
					for (double yp : new double[] { y[b], (y[b] + y[b + 1]) / 2, y[b + 1] })
						for (double xp : new double[] { x[a], (x[a] + x[a + 1]) / 2, x[a + 1] })
							out.println(exp(a + 1, b + 1, xp, yp, s, k[a][b] * s));
			double g = (1 - 1 / Math.sqrt(3)) / 2;
			for (int b = 0; b < ny; b++)
				for (int a = 0; a < nx; a++) {
					double hx = x[a + 1] - x[a], hy = y[b + 1] - y[b], net = (active[a][b] ? p : 0) - q[a][b];
					mx[a][b] = net * hx * hx / 8;
					my[a][b] = net * hy * hy / 8;
					for (double gy : new double[] { g, 1 - g })
						for (double gx : new double[] { g, 1 - g })
							out.println(exp(x[a] + gx * hx, y[b] + gy * hy, mx[a][b], my[a][b], 0, net * hx / 2, net * hy / 2));
				}
			for (int b = 0; b <= ny; b++)
				for (int a = 0; a <= nx; a++)
					out.println(exp(x[a], y[b], s, supported(active, a, b) ? p : 0));
			out.println(nx + 1);
			out.println(ny + 1);
			for (int b = 0; b <= ny; b++)
				for (int a = 0; a <= nx; a++) {
					int ea = Math.min(a, nx - 1), eb = Math.min(b, ny - 1);
					out.println(exp(x[a], y[b], s, s, supported(active, a, b) ? p : 0, mx[ea][eb], my[ea][eb], 0));
				}
		}
		listing(base, "Plaque 3D", nx * ny, load, p, s, 0.0);
		List<double[]> loads = new ArrayList<double[]>();
		for (int a = 0; a < nx; a++)
			for (int b = 0; b < ny; b++)
				if (active[a][b])
					loads.add(new double[] { (x[a] + x[a + 1]) / 2, (y[b] + y[b + 1]) / 2, x[a + 1] - x[a], y[b + 1] - y[b] });
		tso(base, l2[2], soil, p, loads);
	}

	/**
	 * The export to Tasseldo, as TSODecoder reads it: an elastic calculation of the soil under the
	 * soil reaction p on each load "x y lx ly" (a rectangle centred on x y at level z), at the
	 * centres of the loads.
	 */
	private static void tso(String base, double z, double[][] soil, double p, List<double[]> loads) throws IOException {
		try (PrintWriter out = writer(base + ".tso")) {
			out.println("Tasplaq");
			out.println(1);
			out.println(z + " /");
			out.println(soil.length + " /");
			for (double[] layer : soil)
				out.println(layer[0] + " " + layer[1] + " " + layer[2]);
			out.println(loads.size());
			for (double[] load : loads)
				out.println(load[0] + " " + load[1] + " " + z + " " + load[2] + " " + load[3] + " " + p + " 0.0");
			out.println(0);
			out.println(loads.size() + " 1");
			for (double[] load : loads)
				out.println(load[0] + " " + load[1] + " " + z);
		}
	}

	/** Whether node (a, b) is a corner of an active element. */
	private static boolean supported(boolean[][] active, int a, int b) {
		for (int i = Math.max(a - 1, 0); i <= Math.min(a, active.length - 1); i++)
			for (int j = Math.max(b - 1, 0); j <= Math.min(b, active[0].length - 1); j++)
				if (active[i][j])
					return true;
		return false;
	}

	/** Reads the soil layers "cotation E nu...". */
	private static double[][] soil(BufferedReader in) throws IOException {
		double[][] layers = new double[count(in)][];
		for (int i = 0; i < layers.length; i++)
			layers[i] = read(in);
		return layers;
	}

	/** The sum of thickness / E of the layers under level z. */
	private static double compliance(double[][] layers, double z) {
		double compliance = 0, top = z;
		for (double[] layer : layers) {
			if (layer[0] < top) {
				compliance += (top - layer[0]) / layer[1];
				top = layer[0];
			}
		}
		return compliance;
	}

	private static void listing(String base, String title, int elements, double load, double p, double s, double tolerance)
			throws IOException {
		try (PrintWriter out = writer(base + ".resu")) {
			out.println(title);
			out.println("Nombre d'éléments : " + elements);
			out.println("Charge totale (kN) : " + load);
			out.println("Réaction du sol (kPa) : " + p);
			out.println("Tassement (m) : " + s);
			if (tolerance > 0)
				out.println("Tolérance de convergence : " + tolerance);
		}
	}

	/** Whether (r) lies in the X range of zone line f. */
	private static boolean in(double[] f, double r) {
		return f[0] <= r && r <= f[1];
	}

	/** Whether (x, y) lies in zone line f "minX maxX minY maxY...". */
	private static boolean in(double[] f, double x, double y) {
		return f[0] <= x && x <= f[1] && f[2] <= y && y <= f[3];
	}

	private static int nearest(double[] nodes, double x) {
		int nearest = 0;
		for (int i = 1; i < nodes.length; i++)
			if (Math.abs(nodes[i] - x) < Math.abs(nodes[nearest] - x))
				nearest = i;
		return nearest;
	}

	private static void skipZones(BufferedReader in, int lists) throws IOException {
		for (int l = 0; l < lists; l++)
			for (int i = count(in); i > 0; i--)
				in.readLine();
	}

	/** A line "n x0 ... xn-1". */
	private static double[] nodes(BufferedReader in) throws IOException {
		double[] line = read(in);
		double[] nodes = new double[(int) line[0]];
		System.arraycopy(line, 1, nodes, 0, nodes.length);
		return nodes;
	}

	private static String exp(double... values) {
		StringBuilder line = new StringBuilder();
		for (double value : values)
			line.append(line.length() == 0 ? "" : "  ").append(String.format(Locale.ROOT, "%.6E", value));
		return line.toString();
	}

	private static int count(BufferedReader in) throws IOException {
		return (int) read(in)[0];
	}
}
