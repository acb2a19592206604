/*
 * Walks an array by position, starting at 0, forward with next or backward with prev; ok and
 * isValid are the same as valid, and advance is the same as next.
 */
package graph.base;

/**
 * A cursor over a fixed snapshot of items: items removed from their list while the cursor is read
 * are still visited.
 */
public class ObjectCursor {
	private final Object[] items;
	private int position;

	public ObjectCursor(Object[] items) {
		this.items = items;
	}

	public boolean valid() {
		return position >= 0 && position < items.length;
	}

	public boolean ok() {
		return valid();
	}

	public boolean isValid() {
		return valid();
	}

	public Object current() {
		// Reading outside the valid range throws ArrayIndexOutOfBoundsException, so check valid
		// first.
		return items[position];
	}

	public void next() {
		position++;
	}

	public void advance() {
		next();
	}

	public void prev() {
		position--;
	}

	public void rewind() {
		position = 0;
	}

	public void toLast() {
		// On an empty array this sets -1, which valid rejects.
		position = items.length - 1;
	}

	public int size() {
		return items.length;
	}
}
