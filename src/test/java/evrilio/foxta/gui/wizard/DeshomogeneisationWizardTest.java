package evrilio.foxta.gui.wizard;

import static org.junit.Assert.assertEquals;

import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.text.ParseException;
import java.util.Arrays;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JSpinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import evrilio.foxta.file.TasplaqSCIDecoder2;

/**
 * A plate of one element whose nodes take 80 and 100 kPa: at first the most loaded node's 400 kN
 * over a mesh of the default 2 m × 2 m grid go for 70 % to the inclusion, the rest to the soil.
 */
public class DeshomogeneisationWizardTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private DeshomogeneisationWizard wizard;

	@Before
	public void open() throws Exception {
		File file = folder.newFile("t.sci");
		Files.write(file.toPath(), Arrays.asList("1 0 1 0", "1 0 1 0", "1 1 0.5 0.5 0.01 0", "0.5 0.5 0 0 0 0 0", "0 0 0.008 80", "1 0 0.01 100"));
		wizard = new DeshomogeneisationWizard(new TasplaqSCIDecoder2(file));
	}

	@After
	public void close() {
		wizard.dispose();
	}

	/** The component of the form's row i. */
	private Object row(int i) {
		// The form's components alternate caption and value, so the value of row i is component 2i
		// + 1. Row 0 is component 1.
		return ((Container) wizard.getContentPane().getComponent(0)).getComponent(2 * i + 1);
	}

	/** qm 400 kN / 4 m²; 280 kN on the inclusion's head spread to r0 = 0.2 + 0.5 m; 120 kN on the rest of the mesh. */
	@Test
	public void mostLoadedNodeSplitsBetweenInclusionAndSoil() {
		// 400 kN over the 2 m × 2 m mesh is 100 kPa. The expected texts use a decimal comma and
		// two decimals.
		assertEquals("100,00", ((JLabel) row(8)).getText());
		// 280 kN over π·0.7² = 1.539 m² gives 181,89 kPa.
		assertEquals("181,89", ((JLabel) row(9)).getText());
		// The remaining 120 kN over 4 − 1.539 = 2.461 m² of soil gives 48,77 kPa.
		assertEquals("48,77", ((JLabel) row(10)).getText());
	}

	/** A share of 150 %, past the spinner's bound, is refused as letters are. */
	@Test(expected = ParseException.class)
	public void shareOverItsBoundIsRefused() throws ParseException {
		JFormattedTextField share = ((JSpinner.DefaultEditor) ((JSpinner) row(4)).getEditor()).getTextField();
		share.setText("150");
		// commitEdit throws ParseException when the formatter refuses the text, which is what the
		// test expects.
		share.commitEdit();
	}
}
