package evrilio.foxta.file;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;

import evrilio.common.Resource;
import evrilio.foxta.metier.SoilLayer;
import evrilio.foxta.metier.module.Taspie;
import evrilio.foxta.metier.module.Taspie.TaspieVariant;
import evrilio.foxta.metier.objfoxta.Pile;
import evrilio.foxta.metier.objfoxta.Terrain;

/**
 * Writes the current Taspie variant as a ".tpi" file, which TPIDecoder reads back; one value or
 * one row a line, tab-separated:
 * <pre>
 * title
 * calculation type (0 isolated pile, 1 slab, 2 embankment)  mobilisation code  load steps  convergence
 * circular (1/0)  pile diameter (m)  pile modulus (kPa)  head load (kN)  inclination (°)  soil displacement (1/0)
 * service load (kPa)  mesh x (m)  mesh y (m)  negative friction weight
 * tip limit stress (kPa)  tip soil (0 fine, 1 granular)  Yp max (m)
 * reference level  layer count  imposed settlements active (1/0)
 * each layer: its name, then
 *   base level  unit weight  Em  qs  alpha  soil (0 fine, 1 granular)  imposed settlement  point count
 *   and its friction law points: relative displacement  friction
 * tip law point count, then its points: displacement  stress
 * </pre>
 */
public class TPIEncoder extends Encoder<Taspie> {

	public TPIEncoder() {
		super(Taspie.MODULE);
	}

	@Override
	public void encode(File file) throws IOException {
		TaspieVariant v = module.getCurrentVariant();
		Pile pile = v.getPile();
		Terrain terrain = v.getTerrain();
		try (BufferedWriter bw = prepareWriting(file)) {
			writeln(bw, v.getCalculationTitle());
			// The lines follow TPIDecoder's reading order one for one; a field moved here has to
			// move there too.
			writeln(bw, row(v.getTypeContrainte(), v.getCodeMobilisation(), v.getNbPasCalcul(), v.getCritereConvergence()));
			writeln(bw, row(pile.isCircular() ? 1 : 0, v.getPileDiameter(), v.getPileModulus(), pile.getHeadLoad(), pile.getInclinaison(),
					v.isAvecRefoulement() ? 1 : 0));
			writeln(bw, row(v.getChargeService(), v.getXmaille(), v.getYmaille(), v.getCoefficientFrottementNegatif()));
			// The tip soil is written as 0 only for the fine-soil label and as 1 for anything
			// else. Yp max is written but not read back.
			writeln(bw, row(v.getContraintePointe(), Resource.getLabel("sol_fin").equals(v.getTypeLoiSolContraintePointe()) ? 0 : 1, v.getYpMax()));
			// This layer count drives the reader's layer loop, so exactly this many layers follow.
			writeln(bw, row(terrain.getReferenceCotation(), terrain.getSoilLayerCount(), v.isTassementImposeActive() ? 1 : 0));
			for (int i = 0; i < terrain.getSoilLayerCount(); i++) {
				TaspieVariant.NiveauFrankEtZhao niveau = v.getFrottementsPressioAt(i);
				TaspieVariant.FrottementsDeplacements law = v.getFrottementsDeplacementsAt(i);
				writeln(bw, terrain.getSoilLayerAt(i).getName());
				writeln(bw, row(terrain.getCotationAt(i), terrain.getSoilLayerAt(i).getVolumicWeight(), niveau.getModule(), niveau.getFrottement(),
						niveau.getAlpha(), niveau.getSoilType() == SoilLayer.SoilType.FINE ? 0 : 1, v.getTassementImposeAt(i), law.size()));
				for (int j = 0; j < law.size(); j++)
					writeln(bw, row(law.getDeplacementRelatifAt(j), law.getFrottementLateralAt(j)));
			}
			// A count line comes first, then that many tip law points.
			writeln(bw, row(v.getNbContraintesPpP()));
			for (int i = 0; i < v.getNbContraintesPpP(); i++)
				writeln(bw, row(v.getContraintePpPAt(i)[0], v.getContraintePpPAt(i)[1]));
		}
	}

	/**
	 * Values are joined by tabs in their string forms: row(1, 2.5, 0.0001) gives "1\t2.5\t1.0E-4".
	 * Booleans have already been turned into 1 or 0.
	 */
	private static String row(Object... values) {
		StringBuilder line = new StringBuilder();
		for (Object value : values)
			line.append(line.length() == 0 ? "" : "\t").append(value);
		return line.toString();
	}
}
