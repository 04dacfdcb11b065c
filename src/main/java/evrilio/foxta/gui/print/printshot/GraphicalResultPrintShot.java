package evrilio.foxta.gui.print.printshot;

import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.resultpanel.ResultPanel;
import evrilio.foxta.metier.module.Module;

/**
 * Cliché d'une vue d'un panneau de résultats R ; il ne vaut que tant que les résultats existent.
 */
public abstract class GraphicalResultPrintShot<M extends Module, R extends ResultPanel> extends PrintShot<M> {

	protected GraphicalResultPrintShot(DivisibleImage image, M module) {
		super(image, module);
	}

	@Override
	public boolean isValid() {
		// The shot needs both the current module and available results in the main frame's
		// project. Losing either one drops the shot from PrintShotManager.getPrintShots.
		return super.isValid() && module.areResultsAvailable(MainFrame.getMainFrame().getProject());
	}
}
