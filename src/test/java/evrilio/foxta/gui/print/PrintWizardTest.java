/*
 * Checks printing without a printer. Table blocks are split to a maximum row count, one calculated
 * example's pages are written to a PostScript file with one page marker per page, and page titles
 * are drawn as pixels so two pages can be compared. The calculated cases open a copied example
 * through TestWindow and calculate it before building the print elements, since those elements
 * draw the current module's results.
 */
package evrilio.foxta.gui.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import evrilio.common.Formatter;
import evrilio.common.model.DirectTableModel;
import evrilio.foxta.gui.TestWindow;
import evrilio.foxta.gui.print.block.TableBlock;
import evrilio.foxta.gui.print.page.Page;
import evrilio.foxta.metier.module.Groupie;

public class PrintWizardTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** A table of rows rows: the layer name and a value. */
	private static DirectTableModel table(final int rows) {
		// Only the row and column counts and the values matter for splitting. The other methods
		// return empty values.
		return new DirectTableModel() {
			public int getRowCount() {
				return rows;
			}

			public int getColumnCount() {
				return 2;
			}

			public Object getValueAt(int row, int column) {
				return column == 0 ? "Couche " + row : Double.valueOf(row);
			}

			public String getStringForRow(int row) {
				return "";
			}

			public Formatter getFormatterFor(String columnName) {
				return null;
			}

			public String[] getTooltips() {
				return null;
			}
		};
	}

	@Test
	public void aTableIsSplitIntoBlocksOfAtMostMaxRows() {
		// 100 rows with at most 39 per block give 39, 39 and 22 rows, so three blocks. The first
		// two are equally high and the last is lower.
		TableBlock[] blocks = TableBlock.truncateTableBlocks("definition_couches_sol", table(100), 39);
		assertEquals(3, blocks.length);
		assertEquals(blocks[0].getHeight(), blocks[1].getHeight());
		assertTrue(blocks[2].getHeight() < blocks[1].getHeight());
		// A null model still gives a single block.
		assertEquals(1, TableBlock.truncateTableBlocks("resultats_groupie", null, 39).length);
	}

	@Test
	public void withoutAPrinterAnExamplesDataAndResultsAreWrittenAsPostScript() throws Exception {
		File example = new File(folder.getRoot(), "Tasneg.fxp");
		Files.copy(new File("Exemples", "Tasneg.fxp").toPath(), example.toPath());
		TestWindow.open(example);
		TestWindow.calculateAndShowResults();
		// The elements that MainFrame.imprimer hands to the wizard for Tasneg.
		List<Page> pages = new ArrayList<Page>();
		// Data, drawing, raw results and the three curve pages, each element giving one or more
		// pages.
		for (PrintElement element : new PrintElement[] { PrintElementFactory.createDonneesTasneg(), PrintElementFactory.createGraphiqueTasneg(),
				PrintElementFactory.createResultatsBruts("[TN]", ".Eli"), PrintElementFactory.createCourbes1Tasneg(),
				PrintElementFactory.createCourbes2Tasneg(), PrintElementFactory.createCourbes3Tasneg() })
			pages.addAll(Arrays.asList(element.getPages()));
		File file = folder.newFile("pages.ps");
		PrintWizard.printToFile(PrintWizard.createBook(pages), file);
		// ISO-8859-1 maps each byte to one char, so the text can be searched for the PostScript
		// markers whatever bytes it holds.
		String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
		assertTrue(text.startsWith("%!PS"));
		assertTrue(pages.size() >= 6);
		// Splitting on the page marker gives one more part than there are markers, so the file
		// holds exactly one marker per page.
		assertEquals(pages.size(), text.split("%%Page: ").length - 1);
	}

	/** Groupie plus, the example's two loads: each global stiffness page is titled with its own load case. */
	@Test
	public void eachGlobalStiffnessPageNamesItsLoadCase() throws Exception {
		TestWindow.open(TestWindow.copyOfExample(folder.getRoot(), "Groupie"));
		// Plus mode gives one global stiffness page per load, two for this example.
		Groupie.MODULE.setPlusMode(true);
		TestWindow.calculateAndShowResults();
		Page[] pages = PrintElementFactory.createGlobalStiffnessMatrixGroupiePlus().getPages();
		assertEquals(2, pages.length);
		assertTrue(!Arrays.equals(titleStrip(pages[0]), titleStrip(pages[1])));
	}

	/** The pixels of the page's top, where its title is drawn, above its picture. */
	private static int[] titleStrip(Page page) {
		// A strip the full width of a landscape page and 80 pixels high, wide enough to hold the
		// title.
		BufferedImage image = new BufferedImage(Page.TOTAL_WIDTH_LANDSCAPE, 80, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		// A white background, so pixels the page doesn't draw are the same in both strips.
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		page.draw(g);
		// The strips differ only if the two titles are drawn differently.
		return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
	}
}
