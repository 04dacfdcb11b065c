/*
 * Writes the settlement module as a .tso file, one line per value group, fields joined by tabs:
 * title, print code, levels and layers, active loads, consolidation dates, calculation points, and
 * a closing slope row per layer. Whether the calculation is oedometric decides the shape of two of
 * these groups, so the reader has to follow the same choice. Every block is preceded by a count
 * line, except the closing slopes, which rely on the layer count written earlier.
 */
package evrilio.foxta.file;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;

import evrilio.foxta.metier.SoilLayer;
import evrilio.foxta.metier.module.Tasseldo;
import evrilio.foxta.metier.module.Tasseldo.CalculationType;
import evrilio.foxta.metier.objfoxta.CalculationPoint;
import evrilio.foxta.metier.objfoxta.ChargeHorizontale;

/**
 * Writes the settlement input file, a .tso file as TSODecoder reads it, as tab-separated lines:
 * the elastic form of the levels and layers for an elastic calculation, the oedometric one
 * otherwise, the active loads, the consolidation dates when activated, the calculation points and
 * the slopes of the layers.
 */
public class TSOEncoder extends Encoder<Tasseldo> {

	/**
	 * Given at construction and written as its code on the file's second line.
	 */
	private final Tasseldo.PrintType printType;

	/** An encoder of the module that writes that print type. */
	public TSOEncoder(Tasseldo.PrintType printType) {
		super(Tasseldo.MODULE);
		this.printType = printType;
	}

	@Override
	public void encode(File file) throws IOException {
		// Only this calculation type is written in the oedometric form; every other type is
		// written in the elastic form.
		boolean oedometrical = module.getCalculationType() == CalculationType.ELASTIC_3D_1D_OEDOMETRICAL;
		int layers = module.getTerrain().getSoilLayerCount();
		try (BufferedWriter bw = prepareWriting(file)) {
			writeln(bw, module.getCalculationTitle());
			writeln(bw, "" + printType.getCode());
			// In the elastic form a single "/" stands in the place of the groundwater level and
			// unit weight.
			writeln(bw, module.getTerrain().getReferenceCotation() + "\t"
					+ (oedometrical ? module.getGroundwater().getCotation() + "\t" + module.getGroundwater().getVolumicWeight() : "/"));
			writeln(bw, layers + "\t" + module.getEffectiveVerticalConstraint());
			for (int i = 0; i < layers; i++) {
				SoilLayer layer = module.getTerrain().getSoilLayerAt(i);
				// Each layer row starts with its base level, modulus and Poisson ratio; the
				// oedometric form adds four values, giving 7 fields instead of 3.
				String line = module.getTerrain().getCotationAt(i) + "\t" + layer.getYoungModulus() + "\t" + layer.getPoissonCoefficient();
				if (oedometrical)
					line += "\t" + layer.getCompressibilityCoefficientInRecompression() + "\t" + layer.getOverconsolidationCoefficient()
							+ "\t" + layer.getVirginCompressibilityCoefficient() + "\t" + layer.getVolumicWeight();
				writeln(bw, line);
			}
			// The active loads are counted before any are written, because the count line comes
			// first and must match the rows written by the same isActive test below; with 4 loads
			// of which 2 are active, "2" is followed by two rows.
			int active = 0;
			for (int i = 0; i < module.getLoadCount(); i++)
				if (module.getLoadAt(i).isActive())
					active++;
			writeln(bw, "" + active);
			for (int i = 0; i < module.getLoadCount(); i++) {
				ChargeHorizontale load = module.getLoadAt(i);
				if (load.isActive())
					writeln(bw, load.getPosition().getX() + "\t" + load.getPosition().getY() + "\t" + load.getPosition().getZ() + "\t"
							+ load.getXLength() + "\t" + load.getYLength() + "\t" + load.getPressure() + "\t" + load.getOrientation());
			}
			// When consolidation dates are switched off, 0 is written even if dates exist, and no
			// date lines follow.
			int dates = module.isConsolidationDatesActivated() ? module.getConsolidationDatesCount() : 0;
			writeln(bw, "" + dates);
			// One line lists the dates, then each date gets a line of percentages, one per layer;
			// 2 dates over 3 layers give one line of 2 dates and two lines of 3 values.
			if (dates > 0) {
				String line = "";
				for (int i = 0; i < dates; i++)
					line += (i > 0 ? "\t" : "") + module.getConsolidationDate(i).getDate();
				writeln(bw, line);
				for (int i = 0; i < dates; i++) {
					line = "";
					for (int j = 0; j < layers; j++)
						line += (j > 0 ? "\t" : "") + module.getConsolidationDate(i).getConsolidationPercentage(module.getTerrain().getSoilLayerAt(j));
					writeln(bw, line);
				}
			}
			int points = module.getCalculationPoints().getCalculationPointCount();
			// The point count shares its line with the output type code.
			writeln(bw, points + "\t" + module.getCalculationOutputType().getCode());
			for (int i = 0; i < points; i++) {
				CalculationPoint point = module.getCalculationPoints().getCalculationPointAt(i);
				writeln(bw, point.getX() + "\t" + point.getY() + "\t" + point.getZ());
			}
			// Slopes end the file with one "X Y" row per layer and no count line of their own.
			for (int i = 0; i < layers; i++)
				writeln(bw, module.getTerrain().getSoilLayerAt(i).getXSlope() + "\t" + module.getTerrain().getSoilLayerAt(i).getYSlope());
		}
	}
}
