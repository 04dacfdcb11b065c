package evrilio.foxta.gui.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import evrilio.foxta.file.B06Decoder;
import evrilio.foxta.gui.wizard.DallageMomentWizard.DallageMomentWizardData;
import evrilio.foxta.metier.module.Taspie;

public class DallageMomentWizardTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void reset() {
		Taspie.MODULE.reset();
	}

	/**
	 * 600 kN over a mesh of 2 m × 3 m, 240 kN of it on the pile's head: the pile and the soil
	 * carry their shares, the slab bends up over the pile and down at the mesh's edge.
	 */
	@Test
	public void slabOverAPile() throws Exception {
		Taspie.MODULE.getCurrentVariant().setXmaille(2);
		Taspie.MODULE.getCurrentVariant().setYmaille(3);
		Taspie.MODULE.getCurrentVariant().setPileDiameter(0.4);
		File file = folder.newFile("t.B06");
		// One row: 600 kN in all, 240 kN of it on the pile's head and 360 kN on the soil.
		Files.write(file.toPath(), Arrays.asList("t", "Mon Jan 1 00:00:00 2024", "1\t1", "1\t0\t0.01\t0\t240\t1\t1\t360\t50\t0\t50\t0\t600\t600\t0\t100\t0"));
		DallageMomentWizardData data = new DallageMomentWizardData(new B06Decoder(file), 0.5, 1, 0.2);
		double rm2 = data.getRm() * data.getRm(), r02 = data.getR0() * data.getR0();
		// 600 kN over the 2 m × 3 m mesh, 6 m², gives 100 kN/m².
		assertEquals(100, data.getQm(), 1e-9);
		assertEquals(240, data.getQPieu() * Math.PI * r02, 1e-9);
		// The other 360 kN spread over the ring between the pile's radius and the mesh's.
		assertEquals(360, data.getQSol() * Math.PI * (rm2 - r02), 1e-9);
		assertTrue(data.getMCentre() < 0 && data.getMBord() > 0);
	}
}
