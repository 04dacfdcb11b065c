/*
 * STAND-IN for the pile-settlement calculation engine, which is not rebuilt here.
 * It reads the ".tpi" file that the module writes (see TPIEncoder) and writes, beside it, the
 * result files that B01Decoder and B06Decoder read (".B01", the load curve at the head, and
 * ".B06", the results at the head and at the base of each layer) and the raw listing (".Bli"),
 * each value computed from the input by the plainest formula its name suggests: the pile carries
 * its head load (in a mesh, the service load over the mesh up to what the pile can take), which
 * mobilises the same share of the limit friction of every layer and of the tip resistance; the
 * tip settles that share of the maximum tip displacement; the pile shortens under its mean force
 * over E·A; the soil carries the rest of the load, spread over the mesh, and settles under it
 * over its modulus; the load curve rises in even steps to the head load.
 */
package evrilio.common.engine;

import static evrilio.common.engine.EngineFiles.read;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The stand-in pile-settlement engine.
 */
public class TaspieEngine {

	private TaspieEngine() {
	}

	public static void run(File input) throws IOException {
		String base = input.getPath().substring(0, input.getPath().lastIndexOf('.'));
		String title, date = new SimpleDateFormat("EEE MMM d HH:mm:ss yyyy", Locale.ENGLISH).format(new Date());
		int type, steps, n;
		double area, perimeter, pileModulus, headLoad, meshArea, applied, ypMax, qp;
		double[] cotations, unitWeights, modules, limitFrictions, imposed;
		try (BufferedReader in = new BufferedReader(new FileReader(input))) {
			title = in.readLine();
			double[] l = read(in);
			type = (int) l[0];
			boolean pointByPoint = l[1] == 2;
			steps = (int) l[2];
			l = read(in);
			double b = l[1];
			area = l[0] == 1 ? Math.PI * b * b / 4 : b * b;
			perimeter = l[0] == 1 ? Math.PI * b : 4 * b;
			pileModulus = l[2];
			headLoad = l[3];
			l = read(in);
			meshArea = l[1] * l[2];
			applied = type == 0 ? headLoad : l[0] * meshArea;
			l = read(in);
			qp = l[0];
			ypMax = l[2];
			l = read(in);
			n = (int) l[1];
			boolean active = l[2] == 1;
			cotations = new double[n + 1];
			cotations[0] = l[0];
			unitWeights = new double[n + 1];
			modules = new double[n + 1];
			limitFrictions = new double[n + 1];
			imposed = new double[n + 1];
			for (int i = 1; i <= n; i++) {
				in.readLine();
				l = read(in);
				cotations[i] = l[0];
				unitWeights[i] = l[1];
				modules[i] = l[2];
				limitFrictions[i] = pointByPoint ? 0 : l[3];
				imposed[i] = active ? l[6] : 0;
				// The point-by-point law: the limit friction is its highest point.
				for (int j = 0; j < (int) l[7]; j++) {
					double friction = read(in)[1];
					if (pointByPoint)
						limitFrictions[i] = Math.max(limitFrictions[i], friction);
				}
			}
			int points = (int) read(in)[0];
			for (int j = 0; j < points; j++) {
				double stress = read(in)[1];
				if (pointByPoint)
					qp = Math.max(qp, stress);
			}
		}
		// The share mobilised of the limit resistance, friction and tip.
		double capacity = qp * area;
		for (int i = 1; i <= n; i++)
			capacity += limitFrictions[i] * perimeter * (cotations[i - 1] - cotations[i]);
		double pileLoad = type == 0 ? headLoad : Math.min(applied, capacity);
		double share = capacity > 0 ? Math.min(1, pileLoad / capacity) : 0;
		double[] force = new double[n + 1], settlement = new double[n + 1], soilSettlement = new double[n + 1], sigmaV0 = new double[n + 1];
		force[0] = pileLoad;
		for (int i = 1; i <= n; i++) {
			double h = cotations[i - 1] - cotations[i];
			force[i] = force[i - 1] - share * limitFrictions[i] * perimeter * h;
			sigmaV0[i] = sigmaV0[i - 1] + unitWeights[i] * h;
		}
		settlement[n] = share * ypMax;
		for (int i = n; i > 0; i--) {
			double h = cotations[i - 1] - cotations[i];
			settlement[i - 1] = settlement[i] + (force[i - 1] + force[i]) / 2 * h / (pileModulus * area);
			double soilStress = (applied - (force[i - 1] + force[i]) / 2) / meshArea;
			soilSettlement[i - 1] = soilSettlement[i] + (modules[i] > 0 ? soilStress * h / modules[i] : 0);
		}
		try (PrintWriter b06 = new PrintWriter(new FileWriter(base + ".B06")); PrintWriter b01 = new PrintWriter(new FileWriter(base + ".B01"));
				PrintWriter listing = new PrintWriter(new FileWriter(base + ".Bli"))) {
			b06.println(title);
			b06.println(date);
			b06.println((n + 1) + "\t" + type);
			listing.println(title);
			listing.println("Calcul réalisé le " + date);
			listing.println("");
			listing.println("Cote\tTassement pieu\tEffort pieu\tFrottement mobilisé\tEffort sol\tContrainte sol\tTassement sol");
			for (int i = 0; i <= n; i++) {
				int layer = Math.max(i, 1);
				double soilForce = applied - force[i];
				double soilStress = sigmaV0[i] + soilForce / meshArea;
				b06.println(i + 1 + "\t" + (cotations[0] - cotations[i]) + "\t" + settlement[i] + "\t" + imposed[layer] + "\t" + force[i] + "\t"
						+ share * limitFrictions[layer] + "\t" + force[i] / area + "\t" + soilForce + "\t" + soilStress + "\t" + cotations[i] + "\t"
						+ limitFrictions[layer] + "\t" + soilSettlement[i] + "\t" + applied + "\t" + (applied + sigmaV0[i] * meshArea) + "\t"
						+ sigmaV0[i] + "\t" + (sigmaV0[i] + applied / meshArea) + "\t" + (pileLoad > capacity ? 1 : 0));
				listing.println(cotations[i] + "\t" + settlement[i] + "\t" + force[i] + "\t" + share * limitFrictions[layer] + "\t" + soilForce + "\t"
						+ soilStress + "\t" + soilSettlement[i]);
			}
			b01.println(title);
			b01.println("Charge (kN)\tDéplacement (m)");
			// The decoder drops the last row: the head load comes twice.
			for (int k = 0; k <= steps + 1; k++) {
				double part = Math.min(k, steps) / (double) Math.max(steps, 1);
				b01.println(part * pileLoad + "\t" + part * settlement[0] + "\t\"\"");
			}
		}
	}
}
