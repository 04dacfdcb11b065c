/*
 * Reads a plain-text results file into memory for display and counts its lines as it goes. The
 * line after the one containing a French or English "calculation made on" marker is replaced by a
 * localized "by" line with the company names from the key info. For a Tasseldo, Taspie or Piecoef
 * current module, the calculation title is also added. Reading stops, with a warning appended,
 * once more than 50,000 lines have been read. The text and count are then available through
 * getChaine and getNombreLignes.
 */
package evrilio.foxta.gui.resultpanel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import evrilio.common.DllLink;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.metier.module.Piecoef;
import evrilio.foxta.metier.module.Taspie;
import evrilio.foxta.metier.module.Tasseldo;

public class AsciiLecteurBrut
{
    private final StringBuilder _ch;
    /**
     * Counts every line read, including the replaced one; after truncation it holds 50001.
     */
    private int _nbLignes;

    public static final String LANGUAGE_FR = "FR";
    public static final String LANGUAGE_EN = "EN";

    public AsciiLecteurBrut(File fichier, String language) throws IOException
    {
        String ligne;

        _ch = new StringBuilder();
        BufferedReader br = new BufferedReader(new FileReader(fichier));
        try
        {
            _nbLignes = 0;

            // Set when a line contains the date marker, so that the next line is dropped and
            // replaced by the "by" line.
            boolean nextLigneIsToChange = false;

            while ((ligne = br.readLine()) != null)
            {
                if (nextLigneIsToChange)
                {
                    String s;
                    // Any language other than FR or EN gives an empty prefix and no title block,
                    // but the company names are still written.
                    if (language.equals(LANGUAGE_FR))
                    {
                        s = "               par :    ";
                    }
                    else if (language.equals(LANGUAGE_EN))
                    {
                        s = "                  by :  ";
                    }
                    else
                    {
                        s = "";
                    }
                    try
                    {
                        // When the second name is non-blank, the two names are joined with a space
                        // and trimmed; otherwise the first name is used alone.
                        if (DllLink.getKeyInfo().getCompanyName2() != null && !DllLink.getKeyInfo().getCompanyName2().trim().isEmpty())
                        {
                            s += (DllLink.getKeyInfo().getCompanyName1() + " " + DllLink.getKeyInfo().getCompanyName2()).trim();
                        }
                        else
                        {
                            s += DllLink.getKeyInfo().getCompanyName1();
                        }
                    }
                    catch (java.lang.NullPointerException e)
                    {
                        // If reading the key info throws NullPointerException at any step, "Demo"
                        // is written after the prefix instead.
                        s += "Demo";
                    }
                    _ch.append(s + "\n");
                    // The title source depends on the current module: Tasseldo holds it directly,
                    // while Taspie and Piecoef take it from their current variant. Other modules
                    // get only the "by" line.
                    if (MainFrame.getMainFrame().getCurrentModule() instanceof Tasseldo)
                    {
                        if (language.equals(LANGUAGE_FR))
                        {
                            _ch.append("\n Titre du calcul : " + ((Tasseldo) MainFrame.getMainFrame().getCurrentModule()).getCalculationTitle() + "\n\n");
                        }
                        else if (language.equals(LANGUAGE_EN))
                        {
                            _ch.append("\n Calculation title : " + ((Tasseldo) MainFrame.getMainFrame().getCurrentModule()).getCalculationTitle() + "\n\n");
                        }
                        else
                        {
                            _ch.append("");
                        }
                    }
                    else if (MainFrame.getMainFrame().getCurrentModule() instanceof Taspie)
                    {

                        if( language.equals(LANGUAGE_FR) )
                            _ch.append("\n Titre du calcul : " + ((Taspie)MainFrame.getMainFrame().getCurrentModule()).getCurrentVariant().getCalculationTitle()+"\n\n");
                        else if( language.equals(LANGUAGE_EN) )
                            _ch.append("\n Calculation title : " + ((Taspie)MainFrame.getMainFrame().getCurrentModule()).getCurrentVariant().getCalculationTitle()+"\n\n");
                        else
                            _ch.append("");
                    }
                    else if (MainFrame.getMainFrame().getCurrentModule() instanceof Piecoef)
                    {
                        if (language.equals(LANGUAGE_FR))
                        {
                            _ch.append("\n Titre du calcul : " + ((Piecoef) MainFrame.getMainFrame().getCurrentModule()).getCurrentVariant().getCalculationTitle() + "\n\n");
                        }
                        else if (language.equals(LANGUAGE_EN))
                        {
                            _ch.append("\n Calculation title : " + ((Piecoef) MainFrame.getMainFrame().getCurrentModule()).getCurrentVariant().getCalculationTitle() + "\n\n");
                        }
                        else
                        {
                            _ch.append("");
                        }
                    }
                    nextLigneIsToChange = false;
                }
                else
                {
                    // Both the French and English markers are detected whatever language is
                    // requested; the marker line itself is kept as it is.
                    if (ligne.contains("Calcul réalisé le")|| ligne.contains("Calculation made on"))
                    {
                        nextLigneIsToChange = true;
                    }
                    _ch.append(ligne + "\n");
                }
                _nbLignes++;
                // The check runs after counting, so a 60,000-line file keeps its first 50,001
                // lines plus the warning line.
                if (_nbLignes > 50000)
                {
                    _ch.append("\n       <!> File too long. Shortened for memory security. <!>\n");
                    break;
                }

            }
        }
        finally
        {
            // The reader is closed in finally, so it is released even when readLine throws.
            br.close();
        }
    }

    public String getChaine()
    {
        return _ch.toString();
    }

    public int getNombreLignes()
    {
        return _nbLignes;
    }
}
