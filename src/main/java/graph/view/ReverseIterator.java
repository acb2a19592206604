package graph.view;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Internal iterator that walks an ArrayList from its last element to its first.
 * The remove() operation is not supported.
 */
final class ReverseIterator implements Iterator {

	private final ArrayList list;
	private int currentIndex;

	ReverseIterator(ArrayList list) {
		this.list = list;
		// An empty list starts at -1, so hasNext is false at once.
		this.currentIndex = list.size() - 1;
	}

	public boolean hasNext() {
		return currentIndex > -1;
	}

	public Object next() {
		try {
			// Reading past the first element turns the list's IndexOutOfBoundsException into the
			// NoSuchElementException that Iterator requires.
			return list.get(currentIndex--);
		} catch(IndexOutOfBoundsException e) {
			throw new NoSuchElementException();
		}
	}

	public void remove() {
		throw new UnsupportedOperationException();
	}
}
