package evrilio.foxta.gui.wizard;

import javax.swing.JOptionPane;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.foxta.file.A01Decoder;
import evrilio.foxta.file.B06Decoder;
import evrilio.foxta.file.E02Decoder;
import evrilio.foxta.gui.resultpanel.TasseldoResultPanel;

/**
 * Modal dialog, shown by its constructor, that reads imposed settlements from the results of
 * another calculation, told by the file's extension: a Taspie+ ".B06" file, a Tasseldo ".A01" file
 * (with the calculation point and the settlement to read) or a Tasneg ".E02" file. The wizard
 * result then holds the file's decoder, and for Tasseldo the index of the point (Integer) and the
 * settlement type; it is empty when the dialog is cancelled.
 */
public class SettlementImportWizard extends ImportFromFileWizard {

	private static final long serialVersionUID = 1L;

	private final GUIFactory.PJSpinner calculationPointSpinner = GUIFactory.createSpinnerNum(1, 1, 10000, 1, 80);

	private final GUIFactory.PJComboBox<TasseldoResultPanel.SettlementType> settlementTypeComboBox = GUIFactory
			.createComboBox(TasseldoResultPanel.SettlementType.class);

	public SettlementImportWizard() {
		super("assistant_groupie", "B06", "A01", "E02");
		setContent(createForm("fichier_resultats", filePanel, "point_calcul_tasseldo", calculationPointSpinner, "type_tassement_tasseldo",
				settlementTypeComboBox), "ok");
		setVisible(true);
	}

	/** Reads the file; a file that can't be read keeps the dialog open. */
	@Override
	boolean apply() {
		// Upper-cased so that ".b06" or ".A01" matches in any case.
		String name = getFile().getName().toUpperCase();
		try {
			if (name.endsWith(".B06")) {
				getWizardResult().put(B06Decoder.class, new B06Decoder(getFile()));
			} else if (name.endsWith(".A01")) {
				A01Decoder decoder = new A01Decoder(getFile());
				// The spinner counts points from 1, the decoder from 0: point 3 is index 2, and
				// the index must stay below the file's point count.
				int index = (Integer) calculationPointSpinner.getValue() - 1;
				if (index >= decoder.getCalculationPointsCount())
					throw new IllegalArgumentException(Resource.getLabel("point_calcul_inexistant"));
				// Each result entry is keyed by its class; only the A01 branch adds the point
				// index and the settlement type.
				getWizardResult().put(A01Decoder.class, decoder);
				getWizardResult().put(Integer.class, index);
				getWizardResult().put(TasseldoResultPanel.SettlementType.class, settlementTypeComboBox.getSelectedItem2());
			} else if (name.endsWith(".E02")) {
				getWizardResult().put(E02Decoder.class, new E02Decoder(getFile()));
			} else {
				throw new IllegalArgumentException(Resource.getLabel("fichier_resultats_attendu"));
			}
			return true;
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, Resource.getLabel("fichier_mal_forme") + "\n" + e.getMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}
}
