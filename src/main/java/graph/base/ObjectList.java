/*
 * An ArrayList with queue and cursor helpers; first and pop throw IndexOutOfBoundsException on an
 * empty list, and cursor works on a copy.
 */
package graph.base;

import java.util.ArrayList;

/**
 * A list of arbitrary items that hands out snapshot cursors.
 */
public class ObjectList extends ArrayList<Object> {

	public ObjectList() {
	}

	public void addItem(Object item) {
		add(item);
	}

	public Object first() {
		return get(0);
	}

	public Object pop() {
		return remove(0);
	}

	public ObjectCursor cursor() {
		return new ObjectCursor(toArray());
	}
}
