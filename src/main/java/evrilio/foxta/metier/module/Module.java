package evrilio.foxta.metier.module;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import evrilio.common.DllLink;
import evrilio.common.List2;
import evrilio.common.SmartList;
import evrilio.common.xml.XMLExportable;
import evrilio.foxta.file.Decoder;
import evrilio.foxta.gui.HistoryLine;
import evrilio.foxta.metier.AbstractModifiable;
import evrilio.foxta.metier.Constants;
import evrilio.foxta.metier.Project;
import evrilio.foxta.metier.objfoxta.FoxtaObject;

/**
 * A calculation module: its data, the calculation that writes the engine's input file and runs the
 * engine, and the decoders of the result files.
 */
public abstract class Module extends AbstractModifiable implements XMLExportable {

	/**
	 * Transient, so never saved with the module; getCalculationAnimation replaces it before each
	 * calculation.
	 */
	private transient CalculationAnimation calculationAnimation = new CalculationAnimation();

	/** The short name of the module. */
	public abstract String getName();

	/** What the window title adds to the module's name. */
	public String getAdditionalName() {
		return "";
	}

	/** The code of the module in the licence of the given type. */
	public int getLicenseCode(DllLink.LicenseType licenseType) {
		return Constants.getModuleCode(getName());
	}

	/** The kind of view that draws the module's objects: the 2D view, for every module. */
	public String getGraphicsType() {
		return "2D";
	}

	/** Starts again from the data of a new module, as a new project does. */
	public abstract void reset();

	/** Whether the data are complete enough to calculate. */
	public abstract boolean isReadyForCalculation();

	/** The objects that the graphical view draws. */
	public abstract FoxtaObject[] getFoxtaObjectsToPaint();

	/**
	 * Writes the engine's input file in the project's working directory, runs the engine and
	 * reports its progress to the calculation animation.
	 */
	public abstract void calculate(Project project, DllLink.LicenseType licenseType) throws IOException, InterruptedException;

	/** The decoders of the result files, in the order that the result panel reads them. */
	public abstract Decoder[] getDecoders(Project project) throws IOException;

	/** The result files that the last calculation wrote for the project. */
	protected abstract File[] getResultFiles(Project project);

	/** Whether every result file is there; false without a project. */
	public boolean areResultsAvailable(Project project) {
		if (project == null) {
			return false;
		}
		for (File file : getResultFiles(project)) {
			if (!file.isFile()) {
				return false;
			}
		}
		return true;
	}

	/** When the results were calculated, null when they aren't available. */
	public Date getResultsDate(Project project) {
		// The first result file's modification time stands for the whole set, and it is read only
		// once every file is there.
		return areResultsAvailable(project) ? new Date(getResultFiles(project)[0].lastModified()) : null;
	}

	/** Deletes the result files. */
	public void removeResultFiles(Project project) {
		for (File file : getResultFiles(project)) {
			// File.delete returns false instead of throwing, so a file already gone is passed
			// over.
			file.delete();
		}
	}

	/** A new animation for the calculation about to run, which calculate feeds. */
	public CalculationAnimation getCalculationAnimation() {
		// Must be called before calculate, since addHistoryLine feeds whichever animation this
		// field holds; an animation handed out earlier keeps only its old lines.
		calculationAnimation = new CalculationAnimation();
		return calculationAnimation;
	}

	/** The value at index of a list kept one value a layer, a pile or a section, 0 outside it. */
	protected static double at(List2<Double> values, int index) {
		// A negative index or one past the end reads 0.0, so the list may be shorter than the
		// layers: [2.0] at index 3 gives 0.0.
		return index >= 0 && index < values.size() ? values.get(index) : 0.0;
	}

	/** Sets the value at index of such a list, growing it with fill first. */
	protected static void setAt(List2<Double> values, int index, double value, double fill) {
		// Example: [5.0] with index 3 and fill 0.15 becomes [5.0, 0.15, 0.15, value].
		while (values.size() <= index)
			values.add(fill);
		values.set(index, value);
	}

	/** Adds a line to the history of the calculation running. */
	protected void addHistoryLine(String message) {
		calculationAnimation.addHistoryLine(message);
	}

	/**
	 * The progress of a calculation: the lines of its history and when the last one came.
	 */
	public static class CalculationAnimation {

		private final List2<HistoryLine> historyLines = new SmartList<HistoryLine>();

		/**
		 * Volatile so a polling thread sees the stamp without the lock; it only changes under the
		 * lock, in addHistoryLine.
		 */
		private volatile long lastChange;

		private synchronized void addHistoryLine(String message) {
			historyLines.add(new HistoryLine(message));
			lastChange++;
		}

		/** A stamp that changes with each new history line. */
		public long getLastChange() {
			return lastChange;
		}

		public synchronized List2<HistoryLine> getHistoryLines() {
			// Taken under the same lock as addHistoryLine, so a reader never reads the list while
			// a line is being added.
			return new SmartList<HistoryLine>(historyLines);
		}

		/** Ends the animation: the calculation is over; its history stays readable. */
		public void stop() {
		}
	}
}
