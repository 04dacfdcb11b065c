package evrilio.common;

import java.util.List;

/**
 * A list with accessors to its ends.
 */
public interface List2<E> extends List<E> {

	/** The first element; NoSuchElementException when the list is empty. */
	E getFirst();

	/** The last element; NoSuchElementException when the list is empty. */
	E getLast();
}
