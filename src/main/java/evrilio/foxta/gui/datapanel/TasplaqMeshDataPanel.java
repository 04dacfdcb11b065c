package evrilio.foxta.gui.datapanel;

import javax.swing.JPanel;

import evrilio.common.Resource;
import evrilio.foxta.gui.tablemodel.TasplaqRefinementPointTableModel;
import evrilio.foxta.gui.tablemodel.TasplaqRefinementSurfaceTableModel;
import evrilio.foxta.gui.tablemodel.TasplaqXRefinementCoordinateTableModel;
import evrilio.foxta.gui.tablemodel.TasplaqXRefinementIntervalTableModel;
import evrilio.foxta.gui.tablemodel.TasplaqYRefinementCoordinateTableModel;
import evrilio.foxta.gui.tablemodel.TasplaqYRefinementIntervalTableModel;
import evrilio.foxta.metier.module.Tasplaq;

/**
 * The mesh of the Tasplaq plate: the maximal step, the zones meshed with a smaller step and, when
 * the localised refinements are enabled, the coordinates the mesh passes through. Y and XY ones
 * are for a 3D plate only.
 */
public class TasplaqMeshDataPanel extends AbstractTasplaqDataPanel<TasplaqMeshDataPanel> {

	private static final long serialVersionUID = 1L;

	public TasplaqMeshDataPanel() {
		super("panel_data_maillage");
		JPanel section = createFormSection("maillage");
		addSpinner(section, "pas_maximal_m", module::getMaximalStep, module::setMaximalStep);
		addCheckBox(section, "raffinements_localises", module::isLocalizedRefinementsEnabled, module::setLocalizedRefinementsEnabled);
		addTableSection("raffinements_x", new TasplaqXRefinementIntervalTableModel());
		shownIn3DOnly(addTableSection("raffinements_y", new TasplaqYRefinementIntervalTableModel()));
		shownIn3DOnly(addTableSection("raffinements_x_y", new TasplaqRefinementSurfaceTableModel()));
		addTableSection("passages_imposes_x", new TasplaqXRefinementCoordinateTableModel());
		shownIn3DOnly(addTableSection("passages_imposes_y", new TasplaqYRefinementCoordinateTableModel()));
		shownIn3DOnly(addTableSection("passages_imposes_x_y", new TasplaqRefinementPointTableModel()));
	}

	/** A positive maximal step, and a positive step in each refinement. */
	@Override
	public boolean isCorrectlyFilled() {
		return module.getMaximalStep() > 0.0 && areValid(module.getXRefinementIntervals(), Tasplaq.PAS)
				&& areValid(module.getYRefinementIntervals(), Tasplaq.PAS) && areValid(module.getRefinementSurfaces(), Tasplaq.PAS);
	}

	@Override
	public String getWhatIsNeededTooltip() {
		return Resource.getLabel("tip_tasplaq_onglet_maillage");
	}
}
