/*
 * Exposes two tables of Double[] rows by string code; the constructor only hands the file to
 * Decoder.
 */
package evrilio.foxta.file;

import java.io.File;

import evrilio.common.List2;

public class B04Decoder extends Decoder
{
	public static final String CODE_POINTS_FROTTEMENT = "CODE_POINTS_FROTTEMENT";

	public static final String CODE_POINTS_EFFORT_POINTE = "CODE_POINTS_EFFORT_POINTE";

	private List2<Double[]> _tabPointsFrottement;

	private List2<Double[]> _tabPointsEffortsPointe;

	public B04Decoder(File fichier)
	{
		super(fichier);
	}

	/**
	 * Returns null for every code, as no table here is keyed by an int.
	 */
	public List2<Integer> get(int code)
	{
		return null;
	}

	/**
	 * Returns the stored field itself; any other or null code gives null.
	 */
	public List2<Double[]> get(String code)
	{
		if (CODE_POINTS_FROTTEMENT.equals(code))
			return this._tabPointsFrottement;
		else if (CODE_POINTS_EFFORT_POINTE.equals(code))
			return this._tabPointsEffortsPointe;
		else
			return null;
	}
}
