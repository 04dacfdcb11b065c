package evrilio.foxta.metier;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import evrilio.common.Common;
import evrilio.common.DllLink;

/**
 * The user's settings, kept in the user preferences and written on each change.
 */
public class Manager {

	/** How many recent projects are kept. */
	private static final int RECENTS = 5;

	private static final String LANGUE = "langue";
	private static final String RECENT = "recent";
	private static final String DERNIER_AU_DEMARRAGE = "dernierProjetAuDemarrage";
	private static final String ASSISTANT_NOUVEAU = "assistantNouveau";
	private static final String REPERTOIRE_OUVERTURE = "repertoireOuverture";
	private static final String REPERTOIRE_TRAVAIL = "repertoireTravail";
	private static final String REPERTOIRE_SAUVEGARDE = "repertoireSauvegarde";
	private static final String QUESTION_AVANT_CALCUL = "questionAvantCalcul";
	private static final String SAUVER_AVANT_CALCUL = "sauverAvantCalcul";
	private static final String TYPE_LICENCE = "typeLicence";

	/**
	 * One node for the user, shared by every instance; each setter flushes it at once.
	 */
	private final Preferences preferences = Preferences.userNodeForPackage(Manager.class);

	/** Writes the settings to their store now. */
	private void write() {
		try {
			preferences.flush();
		} catch (BackingStoreException e) {
			// A failed flush is only logged; the values still read back during this session.
			Common.getLogger().warn("Settings not written: " + e.getMessage());
		}
	}

	/** The language of the interface: "FR" unless set otherwise. */
	public String getLangue() {
		return preferences.get(LANGUE, "FR");
	}

	/** The licence type set by the user, a key on this computer by default. */
	public DllLink.LicenseType getDefaultLicenseType() {
		return DllLink.LicenseType.valueOf(preferences.get(TYPE_LICENCE, DllLink.LicenseType.LOCAL.name()));
	}

	/** The recent projects, the most recent first. */
	public String[] getRecentsTab() {
		String[] recents = new String[nombreRecents()];
		for (int i = 0; i < recents.length; i++) {
			// The keys run from "recent0" to "recent4".
			recents[i] = preferences.get(RECENT + i, null);
		}
		return recents;
	}

	public int nombreRecents() {
		int count = 0;
		// Counts up to the first missing key, so the list has no gaps.
		while (count < RECENTS && preferences.get(RECENT + count, null) != null) {
			count++;
		}
		return count;
	}

	public String getLastProjectOpen() {
		return preferences.get(RECENT + 0, null);
	}

	/** Puts path first among the recent projects, once, and forgets the oldest past the limit. */
	public void addRecent(String path) {
		String[] recents = getRecentsTab();
		// The old list was read first, since this put overwrites recent0.
		preferences.put(RECENT + 0, path);
		int count = 1;
		for (int i = 0; i < recents.length && count < RECENTS; i++) {
			// No entry is null here, because getRecentsTab stops at the first gap. With A B C D E,
			// adding C gives C A B D E; adding F gives F A B C D, and E is dropped.
			if (!recents[i].equals(path)) {
				preferences.put(RECENT + count++, recents[i]);
			}
		}
		// Removes any key past the list, so nombreRecents sees the list end here.
		for (int i = count; i < RECENTS; i++) {
			preferences.remove(RECENT + i);
		}
		write();
	}

	public boolean isLastProjectLoadedAtStart() {
		return preferences.getBoolean(DERNIER_AU_DEMARRAGE, false);
	}

	public void setLastProjectLoadedAtStart(boolean loaded) {
		preferences.putBoolean(DERNIER_AU_DEMARRAGE, loaded);
		write();
	}

	/** Whether "New" opens the new-project wizard. */
	public boolean isAssistantNouveauRequired() {
		return preferences.getBoolean(ASSISTANT_NOUVEAU, true);
	}

	public void setAssistantNouveau(boolean required) {
		preferences.putBoolean(ASSISTANT_NOUVEAU, required);
		write();
	}

	public String getRepertoireOuverture() {
		// The user's home folder until a folder is chosen; the same holds for the two other
		// folders.
		return preferences.get(REPERTOIRE_OUVERTURE, System.getProperty("user.home"));
	}

	public void setRepertoireOuverture(String repertoire) {
		preferences.put(REPERTOIRE_OUVERTURE, repertoire);
		write();
	}

	public String getRepertoireTravail() {
		return preferences.get(REPERTOIRE_TRAVAIL, System.getProperty("user.home"));
	}

	public void setRepertoireTravail(String repertoire) {
		preferences.put(REPERTOIRE_TRAVAIL, repertoire);
		write();
	}

	public String getRepertoireSauvegarde() {
		return preferences.get(REPERTOIRE_SAUVEGARDE, System.getProperty("user.home"));
	}

	public void setRepertoireSauvegarde(String repertoire) {
		preferences.put(REPERTOIRE_SAUVEGARDE, repertoire);
		write();
	}

	/** Whether the user is asked to save before a calculation. */
	public boolean isQuestionAvantCalcul() {
		return preferences.getBoolean(QUESTION_AVANT_CALCUL, true);
	}

	public void setPoserQuestionAvantCalcul(boolean poser) {
		preferences.putBoolean(QUESTION_AVANT_CALCUL, poser);
		write();
	}

	/** Whether the project is saved before a calculation, when the user isn't asked. */
	public boolean isSauverAvantCalcul() {
		return preferences.getBoolean(SAUVER_AVANT_CALCUL, false);
	}

	public void setSauverAvantCalcul(boolean sauver) {
		preferences.putBoolean(SAUVER_AVANT_CALCUL, sauver);
		write();
	}
}
