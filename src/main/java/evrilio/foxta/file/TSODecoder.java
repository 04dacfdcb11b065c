/*
 * Parses a line-oriented TSO text file into a Tasseldo module by reading its sections in a fixed
 * order: title, print code, reference cotation with optional groundwater, soil layer count,
 * layers, loads, consolidation dates with per-layer percentages, calculation points and optional
 * slopes. Each line must match, as a whole, one of several regular expressions built from one
 * shared number pattern, and the first form that matches decides which fields are present. A line
 * that matches no form throws DecodingException carrying that line. TSODecoder opens the file and
 * runs the engine from its constructor. The engine's andOedometrical flag links the form of the
 * third line to how the soil layers are read.
 */
package evrilio.foxta.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import evrilio.common.Common;
import evrilio.common.Resource;
import evrilio.common.Tools;
import evrilio.foxta.metier.PointXYZ;
import evrilio.foxta.metier.module.Tasseldo;
import evrilio.foxta.metier.objfoxta.CalculationPoint;
import evrilio.foxta.metier.objfoxta.ChargeHorizontale;

/**
 * Decoder of TSO files.
 */
public class TSODecoder extends Decoder {
	
	/**
	 * Internal class that is in charge of decoding TSO files.
	 */
	public static class TSODecoderEngine {
		/**
		 * The resulting module after decoding. 
		 */
		private final Tasseldo module;
		
		/**
		 * Constructor of TSODecoderEngine, that results in the decoding itself.
		 * @param reader Input character stream that contains the TSO file information 
		 * @throws DecodingException Failure when reading file
		 * @throws IOException Input/Output error
		 */
		public TSODecoderEngine(Reader reader) throws DecodingException, IOException {
			// Lines are consumed strictly in sequence, and later sections loop over counts read
			// earlier, so a wrong count shifts every following section. At end of input readLine
			// returns null, and Pattern.matcher then throws NullPointerException instead of
			// DecodingException.
			BufferedReader br = new BufferedReader(reader);
			module = Tasseldo.createNewTasseldo();
			Matcher matcher;
			String line, regex, title;
			Pattern pattern;
			// Capturing group matching one numeric value
			final String reNumber = "((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)";
			
			// Title of calculation
			line = br.readLine();
			// Greedy .* matches any single line, so this check never fails for a non-null line,
			// and any surrounding quotes stay inside group 1.
			pattern = Pattern.compile("(\"?.*\"?)");
			matcher = pattern.matcher(line);
			if (!matcher.matches())
				throw new DecodingException("Error when reading the calculation title", line);
			// Group 1 is not optional, so it is never null here. A blank or whitespace-only title
			// is replaced by the localized label "titre".
			title = (matcher.group(1) != null) ? matcher.group(1).trim() : "";
			if (title.isEmpty()) title = Resource.getLabel("titre");
			this.module.setCalculationTitle(title);
			
			// Printing codes
			line = br.readLine();
			// reNumber accepts a sign, a dot or comma decimal, an exponent, Infinity, NaN, #VALUE!
			// or a run of asterisks. Converting the captured text is left to smartParseInteger.
			pattern = Pattern.compile("\\s*"+ reNumber +"\\s*");
			matcher = pattern.matcher(line);
			if (!matcher.matches())
				throw new DecodingException("Error when reading the \"Evrilio code\"", line);
			this.module.setPrintType(Tasseldo.PrintType.getPrintType(Decoder.smartParseInteger(matcher.group(1))));
			
			// Reference cotation and groundwater informations
			line = br.readLine();
			// A single number followed by "/" selects the plain elastic calculation with no
			// groundwater values; "12.5 /" is an example. Any other accepted form selects the
			// oedometrical calculation.
			pattern = Pattern.compile("\\s*"+ reNumber +"\\s+(/)\\s*");
			matcher = pattern.matcher(line);
			boolean andOedometrical;
			if (matcher.matches()) {
				andOedometrical = false;
				this.module.setCalculationType(Tasseldo.CalculationType.ELASTIC_3D_1D);
			}
			else {
				pattern = Pattern.compile("\\s*"+ reNumber +"\\s+"+ reNumber +"\\s+"+ reNumber +"\\s*");
				matcher = pattern.matcher(line);
				if (!matcher.matches()) {
					pattern = Pattern.compile("\\s*"+ reNumber +"\\s+"+ reNumber +"\\s+(/)\\s*");
					matcher = pattern.matcher(line);
					if (!matcher.matches()) {
						pattern = Pattern.compile("\\s*"+ reNumber +"\\s+(/)\\s+(/)\\s*");
						matcher = pattern.matcher(line);
						if (!matcher.matches()) {
							pattern = Pattern.compile("\\s*"+ reNumber +"\\s+(/)\\s+"+ reNumber +"\\s*");
							matcher = pattern.matcher(line);
							if (!matcher.matches())
								throw new DecodingException("Error when reading the soil and groundwater informations", line);
						}
					}
				}
				andOedometrical = true;
				this.module.setCalculationType(Tasseldo.CalculationType.ELASTIC_3D_1D_OEDOMETRICAL);
				// A "/" in place of a value selects a default: -1000.0 for the cotation and 10.0
				// for the volumic weight. For example, "12.5 / 9.81" gives a cotation of -1000.0
				// and a weight of 9.81.
				if (!matcher.group(2).trim().equals("/"))
					this.module.getGroundwater().setCotation(Decoder.smartParseDouble(matcher.group(2)));
				else
					this.module.getGroundwater().setCotation(-1000.0);
				if (!matcher.group(3).trim().equals("/"))
					this.module.getGroundwater().setVolumicWeight(Decoder.smartParseDouble(matcher.group(3)));
				else
					this.module.getGroundwater().setVolumicWeight(10.0);
			}
			// Group 1 holds the reference cotation in all five accepted forms of the line.
			this.module.getTerrain().setReferenceCotation(Decoder.smartParseDouble(matcher.group(1)));
			
			// Number of soil layers and effective vertical constraint
			line = br.readLine();
			int soilLayersCount;
			// When a constraint value is given after the layer count, it is used directly.
			// Otherwise the effective vertical constraint falls back to 0.0001.
			pattern = Pattern.compile("\\s*"+ reNumber +"\\s+"+ reNumber +"\\s*");
			matcher = pattern.matcher(line);
			if (!matcher.matches()) {
				pattern = Pattern.compile("\\s*"+ reNumber +"\\s+(/)\\s*");
				matcher = pattern.matcher(line);
				if (!matcher.matches()) {
					pattern = Pattern.compile("\\s*"+ reNumber +"(/)\\s*");
					matcher = pattern.matcher(line);
					if (!matcher.matches())
						throw new DecodingException("Error when reading the global soil informations", line);
				}
				soilLayersCount = Decoder.smartParseInteger(matcher.group(1));
				this.module.setEffectiveVerticalConstraint(0.0001);
			}
			else {
				soilLayersCount = Decoder.smartParseInteger(matcher.group(1));
				this.module.setEffectiveVerticalConstraint(Decoder.smartParseDouble(matcher.group(2)));
			}
			
			// Soil layers information
			for (int i=0; i<soilLayersCount; i++) {
				line = br.readLine();
				// An elastic layer needs cotation, Young modulus and Poisson coefficient. A fourth
				// number, a "/", or a "/" followed by a number is accepted but ignored.
				if (!andOedometrical) { // 3D-1D elastic
					pattern = Pattern.compile("\\s*"+ reNumber +"\\s+"+ reNumber +"\\s+"+ reNumber +"\\s*");
					matcher = pattern.matcher(line);
					if (!matcher.matches()) {
						pattern = Pattern.compile("\\s*"+ reNumber +"\\s+"+ reNumber +"\\s+"+ reNumber +"\\s+"+ reNumber +"\\s*");
						matcher = pattern.matcher(line);
						if (!matcher.matches()) {
							pattern = Pattern.compile("\\s*"+ reNumber +"\\s+"+ reNumber +"\\s+"+ reNumber +"\\s+(/)\\s*");
							matcher = pattern.matcher(line);
							if (!matcher.matches()) {
								pattern = Pattern.compile("\\s*"+ reNumber +"\\s+"+ reNumber +"\\s+"+ reNumber +"\\s+(/)\\s+"+ reNumber +"\\s*");
								matcher = pattern.matcher(line);
								if (!matcher.matches())
									throw new DecodingException("Error when reading the soil informations", line);
							}
						}
					}
					this.module.getTerrain().addSoilLayerAtCotation(Decoder.smartParseDouble(matcher.group(1)));
					this.module.getTerrain().getLastSoilLayer().setYoungModulus(Decoder.smartParseDouble(matcher.group(2)));
					this.module.getTerrain().getLastSoilLayer().setPoissonCoefficient(Decoder.smartParseDouble(matcher.group(3)));
					this.module.getTerrain().getLastSoilLayer().setSubdivisionsCount(1);
				}
				else { // 3D-1D oedometrical
					// An oedometrical layer has seven numbers, or eight with the eighth ignored.
					// Groups 4 to 7 feed the recompression compressibility, overconsolidation,
					// virgin compressibility and volumic weight setters.
					pattern = Pattern.compile("\\s*"+ reNumber +"\\s+"+ reNumber +"\\s+"+ reNumber +"\\s+"+ reNumber +"\\s+"+ reNumber +"\\s+"+ reNumber +"\\s+"+ reNumber +"\\s*");
					matcher = pattern.matcher(line);
					if (!matcher.matches()) {
						pattern = Pattern.compile("\\s*"+ reNumber +"\\s+"+ reNumber +"\\s+"+ reNumber +"\\s+"+ reNumber +"\\s+"+ reNumber +"\\s+"+ reNumber +"\\s+"+ reNumber +"\\s+"+ reNumber +"\\s*");
						matcher = pattern.matcher(line);
						if (!matcher.matches()) {
							// Layer without oedometrical parameters: the calculation falls back to 3D-1D elastic
							pattern = Pattern.compile("\\s*"+ reNumber +"\\s+"+ reNumber +"\\s+"+ reNumber +"\\s*");
							matcher = pattern.matcher(line);
							if (!matcher.matches()) {
								pattern = Pattern.compile("\\s*"+ reNumber +"\\s+"+ reNumber +"\\s+"+ reNumber +"\\s+"+ reNumber +"\\s*");
								matcher = pattern.matcher(line);
								if (!matcher.matches()) {
									pattern = Pattern.compile("\\s*"+ reNumber +"\\s+"+ reNumber +"\\s+"+ reNumber +"\\s+(/)\\s*");
									matcher = pattern.matcher(line);
									if (!matcher.matches()) {
										pattern = Pattern.compile("\\s*"+ reNumber +"\\s+"+ reNumber +"\\s+"+ reNumber +"\\s+(/)\\s+"+ reNumber +"\\s*");
										matcher = pattern.matcher(line);
										if (!matcher.matches())
											throw new DecodingException("Error when reading the soil informations", line);
									}
								}
							}
							// One layer without oedometrical fields switches the whole calculation
							// to elastic and clears the flag. Every later layer is then read with
							// the elastic forms only. Earlier layers keep the oedometrical values
							// already set on them.
							andOedometrical = false;
							this.module.setCalculationType(Tasseldo.CalculationType.ELASTIC_3D_1D);
							this.module.getTerrain().addSoilLayerAtCotation(Decoder.smartParseDouble(matcher.group(1)));
							this.module.getTerrain().getLastSoilLayer().setYoungModulus(Decoder.smartParseDouble(matcher.group(2)));
							this.module.getTerrain().getLastSoilLayer().setPoissonCoefficient(Decoder.smartParseDouble(matcher.group(3)));
							this.module.getTerrain().getLastSoilLayer().setSubdivisionsCount(1);
							// continue skips the oedometrical setters below, because this matcher
							// has only the elastic groups.
							continue;
						}
					}
					this.module.getTerrain().addSoilLayerAtCotation(Decoder.smartParseDouble(matcher.group(1)));
					this.module.getTerrain().getLastSoilLayer().setYoungModulus(Decoder.smartParseDouble(matcher.group(2)));
					this.module.getTerrain().getLastSoilLayer().setPoissonCoefficient(Decoder.smartParseDouble(matcher.group(3)));
					this.module.getTerrain().getLastSoilLayer().setCompressibilityCoefficientInRecompression(Decoder.smartParseDouble(matcher.group(4)));
					this.module.getTerrain().getLastSoilLayer().setOverconsolidationCoefficient(Decoder.smartParseDouble(matcher.group(5)));
					this.module.getTerrain().getLastSoilLayer().setVirginCompressibilityCoefficient(Decoder.smartParseDouble(matcher.group(6)));
					this.module.getTerrain().getLastSoilLayer().setVolumicWeight(Decoder.smartParseDouble(matcher.group(7)));
					this.module.getTerrain().getLastSoilLayer().setSubdivisionsCount(1);
				}
			}
			
			// Loads
			line = br.readLine();
			pattern = Pattern.compile("\\s*"+ reNumber +"\\s*");
			matcher = pattern.matcher(line);
			if (!matcher.matches())
				throw new DecodingException("Error when reading the number of loads", line);
			int loadsCount = Decoder.smartParseInteger(matcher.group(1));
			for (int i=0; i<loadsCount; i++) {
				line = br.readLine();
				// Each load needs exactly seven numbers. The first three form the application
				// point, and the other four go to ChargeHorizontale's constructor in the same
				// order, with an empty name and true.
				pattern = Pattern.compile("\\s*"+ reNumber +"\\s+"+ reNumber +"\\s+"+ reNumber +"\\s+"+ reNumber +"\\s+"+ reNumber +"\\s+"+ reNumber +"\\s+"+ reNumber +"\\s*");
				matcher = pattern.matcher(line);
				if (!matcher.matches())
					throw new DecodingException("Error when reading the load properties", line);
				this.module.addLoad(new ChargeHorizontale("", new PointXYZ(Decoder.smartParseDouble(matcher.group(1)), Decoder.smartParseDouble(matcher.group(2)), Decoder.smartParseDouble(matcher.group(3))), Decoder.smartParseDouble(matcher.group(4)), Decoder.smartParseDouble(matcher.group(5)), Decoder.smartParseDouble(matcher.group(6)), Decoder.smartParseDouble(matcher.group(7)), true));
			}
			
			// Consolidation dates
			line = br.readLine();
			pattern = Pattern.compile("\\s*"+ reNumber +"\\s*");
			matcher = pattern.matcher(line);
			if (!matcher.matches())
				throw new DecodingException("Error when reading the number of consolidation dates", line);
			int datesCount = Decoder.smartParseInteger(matcher.group(1));
			// A count of zero or below reads no date lines and disables consolidation dates.
			if (datesCount > 0) {
				this.module.setConsolidationDatesActivated(true);
				// All dates sit on one line. For example, three dates build "\s*N\s+N\s+N\s*", and
				// date i is read from group i+1.
				regex = "\\s*";
				for (int i=0; i<datesCount; i++)
					regex += reNumber + ((i<datesCount-1) ? "\\s+" : "");
				regex += "\\s*";
				line = br.readLine();
				pattern = Pattern.compile(regex);
				matcher = pattern.matcher(line);
				if (!matcher.matches())
					throw new DecodingException("Error when reading the consolidation dates", line);
				for (int i=0; i<datesCount; i++) {
					Tasseldo.ConsolidationDate consolidationDate = this.module.new ConsolidationDate();
					consolidationDate.setDate(Decoder.smartParseDouble(matcher.group(i+1)));
					this.module.addConsolidationDate(consolidationDate);
				}
				regex = "\\s*";
				// Each date then has one percentage line, expected first with soil layer count + 1
				// numbers. With 2 layers, "a b c" matches this form, and the third value is
				// ignored because only the first getSoilLayerCount groups are read.
				for (int i=0; i<this.module.getTerrain().getSoilLayerCount()+1; i++)
					regex += reNumber +(i<this.module.getTerrain().getSoilLayerCount() ? "\\s+" : "");
				regex += "\\s*";
				for (int i=0; i<datesCount; i++) {
					Tasseldo.ConsolidationDate consolidationDate = this.module.getConsolidationDate(i);
					line = br.readLine();
					pattern = Pattern.compile(regex);
					matcher = pattern.matcher(line);
					// If that fails, a form with exactly one number per layer is tried, such as "a
					// b". This overwrites regex, so every later date line is tried against the
					// shorter form only.
					if (!matcher.matches()) {
						regex = "\\s*";
						for (int j=0; j<this.module.getTerrain().getSoilLayerCount(); j++)
							regex += reNumber +(j<this.module.getTerrain().getSoilLayerCount()-1 ? "\\s+" : "");
						regex += "\\s*";
						pattern = Pattern.compile(regex);
						matcher = pattern.matcher(line);
						if (!matcher.matches())
							throw new DecodingException("Error when reading the consolidation percentages for the consolidation dates", line);
					}
					// Percentages are keyed by layer objects taken in index order, so group j+1
					// belongs to layer j.
					for (int j=0; j<this.module.getTerrain().getSoilLayerCount(); j++)
						consolidationDate.setConsolidationPercentage(this.module.getTerrain().getSoilLayerAt(j), Decoder.smartParseDouble(matcher.group(j+1)));
				}
			}
			else
				this.module.setConsolidationDatesActivated(false);
			
			// Calculation points
			line = br.readLine();
			// The second number is an integer code that findEnumValueWithCode maps to a
			// CalculationOutputType.
			pattern = Pattern.compile("\\s*"+ reNumber +"\\s+"+ reNumber +"\\s*");
			matcher = pattern.matcher(line);
			if (!matcher.matches())
				throw new DecodingException("Error when reading the number of calculation points and the calculation output type", line);
			int calculationPointsCount = Decoder.smartParseInteger(matcher.group(1));
			this.module.setCalculationOutputType((Tasseldo.CalculationOutputType) Tools.findEnumValueWithCode(Tasseldo.CalculationOutputType.class, Decoder.smartParseInteger(matcher.group(2))));
			for (int i=0; i<calculationPointsCount; i++) {
				line = br.readLine();
				// Each calculation point needs exactly three coordinates on one line, set in the
				// order they appear.
				pattern = Pattern.compile("\\s*"+ reNumber +"\\s+"+ reNumber +"\\s+"+ reNumber +"\\s*");
				matcher = pattern.matcher(line);
				if (!matcher.matches())
					throw new DecodingException("Error when reading the informations of a calculation point", line);
				CalculationPoint calculationPoint = new CalculationPoint();
				calculationPoint.setCoordinates(Decoder.smartParseDouble(matcher.group(1)), Decoder.smartParseDouble(matcher.group(2)), Decoder.smartParseDouble(matcher.group(3)));
				this.module.getCalculationPoints().addCalculationPoint(calculationPoint);
			}
			
			// Slopes (optional)
			try {
				line = br.readLine();
				if (line != null && !line.trim().isEmpty()) {
					for(int i=0; i<this.module.getTerrain().getSoilLayerCount(); i++) {
						// The first layer uses the line already read by the emptiness check, and
						// each later layer reads its own line.
						if(i > 0) line = br.readLine();
						pattern = Pattern.compile("\\s*"+ reNumber +"\\s+"+ reNumber +"\\s*");
						matcher = pattern.matcher(line);
						// Two numbers set the X and Y slopes of layer i. A single number sets only
						// the X slope.
						if (matcher.matches()) {
							this.module.getTerrain().getSoilLayerAt(i).setXSlope(Decoder.smartParseDouble(matcher.group(1)));
							this.module.getTerrain().getSoilLayerAt(i).setYSlope(Decoder.smartParseDouble(matcher.group(2)));
						}
						else {
							pattern = Pattern.compile("\\s*"+ reNumber +"\\s*");
							matcher = pattern.matcher(line);
							if (!matcher.matches())
								throw new DecodingException("Error when reading the number of calculation points and the calculation output type", line);

							this.module.getTerrain().getSoilLayerAt(i).setXSlope(Decoder.smartParseDouble(matcher.group(1)));
						}
					}
				}
			}
			catch(Exception e) {
				Common.getLogger().warn("Error when reading slope dip values");
			}
			
			// Closing the BufferedReader also closes the wrapped reader. An exception thrown
			// earlier leaves the stream to its opener (TSODecoder closes it).
			br.close();
		}
	}
	
	/**
	 * Builds a TSODecoder object.
	 * @param file The file being imported 
	 * @throws DecodingException Failure when reading file
	 * @throws IOException Input/Output error
	 */
	public TSODecoder(File file) throws DecodingException, IOException {
		super(file);
		// This check runs after the superclass constructor and throws an unchecked
		// IllegalArgumentException, not a DecodingException.
		if (!file.exists()) throw new IllegalArgumentException("file must exist : "+ file.getAbsolutePath());
		// The engine reads the file with the platform default charset. The engine object itself is
		// not kept after construction; the stream is closed here even when the engine throws.
		try (Reader reader = new InputStreamReader(new FileInputStream(file))) {
			// All decoding happens inside the engine constructor, so any format error surfaces
			// here as a DecodingException from this constructor.
			new TSODecoderEngine(reader);
		}
	}

}
