/*
 * Chains two iterators into one, with the order chosen in the constructor. remove keeps the
 * default Iterator behaviour and throws UnsupportedOperationException.
 */
package graph.view;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Hands out the elements of two iterators one after the other: the edges first when outgoing
 * (edges are painted below nodes), the nodes first otherwise.
 */
class MergedIterator implements Iterator {
	private final Iterator first;
	private final Iterator second;

	MergedIterator(Iterator nodes, Iterator edges, boolean outgoing) {
		this.first = outgoing ? edges : nodes;
		this.second = outgoing ? nodes : edges;
	}

	public boolean hasNext() {
		return first.hasNext() || second.hasNext();
	}

	public Object next() {
		// The first iterator is drained before the second is asked. Example: edges e1 and e2 with
		// node n1, outgoing, come out as e1, e2, n1.
		if (first.hasNext()) {
			return first.next();
		}
		if (second.hasNext()) {
			return second.next();
		}
		throw new NoSuchElementException();
	}
}
