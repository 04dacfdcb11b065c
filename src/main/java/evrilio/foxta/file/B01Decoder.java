/*
 * Reads a text table of charges and displacements from an existing file into two lists that grow
 * side by side. The first two lines are skipped; each later line must start with two numeric
 * tokens followed by whitespace and optional text, and a line that fails is logged and skipped.
 * After reading, the last stored pair is dropped and both lists must have the same length. get
 * hands out either list by code.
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

import evrilio.common.Common;
import evrilio.common.List2;
import evrilio.common.MessagedThrowable;
import evrilio.common.SmartList;
import evrilio.foxta.gui.MainFrame;

public class B01Decoder extends Decoder
{
	public static final String CODE_DEPLACEMENT = "CODE_DEPLACEMENT";

	public static final String CODE_CHARGE = "CODE_CHARGE";

	private List2<Double> _tabDeplacements;

	private List2<Double> _tabCharges;

	public B01Decoder(File fichier) throws IOException
	{
		super(fichier);

		if (!fichier.exists())
			throw new IllegalArgumentException("file must exist : "
					+ fichier.getAbsolutePath());

		this._tabDeplacements = new SmartList<Double>();
		this._tabCharges = new SmartList<Double>();

		InputStream ips = new FileInputStream(fichier);
		InputStreamReader ipsr = new InputStreamReader(ips);
		BufferedReader br = new BufferedReader(ipsr);
		try
		{
			// Lecture des deux premières lignes du fichier
			br.readLine(); // essai titre figuarnt en première ligne
			br.readLine(); // titre colonne figuarnt en deuxième ligne

			String ligne;

			// Each of the two leading tokens accepts a signed decimal with a point or comma, an
			// optional exponent, Infinity, NaN, #VALUE! or a run of asterisks; whitespace must
			// follow the second token, so "1.5 2" with nothing after is refused while "1,5 2 x"
			// yields "1,5" and "2".
			Pattern pattern = Pattern
					.compile("\\s*((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+(\"?.*\"?)\\s*");

			// On parcourt la suite du fichier ligne par ligne
			while ((ligne = br.readLine()) != null)
			{
				try
				{
					// Découpe les trois valeurs <double><white space><double>
					// <white space><texte éventuellement constitué d'espaces>
					Matcher matcher = pattern.matcher(ligne);
					// When the line does not match, group throws IllegalStateException, which the
					// catch below logs, so that line adds nothing.
					matcher.matches();

					this._tabCharges.add(smartParseDouble(matcher.group(1)));
					// A charge is stored before its displacement; if the second token fails to
					// parse, the lists end up one apart, and the size check below turns that into
					// an IOException.
					this._tabDeplacements.add(smartParseDouble(matcher.group(2)));
				}
				catch (Exception ex)
				{
					Common.getLogger().error(
							new MessagedThrowable(" <DecodeurB01> Une erreur "
									+ ex.getClass()
									+ " est survenue en lisant la ligne : [" + ligne
									+ "].", ex), MainFrame.getMainFrame());
				}
			}
		}
		finally
		{
			br.close();
		}

		// Removes the last pair from each list, so the file's final accepted line never reaches
		// callers.
		if (!this._tabCharges.isEmpty())
			this._tabCharges.remove(this._tabCharges.size() - 1);

		if (!this._tabDeplacements.isEmpty())
			this._tabDeplacements.remove(this._tabDeplacements.size() - 1);

		if (this._tabCharges.size() != this._tabDeplacements.size())
			throw new IOException(
					"Missing data. One of the arrays has a wrong dimension : \n"
							+ " - Charges       : " + this._tabCharges.size()
							+ " \n" + " - Déplacements  : "
							+ this._tabDeplacements.size() + "\n");
	}

	/**
	 * Renvoie l'un au choix des tableaux contenu dans le fichier .B01
	 * 
	 * @param code
	 *            CODE_CHARGE ou CODE_DEPLACEMENT
	 * @return tableau demandé
	 */
	public List2<Double> get(String code)
	{
		// Returns the decoder's own list, so changes made by a caller are seen by later get calls.
		if (CODE_CHARGE.equals(code))
			return this._tabCharges;
		else if (CODE_DEPLACEMENT.equals(code))
			return this._tabDeplacements;
		else
			return null;
	}
}
