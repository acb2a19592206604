/*
 * Turns a key into a wrapped label of a node box, but only after checking that the key is an index
 * the box has.
 */
package graph.view;

/**
 * A source of hit items that can find the labels of a node box by their keys.
 */
public interface LabelProvider {
	/** The label of the box whose index is the key; null when there is none. */
	static ItemLabel findLabel(Canvas box, Object key) {
		// Example: with 3 labels, keys 0 to 2 find one, while 3, -1 or a key that is not an
		// Integer give null.
		if (key instanceof Integer && (Integer) key >= 0 && (Integer) key < box.labelCount()) {
			return new ItemLabel(box.label((Integer) key));
		}
		return null;
	}
}
