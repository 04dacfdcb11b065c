/*
 * Drives the modal AdvancedTableEditor as a user would, opened from a tab's modify button. Clicks
 * are queued on the event thread, the open editor is found with TestWindow.shown, and the module's
 * data is then checked once OK has applied the edited rows.
 */
package evrilio.foxta.gui.datapanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import evrilio.common.Resource;
import evrilio.foxta.gui.ARMIEButtonsPanel;
import evrilio.foxta.gui.TestWindow;
import evrilio.foxta.metier.module.Groupie;
import evrilio.foxta.metier.module.Tasseldo;
import evrilio.foxta.metier.objfoxta.Terrain;

public class AdvancedTableEditorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** The first component of that class, or of that text for a button, in the container. */
	private static Component find(Container container, Class<?> type, String text) {
		// A null text matches any component of the type. With a text, the component is cast to
		// AbstractButton, so only button types are passed with a text.
		return TestWindow.find(container, c -> type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText())));
	}

	/** Clicks the button as the user does, later, as the editor is modal. */
	private static void click(Container container, String labelKey) throws Exception {
		// The button is found by its label as Resource translates the key.
		click((AbstractButton) find(container, AbstractButton.class, Resource.getLabel(labelKey)));
	}

	private static void click(AbstractButton button) throws Exception {
		// The click is queued rather than run here, since a click that opens the modal editor
		// would not return until the editor closed.
		SwingUtilities.invokeLater(button::doClick);
		// Returns once the queued click has run, or once the modal editor's own event loop reaches
		// this empty task.
		SwingUtilities.invokeAndWait(() -> {});
	}

	@Test
	public void tasseldoLayersAddedAndMovedKeepTheirValues() throws Exception {
		TestWindow.open(TestWindow.copyOfExample(folder.getRoot(), "Tasseldo"));
		TasseldoSoilDataPanel panel = (TasseldoSoilDataPanel) TestWindow.get().getInputPanel().getModuleTabsPanel().getDataPanelAt(0);
		Terrain terrain = Tasseldo.MODULE.getTerrain();
		// The colours of the first two layers, to check where those layers end up after the edit.
		Color clay = terrain.getSoilLayerAt(0).getColor(), sand = terrain.getSoilLayerAt(1).getColor();
		click(panel.pnlAjoutSupp.modifyButton);
		Window editor = TestWindow.shown(AdvancedTableEditor.class);
		final JTable table = (JTable) find(editor, JTable.class, null);
		// Selects the first row before clicking ajouter.
		SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(0, 0));
		click(editor, "ajouter");
		SwingUtilities.invokeAndWait(() -> {
			// Column 3 holds the base level in this table; the new row 1 gets level -4.0.
			table.setValueAt(-4.0, 1, 3);
			table.setRowSelectionInterval(1, 1);
		});
		click(editor, "\u2191");
		click(editor, "\u2193");
		click(editor, "ok");

		// There are three layers with base levels -2, -4 and -6, and the two former layers'
		// colours are now at positions 1 and 2.
		assertEquals(3, terrain.getSoilLayerCount());
		assertEquals(-2.0, terrain.getCotationAt(0), 0);
		assertEquals(-4.0, terrain.getCotationAt(1), 0);
		assertEquals(-6.0, terrain.getCotationAt(2), 0);
		assertEquals(clay, terrain.getSoilLayerAt(1).getColor());
		assertEquals(sand, terrain.getSoilLayerAt(2).getColor());
	}

	@Test
	public void aRowAddedToAnEmptyTableIsTheRowOfItsPlusButton() throws Exception {
		TestWindow.open(TestWindow.copyOfExample(folder.getRoot(), "Groupie"));
		GroupieParametersDataPanel panel = (GroupieParametersDataPanel) TestWindow.get().getInputPanel().getModuleTabsPanel().getDataPanelAt(0);
		// Goes three levels up from the first table to the container that also holds its buttons
		// panel.
		Container laws = panel.tables.get(0).getParent().getParent().getParent();
		click(((ARMIEButtonsPanel) find(laws, ARMIEButtonsPanel.class, null)).modifyButton);
		Window editor = TestWindow.shown(AdvancedTableEditor.class);
		// ajouter with no row in the table. The new law is named L1, has the lateral type and is
		// applied on OK.
		click(editor, "ajouter");
		click(editor, "ok");

		assertFalse(editor.isShowing());
		assertEquals(1, Groupie.MODULE.getLawList().size());
		assertEquals("L1", Groupie.MODULE.getLawList().get(0).getUserName());
		assertEquals(Groupie.LawType.LATERAL_LAW, Groupie.MODULE.getLawList().get(0).getLawType());
	}
}
