package evrilio.foxta.gui.wizard;

import java.awt.Frame;

import javax.swing.JLabel;

import evrilio.common.GUIFactory;
import evrilio.foxta.metier.module.Fondprof;

/**
 * Dialog, shown by its constructor, that gives the pressiometric bearing factor kp of NF P
 * 94-262 (annex F) for a pile class, a soil class and the relative embedment Def/B: kp;max from
 * the standard's table when Def/B ≥ 5, kp = 1 + (kp;max − 1)·(Def/B)/5 below.
 */
public class EC7KpcWizard extends WizardDialog {

	private static final long serialVersionUID = 1L;

	/** kp;max of each pile class, 1 to 8, and soil class (the columns of EC7QslWizard.SOIL_KEYS). */
	private static final double[][] KP_MAX = { { 1.15, 1.1, 1.0, 1.45, 1.45, 1.45 }, { 1.3, 1.65, 1.6, 1.6, 2.0, 2.0 },
			{ 1.55, 1.35, 1.0, 1.45, 2.0, 2.0 }, { 1.35, 1.6, 3.1, 2.3, 2.3, 2.3 }, { 1.0, 1.0, 1.0, 1.45, 1.45, 1.45 },
			{ 1.2, 1.1, 1.0, 1.45, 1.45, 1.45 }, { 1.0, 1.0, 1.0, 1.0, 1.0, 1.0 }, { 1.15, 1.1, 1.0, 1.45, 1.45, 1.45 } };

	public EC7KpcWizard(Frame owner, boolean modal) {
		super(owner, "assistant_kp", modal);
		final GUIFactory.PJComboBox<Fondprof.EC7PileClass> classComboBox = GUIFactory.createComboBox(Fondprof.EC7PileClass.class);
		final GUIFactory.PJComboBox<String> soilComboBox = EC7QslWizard.createSoilComboBox();
		// Starts at 5, where kp equals kp;max.
		final GUIFactory.PJSpinner embedmentSpinner = GUIFactory.createSpinnerNum(5d, 0d, 1000d, 0.5d, 80, GUIFactory.DECIMAL_FORMATTER_00);
		final JLabel kpMaxLabel = new JLabel(), kpLabel = new JLabel();
		onChange(new Runnable() {
			@Override
			public void run() {
				// The rows follow the order of Fondprof.EC7PileClass and the columns the order of
				// the soil combo box.
				double kpMax = KP_MAX[classComboBox.getSelectedIndex()][soilComboBox.getSelectedIndex()];
				kpMaxLabel.setText(format(kpMax, GUIFactory.DECIMAL_FORMATTER_00));
				// Def/B is capped at 5. For example, kp;max = 1.45 at Def/B = 2 gives 1 + 0.45 × 2
				// / 5 = 1.18; Def/B = 0 gives 1.
				kpLabel.setText(format(1 + (kpMax - 1) * Math.min((Double) embedmentSpinner.getValue(), 5) / 5, GUIFactory.DECIMAL_FORMATTER_00));
			}
		}, classComboBox, soilComboBox, embedmentSpinner);
		setContent(createForm("ec7_classe_pieu", classComboBox, "classe_sol_ec7", soilComboBox, "def_sur_b", embedmentSpinner, "kp_max",
				kpMaxLabel, "kp_symbole", kpLabel), null);
		// Returns only once closed when modal is true.
		setVisible(true);
	}
}
