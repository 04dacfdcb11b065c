package evrilio.foxta.gui.tablemodel;

import evrilio.common.model.DirectTableModel;

/**
 * A table model whose rows are read from a variant of a module; the provider is asked for the
 * variant on every access, so the table follows the variant it designates.
 */
public abstract class AbstractVariantedTableModel<V> extends DirectTableModel {

	private static final long serialVersionUID = 1L;

	/** Gives the variant that the table shows. */
	public interface VariantProvider<V> {

		/**
		 * Asked on every access, never cached.
		 */
		V getVariant();
	}

	/** Gives the variant found at an index of the module. */
	public static abstract class IndexedVariantProvider<V> implements VariantProvider<V> {

		/**
		 * Index of the variant within the module; subclasses resolve it.
		 */
		private final int variantIndex;

		public IndexedVariantProvider(int variantIndex) {
			this.variantIndex = variantIndex;
		}

		public int getVariantIndex() {
			return variantIndex;
		}
	}

	/** A new-row provider of the table of the variant found at an index. */
	public static abstract class IndexedNewRowProvider implements DirectTableModel.NewRowProvider {

		/**
		 * Index of the variant whose table gets the new rows.
		 */
		private final int variantIndex;

		public IndexedNewRowProvider(int variantIndex) {
			this.variantIndex = variantIndex;
		}

		public int getVariantIndex() {
			return variantIndex;
		}
	}

	private final VariantProvider<V> variantProvider;

	protected AbstractVariantedTableModel(DirectTableModel.NewRowProvider newRowProvider, VariantProvider<V> variantProvider) {
		super(newRowProvider);
		this.variantProvider = variantProvider;
	}

	protected V getVariant() {
		return variantProvider.getVariant();
	}
}
