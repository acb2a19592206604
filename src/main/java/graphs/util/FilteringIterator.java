/*
 * Lazily skips the wrapped iterator's elements that fail the predicate, looking ahead by at most
 * one accepted element.
 */
package graphs.util;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.function.Predicate;

/**
 * Yields the elements of another iterator that the filter accepts, in their order.
 */
public class FilteringIterator implements Iterator {
	private final Iterator source;
	private final Predicate filter;
	private Object next;
	/**
	 * True while next holds an accepted element that has not yet been returned, so repeated
	 * hasNext calls consume nothing more from the source.
	 */
	private boolean ready;

	public FilteringIterator(Iterator source, Predicate filter) {
		this.source = source;
		this.filter = filter;
	}

	public boolean hasNext() {
		while (!ready && source.hasNext()) {
			Object candidate = source.next();
			if (filter.test(candidate)) {
				next = candidate;
				ready = true;
			}
		}
		return ready;
	}

	public Object next() {
		if (!hasNext()) {
			throw new NoSuchElementException();
		}
		// Clearing the flag makes the following hasNext advance the source again. remove keeps the
		// Iterator default and throws UnsupportedOperationException.
		ready = false;
		return next;
	}
}
