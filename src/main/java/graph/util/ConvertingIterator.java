/*
 * Adapts an iterator by applying the function to each element as next is called, so nothing is
 * converted ahead of time; hasNext only asks the source.
 */
package graph.util;

import java.util.Iterator;
import java.util.function.Function;

/**
 * An iterator that hands out each element of another iterator converted by a function.
 */
public class ConvertingIterator implements Iterator {
	private final Iterator source;
	private final Function converter;

	public ConvertingIterator(Iterator source, Function converter) {
		this.source = source;
		this.converter = converter;
	}

	public boolean hasNext() {
		return source.hasNext();
	}

	public Object next() {
		return converter.apply(source.next());
	}
}
