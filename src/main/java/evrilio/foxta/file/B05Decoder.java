/*
 * Reads a whitespace-separated text file of results into seven parallel lists of doubles, one per
 * data column, and hands each list out by a string code. The constructor does all the work. It
 * reads past three header lines, then for each line that matches a line number followed by seven
 * decimals it appends one value to every list. Finally it checks that the lists have the same
 * length. Callers then fetch a column through get(String).
 */
package evrilio.foxta.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import evrilio.common.List2;
import evrilio.common.SmartList;


public class B05Decoder extends Decoder {
	/**
	 * These keys are the values get(String) accepts, one for each list below.
	 */
	public static final String CODE_TASSEMENT_DALLAGE = "CODE_TASSEMENT_DALLAGE";
	public static final String CODE_RESULTANTE_MAILLE = "CODE_RESULTANTE_MAILLE";
	public static final String CODE_RESULTANTE_PIEU   = "CODE_RESULTANTE_PIEU";
	public static final String CODE_RESULTANTE_SOL    = "CODE_RESULTANTE_SOL";
	public static final String CODE_CONTRAINTE_MAILLE = "CODE_CONTRAINTE_MAILLE";
	public static final String CODE_CONTRAINTE_PIEU   = "CODE_CONTRAINTE_PIEU";
	public static final String CODE_CONTRAINTE_SOL    = "CODE_CONTRAINTE_SOL";
	
	/**
	 * Element i of each of these lists comes from the same data line, so the seven lists stay
	 * index-aligned.
	 */
	private List2<Double> _tabTassementDallage ;
	private List2<Double> _tabResultanteMaille ;
	private List2<Double> _tabResultantePieu   ;
	private List2<Double> _tabResultanteSol    ;
	private List2<Double> _tabContrainteMaille ;
	private List2<Double> _tabContraintePieu   ;
	private List2<Double> _tabContrainteSol    ;
	

	public B05Decoder(File fichier) throws IOException {
		super(fichier);

		// The existence check runs only after the superclass constructor has already received the
		// file.
		if (! fichier.exists())
			throw new IllegalArgumentException("file must exist : " + fichier.getAbsolutePath());
	
		_tabTassementDallage =  new SmartList<Double>();
			
		_tabResultanteMaille =  new SmartList<Double>();
			
		_tabResultantePieu =  new SmartList<Double>();
			
		_tabResultanteSol =  new SmartList<Double>();
			
		_tabContrainteMaille =  new SmartList<Double>();
			
		_tabContraintePieu =  new SmartList<Double>();
			
		_tabContrainteSol =  new SmartList<Double>();
		
		// The platform default charset is used.
		InputStream ips=new FileInputStream(fichier); 
		InputStreamReader ipsr=new InputStreamReader(ips);
		BufferedReader br=new BufferedReader(ipsr);
		try {
			String ligne;
		
			// 2 premières lignes à sauter.
			ligne = br.readLine();
			ligne = br.readLine();
		
			// 3e ligne
			ligne = br.readLine();
		
			// A file with fewer than three lines leaves all seven lists empty, and the size check
			// is never reached.
			if (ligne == null) {
				br.close();
				return;
			}
	
			// The third line is expected to hold two integers separated by whitespace.
			Pattern pattern = Pattern.compile("\\s*(\\d+)\\s+(\\d+)\\s*");
			Matcher matcher = pattern.matcher(ligne);
			matcher.matches();

			// numéro de ligne suivi de 7 valeurs réelles
			pattern = Pattern.compile("\\s*(\\d+)\\s+(\\-?\\d+\\.\\d+)\\s+(\\-?\\d+\\.\\d+)\\s+(\\-?\\d+\\.\\d+)\\s+(\\-?\\d+\\.\\d+)\\s+(\\-?\\d+\\.\\d+)\\s+(\\-?\\d+\\.\\d+)\\s+(\\-?\\d+\\.\\d+)\\s*");
		
			// A decimal must have digits on both sides of the point and may only carry a leading
			// minus. A value such as 1e-3 or 5 makes the whole line fail to match, so that line
			// contributes nothing.
			while((ligne = br.readLine())!= null){						
					matcher = pattern.matcher(ligne);
					// A line that does not fit the pattern, a blank trailing line for instance, is
					// skipped.
					if (!matcher.matches()) continue;
							
					// Group 1 is the line number and is not kept. Starting at 1 makes the first
					// ++id read group 2. For "  4  0.10 2.0 1.5 0.5 3.0 2.5 0.7", 0.10 goes to the
					// settlement list and 0.7 to the soil stress list.
					int id=1;
				
					_tabTassementDallage .add(Double.parseDouble(matcher.group(++id)));
					_tabResultanteMaille .add(smartParseDouble(matcher.group(++id)));
					_tabResultantePieu   .add(smartParseDouble(matcher.group(++id)));
					_tabResultanteSol    .add(smartParseDouble(matcher.group(++id)));
					_tabContrainteMaille .add(smartParseDouble(matcher.group(++id)));
					_tabContraintePieu   .add(smartParseDouble(matcher.group(++id)));
					_tabContrainteSol    .add(smartParseDouble(matcher.group(++id)));
			}
		} finally {
			// The reader is closed here even when parsing throws.
			br.close();
		}
		
		if(// tous les tableaux contiennent le même nombre d'éléments
			_tabTassementDallage  .size() == _tabResultanteMaille.size() &&
			_tabResultanteMaille.size() == _tabResultantePieu  .size() && 
			_tabResultantePieu  .size() == _tabResultanteSol   .size() && 
			_tabResultanteSol   .size() == _tabContrainteMaille.size() && 
			_tabContrainteMaille.size() == _tabContraintePieu  .size() && 
			_tabContraintePieu  .size() == _tabContrainteSol   .size() &&
			_tabContrainteSol   .size() == _tabTassementDallage   .size() ) {
			
		} else {
			
			// The message lists each of the seven sizes on its own line, so the short column is
			// easy to see.
			throw 
				new IOException(
						"Missing data. One of the arrays has a wrong dimension : \n"+ 
						" - Tassement du dallage                    : " + _tabTassementDallage  .size() + " \n" +
		                " - Résultante verticale de la maille       : " + _tabResultanteMaille.size() + " \n" +
		                " - Résultante verticale à l’aplomb du pieu : " + _tabResultantePieu  .size() + "\n" +
		                " - Résultante verticale à l’aplomb du sol  : " + _tabResultanteSol   .size() + "\n" +
		                " - Contrainte moyenne sur la maille        : " + _tabContrainteMaille.size() + "\n" +
		                " - Contrainte moyenne à l’aplomb du pieu   : " + _tabContraintePieu  .size() + " \n" +
		                " - Contrainte moyenne à l’aplomb du sol    : " + _tabContrainteSol   .size() + " \n"
		                
				);
		}
		
	}

	public List2<Integer> get(int code) {
		return null;
	}

	/**
	 * Each comparison calls equals on the constant, so a null code falls through to null rather
	 * than throwing. The list returned is the field itself, so any change a caller makes to it is
	 * visible through this decoder.
	 */
	public List2<Double> get(String code) {
		
		if(CODE_TASSEMENT_DALLAGE.equals(code))
			return this._tabTassementDallage;
		
		else if(CODE_RESULTANTE_MAILLE.equals(code))
			return this._tabResultanteMaille;
		
		else if(CODE_RESULTANTE_PIEU.equals(code))
			return this._tabResultantePieu;
		
		else if(CODE_RESULTANTE_SOL.equals(code))
			return this._tabResultanteSol;
		
		else if(CODE_CONTRAINTE_MAILLE.equals(code))
			return this._tabContrainteMaille;

		else if(CODE_CONTRAINTE_PIEU.equals(code))
			return this._tabContraintePieu;

		else if(CODE_CONTRAINTE_SOL.equals(code))
			return this._tabContrainteSol;
		
		return null;
	}

}
