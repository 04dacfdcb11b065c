/*
 * Holds eleven tables of Double[] rows, each reached through get with a string code, and one
 * Integer table reached through get with an int code. The constructor only hands the file to
 * Decoder and reads nothing itself. Both get methods return the stored field directly, and any
 * code they do not know yields null.
 */
package evrilio.foxta.file;

import java.io.File;

import evrilio.common.List2;

public class B02Decoder extends Decoder
{

	/**
	 * Each code's text equals its constant name; matching uses equals, so an equal string built
	 * elsewhere selects the same table.
	 */
	public static final String CODE_TASSEMENT_PIEU = "CODE_TASSEMENT_PIEU";

	public static final String CODE_TASSEMENT_IMPOSE_SOL = "CODE_TASSEMENT_IMPOSE_SOL";

	public static final String CODE_EFFORT_NORMAL_PIEU = "CODE_EFFORT_NORMAL_PIEU";

	public static final String CODE_FROTTEMENT_MOBILISE = "CODE_FROTTEMENT_MOBILISE";

	public static final String CODE_CONTRAINTE_NORMALE_PIEU = "CODE_CONTRAINTE_NORMALE_PIEU";

	public static final String CODE_EFFORT_NORMAL_SOL = "CODE_EFFORT_NORMAL_SOL";

	public static final String CODE_CONTRAINTE_VERTICALE_SOL = "CODE_CONTRAINTE_VERTICALE_SOL";

	public static final String CODE_FROTTEMENT_LIMITE = "CODE_FROTTEMENT_LIMITE";

	public static final String CODE_TASSEMENT_CALCULE_SOL = "CODE_TASSEMENT_CALCULE_SOL";

	public static final String CODE_POIDS_TOTAL_COUCHES_RAPPORTEES = "CODE_POIDS_TOTAL_COUCHES_RAPPORTEES";

	public static final String CODE_POIDS_TOTAL_COUCHES = "CODE_POIDS_TOTAL_COUCHES";

	/**
	 * The only int code: get(int) returns the Integer table for 0 and null for any other value.
	 */
	public static final int CODE_PIEU_DEPASSE_BORNE_SUP_EFFORT = 0;

	private List2<Double[]> _tabTassementPieu;

	private List2<Double[]> _tabTassementImposeSol;

	private List2<Double[]> _tabEffortNormalPieu;

	private List2<Double[]> _tabFrottementMobilise;

	private List2<Double[]> _tabContrainteNormalePieu;

	private List2<Double[]> _tabEffortNormalSol;

	private List2<Double[]> _tabContrainteVerticaleSol;

	private List2<Double[]> _tabFrottementLimite;

	private List2<Double[]> _tabTassementCalculeSol;

	private List2<Double[]> _tabPoidsTotalCouchesRapportees;

	private List2<Double[]> _tabPoidsTotalCouches;

	private List2<Integer> _tabPieuDepasseBorneSupEfforts;

	/**
	 * Unlike the B01 and B03 decoders, declares no IOException and does not check that the file
	 * exists.
	 */
	public B02Decoder(File fichier)
	{
		super(fichier);
	}

	public List2<Integer> get(int code)
	{
		if (code == CODE_PIEU_DEPASSE_BORNE_SUP_EFFORT)
			return this._tabPieuDepasseBorneSupEfforts;
		else
			return null;
	}

	/**
	 * An unknown or null code gives null.
	 */
	public List2<Double[]> get(String code)
	{
		// Calling equals on the constant rather than on code is what lets a null code fall through
		// every branch instead of throwing.
		if (CODE_TASSEMENT_PIEU.equals(code))
			return this._tabTassementPieu;
		else if (CODE_TASSEMENT_IMPOSE_SOL.equals(code))
			return this._tabTassementImposeSol;
		else if (CODE_EFFORT_NORMAL_PIEU.equals(code))
			return this._tabEffortNormalPieu;
		else if (CODE_FROTTEMENT_MOBILISE.equals(code))
			return this._tabFrottementMobilise;
		else if (CODE_CONTRAINTE_NORMALE_PIEU.equals(code))
			return this._tabContrainteNormalePieu;
		else if (CODE_EFFORT_NORMAL_SOL.equals(code))
			return this._tabEffortNormalSol;
		else if (CODE_CONTRAINTE_VERTICALE_SOL.equals(code))
			return this._tabContrainteVerticaleSol;
		else if (CODE_FROTTEMENT_LIMITE.equals(code))
			return this._tabFrottementLimite;
		else if (CODE_TASSEMENT_CALCULE_SOL.equals(code))
			return this._tabTassementCalculeSol;
		else if (CODE_POIDS_TOTAL_COUCHES_RAPPORTEES.equals(code))
			return this._tabPoidsTotalCouchesRapportees;
		else if (CODE_POIDS_TOTAL_COUCHES.equals(code))
			return this._tabPoidsTotalCouches;
		else
			return null;
	}
}
