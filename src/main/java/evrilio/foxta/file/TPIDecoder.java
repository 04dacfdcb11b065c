/*
 * Rebuilds the single Taspie variant from a .tpi file: five lines of calculation, pile, loading
 * and tip parameters, a line with the reference level and layer count, each layer as its name
 * line, a numeric line and its friction law points, then the counted tip law points. All values go
 * into the reset module's current variant and its own terrain, and the maximum tip displacement is
 * recalculated once the file is closed.
 */
package evrilio.foxta.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import evrilio.common.Resource;
import evrilio.foxta.metier.SoilLayer;
import evrilio.foxta.metier.module.Taspie;
import evrilio.foxta.metier.module.Taspie.TaspieVariant;
import evrilio.foxta.metier.objfoxta.Terrain;

/**
 * Reads a Taspie ".tpi" file, as TPIEncoder writes it, into Taspie.MODULE, which keeps one
 * variant. The maximum tip displacement is recalculated, not read.
 */
public class TPIDecoder extends Decoder {

	public TPIDecoder(File file) throws IOException {
		super(file);
		Taspie.MODULE.reset();
		TaspieVariant v = Taspie.MODULE.getCurrentVariant();
		Terrain terrain = v.getTerrain();
		try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
			v.setCalculationTitle(line(reader));
			double[] l = numbers(reader, 4);
			v.setTypeContrainte((int) l[0]);
			v.setCodeMobilisation((int) l[1]);
			v.setNbPasCalcul((int) l[2]);
			v.setCritereConvergence(l[3]);
			l = numbers(reader, 6);
			v.getPile().setCircular(l[0] == 1);
			v.setPileDiameter(l[1]);
			v.setPileModulus(l[2]);
			v.getPile().setHeadLoad(l[3]);
			v.getPile().setInclinaison(l[4]);
			v.setAvecRefoulement(l[5] == 1);
			l = numbers(reader, 4);
			v.setChargeService(l[0]);
			v.setXmaille(l[1]);
			v.setYmaille(l[2]);
			v.setCoefficientFrottementNegatif(l[3]);
			// Only the first two numbers of this line are used; the tip law type is a label chosen
			// by the code, 0 for fine soil and any other value for granular soil.
			l = numbers(reader, 3);
			v.setContraintePointe(l[0]);
			v.setTypeLoiSolContraintePointe(Resource.getLabel(l[1] == 0 ? "sol_fin" : "sol_granulaire"));
			// l[1] is the layer count that drives the loop below, l[2] the switch for imposed
			// settlements.
			l = numbers(reader, 3);
			terrain.setReferenceCotation(l[0]);
			v.setTassementImposeActive(l[2] == 1);
			// The terrain's first layer is removed before the layers are read, and every layer
			// read below is then reached by index i.
			terrain.removeSoilLayerAt(0);
			for (int i = 0; i < (int) l[1]; i++) {
				String name = line(reader);
				double[] layer = numbers(reader, 8);
				terrain.addSoilLayerAtCotation(layer[0]);
				terrain.getSoilLayerAt(i).setName(name);
				terrain.getSoilLayerAt(i).setVolumicWeight(layer[1]);
				// Friction parameters, imposed settlement and friction law are all looked up by
				// the same index i as the layer.
				TaspieVariant.NiveauFrankEtZhao niveau = v.getFrottementsPressioAt(i);
				niveau.setModule(layer[2]);
				niveau.setFrottement(layer[3]);
				niveau.setAlpha(layer[4]);
				niveau.setSoilType(layer[5] == 0 ? SoilLayer.SoilType.FINE : SoilLayer.SoilType.GRANULAR);
				v.setTassementImposeAt(i, layer[6]);
				// layer[7] is the number of friction law points, each on its own line as relative
				// displacement and friction.
				for (int j = 0; j < (int) layer[7]; j++) {
					double[] point = numbers(reader, 2);
					v.getFrottementsDeplacementsAt(i).add(point[0], point[1]);
				}
			}
			int count = (int) numbers(reader, 1)[0];
			for (int i = 0; i < count; i++) {
				double[] point = numbers(reader, 2);
				v.addContraintePpP(point[0], point[1]);
			}
		}
		// Called only after every layer, friction law and tip point has been set.
		v.calculateYpMax();
	}
}
