/*
 * Reads a whitespace-separated numeric text file in three consecutive blocks: a 10-value first
 * row, a 3-value second row, then data rows of five fixed columns followed by one column per
 * combination. The constructor does all the parsing: it tests each line against the current
 * block's regex, moves to the next block's regex when a line stops matching, and sends header rows
 * into the two header lists and data rows through addData into per-column lists. The getters then
 * expose the first header rows field by field and the columns as primitive arrays, so they are
 * only meaningful once the constructor has returned without an exception.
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
import evrilio.foxta.metier.module.Fondprof.CoefficientSet;

public class FondprofSCIDecoder extends Decoder {

	public static final String CODE_PREMIERE_LIGNE = "CODE_PREMIERE_LIGNE";
	public static final String CODE_DEUXIEME_LIGNE = "CODE_DEUXIEME_LIGNE";
	public static final String CODE_TOTAL          = "CODE_TOTAL";
	
	/**
	 * Each cell accepts an optionally signed decimal written with a dot or a comma and an optional
	 * exponent, or one of the literals Infinity, NaN or #VALUE!, or a run of asterisks; cells are
	 * separated by whitespace and the whole line must match, so a row with one cell too many or
	 * too few fails that format.
	 */
	private static final String[] TAB_LIGNES = {"\\s*((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s*",
		  									"\\s*((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s*",
		  									"\\s*((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s*"};
	
	/**
	 * Number of values copied from a matching row for each format; the constructor overwrites
	 * index 2 with 15, so a data row keeps five fixed columns plus up to ten combination columns.
	 */
	private static final int[] TAB_NB_GROUPES = {10,3,10}; // pour la regexp correspondante à la 3ème ligne, modifier ci-dessous le nb de couples ([u1, Qu1],[u2, Qu2],[u3, Qu3], [u4, Qu4], .....[u15, Qu15])

	private List2<Double[]> _tabPremiereLigne;
	
	private List2<Double[]> _tabDeuxiemeLigne;

	private List2<Double> _z;
	
	private List2<Double> _qs;
	
	private List2<Double> _qp;
	
	private List2<Double> _QS;
	
	private List2<Double> _QP;
	
	/**
	 * One list per combination column, in file order, created for nbCombi combinations.
	 */
	private List2<Double>[] _Qus;
	
	private int _nbCombis;
	
	public FondprofSCIDecoder(File fichierSci, int nbCombi) throws IOException
	{
		super(fichierSci);
		
		if(! fichierSci.exists())
		{
			throw new IllegalArgumentException("file must exist : " + fichierSci.getAbsolutePath());
		}
		_nbCombis = nbCombi;
		
		// The data-row format is rebuilt on the shared static arrays: five fixed cells, then one
		// cell per CoefficientSet.MAX_COMBINATIONS, so a data row must have that many cells
		// whatever nbCombi is.
		TAB_NB_GROUPES[2] = 15;
		TAB_LIGNES[2]     = "\\s*((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)";
		for(int i=0; i<CoefficientSet.MAX_COMBINATIONS; i++) TAB_LIGNES[2] += "\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)";
		TAB_LIGNES[2] += "\\s*";
		
		_Qus = new List2[nbCombi];
		
		this._tabPremiereLigne = new SmartList<Double[]>(1);
		
		this._tabDeuxiemeLigne = new SmartList<Double[]>(1);
		
		_z  = new SmartList<Double>();
		
		_qs = new SmartList<Double>();
		
		_qp = new SmartList<Double>();
		
		_QS = new SmartList<Double>();
		
		_QP = new SmartList<Double>();
		
		_Qus = new List2[nbCombi];
		
		for(int i = 0; i < nbCombi; i++)
		{
			_Qus[i] = new SmartList<Double>();
		}
		
		InputStream ips = new FileInputStream(fichierSci);
		
		InputStreamReader ipsr = new InputStreamReader(ips);
		
		BufferedReader br = new BufferedReader(ipsr);
		try
		{
			String ligne;
		
			int indexLigne = 0;
		
			Pattern pattern = Pattern.compile(TAB_LIGNES[indexLigne]);
		
			Matcher matcher;
		
			// Blocks must come in order, because the format index only moves forward, one step per
			// mismatching line. For example, if the file's first line has 3 cells, it is stored as
			// a second-line row, the first-line list stays empty, and the check after the loop
			// throws.
			while ((ligne = br.readLine()) != null)
			{
				matcher = pattern.matcher(ligne);
			
				// a line that no longer matches the current format switches to the next one
				if(!matcher.matches())
				{
					// A row that fits neither the current format nor the next one (the data block has
					// none) is rejected with the row text, so a gap or a stray line between blocks stops
					// decoding.
					if(indexLigne < TAB_LIGNES.length - 1) pattern = Pattern.compile(TAB_LIGNES[++indexLigne]);
					matcher = pattern.matcher(ligne);
				
					if(!matcher.matches())
					{
						throw new IOException("Problem with line : " + ligne);
					}
				}
			

				// Sized by the format in effect after any switch, so the array length follows the
				// block the row belongs to.
				Double[] tab = new Double[TAB_NB_GROUPES[indexLigne]];
			
				if(indexLigne < 2)
				{
					List2<Double[]> liste = (indexLigne==0)? _tabPremiereLigne : _tabDeuxiemeLigne;
				
					for(int i=0; i<TAB_NB_GROUPES[indexLigne]; i++)
					{
						tab[i] = smartParseDouble(matcher.group(i+1));
					}
				
					liste.add(tab);
				}
				else
				{
					for(int i=0; i<TAB_NB_GROUPES[indexLigne]; i++)
					{
						tab[i] = smartParseDouble(matcher.group(i+1));
					}
				
					// Each data row adds exactly one entry to every column list, so all columns
					// keep the same length.
					addData(tab);
				}
			}
		}
		finally
		{
			// Closing the buffered reader also closes the underlying file stream, on both normal
			// and exceptional exit.
			br.close();
		}
		
		// Rejects files that lack either header row; the message reports how many rows of each
		// kind were read.
		if(_tabPremiereLigne.isEmpty() || _tabDeuxiemeLigne.isEmpty() || (_tabPremiereLigne.getFirst().length != 10) || (_tabDeuxiemeLigne.getFirst().length != 3))
		{
			throw new IOException("Missing data. One of the arrays has a wrong dimension : "
								  + "\n - 1ère ligne       : " + _tabPremiereLigne.size() + "/10"
								  + "\n - 2ème ligne       : " + _tabDeuxiemeLigne.size() + "/3"
								  + "\n");
		}
	}
	
	
	/**
	 * Column 0 goes to _z, columns 1 to 4 go to the four single lists, and column 5+i goes to
	 * combination i; with 15 values per row, nbCombi must be at most 10 for data[5+i] to stay
	 * inside the row.
	 */
	private void addData(Double[] data)
	{		
		_z.add(data[0]);
		_qs.add(data[1]);
		_qp.add(data[2]);
		_QS.add(data[3]);
		_QP.add(data[4]);
		
		for(int i = 0; i<_nbCombis; i++) _Qus[i].add(data[5+i]);
	}
	
	// 1404 20 1349 20 1350 0.1  75 0.3    -61    0
	//    1      2    3  4   5  6  7  8        9   10
	
	public int getIge()
	{
		// The header getters read the first collected first-line row and truncate with intValue,
		// so 0.1 becomes 0; only getPas keeps the fraction.
		return _tabPremiereLigne.getFirst()[0].intValue();
	}
	
	public int getNga()
	{
		return _tabPremiereLigne.getFirst()[1].intValue();
	}
	
	public int getNc()
	{
		return _tabPremiereLigne.getFirst()[2].intValue();
	}
	
	public int getIc()
	{
		return _tabPremiereLigne.getFirst()[3].intValue();
	}
	
	public int getNpas()
	{
		return _tabPremiereLigne.getFirst()[4].intValue();
	}
	
	public double getPas()
	{
		return _tabPremiereLigne.getFirst()[5].doubleValue();
	}
	
	public int getQopt()
	{
		return _tabPremiereLigne.getFirst()[6].intValue();
	}
	
	public int getLopt()
	{
		return _tabPremiereLigne.getFirst()[7].intValue();
	}
	
	public int getZopt()
	{
		return _tabPremiereLigne.getFirst()[8].intValue();
	}
	
	public int getIm()
	{
		return _tabPremiereLigne.getFirst()[9].intValue();
	}
	
	// 2 2 2
    //   1 2 3
	
	public int getP()
	{
		// Reads from the first collected second-line row, truncated to int.
		return _tabDeuxiemeLigne.getFirst()[0].intValue();
	}
	
	public int getS()
	{
		return _tabDeuxiemeLigne.getFirst()[1].intValue();
	}
	
	public int getTeta()
	{
		return _tabDeuxiemeLigne.getFirst()[2].intValue();
	}
	
	
	
	public double[] getZ()
	{
		// Builds a primitive array from the column list, with one entry per data row in file
		// order.
		return unboxDoubleArray(_z.toArray(new Double[_z.size()]));
	}
	
	public double[] getQs()
	{
		return unboxDoubleArray(_qs.toArray(new Double[_qs.size()]));
	}
	
	public double[] getQp()
	{
		return unboxDoubleArray(_qp.toArray(new Double[_qp.size()]));
	}
	
	public double[] getQSnonPonderee()
	{
		return unboxDoubleArray(_QS.toArray(new Double[_QS.size()]));
	}
	
	public double[] getQPnonPonderee()
	{
		return unboxDoubleArray(_QP.toArray(new Double[_QP.size()]));
	}
	
	public double[] getQu(int index)
	{
		// An index outside 0 to nbCombi-1 yields null instead of an exception.
		return (index<0 || index>=_Qus.length)? null : unboxDoubleArray(_Qus[index].toArray(new Double[_Qus[index].size()]));
	}
	
	
	
	public List2<Integer> get(int code)
	{
		// Always returns null; the integer code is not used.
		return null;
	}

	
	public double[] getPremiereLigne()
	{
		// Unboxes the whole first header row, all 10 values in file order.
		return unboxDoubleArray(_tabPremiereLigne.getFirst());
	}

	
	public double[] getDeuxiemeLigne()
	{
		return unboxDoubleArray(_tabDeuxiemeLigne.getFirst());
	}

	@Override
	public List2<Double[]> get(String code) {
		// Returns the header lists themselves, not copies, so a caller that modifies them changes
		// what the getters read; any other code, CODE_TOTAL included, yields null.
		if( CODE_PREMIERE_LIGNE.equals(code) )
		{
			return _tabPremiereLigne;
		}
		else if( CODE_DEUXIEME_LIGNE.equals(code) )
		{
			return _tabDeuxiemeLigne;
		}
		
		return null;
	}

}
