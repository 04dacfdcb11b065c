/*
 * Round-trips an object graph through XML: XMLUtils exports a Root to a "projet" element, the text
 * is parsed again, converted to a SmartElement and imported back into a Root. The cases cover a
 * singleton that import refills in place, transient fields import leaves alone, a null field that
 * keeps its default, subclasses, enums, colours with alpha, dates, enum maps, sets and list types.
 * A ReferenceContainer passed to the import feeds importDone, and a missing entry there makes the
 * import fail.
 */
package evrilio.common.xml;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.io.File;
import java.io.StringReader;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;
import org.junit.Test;

import evrilio.common.List2;
import evrilio.common.SmartList;

public class XMLUtilsTest {

	enum Kind { SAND, CLAY }

	/**
	 * Exported by its fields. The test leaves a SpecialLayer's name null and reads it back as
	 * null.
	 */
	static class Layer implements XMLExportable {
		String name;
		double thickness;
		Kind kind;
	}

	static class SpecialLayer extends Layer {
		int[] codes;
	}

	static class Module implements XMLExportable {
		/**
		 * Import is expected to fill this same instance rather than build a new one, as the
		 * assertSame on read.module shows.
		 */
		static final Module MODULE = new Module();
		List2<Layer> layers = new SmartList<>();
		char letter;
		/**
		 * Transient, so not exported. The test changes it after writing, and the value must
		 * survive the import.
		 */
		transient String listener = "kept";
	}

	static class Root implements XMLExportable {
		boolean exemple = true;
		String title;
		/**
		 * Set to null before export. Import must then leave this initializer's value, so "default"
		 * comes back.
		 */
		String unset = "default";
		Color color;
		Date date;
		Layer main;
		Module module;
		Map<Kind, Double> depths = new EnumMap<>(Kind.class);
		Set<String> tags = new HashSet<>();
		/**
		 * Never exported. importDone fills it from the reference container after the fields are
		 * read.
		 */
		transient File path;

		@Override
		public void importDone(ReferenceContainer refs) throws ReferenceNotFoundException {
			// Throws ReferenceNotFoundException when the container has no "fichier" entry, which
			// the second test relies on.
			path = (File) refs.getReference("fichier");
		}
	}

	private static String write(Root root) {
		return new XMLOutputter().outputString(XMLUtils.exportToXML(root, "projet"));
	}

	/** Parses and imports as MainFrame does. */
	private static Root read(String xml, ReferenceContainer refs) throws Exception {
		SAXBuilder builder = new SAXBuilder();
		// Turns off expansion of external general entities while parsing the exported text.
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		SmartElement element = XMLUtils.convertXMLTree(builder.build(new StringReader(xml)).getRootElement());
		assertEquals("projet", element.getName());
		// Root.exemple starts true, so the exported root carries the attribute. The false default
		// would make this fail if it were absent.
		assertTrue(element.getAttributeValue2(XMLExportable.BOOLEAN, "exemple", false));
		return (Root) XMLUtils.importFromXML(Root.class, element, refs);
	}

	@Test
	public void exportThenImportFillsTheSingleton() throws Exception {
		Layer sand = new Layer();
		// Holds XML special characters, which must be escaped on export and restored on import.
		sand.name = "sable <fin> & \"gris\"";
		sand.thickness = 2.5;
		sand.kind = Kind.SAND;
		SpecialLayer clay = new SpecialLayer();
		clay.kind = Kind.CLAY;
		clay.codes = new int[] { 3, 7 };
		Module.MODULE.layers.add(sand);
		Module.MODULE.layers.add(clay);
		// A non-ASCII char, checked to come back unchanged.
		Module.MODULE.letter = 'é';
		Root root = new Root();
		root.title = "Projet";
		root.unset = null;
		root.color = new Color(10, 20, 30, 40);
		root.date = new Date(123456789L);
		root.main = clay;
		root.module = Module.MODULE;
		root.depths.put(Kind.CLAY, 4.0);
		root.tags.add("a");
		DefaultReferenceContainer refs = new DefaultReferenceContainer();
		refs.addReference("fichier", new File("p.fxp"));

		String xml = write(root);
		// Empties the singleton after writing, so the assertions below prove the import refilled
		// it from the XML and not from memory.
		Module.MODULE.layers = new SmartList<>();
		Module.MODULE.letter = 0;
		Module.MODULE.listener = "still kept";
		Root read = read(xml, refs);

		assertEquals("Projet", read.title);
		assertEquals("default", read.unset);
		assertEquals(root.color, read.color);
		assertEquals(40, read.color.getAlpha());
		assertEquals(root.date, read.date);
		assertArrayEquals(new int[] { 3, 7 }, ((SpecialLayer) read.main).codes);
		assertEquals(Kind.CLAY, read.main.kind);
		assertEquals(4.0, read.depths.get(Kind.CLAY), 0);
		assertTrue(read.depths instanceof EnumMap);
		assertEquals(Set.of("a"), read.tags);
		assertEquals(new File("p.fxp"), read.path);
		assertSame(Module.MODULE, read.module);
		// The value set after export is still there, so import skipped the transient field of the
		// shared instance.
		assertEquals("still kept", Module.MODULE.listener);
		assertEquals('é', Module.MODULE.letter);
		assertEquals(2, Module.MODULE.layers.size());
		assertTrue(Module.MODULE.layers instanceof SmartList);
		assertEquals(sand.name, Module.MODULE.layers.getFirst().name);
		assertEquals(2.5, Module.MODULE.layers.getFirst().thickness, 0);
		assertTrue(Module.MODULE.layers.getLast() instanceof SpecialLayer);
		assertNull(Module.MODULE.layers.getLast().name);
	}

	@Test
	public void missingReferenceIsReported() throws Exception {
		try {
			// An empty container: the fields import, but importDone finds no "fichier" and throws.
			read(write(new Root()), new DefaultReferenceContainer());
			fail();
		} catch (ReferenceNotFoundException e) {
			// the project's path is missing
		}
	}
}
