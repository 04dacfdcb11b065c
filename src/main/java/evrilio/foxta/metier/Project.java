package evrilio.foxta.metier;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.jdom.Document;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import evrilio.common.List2;
import evrilio.common.SmartList;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.ReferenceNotFoundException;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLUtils;
import evrilio.foxta.metier.module.Fondprof;
import evrilio.foxta.metier.module.Groupie;
import evrilio.foxta.metier.module.Module;
import evrilio.foxta.metier.module.Tasseldo;

/**
 * A project: its header, its modules and their data, saved as an XML .fxp file.
 */
public class Project extends AbstractModifiable implements XMLExportable {

	/** The name of the root element of a .fxp file. */
	private static final String ROOT = "projet";

	private static final String EXTENSION = ".fxp";

	/** The path of the .fxp file, taken from the file opened rather than saved in it. */
	private transient String path;

	private String title = "";

	private String businessNumber = "";

	private String comments = "";

	/**
	 * Each module is kept once in this list; modules can be shared static instances, such as
	 * Fondprof.MODULE.
	 */
	private List2<Module> modules = new SmartList<Module>();

	/** The index of the current module in modules, -1 for none. */
	private int currentModule = -1;

	/** Whether the project was opened from an example; the root attribute of the file. */
	private boolean exemple;

	private boolean useDatabaseAtCreation;

	private ProjectDatabase database = new ProjectDatabase();

	private boolean awareOfUseOfOldRegulatoryFrameworkInFondprof;

	private boolean useAdvancedTasseldoPrintType;

	private Tasseldo.PrintType advancedTasseldoPrintType = Tasseldo.PrintType.DETAILED;

	private boolean useAdvancedGroupiePrintType;

	private Groupie.PrintType advancedGroupiePrintType = Groupie.PrintType.REDUCED;

	private boolean useAdvancedPiecoefTolerance;

	private double advancedPiecoefTolerance = 1e-4;

	private boolean useAdvancedTasdisqTolerance;

	private double advancedTasdisqTolerance = 1e-4;

	private boolean useAdvancedTasdisqSubdivisionsCount;

	private int advancedTasdisqSubdivisionsCount = 10;

	/** A project with no module, no path and an empty header. */
	public static Project createEmptyProject() {
		return new Project();
	}

	/** A new project "Nouveau projet.fxp" in the user's home, on the deep-foundation module. */
	public static Project createDefaultProject() {
		Project project = new Project();
		project.setPath(new File(System.getProperty("user.home"), "Nouveau projet" + EXTENSION).getPath());
		// The same static instance serves every project, so it is reset before being added.
		Fondprof.MODULE.reset();
		project.addModule(Fondprof.MODULE);
		// Called after addModule so that indexOf finds the module; called before, there would be
		// no current module.
		project.setCurrentModule(Fondprof.MODULE);
		return project;
	}

	/** Reads the path from the reference "fichier", the file opened. */
	@Override
	public void importDone(ReferenceContainer refs) throws ReferenceNotFoundException {
		// Set from the opened File, because the path is never written to the file.
		path = ((File) refs.getReference("fichier")).getAbsolutePath();
	}

	/** Writes the project to its path. */
	public void save() throws IOException {
		// The path must be set first, since createEmptyProject leaves it null.
		try (OutputStream out = new FileOutputStream(path)) {
			new XMLOutputter(Format.getPrettyFormat()).output(new Document(XMLUtils.exportToXML(this, ROOT)), out);
		}
		// Reached only when the write succeeded; a failure throws and the project stays modified.
		resetModified();
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/** The name of the .fxp file without its extension. */
	public String getName() {
		String name = new File(path).getName();
		// The extension check ignores case: "Pont.FXP" gives "Pont", while "Pont.txt" stays whole.
		return name.toLowerCase().endsWith(EXTENSION) ? name.substring(0, name.length() - EXTENSION.length()) : name;
	}

	/** The folder of the calculation files: beside the .fxp, named by its upper-cased name. */
	public String getWorkingDirectory() {
		// "/a/Pont.fxp" gives "/a/PONT"; a relative path is made absolute first.
		return new File(new File(path).getAbsoluteFile().getParentFile(), getName().toUpperCase()).getPath();
	}

	/** Whether the project or one of its modules changed since it was saved or loaded. */
	@Override
	public boolean isModified() {
		for (Module module : modules) {
			if (module.isModified()) {
				return true;
			}
		}
		// SoilLayer.EDITS is static and shared, so its changes count for this project too.
		return super.isModified() || SoilLayer.EDITS.isModified();
	}

	@Override
	public void resetModified() {
		super.resetModified();
		// Cleared along with the project, so after a save nothing is left flagged.
		SoilLayer.EDITS.resetModified();
		for (Module module : modules) {
			module.resetModified();
		}
	}

	public boolean isExampleFile() {
		return exemple;
	}

	public void resetExampleFile() {
		exemple = false;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
		// During a load, setAsModified changes nothing (see AbstractModifiable).
		setAsModified();
	}

	public String getBusinessNumber() {
		return businessNumber;
	}

	public void setBusinessNumber(String businessNumber) {
		this.businessNumber = businessNumber;
		setAsModified();
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
		setAsModified();
	}

	public int getModulesCount() {
		return modules.size();
	}

	public Module getModule(int index) {
		return modules.get(index);
	}

	public List2<Module> getModules() {
		return modules;
	}

	/** The current module, null when none was chosen. */
	public Module getCurrentModule() {
		// Negative means none; otherwise a valid index, which removeModule keeps valid.
		return currentModule < 0 ? null : modules.get(currentModule);
	}

	public void setCurrentModule(Module module) {
		// A module that isn't in the list leaves no current module.
		currentModule = modules.indexOf(module);
	}

	/** Adds the module at the end, unless it is already there. */
	public void addModule(Module module) {
		// Adding a module again changes nothing, not even the modified flag.
		if (!modules.contains(module)) {
			modules.add(module);
			setAsModified();
		}
	}

	public void removeModule(Module module) {
		// Read before removing, since the indexes after the removed module shift. When the current
		// module is the one removed, none is current after.
		Module current = getCurrentModule();
		if (modules.remove(module)) {
			setCurrentModule(current);
			// Marked only when the module was in the list.
			setAsModified();
		}
	}

	public boolean isModuleLoaded(Module module) {
		return modules.contains(module);
	}

	/** Whether the new-project wizard asked to link the modules to the project database. */
	public boolean getUseDatabaseAtCreation() {
		return useDatabaseAtCreation;
	}

	public void setUseDatabaseAtCreation(boolean useDatabaseAtCreation) {
		// Not counted as a change to the project.
		this.useDatabaseAtCreation = useDatabaseAtCreation;
	}

	public ProjectDatabase getDatabase() {
		return database;
	}

	public boolean isAwareOfUseOfOldRegulatoryFrameworkInFondprof() {
		return awareOfUseOfOldRegulatoryFrameworkInFondprof;
	}

	public void setAwareOfUseOfOldRegulatoryFrameworkInFondprof(boolean aware) {
		awareOfUseOfOldRegulatoryFrameworkInFondprof = aware;
		setAsModified();
	}

	public boolean getUseAdvancedTasseldoPrintType() {
		return useAdvancedTasseldoPrintType;
	}

	public void setUseAdvancedTasseldoPrintType(boolean use) {
		useAdvancedTasseldoPrintType = use;
		setAsModified();
	}

	/** The print type that Tasseldo calculations write when the project uses it. */
	public Tasseldo.PrintType getAdvancedTasseldoPrintType() {
		return advancedTasseldoPrintType;
	}

	public void setAdvancedTasseldoPrintType(Tasseldo.PrintType printType) {
		advancedTasseldoPrintType = printType;
		setAsModified();
	}

	public boolean getUseAdvancedGroupiePrintType() {
		return useAdvancedGroupiePrintType;
	}

	public void setUseAdvancedGroupiePrintType(boolean use) {
		useAdvancedGroupiePrintType = use;
		setAsModified();
	}

	public Groupie.PrintType getAdvancedGroupiePrintType() {
		return advancedGroupiePrintType;
	}

	public void setAdvancedGroupiePrintType(Groupie.PrintType printType) {
		advancedGroupiePrintType = printType;
		setAsModified();
	}

	public boolean getUseAdvancedPiecoefTolerance() {
		return useAdvancedPiecoefTolerance;
	}

	public void setUseAdvancedPiecoefTolerance(boolean use) {
		useAdvancedPiecoefTolerance = use;
		setAsModified();
	}

	public double getAdvancedPiecoefTolerance() {
		return advancedPiecoefTolerance;
	}

	public void setAdvancedPiecoefTolerance(double tolerance) {
		advancedPiecoefTolerance = tolerance;
		setAsModified();
	}

	public boolean getUseAdvancedTasdisqTolerance() {
		return useAdvancedTasdisqTolerance;
	}

	public void setUseAdvancedTasdisqTolerance(boolean use) {
		useAdvancedTasdisqTolerance = use;
		setAsModified();
	}

	public double getAdvancedTasdisqTolerance() {
		return advancedTasdisqTolerance;
	}

	public void setAdvancedTasdisqTolerance(double tolerance) {
		advancedTasdisqTolerance = tolerance;
		setAsModified();
	}

	public boolean getUseAdvancedTasdisqSubdivisionsCount() {
		return useAdvancedTasdisqSubdivisionsCount;
	}

	public void setUseAdvancedTasdisqSubdivisionsCount(boolean use) {
		useAdvancedTasdisqSubdivisionsCount = use;
		setAsModified();
	}

	public int getAdvancedTasdisqSubdivisionsCount() {
		return advancedTasdisqSubdivisionsCount;
	}

	public void setAdvancedTasdisqSubdivisionsCount(int count) {
		advancedTasdisqSubdivisionsCount = count;
		setAsModified();
	}
}
