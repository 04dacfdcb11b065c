package evrilio.foxta.gui.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import evrilio.common.Formatter;
import evrilio.common.SmartList;
import evrilio.common.model.DirectTableModel;
import evrilio.foxta.gui.print.block.Block;
import evrilio.foxta.gui.print.block.TableBlock;
import evrilio.foxta.gui.print.block.TextBlock;
import evrilio.foxta.gui.print.page.DataPage;
import evrilio.foxta.gui.print.page.Page;
import evrilio.foxta.gui.print.page.TextualResultsPage;

public class PrintWizardTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** A table of rows rows: the layer name and a value. */
	private static DirectTableModel table(final int rows) {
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
		TableBlock[] blocks = TableBlock.truncateTableBlocks("definition_couches_sol", table(100), 39);
		assertEquals(3, blocks.length);
		assertEquals(blocks[0].getHeight(), blocks[1].getHeight());
		assertTrue(blocks[2].getHeight() < blocks[1].getHeight());
		assertEquals(1, TableBlock.truncateTableBlocks("resultats_groupie", null, 39).length);
	}

	@Test
	public void withoutAPrinterThePagesAreWrittenAsPostScript() throws Exception {
		SmartList<Block> blocks = new SmartList<Block>();
		blocks.add(new TextBlock("commentaires", "Ligne 1\nLigne 2"));
		blocks.addAll(Arrays.asList(TableBlock.truncateTableBlocks("definition_couches_sol", table(5), 39)));
		File file = folder.newFile("pages.ps");
		PrintWizard.printToFile(PrintWizard.createBook(Arrays.<Page>asList(new DataPage(blocks), new TextualResultsPage("1\n2\n"))), file);
		String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
		assertTrue(text.startsWith("%!PS"));
		assertEquals(2, text.split("%%Page: ").length - 1);
	}
}
