/*
 * Wraps List.sort, which sorts in place and keeps equal items in their order; a null comparator
 * means natural ordering.
 */
package graph.geom;

import java.util.Comparator;
import java.util.List;

/**
 * Stable sorting of item lists.
 */
public final class Sorting {
	private Sorting() {
	}

	/**
	 * Sorts the list in place; items that compare equal keep their order.
	 */
	public static void sort(List list, Comparator comparator) {
		list.sort(comparator);
	}
}
