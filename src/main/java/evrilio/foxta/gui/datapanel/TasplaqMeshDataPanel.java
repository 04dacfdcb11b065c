package evrilio.foxta.gui.datapanel;

import evrilio.common.Resource;
import evrilio.foxta.gui.tablemodel.TasplaqRefinementPointTableModel;
import evrilio.foxta.gui.tablemodel.TasplaqRefinementSurfaceTableModel;
import evrilio.foxta.gui.tablemodel.TasplaqXRefinementCoordinateTableModel;
import evrilio.foxta.gui.tablemodel.TasplaqXRefinementIntervalTableModel;
import evrilio.foxta.gui.tablemodel.TasplaqYRefinementCoordinateTableModel;
import evrilio.foxta.gui.tablemodel.TasplaqYRefinementIntervalTableModel;
import evrilio.foxta.metier.module.Tasplaq;
import evrilio.foxta.metier.objfoxta.Terrain;

/**
 * The mesh of the Tasplaq plate: the maximal step, the zones meshed with a smaller step and, when
 * the localised refinements are enabled, the coordinates the mesh passes through. Y and XY ones
 * are for a 3D plate only.
 */
public class TasplaqMeshDataPanel extends FormDataPanel<Tasplaq, TasplaqMeshDataPanel> {

	private static final long serialVersionUID = 1L;

	public TasplaqMeshDataPanel() {
		super("panel_data_maillage", Tasplaq.MODULE);
		addGroup("maillage");
		// The largest step of the mesh. It must be above 0 for the tab to count as filled.
		addSpinner("pas_maximal_m", module::getMaximalStep, module::setMaximalStep);
		addCheckBox("raffinements_localises", module::isLocalizedRefinementsEnabled, module::setLocalizedRefinementsEnabled);
		addTable("raffinements_x", new TasplaqXRefinementIntervalTableModel(), true);
		// The Y intervals, the XY surfaces and the Y and XY coordinates are shown on a 3D plate
		// only.
		showWhen(FormDataPanel::is3D, addTable("raffinements_y", new TasplaqYRefinementIntervalTableModel(), true));
		showWhen(FormDataPanel::is3D, addTable("raffinements_x_y", new TasplaqRefinementSurfaceTableModel(), true));
		// The X coordinates the mesh passes through are shown in 2D as well.
		addTable("passages_imposes_x", new TasplaqXRefinementCoordinateTableModel(), true);
		showWhen(FormDataPanel::is3D, addTable("passages_imposes_y", new TasplaqYRefinementCoordinateTableModel(), true));
		showWhen(FormDataPanel::is3D, addTable("passages_imposes_x_y", new TasplaqRefinementPointTableModel(), true));
	}

	@Override
	protected Terrain getTerrain() {
		return module.getTerrain();
	}

	/** A positive maximal step, and a positive step in each refinement. */
	@Override
	public boolean isCorrectlyFilled() {
		// Only the step Tasplaq.PAS is checked in each interval and surface, whether or not
		// localised refinements are enabled. Y intervals and surfaces are checked even on a 2D
		// plate. The coordinate tables are not checked.
		return module.getMaximalStep() > 0.0 && areValid(module.getXRefinementIntervals(), Tasplaq.PAS)
				&& areValid(module.getYRefinementIntervals(), Tasplaq.PAS) && areValid(module.getRefinementSurfaces(), Tasplaq.PAS);
	}

	@Override
	public String getWhatIsNeededTooltip() {
		return Resource.getLabel("tip_tasplaq_onglet_maillage");
	}
}
