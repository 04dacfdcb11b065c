/*
 * Checks two table models against the shared module singletons. Removing a Taspie soil row must
 * also remove the friction and settlement entries of that layer, and editing one cell of a
 * Tasseldo load must leave its other fields as they were. The teardown resets both modules so
 * later tests don't start with these layers or loads.
 */
package evrilio.foxta.gui.tablemodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import evrilio.foxta.metier.module.Taspie;
import evrilio.foxta.metier.module.Tasseldo;

public class TaspieTasseldoTableModelsTest {

	@After
	public void reset() {
		Taspie.MODULE.reset();
		Tasseldo.createNewTasseldo();
	}

	@Test
	public void aRemovedTaspieLayerTakesItsFrictionDataAndSettlementAway() {
		Taspie.MODULE.reset();
		Taspie.TaspieVariant variant = Taspie.MODULE.getCurrentVariant();
		TaspieSoilTableModel soil = new TaspieSoilTableModel();
		soil.addDefaultRow();
		assertEquals(-11.0, variant.getTerrain().getCotationAt(1), 0);
		// Both models are built fresh but read the same current variant, so the values land on row
		// 1, the added layer.
		new TaspieFrictionWithPressiometricalDataTableModel().setValueAt(80.0, 1, 3);
		new TaspieSettlementTableModel().setValueAt(0.02, 1, 3);

		// With row 0 removed, the added layer is alone at index 0. Its friction of 80 and
		// settlement of 0.02 must now be read there.
		soil.removeRow(0);
		assertEquals(1, variant.getTerrain().getSoilLayerCount());
		assertEquals(80.0, variant.getFrottementsPressioAt(0).getFrottement(), 0);
		assertEquals(0.02, variant.getTassementImposeAt(0), 0);
	}

	@Test
	public void editingACellOfATasseldoLoadKeepsItsOtherValues() {
		Tasseldo.createNewTasseldo();
		TasseldoLoadTableModel loads = new TasseldoLoadTableModel();
		// Only columns 4 and 6 are edited on the default load. The Y length must keep its default
		// of 1.0 and the load must stay active.
		loads.addDefaultRow();
		loads.setValueAt(4.0, 0, 4);
		loads.setValueAt(150.0, 0, 6);

		assertEquals(1, Tasseldo.MODULE.getLoadCount());
		assertEquals(4.0, Tasseldo.MODULE.getLoadAt(0).getXLength(), 0);
		assertEquals(1.0, Tasseldo.MODULE.getLoadAt(0).getYLength(), 0);
		assertEquals(150.0, Tasseldo.MODULE.getLoadAt(0).getPressure(), 0);
		assertTrue(Tasseldo.MODULE.getLoadAt(0).isActive());
	}
}
