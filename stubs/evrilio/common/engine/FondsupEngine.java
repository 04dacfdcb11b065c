/*
 * STAND-IN for the shallow-foundation calculation engine, which is not rebuilt here.
 * It reads the input file that the module writes and writes, beside it, the result file that
 * FondsupSCIDecoder reads (".resu"), each value computed from the input
 * by the plainest formula its name suggests: a bearing pressure q = Qv / A, a bearing capacity
 * from the limit pressure (or cone resistance) of the layer under the base and a bearing factor,
 * a resistance over a partial factor, a settlement as a pressure times the width over a modulus
 * ("*****", not computed, where the layer has none).
 */
package evrilio.common.engine;

import static evrilio.common.engine.EngineFiles.read;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * The stand-in shallow-foundation engine.
 */
public class FondsupEngine {

	/** Pressiometric bearing factor kp. */
	private static final double KP = 0.8;

	/** Penetrometric bearing factor kc. */
	private static final double KC = 0.3;

	/** Fascicule 62 factors on the net bearing capacity at ULS and SLS. */
	private static final double GAMMA_ELU = 2.0, GAMMA_ELS = 3.0;

	/** NF P 94-261 partial factors on the resistance, by combination code 1 to 4. */
	private static final double[] GAMMA_RV = { 1.0, 1.4, 1.2, 2.3, 2.3 };

	private FondsupEngine() {
	}

	public static void run(File input) throws IOException {
		String base = input.getPath().substring(0, input.getPath().lastIndexOf('.'));
		try (BufferedReader in = new BufferedReader(new FileReader(input));
				PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(base + ".resu")))) {
			double[] l1 = read(in);
			boolean f62 = l1[0] == 0;
			int shape = (int) l1[1];
			boolean penetro = l1[6] == 1;
			double[] l2 = read(in);
			double b = l2[0];
			// A strip footing is calculated per metre.
			double l = shape == 2 ? 1.0 : l2[1];
			double area = shape == 3 ? Math.PI * b * b / 4 : b * l;
			double baseCotation = l2[2];
			// The overburden at the base: the fill above it.
			double q0 = Math.max(0, l2[4] - baseCotation) * l2[5];
			int layers = (int) read(in)[0];
			// The layer under the base: the first whose base is below it, else the last.
			double[] under = null;
			for (int i = 0; i < layers; i++) {
				double[] layer = read(in);
				if (under == null && (layer[0] < baseCotation || i == layers - 1))
					under = layer;
			}
			// qc is given in MPa, pl in kPa.
			double soil = under[1] * (penetro ? 1000 : 1), modulus = under[2];
			read(in);
			int loads = (int) read(in)[0];
			double qNet = (penetro ? KC : KP) * soil;
			for (int i = 1; i <= loads; i++) {
				double[] load = read(in);
				double qv = load[0], qh = load[1], mb = load[2], ml = load[3];
				// No modulus (the penetrometric mode gives none): the settlement is written as not computed.
				String settlement = modulus == 0 ? "*****" : "" + qv / area * b / modulus;
				if (f62) {
					double qref = qv / area;
					double qelu = qNet / GAMMA_ELU + q0;
					double qels = qNet / GAMMA_ELS + q0;
					out.println(i + "\t" + qref + "\t" + qelu + "\t" + qels + "\t" + settlement);
				} else {
					int combination = (int) load[4];
					double deltad = Math.toDegrees(Math.atan2(qh, qv));
					double ebd = mb / qv;
					double eld = ml / qv;
					double rvd = area * qNet / GAMMA_RV[combination];
					double r0 = area * q0;
					int punching = qv - r0 <= rvd ? 1 : 0;
					int inversion = Math.abs(ebd) < b / 2 && Math.abs(eld) < l / 2 ? 1 : 0;
					out.println(i + "\t" + combination + "\t" + qv + "\t" + deltad + "\t" + ebd + "\t" + eld + "\t" + rvd + "\t" + r0
							+ "\t" + punching + "\t" + inversion + "\t" + settlement);
				}
			}
		}
	}
}
