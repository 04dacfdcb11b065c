/*
 * Builds, for each settlement type and depth, the point set an isovalue map is drawn from, read
 * from the rows of an A03 decoder and cached under its key. Each row is read as x, y, Z, then one
 * settlement column per SettlementType in enum order. TasseldoKey pairs a type with a depth item
 * and gives the pair value equality. A repeated request for the same pair therefore returns the
 * cached container instead of scanning the rows again.
 */
package evrilio.foxta.gui.resultpanel;

import java.util.HashMap;
import java.util.Map;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.foxta.file.A03Decoder;

/**
 * The isovalues of the Tasseldo settlements of one type at one depth Z.
 */
public class TasseldoIsovaluePanel extends AbstractIsovaluePanel<TasseldoIsovaluePanel.TasseldoKey> {

	private final A03Decoder decoder;
	/**
	 * One container per key, filled on the key's first request only; later requests reuse it.
	 */
	private final Map<TasseldoKey, ResultPanelWithIsovalue.DefaultIsovalueResultContainer> containers = new HashMap<TasseldoKey, ResultPanelWithIsovalue.DefaultIsovalueResultContainer>();

	public TasseldoIsovaluePanel(A03Decoder decoder) {
		this.decoder = decoder;
	}

	/** The points of the A03 rows at the key's Z, with the settlement of the key's type. */
	@Override
	protected IsovalueResultContainer getContainer(TasseldoKey key) {
		ResultPanelWithIsovalue.DefaultIsovalueResultContainer container = containers.get(key);
		if (container == null) {
			container = new ResultPanelWithIsovalue.DefaultIsovalueResultContainer(key.settlementType.toString(), "m");
			// Keeps rows whose Z (column 2) equals the key's depth exactly, taking x and y from
			// columns 0 and 1 and the value from column 3 plus the type's ordinal: for T_3D_TYPE,
			// ordinal 1, that is column 4.
			for (double[] row : decoder.getValues())
				if (row[2] == key.zItem.getZ())
					container.addValue(row[0], row[1], row[3 + key.settlementType.ordinal()]);
			containers.put(key, container);
		}
		return container;
	}

	@Override
	public Formatter getFormatter(TasseldoKey key) {
		return GUIFactory.SCIENTIFIC_FORMATTER_00E00;
	}

	/** A settlement type at a depth. */
	public static class TasseldoKey {
		private final TasseldoResultPanel.SettlementType settlementType;
		private final TasseldoResultPanel.ZComboBoxItem zItem;

		public TasseldoKey(TasseldoResultPanel.SettlementType settlementType, TasseldoResultPanel.ZComboBoxItem zItem) {
			this.settlementType = settlementType;
			this.zItem = zItem;
		}

		public TasseldoResultPanel.SettlementType getSettlementType() {
			return settlementType;
		}

		public TasseldoResultPanel.ZComboBoxItem getZItem() {
			return zItem;
		}

		@Override
		public boolean equals(Object o) {
			// Types compare by identity, as enum constants, and depths by ZComboBoxItem.equals,
			// which compares exact Z. hashCode combines the same two fields, so keys that are
			// equal land in the same HashMap bucket.
			return o instanceof TasseldoKey && ((TasseldoKey) o).settlementType == settlementType && ((TasseldoKey) o).zItem.equals(zItem);
		}

		@Override
		public int hashCode() {
			return settlementType.hashCode() * 31 + zItem.hashCode();
		}
	}
}
