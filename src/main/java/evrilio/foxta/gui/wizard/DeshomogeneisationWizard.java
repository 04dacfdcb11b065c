package evrilio.foxta.gui.wizard;

import javax.swing.JLabel;

import evrilio.common.GUIFactory;
import evrilio.common.List2;
import evrilio.foxta.file.TasplaqSCIDecoder2;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.wizard.DallageMomentWizard.DallageMomentWizardData;

/**
 * Modal dialog that splits the homogenised soil reaction of the Tasplaq results, at the node that
 * the user picks (the most loaded at first), between the heads of a grid of inclusions and the
 * soil between them, with the moments of the slab over an inclusion: the slab over one mesh of
 * the grid as DallageMomentWizardData gives it, under the reaction times the mesh's area, of
 * which the inclusion carries the share given.
 */
public class DeshomogeneisationWizard extends WizardDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * The wizard on the default data: a grid of 2 m × 2 m of inclusions 0.4 m in diameter carrying
	 * 70 % of the load, a form layer 0.5 m thick of diffusion slope 1, a concrete of Poisson's
	 * ratio 0.2.
	 */
	public DeshomogeneisationWizard(TasplaqSCIDecoder2 decoder) {
		super(MainFrame.getMainFrame(), "assistant_deshomogeneisation", true);
		final List2<TasplaqSCIDecoder2.TassementReactionValue> nodes = decoder.getTassementReactionValues();
		String[] items = new String[nodes.size()];
		// The node of largest reaction is picked first; on a tie the earliest is kept.
		int mostLoaded = 0;
		for (int i = 0; i < items.length; i++) {
			TasplaqSCIDecoder2.TassementReactionValue node = nodes.get(i);
			// Each item reads "x ; y m : R kPa".
			items[i] = format(node.getX(), GUIFactory.DECIMAL_FORMATTER_00) + " ; " + format(node.getY(), GUIFactory.DECIMAL_FORMATTER_00) + " m : "
					+ format(node.getR(), GUIFactory.DECIMAL_FORMATTER_00) + " kPa";
			if (node.getR() > nodes.get(mostLoaded).getR())
				mostLoaded = i;
		}
		final GUIFactory.PJComboBox<String> nodeComboBox = GUIFactory.createComboBox(items);
		nodeComboBox.setSelectedIndex(mostLoaded);
		// The mesh sizes and the inclusions' diameter stay above 0, with which the moments can't be computed.
		final GUIFactory.PJSpinner xSpinner = spinner(2, 0.01, 100), ySpinner = spinner(2, 0.01, 100), dSpinner = spinner(0.4, 0.01, 10);
		// The share is a percentage of the node's load, 0 to 100; Poisson's ratio goes up to 0.5.
		final GUIFactory.PJSpinner shareSpinner = spinner(70, 0, 100), hSpinner = spinner(0.5, 0, 100), pSpinner = spinner(1, 0, 100), vSpinner = spinner(0.2, 0, 0.5);
		final JLabel[] labels = new JLabel[5];
		for (int i = 0; i < labels.length; i++)
			labels[i] = new JLabel();
		onChange(new Runnable() {
			@Override
			public void run() {
				// The node's reaction over the mesh: R = 100 kPa on 2 m × 2 m gives 400 kN, of
				// which a share of 70 puts 280 kN on the inclusion.
				double area = (Double) xSpinner.getValue() * (Double) ySpinner.getValue(), applied = nodes.get(nodeComboBox.getSelectedIndex()).getR() * area;
				// Built from the grid given here, so no Taspie variant is read.
				DallageMomentWizardData current = new DallageMomentWizardData(area, (Double) dSpinner.getValue(), applied, applied * (Double) shareSpinner.getValue() / 100,
						(Double) hSpinner.getValue(), (Double) pSpinner.getValue(), (Double) vSpinner.getValue());
				// Same order as the labels and the result rows of the form.
				double[] values = { current.getQm(), current.getQPieu(), current.getQSol(), current.getMCentre(), current.getMBord() };
				for (int i = 0; i < labels.length; i++)
					labels[i].setText(format(values[i], GUIFactory.DECIMAL_FORMATTER_00));
			}
		}, nodeComboBox, xSpinner, ySpinner, dSpinner, shareSpinner, hSpinner, pSpinner, vSpinner);
		// No OK button: the dialog only shows results.
		setContent(createForm("point_reaction_sol", nodeComboBox, "dimension_maille_x", xSpinner, "dimension_maille_y", ySpinner, "diametre_inclusions",
				dSpinner, "part_charge_inclusions", shareSpinner, "epaisseur_couche_forme", hSpinner, "pente_diffusion", pSpinner,
				"coefficient_poisson_beton", vSpinner, "qm", labels[0], "qpieu", labels[1], "qsol", labels[2], "mcentre", labels[3], "mbord", labels[4]),
				null);
	}

	private static GUIFactory.PJSpinner spinner(double value, double min, double max) {
		// Every spinner steps by 0.05 and shows two decimals.
		return GUIFactory.createSpinnerNum(value, min, max, 0.05d, 80, GUIFactory.DECIMAL_FORMATTER_00);
	}
}
