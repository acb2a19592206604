/*
 * Wraps an array in the base cursor and casts each current element to a bend.
 */
package graph.view;

import graph.base.ObjectCursor;

/**
 * A cursor over bends.
 */
public class BendCursor extends ObjectCursor {

	public BendCursor(Object[] bends) {
		super(bends);
	}

	public ControlPoint bend() {
		return current();
	}

	public ControlPoint current() {
		return (ControlPoint) super.current();
	}
}
