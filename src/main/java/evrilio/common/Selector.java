package evrilio.common;

/**
 * Tells which elements to keep.
 */
public interface Selector<T> {

	/**
	 * true keeps t; Tools.arrayAmong keeps the selected elements in their order.
	 */
	boolean shouldSelect(T t);
}
