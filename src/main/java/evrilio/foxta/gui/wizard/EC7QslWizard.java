package evrilio.foxta.gui.wizard;

import java.awt.Frame;

import javax.swing.JLabel;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.foxta.metier.module.Fondprof;

/**
 * Dialog, shown by its constructor, that gives the limit unit shaft friction qs of NF P 94-262's
 * pressiometric method (annex F) for a pile category, a soil class and a net limit pressure pl*:
 * qs = min(α · fsol, qs;max), with fsol = (a·pl* + b)(1 − exp(−c·pl*)) and α and qs;max read from
 * the standard's tables. Where a table gives no value, the category doesn't suit that soil.
 */
public class EC7QslWizard extends WizardDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Marks a missing table value. NaN carries through Math.min, so qs is NaN as well for a
	 * category that doesn't suit the soil.
	 */
	private static final double N = Double.NaN;

	/** The label keys of the soil classes of NF P 94-262, in the order of the tables' columns. */
	static final String[] SOIL_KEYS = { "sol_argiles_limons", "sol_intermediaires", "sol_sables_graves", "sol_craies", "sol_marnes",
			"sol_roches_alterees" };

	/** a, b and c of the curve fsol of each soil class, pl* and fsol in MPa. */
	private static final double[][] CURVES = { { 0.003, 0.04, 3.5 }, { 0.01, 0.06, 1.2 }, { 0.007, 0.07, 1.3 }, { 0.008, 0.08, 3 },
			{ 0.01, 0.08, 3 }, { 0.01, 0.08, 3 } };

	/** α of each pile category, 1 to 20, and soil class. */
	private static final double[][] ALPHA = { { 1.1, 1.25, 1.4, 1.8, 1.5, 1.6 }, { 1.25, 1.4, 1.4, 1.8, 1.5, 1.6 }, { 0.7, 0.6, 0.5, 1.05, N, N },
			{ 1.25, 1.4, 1.7, 1.4, N, N }, { 1.3, N, N, N, N, N }, { 1.5, 1.8, 2.1, 1.6, 1.6, 1.6 }, { 1.9, 2.1, 1.7, 1.7, N, N },
			{ 0.6, 0.6, 1.0, 0.7, N, N }, { 1.1, 1.4, 1.0, 0.9, N, N }, { 2.0, 2.1, 1.9, 1.6, N, N }, { 1.2, 1.4, 2.1, 1.0, N, N },
			{ 0.8, 1.2, 0.4, 0.9, N, N }, { 1.2, 0.7, 0.5, 1.0, 1.0, 1.0 }, { 1.1, 1.0, 1.0, 0.9, N, N }, { 2.7, 2.9, 2.4, 2.4, 2.4, 2.4 },
			{ 0.9, 0.8, 0.4, 1.2, 1.2, N }, { N, N, N, N, N, N }, { N, N, N, N, N, N }, { 2.7, 2.9, 2.4, 2.4, 2.4, 2.4 },
			{ 3.4, 3.8, 3.1, 3.1, 3.1, 3.1 } };

	/** qs;max (kPa) of each pile category, 1 to 20, and soil class. */
	private static final double[][] QS_MAX = { { 90, 90, 90, 200, 170, 200 }, { 90, 90, 90, 200, 170, 200 }, { 50, 50, 50, 50, 90, N },
			{ 90, 90, 90, 170, 170, N }, { 90, N, N, N, N, N }, { 200, 200, 200, 200, 200, 200 }, { 130, 200, 200, 170, 170, N },
			{ 50, 50, 50, 90, 90, N }, { 130, 130, 130, 90, 90, N }, { 170, 260, 200, 200, 200, N }, { 90, 130, 260, 200, 200, N },
			{ 90, 90, 50, 90, 90, N }, { 90, 50, 50, 90, 90, 90 }, { 90, 130, 130, 90, 90, N }, { 200, 380, 320, 320, 320, 320 },
			{ 90, 50, 50, 90, 90, 90 }, { N, N, N, N, N, N }, { N, N, N, N, N, N }, { 200, 380, 320, 320, 320, 320 },
			{ 200, 440, 440, 440, 500, 500 } };

	public EC7QslWizard(Frame owner, boolean modal) {
		super(owner, "assistant_qs", modal);
		Fondprof.EC7PileCategory[] categories = Fondprof.EC7PileCategory.values();
		String[] categoryNames = new String[categories.length];
		for (int i = 0; i < categories.length; i++)
			categoryNames[i] = (i + 1) + " - " + categories[i].getAbbreviation() + " - " + categories[i].getTechnicalImplementation();
		final GUIFactory.PJComboBox<String> categoryComboBox = GUIFactory.createComboBox(categoryNames);
		final GUIFactory.PJComboBox<String> soilComboBox = createSoilComboBox();
		// pl* in MPa, 0 to 100 by steps of 0.1.
		final GUIFactory.PJSpinner plSpinner = GUIFactory.createSpinnerNum(1d, 0d, 100d, 0.1d, 80, GUIFactory.DECIMAL_FORMATTER_00);
		final JLabel fsolLabel = new JLabel(), alphaLabel = new JLabel(), qsMaxLabel = new JLabel(), qsLabel = new JLabel();
		onChange(new Runnable() {
			@Override
			public void run() {
				int category = categoryComboBox.getSelectedIndex(), soil = soilComboBox.getSelectedIndex();
				double pl = (Double) plSpinner.getValue();
				double[] curve = CURVES[soil];
				// The factor of 1000 takes fsol from MPa to kPa. For clays and silts at pl* = 1:
				// (0.003 + 0.04)(1 − e^−3.5) ≈ 0.0417 MPa, so 41.7 kPa.
				double fsol = 1000 * (curve[0] * pl + curve[1]) * (1 - Math.exp(-curve[2] * pl));
				fsolLabel.setText(format(fsol, GUIFactory.DECIMAL_FORMATTER_0));
				alphaLabel.setText(format(ALPHA[category][soil], GUIFactory.DECIMAL_FORMATTER_00));
				qsMaxLabel.setText(format(QS_MAX[category][soil], GUIFactory.DECIMAL_FORMATTER_0));
				// For category 1 in clays and silts at pl* = 1: min(1.1 × 41.7, 90) ≈ 45.9 kPa.
				qsLabel.setText(format(Math.min(ALPHA[category][soil] * fsol, QS_MAX[category][soil]), GUIFactory.DECIMAL_FORMATTER_0));
			}
		}, categoryComboBox, soilComboBox, plSpinner);
		setContent(createForm("ec7_categorie_pieu", categoryComboBox, "classe_sol_ec7", soilComboBox, "pl_etoile_mpa", plSpinner, "fsol_kpa",
				fsolLabel, "alpha_pieu_sol", alphaLabel, "qs_max_kpa", qsMaxLabel, "qs_symbole", qsLabel), null);
		setVisible(true);
	}

	/** A combo box of the soil classes of NF P 94-262. */
	static GUIFactory.PJComboBox<String> createSoilComboBox() {
		String[] soils = new String[SOIL_KEYS.length];
		for (int i = 0; i < soils.length; i++)
			soils[i] = Resource.getLabel(SOIL_KEYS[i]);
		return GUIFactory.createComboBox(soils);
	}
}
