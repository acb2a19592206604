/*
 * Compares edges for ordering, delegating when an order is supplied.
 */
package app.layout.routing;

import java.util.Comparator;

/**
 * Orders edges by a given comparator, or by their creation order when none is given.
 */
class EdgeOrderComparator implements Comparator<Object>
{
	private final Comparator<Object> order;

	EdgeOrderComparator(Comparator<Object> order) {
		this.order = order;
	}

	public int compare(Object o1, Object o2) {
		if (order != null)
			return order.compare(o1, o2);
		// Without one, both edges must be GraphElements and sort by ascending index.
		return Integer.compare(((graph.base.GraphElement)o1).index(), ((graph.base.GraphElement)o2).index());
	}
}
