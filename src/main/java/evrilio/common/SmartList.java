/*
 * An ArrayList that adds getFirst and getLast; its constructors take a capacity, an array or a
 * collection whose elements are copied in.
 */
package evrilio.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.NoSuchElementException;

/**
 * The standard growable list of the program.
 */
public class SmartList<E> extends ArrayList<E> implements List2<E> {

	private static final long serialVersionUID = 1L;

	public SmartList() {
		super();
	}

	public SmartList(int initialCapacity) {
		super(initialCapacity);
	}

	public SmartList(E[] elements) {
		super(Arrays.asList(elements));
	}

	public SmartList(Collection<? extends E> elements) {
		super(elements);
	}

	@Override
	public E getFirst() {
		// An empty list throws NoSuchElementException here rather than the index error that get(0)
		// would raise.
		if (isEmpty()) {
			throw new NoSuchElementException();
		}
		return get(0);
	}

	@Override
	public E getLast() {
		if (isEmpty()) {
			throw new NoSuchElementException();
		}
		return get(size() - 1);
	}
}
