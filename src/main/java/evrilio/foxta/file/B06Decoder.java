/*
 * Reads a text table of per-depth results into parallel lists, one list per column, plus a title,
 * a date and a two-number header. The constructor does all the work: line one is the title, line
 * two the date, line three the header, and every later line is tried as a data row of seventeen or
 * sixteen numeric tokens. Rows that match neither layout are skipped. After reading, most column
 * lists are checked for equal length. Callers then fetch a list through get(Codes) or get(int),
 * which hand back the stored lists themselves.
 */
package evrilio.foxta.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import evrilio.common.List2;
import evrilio.common.SmartList;

/**
 * Class specific to Foxta to read a B06 file.
 */
public class B06Decoder extends Decoder
{
    /**
     * Each constant selects exactly one column list in get(Codes); CODE_EFFORT_APPORTE and
     * CODE_EFFORT_TOTAL select the two layer-weight lists, and CODE_COTATIONS the list filled from
     * the tenth token of a row.
     */
    public enum Codes
    {
        CODE_PROFONDEUR,
        CODE_TASSEMENT_PIEU,
        CODE_TASSEMENT_IMPOSE_SOL,
        CODE_EFFORT_PIEU,
        CODE_FROTTEMENT_MOBILISE,
        CODE_CONTRAINTE_PIEU,
        CODE_EFFORT_SOL,
        CODE_CONTRAINTE_SOL,
        CODE_FROTTEMENT_LIMITE,
        CODE_TASSEMENT_CALCULE_SOL,
        CODE_EFFORT_APPORTE,
        CODE_EFFORT_TOTAL,
        CODE_SIGMA_0,
        CODE_SIGMA_MAX,
        CODE_COTATIONS;
    }

    /**
     * The first line of the file, kept as read without trimming; it is null when the file is
     * empty.
     */
    private final String	calculationTitle;
    /**
     * Holds the two integers of the third line, and is filled only when the file has at least
     * three lines.
     */
    private final List2<Integer>	_tabEntete;
    /**
     * Built from the second token of each row with its sign flipped, so it is the reference length
     * for the size check.
     */
    private final List2<Double>   	_tabProfondeurs;
    private final List2<Double>   	_tabTassementPieu;
    private final List2<Double>  	_tabTassementImposeSol;
    private final List2<Double>  	_tabEffortNormalPieu;
    private final List2<Double>  	_tabFrottementMobilise;
    private final List2<Double>  	_tabContrainteNormalePieu;
    private final List2<Double>  	_tabEffortNormalSol;
    private final List2<Double>  	_tabContrainteVerticaleSol;
    private final List2<Double>  	_tabFrottementLimite;
    private final List2<Double>  	_tabTassementCalculeSol;
    private final List2<Double>  	_tabPoidsTotalCouchesRapportees;
    private final List2<Double>  	_tabPoidsTotalCouches;
    private final List2<Double>  	_tabSigmaV0;
    private final List2<Double>  	_tabSigmaVMax;
    /**
     * Filled from the tenth token, which sits between the vertical soil stress token and the
     * limiting friction token in a row.
     */
    private final List2<Double>	cotationsList;
    /**
     * Grows only for rows matched by the seventeen-token layout, so it can be shorter than the
     * other column lists; the size check does not compare it.
     */
    private final List2<Integer>  	_tabPieuDepasseBorneSupEfforts;
    /**
     * Parsed from the second line and possibly built from a null line when the file has a single
     * line.
     */
    private final Date		calculationDate;


    /**
     * The existence check runs only after super(fichier), so a missing file reaches the base
     * constructor first and then fails with IllegalArgumentException; read or parse failures
     * surface as IOException or as runtime exceptions from the parse helpers.
     */
    public B06Decoder(File fichier) throws IOException
    {
        super(fichier);

        if (!fichier.exists())
        {
            throw new IllegalArgumentException("file must exist : " + fichier.getAbsolutePath());
        }

        // Every list is created before the file is opened so all final fields are assigned even
        // when reading stops early on a short file.
        _tabEntete = new SmartList<Integer>(2);
        _tabProfondeurs = new SmartList<Double>();
        _tabTassementPieu = new SmartList<Double>();
        _tabTassementImposeSol = new SmartList<Double>();
        _tabEffortNormalPieu = new SmartList<Double>();
        _tabFrottementMobilise = new SmartList<Double>();
        _tabContrainteNormalePieu = new SmartList<Double>();
        _tabEffortNormalSol = new SmartList<Double>();
        _tabContrainteVerticaleSol = new SmartList<Double>();
        _tabFrottementLimite = new SmartList<Double>();
        _tabTassementCalculeSol = new SmartList<Double>();
        _tabPoidsTotalCouchesRapportees = new SmartList<Double>();
        _tabPoidsTotalCouches = new SmartList<Double>();
        _tabSigmaV0 = new SmartList<Double>();
        _tabSigmaVMax = new SmartList<Double>();
        _tabPieuDepasseBorneSupEfforts = new SmartList<Integer>();
        cotationsList = new SmartList<Double>();

        InputStream ips     = new FileInputStream(fichier);
        InputStreamReader ipsr  = new InputStreamReader(ips);
        BufferedReader br   = new BufferedReader(ipsr);
        try
        {
            // readLine returns null here for an empty file, which later makes the next readLine
            // return null as well and ends the constructor early.
            calculationTitle = br.readLine();

            String ligne = br.readLine();

            // smartParseDate is called before the null test below, so it receives null when the
            // file has only a title line.
            calculationDate = smartParseDate(ligne);

            // A file with one or two lines yields empty lists; returning inside the try still runs
            // the finally block, and the size check after it is skipped.
            if (ligne == null)
            {
                br.close();
                return;
            }

            ligne = br.readLine();

            if (ligne == null)
            {
                br.close();
                return;
            }

            // A token is an optionally signed number whose decimal mark may be a dot or a comma,
            // with an optional exponent, or one of +/-Infinity, NaN, #VALUE! or a run of
            // asterisks; tokens are separated by at least one whitespace character, and leading or
            // trailing blanks are allowed.
            Pattern pattern = Pattern.compile("\\s*((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s*");

            Matcher matcher = pattern.matcher(ligne);

            // The boolean result is ignored, so a third line that is not exactly two tokens makes
            // group(1) throw IllegalStateException, which leaves the constructor after the finally
            // block closes the reader.
            matcher.matches();

            _tabEntete.add(smartParseInteger(matcher.group(1)));
            _tabEntete.add(smartParseInteger(matcher.group(2)));

            while ((ligne = br.readLine()) != null)
            {

                // The seventeen-token layout is tried first because the sixteen-token one cannot
                // match a seventeen-token line, and the extra token feeds the integer list.
                pattern = Pattern.
                    compile("\\s*((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s*");

                matcher = pattern.matcher(ligne);

                // Lines matching neither layout, such as blank lines or text lines, are dropped
                // without error and add nothing to any list.
                if (!(matcher.matches()))
                {
                    // Fallback layout without the last column
                    pattern = Pattern.
                        compile("\\s*((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s*");

                    matcher = pattern.matcher(ligne);

                    if (!(matcher.matches()))
                    {
                        continue;
                    }
                }

                // Group 1 is not stored; the depth token is negated, so a row whose second token
                // is 2.5 adds minus the parsed value, giving -2.5, to the depth list.
                _tabProfondeurs.add(-smartParseDouble(matcher.group(2)));
                _tabTassementPieu.add(smartParseDouble(matcher.group(3)));
                _tabTassementImposeSol.add(smartParseDouble(matcher.group(4)));
                _tabEffortNormalPieu.add(smartParseDouble(matcher.group(5)));
                _tabFrottementMobilise.add(smartParseDouble(matcher.group(6)));
                _tabContrainteNormalePieu.add(smartParseDouble(matcher.group(7)));
                _tabEffortNormalSol.add(smartParseDouble(matcher.group(8)));
                _tabContrainteVerticaleSol.add(smartParseDouble(matcher.group(9)));
                cotationsList.add(smartParseDouble(matcher.group(10)));
                _tabFrottementLimite.add(smartParseDouble(matcher.group(11)));
                _tabTassementCalculeSol.add(smartParseDouble(matcher.group(12)));
                _tabPoidsTotalCouchesRapportees.add(smartParseDouble(matcher.group(13)));
                _tabPoidsTotalCouches.add(smartParseDouble(matcher.group(14)));
                _tabSigmaV0.add(smartParseDouble(matcher.group(15)));
                _tabSigmaVMax.add(smartParseDouble(matcher.group(16)));
                try
                {
                    // After a sixteen-token match there is no group 17, so Matcher.group throws
                    // IndexOutOfBoundsException, which is caught to leave this one list unchanged
                    // for that row.
                    _tabPieuDepasseBorneSupEfforts.add(smartParseInteger(matcher.group(17)));
                } catch (IndexOutOfBoundsException e)
                {}

            }
        }
        finally
        {
            // Closing here covers normal end of file and any exception from matching or parsing;
            // after an early return the reader was already closed once above.
            br.close();
        }

        // Insuring all the arrays have the same size.
        if ((_tabProfondeurs.size() != _tabTassementPieu.size())
            || (_tabProfondeurs.size() != _tabTassementImposeSol.size())
            || (_tabProfondeurs.size() != _tabEffortNormalPieu.size())
            || (_tabProfondeurs.size() != _tabFrottementMobilise.size())
            || (_tabProfondeurs.size() != _tabContrainteNormalePieu.size())
            || (_tabProfondeurs.size() != _tabEffortNormalSol.size())
            || (_tabProfondeurs.size() != _tabContrainteVerticaleSol.size())
            || (_tabProfondeurs.size() != _tabFrottementLimite.size())
            || (_tabProfondeurs.size() != _tabTassementCalculeSol.size())
            || (_tabProfondeurs.size() != _tabPoidsTotalCouchesRapportees.size())
            || (_tabProfondeurs.size() != _tabPoidsTotalCouches.size())
            || (!(_tabProfondeurs.isEmpty()) && _tabEntete.size() != 2))
        {
            // Twelve column lists are compared with the depth list, and when any row was read the
            // header must hold two values; the sigma, cotation and integer lists are not part of
            // this comparison, and the message reports the counts so the faulty column can be
            // found.
            throw new IOException("Missing data. One of the arrays has a wrong dimension : \n" + " - Profondeur                     : " +
                                  _tabProfondeurs.size() + " \n" +

                                  " - Tassement pieu                 : " + _tabTassementPieu.size() + " \n" +

                                  " - Tassement imposé du sol        : " + _tabTassementImposeSol.size() +
                                  "\n"
                                  +
                                  " - Frottement mobilisé            : " + _tabFrottementMobilise.size() +
                                  "\n"
                                  +
                                  " - Contraintes pieu               : " + _tabContrainteNormalePieu.size() +
                                  "\n"
                                  +
                                  " - Efforts normaux sol            : " + _tabEffortNormalSol.size() + " \n" +

                                  " - Contraintes verticales sol     : " + _tabContrainteVerticaleSol.size() +
                                  " \n" +

                                  " - Frottement limite              : " + _tabFrottementLimite.size() + " \n" +

                                  " - Tassement calculé sol          : " + _tabTassementCalculeSol.size() + " \n" +

                                  " - Poids total couches rapoprtées : " + _tabPoidsTotalCouchesRapportees.size() +
                                  " \n" +

                                  " - Poids total des couches        : " + _tabPoidsTotalCouches.size() + " \n" +

                                  " - Tableau                        : " + _tabEntete.size() + "/2 \n");

        }
    }


    /**
     * Returns the stored list itself, so changes made by a caller are seen by every later caller
     * of this decoder.
     */
    public List2<Double> get(Codes code)
    {
        if (code == Codes.CODE_PROFONDEUR)
        {
            return _tabProfondeurs;
        }
        if (code == Codes.CODE_TASSEMENT_PIEU)
        {
            return _tabTassementPieu;
        }
        if (code == Codes.CODE_TASSEMENT_IMPOSE_SOL)
        {
            return _tabTassementImposeSol;
        }
        if (code == Codes.CODE_EFFORT_PIEU)
        {
            return _tabEffortNormalPieu;
        }
        if (code == Codes.CODE_FROTTEMENT_MOBILISE)
        {
            return _tabFrottementMobilise;
        }
        if (code == Codes.CODE_CONTRAINTE_PIEU)
        {
            return _tabContrainteNormalePieu;
        }
        if (code == Codes.CODE_EFFORT_SOL)
        {
            return _tabEffortNormalSol;
        }
        if (code == Codes.CODE_CONTRAINTE_SOL)
        {
            return _tabContrainteVerticaleSol;
        }
        if (code == Codes.CODE_FROTTEMENT_LIMITE)
        {
            return _tabFrottementLimite;
        }
        if (code == Codes.CODE_TASSEMENT_CALCULE_SOL)
        {
            return _tabTassementCalculeSol;
        }
        if (code == Codes.CODE_EFFORT_APPORTE)
        {
            return _tabPoidsTotalCouchesRapportees;
        }
        if (code == Codes.CODE_EFFORT_TOTAL)
        {
            return _tabPoidsTotalCouches;
        }
        if (code == Codes.CODE_SIGMA_0)
        {
            return _tabSigmaV0;
        }
        if (code == Codes.CODE_SIGMA_MAX)
        {
            return _tabSigmaVMax;
        }
        if (code == Codes.CODE_COTATIONS)
        {
            return cotationsList;
        }

        // Every constant has a branch above, so this is reached only when code is null.
        return null;
    }


    /**
     * Only 0 is mapped, to the integer list read from the seventeenth token, which may hold fewer
     * entries than the depth list; any other value gives null.
     */
    public List2<Integer> get(int code)
    {
        if (code == 0)
        {
            return _tabPieuDepasseBorneSupEfforts;
        } else
        {
            return null;
        }
    }


    public Date getCalculationDate()
    {
        return calculationDate;
    }


    public String getCalculationTitle()
    {
        return calculationTitle;
    }
}
