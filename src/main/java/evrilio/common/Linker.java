package evrilio.common;

/**
 * Maps a value to another, e.g. to its display text.
 */
public interface Linker<A, B> {

	/**
	 * The only abstract method, so a lambda can stand for a Linker.
	 */
	B link(A a);
}
