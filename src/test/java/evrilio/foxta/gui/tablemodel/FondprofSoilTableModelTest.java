/*
 * Checks that rows added to or removed from the Fondprof soil table change the current variant's
 * terrain directly, and that each change reaches table listeners as an insert or delete event. The
 * module is a shared singleton, so it is reset first. After the reset the terrain has one layer,
 * and the two added rows bring it to three.
 */
package evrilio.foxta.gui.tablemodel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.junit.Test;

import evrilio.foxta.metier.module.Fondprof;
import evrilio.foxta.metier.objfoxta.Terrain;

public class FondprofSoilTableModelTest {

	@Test
	public void rowsAddedAndRemovedChangeTheCurrentVariantsLayers() {
		Fondprof.MODULE.reset();
		Terrain terrain = Fondprof.MODULE.getCurrentVariant().getTerrain();
		FondprofSoilTableModel model = new FondprofSoilTableModel();
		// The listener keeps every event in the order it was fired, so the checks below can pick
		// events by index.
		final List<TableModelEvent> events = new ArrayList<TableModelEvent>();
		model.addTableModelListener(new TableModelListener() {
			@Override
			public void tableChanged(TableModelEvent e) {
				events.add(e);
			}
		});

		model.addDefaultRow();
		model.addDefaultRow();
		assertEquals(3, terrain.getSoilLayerCount());
		// Each new layer goes one metre below the last one: -10, then -11, then -12.
		assertArrayEquals(new double[] { -10, -11, -12 }, terrain.getCotationList(), 0);
		assertEquals(2, events.size());
		// Two rows added give two events. The second is an insert at row 2, the index the third
		// layer took.
		assertEquals(TableModelEvent.INSERT, events.get(1).getType());
		assertEquals(2, events.get(1).getFirstRow());

		// Removing the middle row drops level -11. The layer at -12 moves up to row 1, and that is
		// the row the delete event names.
		model.removeRow(1);
		assertEquals(2, terrain.getSoilLayerCount());
		assertArrayEquals(new double[] { -10, -12 }, terrain.getCotationList(), 0);
		assertEquals(TableModelEvent.DELETE, events.get(2).getType());
		assertEquals(1, events.get(2).getFirstRow());
		assertEquals(2.0, (Double) model.getValueAt(1, 9), 0);
	}
}
