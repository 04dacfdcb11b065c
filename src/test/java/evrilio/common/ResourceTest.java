/*
 * Checks that a label key has each placeholder and value pair substituted into its text, and that
 * a string which is no defined key is both reported as undefined and returned unchanged.
 */
package evrilio.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ResourceTest {

	@Test
	public void labelsReplaceTheirPlaceholdersAndPlainTextPassesThrough() {
		String label = Resource.getLabel("ouverture_module", new String[] { "%m", "Fondprof" });
		assertTrue(label, label.contains("Fondprof"));
		assertFalse(label, label.contains("%m"));
		assertTrue(Resource.isDefined("ouverture_module"));
		assertFalse(Resource.isDefined("Courbe de chargement"));
		assertEquals("Courbe de chargement", Resource.getLabel("Courbe de chargement"));
	}
}
