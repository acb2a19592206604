/*
 * Gathers bends in adding order, then gives a new bend cursor its own array of them.
 */
package graph.view;

import java.util.ArrayList;

/**
 * Collects bends and builds a cursor over them.
 */
class BendListBuilder {
	private final ArrayList<ControlPoint> bends = new ArrayList<>();

	void addItem(ControlPoint bend) {
		bends.add(bend);
	}

	BendCursor build() {
		return new BendCursor(bends.toArray());
	}
}
