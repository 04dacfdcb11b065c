package evrilio.foxta.gui.wizard;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import evrilio.foxta.file.TasplaqSCIDecoder2;
import evrilio.foxta.gui.wizard.DallageMomentWizard.DallageMomentWizardData;

public class DeshomogeneisationWizardTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * A plate of one element whose nodes take 80 and 100 kPa: at first the most loaded node's
	 * 400 kN over a mesh of the default 2 m × 2 m grid go for 70 % to the inclusion, the rest to
	 * the soil.
	 */
	@Test
	public void mostLoadedNodeSplitsBetweenInclusionAndSoil() throws Exception {
		File file = folder.newFile("t.sci");
		Files.write(file.toPath(), Arrays.asList("1 0 1 0", "1 0 1 0", "1 1 0.5 0.5 0.01 0", "0.5 0.5 0 0 0 0 0", "0 0 0.008 80", "1 0 0.01 100"));
		DeshomogeneisationWizard wizard = new DeshomogeneisationWizard(new TasplaqSCIDecoder2(file));
		DallageMomentWizardData data = wizard.getData();
		wizard.dispose();
		double rm2 = data.getRm() * data.getRm(), r02 = data.getR0() * data.getR0();
		assertEquals(100, data.getQm(), 1e-9);
		assertEquals(280, data.getQPieu() * Math.PI * r02, 1e-9);
		assertEquals(120, data.getQSol() * Math.PI * (rm2 - r02), 1e-9);
	}
}
