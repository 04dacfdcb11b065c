/*
 * Rebuilds Groupie.MODULE from a .gpi file read top to bottom: the title, two lines of flags and
 * parameters, then counted blocks of soil layers, piles, external loads, movements, laws and
 * families, and last, for each family, its stiffnesses and soil displacements with one value per
 * layer. The terrain is built locally and passed to the module once its layers are read.
 * Unparsable numbers and out-of-range ranks are reported as a DecodingException.
 */
package evrilio.foxta.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

import evrilio.common.List2;
import evrilio.foxta.metier.module.Groupie;
import evrilio.foxta.metier.objfoxta.Terrain;

/**
 * Reads a Groupie .gpi file, as Groupie.writeGPI writes it, into Groupie.MODULE. The print type
 * it holds belongs to the calculation, not to the module, and is skipped.
 */
public class GPIDecoder extends Decoder {

	public GPIDecoder(File file) throws IOException {
		super(file);
		Groupie module = Groupie.MODULE;
		try (BufferedReader br = new BufferedReader(new FileReader(file))) {
			String title = line(br);
			// The module is reset only after the title line has been read, so a file that fails on
			// its first line leaves the module as it was.
			module.reset();
			module.setCalculationTitle(title);
			double[] f = numbers(br, 6);
			module.setPlusMode(f[0] == 1);
			module.setAdvancedMode(f[1] == 1);
			module.setRaideurDeplacements(f[2] == 1);
			module.setMaximalStep(f[4]);
			Terrain terrain = new Terrain();
			terrain.setReferenceCotation(f[5]);
			f = numbers(br, 9);
			// The first six numbers of this line are the advanced parameters; ranks and counts are
			// cast to int, and the flags are true only for exactly 1.
			module.setAdvancedParameters(f[0] == 1, (int) f[1], f[2], (int) f[3], f[4] == 1, f[5] == 1);
			module.setPointStiffnessDefined(f[6] == 1);
			// An enum is picked by its rank, so a rank outside the enum throws
			// ArrayIndexOutOfBoundsException, which the catch below turns into a
			// DecodingException.
			module.setMobilizationType(Groupie.MobilizationType.values()[(int) f[7]]);
			module.setStressType(Groupie.StressType.values()[(int) f[8]]);
			for (int n = count(br); n > 0; n--) {
				f = numbers(br, 4);
				terrain.addSoilLayerAtCotation(f[0]);
				terrain.getLastSoilLayer().setLimitPressure(f[1]);
				terrain.getLastSoilLayer().setOedometricalModulus(f[2]);
				// Soil displacements are appended in layer order, so the value at index i belongs
				// to layer i.
				module.getSoilDisplacements().add(f[3]);
			}
			module.setTerrain(terrain);
			for (int n = count(br); n > 0; n--) {
				f = numbers(br, 7);
				module.addPile(new Groupie.Pile(f[0], f[1], f[2], f[3], f[4], (int) f[5]));
				// Point stiffnesses are kept in pile order, one per pile.
				module.getPointStiffnesses().add(f[6]);
			}
			for (int n = count(br); n > 0; n--)
				module.addExternalLoad(new Groupie.Load(numbers(br, 6)));
			for (int n = count(br); n > 0; n--)
				module.addMovement(new Groupie.Load(numbers(br, 6)));
			for (int n = count(br); n > 0; n--) {
				// Law rows mix text and numbers: six numeric fields, then the law's name as the
				// seventh field.
				String[] s = fields(br, 7);
				f = numbers(s, 6);
				module.addLaw(new Groupie.Law(Groupie.LawType.values()[(int) f[0]], s[6], f[1] == 1, f[2], f[3], f[4], f[5]));
			}
			for (int n = count(br); n > 0; n--) {
				String[] s = fields(br, 9);
				f = numbers(s, 8);
				module.addFamily(new Groupie.Family(s[8], f[0], f[1], f[2], Groupie.LinkType.values()[(int) f[3]], f[4], (int) f[5],
						f[6] == 1, f[7] == 1));
			}
			// Each family takes two lines, stiffnesses first and soil displacements second, each
			// with one value per soil layer; with 3 layers and 2 families, four lines of 3 values
			// are read.
			for (Groupie.Family family : module.getFamilies())
				for (List2<Double> values : List.of(family.getStiffnesses(), family.getSoilDisplacements()))
					for (double value : numbers(br, terrain.getSoilLayerCount()))
						values.add(value);
		} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
			throw new DecodingException("Valeur illisible", e.getMessage());
		}
	}

	/** The first count fields as numbers. */
	private static double[] numbers(String[] fields, int count) {
		double[] values = new double[count];
		for (int i = 0; i < count; i++)
			values[i] = smartParseDouble(fields[i]);
		return values;
	}

	/** The next line's tab-separated fields, at least count of them. */
	private static String[] fields(BufferedReader br, int count) throws IOException {
		String line = line(br);
		// The limit of -1 keeps trailing empty fields, so a row that ends in a tab still has its
		// empty name field and passes the length check.
		String[] f = line.split("\t", -1);
		if (f.length < count)
			throw new DecodingException("Ligne incomplète", line);
		return f;
	}
}
