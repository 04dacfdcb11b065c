package evrilio.foxta.metier.module;

import evrilio.common.List2;
import evrilio.common.SmartList;

/**
 * A module whose data come in variants, one of them current.
 *
 * @param <V> the variant
 */
public abstract class VariantedModule<V> extends Module {

	protected List2<V> variants = new SmartList<V>();

	private int currentVariantIndex;

	/**
	 * Throws or fails as List2.get does when the current index is outside 0 to getVariantCount() -
	 * 1.
	 */
	public V getCurrentVariant() {
		return variants.get(currentVariantIndex);
	}

	public int getCurrentVariantIndex() {
		return currentVariantIndex;
	}

	/**
	 * Stored as given and not checked against the variant count; getCurrentVariant reads the
	 * variant at this index.
	 */
	public void setCurrentVariantIndex(int currentVariantIndex) {
		this.currentVariantIndex = currentVariantIndex;
	}

	public int getVariantCount() {
		return variants.size();
	}

	public V getVariantAt(int index) {
		return variants.get(index);
	}
}
