package evrilio.foxta.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.io.File;
import java.util.List;

import evrilio.common.Resource;
import evrilio.foxta.metier.module.Fondprof;
import evrilio.foxta.metier.module.Fondsup;
import evrilio.foxta.metier.module.Groupie;
import evrilio.foxta.metier.module.Module;
import evrilio.foxta.metier.module.Piecoef;
import evrilio.foxta.metier.module.Tasneg;
import evrilio.foxta.metier.module.Taspie;
import evrilio.foxta.metier.module.Tasplaq;
import evrilio.foxta.metier.module.Tasseldo;

/**
 * Colours, sizes, file filters and the list of the modules shared by the windows. The filters are
 * those of the files that MainFrame.ouvrir reads.
 */
public final class GUIConstants {

	/**
	 * Alpha 0: nothing of this colour shows, whatever its RGB values.
	 */
	public static final Color TRANSPARENT = new Color(0, 0, 0, 0);

	public static final Color VERT_PALE = new Color(230, 245, 225);

	public static final Color VERT_FOXTA = new Color(120, 180, 90);

	/**
	 * White at alpha 100 of 255, so what lies behind stays partly visible.
	 */
	public static final Color BLANC_TRANSPARENT = new Color(255, 255, 255, 100);

	public static final Dimension DIM_30_30 = new Dimension(30, 30);

	/** The modules, in the order of their codes (Constants.getModuleCode). */
	public static final List<Module> MODULES = List.of(Tasseldo.MODULE, Taspie.MODULE, Tasplaq.MODULE, Groupie.MODULE, Piecoef.MODULE,
			Tasneg.MODULE, Fondsup.MODULE, Fondprof.MODULE);

	public static final FoxtaFileFilter TASSELDO_FILE_FILTER = filter("Tasseldo", Tasseldo.MODULE.getExtension());

	public static final FoxtaFileFilter TASNEG_FILE_FILTER = filter("Tasneg", ".tsn");

	public static final FoxtaFileFilter TASPIE_FILE_FILTER = filter("Taspie", Taspie.MODULE.getExtension());

	public static final FoxtaFileFilter GROUPIE_FILE_FILTER = filter("Groupie", Groupie.MODULE.getExtension());

	public static final FoxtaFileFilter PIECOEF_FILE_FILTER = filter("Piecoef", Piecoef.MODULE.getExtension());

	public static final FoxtaFileFilter TASPLAQ_FILE_FILTER = filter("Tasplaq", Tasplaq.MODULE.getExtension());

	public static final FoxtaFileFilter TASPOUTRE_FILE_FILTER = filter("Taspoutre", ".tpt");

	public static final FoxtaFileFilter FONDSUP_FILE_FILTER = filter("Fondsup", ".fds");

	public static final FoxtaFileFilter FONDPROF_FILE_FILTER = filter("Fondprof", ".fdp");

	/** The projects of the previous version, several modules in one text file. */
	public static final FoxtaFileFilter FOXTA_V2_FILE_FILTER = filter(Resource.getLabel("anciens_projets"), ".fxt");

	/** The projects, in XML. */
	public static final FoxtaFileFilter FOXTA_V3_FILE_FILTER = filter(Resource.getLabel("projets"), ".fxp");

	private GUIConstants() {
	}

	/** The filter of the files of that extension (with its dot) and folders. */
	private static FoxtaFileFilter filter(final String name, final String extension) {
		// Folders are accepted too, so the file chooser can still move through them.
		return new FoxtaFileFilter() {
			public boolean accept(File f) {
				// The match ignores case, so "Projet.FXP" passes the ".fxp" filter, and the dot is
				// part of what must end the name.
				return f.isDirectory() || f.getName().toLowerCase().endsWith(extension.toLowerCase());
			}

			public String getDescription() {
				// For example "Tasneg (*.tsn)".
				return name + " (*" + extension + ")";
			}

			public boolean isExclusive() {
				return false;
			}

			public String getExtension() {
				// The extension keeps its dot and its case as given.
				return extension;
			}
		};
	}
}
