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

/**
 * SCI file decoder for Tasplaq module.
 */
public class TasplaqSCIDecoder extends Decoder {
	
	// Constantes utilisées pour récupérer les bon tableaux
    public static final int CODE_NP = 0;
    /**
     * These integer codes select the integer lists returned by get(int), while the string codes
     * below select the Double[] lists returned by get(String).
     */
    public static final int CODE_XY = 1;

    public static final String CODE_FLECHES = "CODE_FLECHES";
    public static final String CODE_INTEGRATION = "CODE_INTEGRATION";
    public static final String CODE_INFOS_SOL = "CODE_INFOS_SOL";
    public static final String CODE_RESULTATS_LISSES = "CODE_RESULTATS_LISSES";

   // Tableaux utilisées lors pour les motifs
    private static final String TAB_LIGNES[] = {
    	"(\\-?\\d?\\.\\d+E[\\+\\-]\\d+|\\-?Infinity|NaN)\\s+(\\-?\\d?\\.\\d+E[\\+\\-]\\d+|\\-?Infinity|NaN)\\s+(\\-?\\d?\\.\\d+E[\\+\\-]\\d+|\\-?Infinity|NaN)\\s+(\\-?\\d?\\.\\d+E[\\+\\-]\\d+|\\-?Infinity|NaN)", 
    	"(\\-?\\d?\\.\\d+E[\\+\\-]\\d+|\\-?Infinity|NaN)\\s+(\\-?\\d?\\.\\d+E[\\+\\-]\\d+|\\-?Infinity|NaN)\\s+(\\-?\\d?\\.\\d+E[\\+\\-]\\d+|\\-?Infinity|NaN)\\s+(\\-?\\d?\\.\\d+E[\\+\\-]\\d+|\\-?Infinity|NaN)\\s+(\\-?\\d?\\.\\d+E[\\+\\-]\\d+|\\-?Infinity|NaN)\\s+(\\-?\\d?\\.\\d+E[\\+\\-]\\d+|\\-?Infinity|NaN)", 
    	"(\\-?\\d?\\.\\d+E[\\+\\-]\\d+|\\-?Infinity|NaN)\\s+(\\-?\\d?\\.\\d+E[\\+\\-]\\d+|\\-?Infinity|NaN)\\s+(\\-?\\d?\\.\\d+E[\\+\\-]\\d+|\\-?Infinity|NaN)\\s+(\\-?\\d?\\.\\d+E[\\+\\-]\\d+|\\-?Infinity|NaN)\\s+(\\-?\\d?\\.\\d+E[\\+\\-]\\d+|\\-?Infinity|NaN)\\s+(\\-?\\d?\\.\\d+E[\\+\\-]\\d+|\\-?Infinity|NaN)\\s+(\\-?\\d?\\.\\d+E[\\+\\-]\\d+|\\-?Infinity|NaN)", 
    	"(\\-?\\d?\\.\\d+E[\\+\\-]\\d+|\\-?Infinity|NaN)\\s+(\\-?\\d?\\.\\d+E[\\+\\-]\\d+|\\-?Infinity|NaN)\\s+(\\-?\\d?\\.\\d+E[\\+\\-]\\d+|\\-?Infinity|NaN)\\s+(\\-?\\d?\\.\\d+E[\\+\\-]\\d+|\\-?Infinity|NaN)", 
    	"\\s*(\\d+)\\s*", 
    	"(\\-?\\d?\\.\\d+E[\\+\\-]\\d+|\\-?Infinity|NaN)\\s+(\\-?\\d?\\.\\d+E[\\+\\-]\\d+|\\-?Infinity|NaN)\\s+(\\-?\\d?\\.\\d+E[\\+\\-]\\d+|\\-?Infinity|NaN)\\s+(\\-?\\d?\\.\\d+E[\\+\\-]\\d+|\\-?Infinity|NaN)\\s+(\\-?\\d?\\.\\d+E[\\+\\-]\\d+|\\-?Infinity|NaN)\\s+(\\-?\\d?\\.\\d+E[\\+\\-]\\d+|\\-?Infinity|NaN)\\s+(\\-?\\d?\\.\\d+E[\\+\\-]\\d+|\\-?Infinity|NaN)\\s+(\\-?\\d?\\.\\d+E[\\+\\-]\\d+|\\-?Infinity|NaN)"                    
    };
    
    /**
     * Entry i is the number of groups copied from each line matching TAB_LIGNES[i]. Entries 0 and
     * 4 are unused, because those lines are read as single integers.
     */
    private static final int TAB_NB_GROUPES[] = {1, 5, 7, 4, 1, 7};     

    // Tableaux jouant le rôle de valeurs de retour pour les différentes
    // acquisitions
    private List2<Integer> _np;
    private List2<Double[]> _tabFleches;
    private List2<Double[]> _tabIntegration;
    private List2<Double[]> _tabInfosSol;
    private List2<Integer> _nXnY;
    private List2<Double[]> _tabLisses;

    /**
     * Constructor for a SCI file decoder.
     * @param fichierSci file to decode
     * @throws IllegalArgumentException if file does not exist
     * @throws IOException if some problem occurs while reading file
     */
    public TasplaqSCIDecoder(final File fichierSci) throws IOException {
        super(fichierSci);
        if (! fichierSci.exists()) {
            throw new IllegalArgumentException("file must exist : " + fichierSci.getAbsolutePath());
        }
        
        // Avant toute chose chaque tableau et nombre reçoit un tableau ou une
        // valeur vide non nulle afin d'éviter le NullPointerException
        _np = new SmartList<>();
        _tabFleches = new SmartList<>();// Tableau contenant les déplacements des noeuds
        _tabIntegration = new SmartList<>();// Tableau contenant les contraintes horizontales,verticales etc.
        _tabInfosSol = new SmartList<>();// Tableau contenant les informations du sol
        _nXnY = new SmartList<>();
        _tabLisses = new SmartList<>();

        // Ouverture du fichier SCI en lecture
        InputStream ips = new FileInputStream(fichierSci);
        // The reader uses the platform default charset.
        InputStreamReader ipsr = new InputStreamReader(ips);
        BufferedReader br = new BufferedReader(ipsr);
        try {
            // Définition des données utilisées
            String ligne; // Chaine tampon, attribut local à éviter pour que
            // l'appel de la méthode modifie uniquement les tableaux
            int indexLigne = 0;// Indice permettant de sélectionner le bon modèle
            // au fil de la lecture
            Pattern pattern = Pattern.compile(TAB_LIGNES[indexLigne]);

            // Boucle de lecture du fichierSCI
            while ((ligne = br.readLine()) != null) {
            	// Lines are trimmed before matching, so leading and trailing blanks are ignored.
            	Matcher matcher = pattern.matcher(ligne.trim());
                // Tant que la ligne ne correspond pas au motif, on passe au motif
                // suivant <=> on passe au groupe de données correspondantes
                while (! matcher.matches()) {
                	if (indexLigne < TAB_LIGNES.length - 1) indexLigne++;
                	pattern = Pattern.compile(TAB_LIGNES[indexLigne]);
                	matcher = pattern.matcher(ligne.trim());
            	
                	if (matcher.matches()) {
                		break;
                	}
                	else {
                		// Si on n'a rien trouvé avec le suivant (au dernier bloc, le même), on relance l'exception
                		throw new IOException("Problem with line : " + ligne);
                	}
                }
            
                // on stocke les données
                // Cas où la ligne correspond au code NP ou au code xny
                if (indexLigne == 0 || indexLigne == 4) {
                	// Cas où la ligne correspond au code NP
                    if (indexLigne == 0) {
                        // The first group of the line is stored as an integer in the NP list.
                        _np.add(smartParseInteger(matcher.group(1)));
                    }
                    // Cas où la ligne correspond au code xny
                    else {
                        // The whole match is parsed here, and it carries no blanks because the line
                        // was trimmed before matching.
                        _nXnY.add(Integer.parseInt(matcher.group(0)));
                    }
                }
            	// Cas où la ligne ne correspond ni à un code NP ni à un code xny
                else {
                	List2<Double[]> tabBloc;
                	if (indexLigne == 1) tabBloc = _tabFleches;
                	else if (indexLigne == 2) tabBloc = _tabIntegration;
                	else if (indexLigne == 3) tabBloc = _tabInfosSol;
                	else tabBloc = _tabLisses;
            	
                	// A new array is created for each line, so stored rows never share storage.
                	Double[] tab = new Double[TAB_NB_GROUPES[indexLigne]];
                	for (int i = 0; i < TAB_NB_GROUPES[indexLigne]; i++) {
                		tab[i] = smartParseDouble(matcher.group(i + 1));
                	}
                	tabBloc.add(tab);
                }
            }
        } finally {
            br.close();
        }
        // Reaching this point means the whole file matched the expected section order.

        // Contrôle de l'intégrité des données (avec les dimensions des tableaux)
        if (_np.size() != 2 || _tabFleches.isEmpty() || _tabIntegration.isEmpty()
        		|| _tabInfosSol.isEmpty() || _nXnY.size() != 2 || _tabLisses.isEmpty()) {
            // The file must contain exactly two NP lines and two nX/nY lines, and every Double[]
            // table must hold at least one row. Otherwise the file is rejected with the size of
            // each table.
            throw new IOException("Missing data. One of the arrays has a wrong dimension : \n"
            		+ " - P & N       : " + _np.size() + "/2 \n"
            		+ " - Fleches     : " + _tabFleches.size() + "\n"
            		+ " - Integration : " + _tabIntegration.size() + "\n"
					+ " - Infos sol   : " + _tabInfosSol.size() + "\n"
            		+ " - nX & nY     : " + _nXnY.size() + "/2 \n"
					+ " - Lissage     : " + _tabLisses.size() + "\n");
        }

    }

    // renvoie les tableaux dont le code est reconnu par la fonction
    // Si le code est inconnu la fonction renvoie null

    /**
     * Getter on List<Integer> data with given code.
     * @param code given code (numeric value)
     * @return List<Integer> data
     */
    public List2<Integer> get(final int code) {
        // The list itself is returned, so changes made by the caller are visible to later calls.
        // Any other code returns null.
        if (code == CODE_NP) {
            return _np;
        }
        if (code == CODE_XY) {
            return _nXnY;
        }
        return null;
    }

    /**
     * Getter on List<Double[]> data with given code.
     * @param code given code (string id)
     * @return List<Double[]> data
     */
    public List2<Double[]> get(final String code) {
        // Codes are compared with equals, so a null code is accepted and returns null, just like
        // an unknown code.
        if (CODE_FLECHES.equals(code)) {
            return _tabFleches;
        }
        if (CODE_INTEGRATION.equals(code)) {
        	return _tabIntegration;
        }
        if (CODE_INFOS_SOL.equals(code)) {
        	return _tabInfosSol;
        }
        if (CODE_RESULTATS_LISSES.equals(code)) {
        	return _tabLisses;
        }
        return null;
    }
}
