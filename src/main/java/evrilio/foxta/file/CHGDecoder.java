/*
 * Reads a two-column load table: line one is the title, line two the date, and each later line
 * must be a pair of numeric tokens appended to two parallel lists. The accessors read a row by
 * index, and getLoadsCount gives the number of rows.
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

public class CHGDecoder extends Decoder
{
    private final String calculationTitle;           // Title of the calculation
    private final Date	calculationDate;           // Date of the calculation

    /**
     * t holds the first token and m the second of each row; both grow on the same line, so index i
     * in one matches index i in the other.
     */
    private final List2<Double>	t;
    private final List2<Double>	m;


    public CHGDecoder(File fichier) throws IOException
    {
        super(fichier);

        if (!fichier.exists())
        {
            throw new IllegalArgumentException("file must exist : " + fichier.getAbsolutePath());
        }

        InputStream ips     = new FileInputStream(fichier);
        InputStreamReader ipsr  = new InputStreamReader(ips);
        BufferedReader br   = new BufferedReader(ipsr);
        try
        {
            String ligne;

            t = new SmartList <Double>();
            m = new SmartList <Double>();

            // The title is trimmed, so an empty file fails here with NullPointerException before
            // any row is read.
            calculationTitle = br.readLine().trim();

            calculationDate = smartParseDate(br.readLine());

            Pattern pattern = Pattern.compile("\\s*((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s+((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)\\s*");

            while ((ligne = br.readLine()) != null)
            {
                Matcher matcher = pattern.matcher(ligne);

                // Any line that is not exactly two tokens, including a blank line, aborts
                // construction with an IOException quoting the line and the pattern, and the rows
                // already read are lost with the object.
                if (! matcher.matches())
                {
                    br.close();
                    throw new IOException("Error when parsing the CHG file with the ligne \""
                                          + ligne + "\" and with the regex \""
                                          + "\\s*"
                                          + "((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)"
                                          + "\\s+"
                                          + "((?:\\+|-)?(?:\\d+(?:\\.|,)?|\\d*(?:\\.|,)\\d+)(?:(?:E|e)(?:\\+|-)?\\d+)?|(?:\\+|-)?Infinity|NaN|#VALUE!|\\*+)"
                                          + "\\s*" + "\"");
                }

                t.add(smartParseDouble(matcher.group(1)));
                m.add(smartParseDouble(matcher.group(2)));
            }
        }
        finally
        {
            br.close();
        }

    }

    /**
     * loadIndex is expected to lie from 0 to getLoadsCount() - 1, and getM takes the same index to
     * give the matching second-column value.
     */
    public double getT(int loadIndex)
    {
        return t.get(loadIndex).doubleValue();
    }

    public double getM(int loadIndex)
    {
        return m.get(loadIndex).doubleValue();
    }

    public int getLoadsCount()
    {
        return t.size();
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
