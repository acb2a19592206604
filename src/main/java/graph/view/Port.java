/*
 * Base class of node ports and port labels: subclasses say where the port is and which view holds
 * it, and Port derives the hit square and keeps the selection state.
 */
package graph.view;

import graph.geom.RectD;

/**
 * A selectable connection point of a node or an edge.
 */
public abstract class Port {
	/** Half the side of the square a port covers. */
	public static final double RADIUS = 3;

	private boolean selected;

	public abstract GraphView getView();

	/**
	 * The absolute location of the port.
	 */
	public abstract graph.geom.PointD getPoint();

	public RectD getBounds() {
		// Example: a port at (10, 20) covers the square from (7, 17) to (13, 23).
		graph.geom.PointD p = getPoint();
		return new RectD(p.x - RADIUS, p.y - RADIUS, 2 * RADIUS, 2 * RADIUS);
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		// Only a real change fires an event, so setting the same state twice tells listeners once.
		// With no view, the state still changes but no one is told.
		if (selected != this.selected) {
			this.selected = selected;
			GraphView view = getView();
			if (view != null) {
				view.fireSelectionChanged(this);
			}
		}
	}
}
