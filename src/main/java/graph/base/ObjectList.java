package graph.base;

import java.util.ArrayList;

/**
 * A list of arbitrary items that hands out snapshot cursors.
 */
public class ObjectList extends ArrayList<Object> {

	public ObjectList() {
	}

	public ObjectList(ObjectCursor cursor) {
		for (cursor.rewind(); cursor.valid(); cursor.next()) {
			add(cursor.current());
		}
	}

	public void addItem(Object item) {
		add(item);
	}

	public Object first() {
		return get(0);
	}

	public Object last() {
		return get(size() - 1);
	}

	public Object pop() {
		return remove(0);
	}

	public ObjectCursor cursor() {
		return new ObjectCursor(toArray());
	}
}
