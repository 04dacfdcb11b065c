/*
 * STAND-IN for the pile-group calculation engine, which is not rebuilt here.
 * It reads the .gpi file that the module writes and writes, beside it, the result files that the
 * module's decoders read, each value computed from the input by the plainest model: a rigid cap
 * on vertical piles, each pile an axial and a lateral spring at its head (its stiffnesses), the
 * cap's 6x6 stiffness the sum of the springs', its movement under each load K^-1 F (or, for a
 * given movement of the origin, the load K u), each pile's head forces its stiffness times its
 * head displacement. Along a pile the lateral displacement and shear fall linearly to zero at the
 * tip (the moment is the integral of the shear), the normal force falls linearly by a uniform
 * friction, the pile moving axially as a rigid body.
 * Classic mode takes the stiffnesses given with each pile. Plus mode works them out: the length
 * of the pile in each soil layer that it crosses (from its head, its family's level in advanced
 * mode, else the reference level; the last layer goes on down) times the layer's stiffness per
 * metre, summed, plus a point spring on the axial one. A layer's stiffness per metre is K1 of its
 * law of that type (lateral, friction) among the laws of the mode (the layer's rank among them, else
 * the last), else Em, halved laterally under long-term loads. The point spring is K1 of the
 * family's point law in advanced mode; in simplified mode the pile's point stiffness where those
 * are given, else K1 of the first point law. The simplified mode takes its laws only when its
 * curves are entered point by point.
 * Classic mode: "[GP].sci" (a row a load and pile: load pile Tx Ty N Ux Uy Uz) and the listing
 * "[GP].cli", whose detail follows the print type. Plus mode: GP01 and GP02 (GP01Decoder's and
 * GP02Decoder's formats), GP03, GP04 and EXP (a row a load, pile and node: load pile node cotation
 * and three values: lateral displacement, shear and moment; settlement, normal force and unit
 * friction; displacements along x, y and z), SKF (SKFDecoder's format) and MINMAX (a row each of
 * those nine values: its index, its least and greatest).
 */
package evrilio.common.engine;

import static evrilio.common.engine.EngineFiles.join;
import static evrilio.common.engine.EngineFiles.numbers;
import static evrilio.common.engine.EngineFiles.read;
import static evrilio.common.engine.EngineFiles.writer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in pile-group engine.
 */
public class GroupieEngine {

	private GroupieEngine() {
	}

	public static void run(File input) throws IOException {
		String base = input.getPath().substring(0, input.getPath().lastIndexOf('.'));
		try (BufferedReader in = new BufferedReader(new FileReader(input))) {
			String title = in.readLine();
			double[] mode = read(in);
			boolean plus = mode[0] == 1, advanced = mode[1] == 1, movementsGiven = mode[2] == 1;
			int printType = (int) mode[3];
			double step = mode[4], reference = mode[5];
			double[] settings = read(in);
			List<double[]> layers = rows(in, false), piles = rows(in, false), loads = rows(in, false), movements = rows(in, false);
			List<double[]> laws = rows(in, true), families = rows(in, true), modeLaws = new ArrayList<double[]>();
			for (double[] law : laws)
				if ((law[1] == 1) == advanced && (advanced || settings[7] == 1))
					modeLaws.add(law);
			if (plus)
				for (double[] pile : piles) {
					double[] family = family(pile, advanced, families);
					if (family != null && family[5] >= laws.size())
						throw new IllegalArgumentException("La famille " + (int) (pile[5] + 1) + " a pour loi de pointe la loi " + (int) (family[5] + 1)
								+ ", qui n'existe pas : il y a " + laws.size() + " lois.");
					double top = family == null ? reference : family[4], tip = top - pile[2], above = reference;
					pile[3] = advanced ? (family != null && family[5] >= 0 ? laws.get((int) family[5])[2] : 0)
							: settings[6] == 1 ? pile[6] : law(modeLaws, 2, 0, 0);
					pile[4] = 0;
					for (int i = 0; i < layers.size(); i++) {
						double[] layer = layers.get(i);
						double h = Math.max(0, Math.min(top, above) - Math.max(tip, i < layers.size() - 1 ? layer[0] : tip));
						pile[3] += h * law(modeLaws, 1, i, layer[2]);
						pile[4] += h * law(modeLaws, 0, i, settings[8] == 1 ? layer[2] / 2 : layer[2]);
						above = layer[0];
					}
				}

			double[][] k = new double[6][6];
			for (double[] pile : piles)
				for (int s = 0; s < 3; s++)
					for (int i = 0; i < 6; i++)
						for (int j = 0; j < 6; j++)
							k[i][j] += stiffness(pile, s) * arm(pile, s)[i] * arm(pile, s)[j];
			// Each case: its load and the movement of the origin.
			List<double[][]> cases = new ArrayList<double[][]>();
			for (double[] load : loads)
				cases.add(new double[][] { load, solve(k, load) });
			if (!plus && movementsGiven)
				for (double[] u : movements)
					cases.add(new double[][] { multiply(k, u), u });

			if (!plus) {
				try (PrintWriter sci = writer(base + ".sci"); PrintWriter cli = writer(base + ".cli")) {
					cli.println(title);
					if (printType == 1)
						for (double[] row : k)
							cli.println("K\t" + join(row));
					for (int c = 0; c < cases.size(); c++) {
						double[] f = cases.get(c)[0], u = cases.get(c)[1];
						cli.println("Cas " + (c + 1) + "\t" + join(f) + "\t" + join(u));
						for (int p = 0; p < piles.size(); p++) {
							double[] h = head(piles.get(p), u);
							sci.println((c + 1) + "\t" + (p + 1) + "\t" + join(h));
							if (printType != 2)
								cli.println("Pieu " + (p + 1) + "\t" + join(h));
						}
					}
				}
				return;
			}
			double[] min = new double[9], max = new double[9];
			java.util.Arrays.fill(min, Double.MAX_VALUE);
			java.util.Arrays.fill(max, -Double.MAX_VALUE);
			try (PrintWriter gp01 = writer(base + ".GP01"); PrintWriter gp02 = writer(base + ".GP02");
					PrintWriter gp03 = writer(base + ".GP03"); PrintWriter gp04 = writer(base + ".GP04");
					PrintWriter exp = writer(base + ".EXP"); PrintWriter skf = writer(base + ".SKF")) {
				for (int c = 0; c < cases.size(); c++) {
					double[] f = cases.get(c)[0], u = cases.get(c)[1];
					int l = c + 1;
					gp01.println(l + "\t" + f[0] + "\t" + f[4] + "\t" + f[1] + "\t" + f[3] + "\t" + f[2] + "\t" + f[5] + "\t" + u[0] + "\t"
							+ u[4] + "\t" + u[1] + "\t" + u[3] + "\t" + u[2] + "\t" + u[5]);
					for (int j = 0; j < 6; j++)
						skf.println(l + "\t" + join(k[j]) + "\t" + f[j]);
					for (int p = 0; p < piles.size(); p++) {
						double[] pile = piles.get(p), h = head(pile, u);
						double length = pile[2];
						int family = (int) pile[5];
						int nel = Math.max(1, (int) Math.ceil(length / step));
						double[] pileFamily = family(pile, advanced, families);
						double top = pileFamily == null ? reference : pileFamily[4];
						// T1 M1 T2 M2 T3 M3: the head forces along x, y and z; the heads turn freely on the springs.
						gp02.println(l + "\t" + (family + 1) + "\t" + (p + 1) + "\t" + h[0] + "\t0\t" + h[1] + "\t0\t" + h[2] + "\t0\t" + nel);
						double t = Math.hypot(h[0], h[1]), d = Math.hypot(h[3], h[4]);
						for (int n = 0; n <= nel; n++) {
							double z = length * n / nel, r = 1 - z / length;
							double[] v = { d * r, t * r, t * (z - z * z / (2 * length)), h[5], h[2] * r, h[2] / length, h[3] * r, h[4] * r, h[5] };
							String node = l + "\t" + (p + 1) + "\t" + n + "\t" + (top - z) + "\t";
							gp03.println(node + v[0] + "\t" + v[1] + "\t" + v[2]);
							gp04.println(node + v[3] + "\t" + v[4] + "\t" + v[5]);
							exp.println(node + v[6] + "\t" + v[7] + "\t" + v[8]);
							for (int q = 0; q < 9; q++) {
								min[q] = Math.min(min[q], v[q]);
								max[q] = Math.max(max[q], v[q]);
							}
						}
					}
				}
			}
			try (PrintWriter minmax = writer(base + ".MINMAX")) {
				for (int q = 0; q < 9; q++)
					minmax.println((q + 1) + "\t" + min[q] + "\t" + max[q]);
			}
		}
	}

	/** The pile's family in advanced mode, else null. */
	private static double[] family(double[] pile, boolean advanced, List<double[]> families) {
		int family = (int) pile[5];
		return advanced && family >= 0 && family < families.size() ? families.get(family) : null;
	}

	/** K1 of the rank-th law of that type (0 lateral, 1 friction, 2 point) among the laws, else of the last, else otherwise. */
	private static double law(List<double[]> laws, int type, int rank, double otherwise) {
		List<double[]> ofType = new ArrayList<double[]>();
		for (double[] law : laws)
			if (law[0] == type)
				ofType.add(law);
		return ofType.isEmpty() ? otherwise : ofType.get(Math.min(rank, ofType.size() - 1))[2];
	}

	/** The axial (s = 2), lateral x (0) or lateral y (1) stiffness of a pile: x y length ka kl family. */
	private static double stiffness(double[] pile, int s) {
		return s == 2 ? pile[3] : pile[4];
	}

	/** The head displacement of the spring s per component of the origin's movement (Ux Uy Uz Wx Wy Wz). */
	private static double[] arm(double[] pile, int s) {
		double x = pile[0], y = pile[1];
		return s == 0 ? new double[] { 1, 0, 0, 0, 0, -y } : s == 1 ? new double[] { 0, 1, 0, 0, 0, x } : new double[] { 0, 0, 1, y, -x, 0 };
	}

	/** A pile's head forces Tx Ty N and displacements Ux Uy Uz under the origin's movement u. */
	private static double[] head(double[] pile, double[] u) {
		double[] h = new double[6];
		for (int s = 0; s < 3; s++) {
			for (int i = 0; i < 6; i++)
				h[s + 3] += arm(pile, s)[i] * u[i];
			h[s] = stiffness(pile, s) * h[s + 3];
		}
		return h;
	}

	private static double[] multiply(double[][] k, double[] u) {
		double[] f = new double[6];
		for (int i = 0; i < 6; i++)
			for (int j = 0; j < 6; j++)
				f[i] += k[i][j] * u[j];
		return f;
	}

	/** k^-1 f, by Gauss elimination with partial pivoting; an error where the cap has no stiffness in some direction. */
	private static double[] solve(double[][] k, double[] f) {
		double[][] a = new double[6][7];
		double scale = 0;
		for (int i = 0; i < 6; i++) {
			System.arraycopy(k[i], 0, a[i], 0, 6);
			a[i][6] = f[i];
			scale = Math.max(scale, Math.abs(k[i][i]));
		}
		for (int c = 0; c < 6; c++) {
			int pivot = c;
			for (int r = c + 1; r < 6; r++)
				if (Math.abs(a[r][c]) > Math.abs(a[pivot][c]))
					pivot = r;
			if (Math.abs(a[pivot][c]) <= 1e-9 * scale)
				throw new IllegalArgumentException("La semelle n'a pas de raideur selon " + new String[] { "Ux", "Uy", "Uz", "Wx", "Wy", "Wz" }[c]
						+ " : vérifier les pieux, les couches de sol (Em) et les lois.");
			double[] swap = a[c];
			a[c] = a[pivot];
			a[pivot] = swap;
			for (int r = 0; r < 6; r++)
				if (r != c) {
					double m = a[r][c] / a[c][c];
					for (int j = c; j < 7; j++)
						a[r][j] -= m * a[c][j];
				}
		}
		double[] u = new double[6];
		for (int i = 0; i < 6; i++)
			u[i] = a[i][6] / a[i][i];
		return u;
	}

	/** A count line, then that many rows; a named row ends with its name, which is left out. */
	private static List<double[]> rows(BufferedReader in, boolean named) throws IOException {
		List<double[]> rows = new ArrayList<double[]>();
		for (int n = (int) read(in)[0]; n > 0; n--) {
			String line = in.readLine();
			rows.add(numbers(named ? line.substring(0, line.lastIndexOf('\t')) : line));
		}
		return rows;
	}
}
