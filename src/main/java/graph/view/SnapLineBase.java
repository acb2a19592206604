package graph.view;

import graph.base.GraphNode;

/**
 * Adds the snap lines that a dragged node gets from one other node.
 */
abstract class SnapLineBase {

	/**
	 * lower and upper give the extent the lines would have, for the length check.
	 */
	protected abstract void addSnapLines(GraphNode draggedObject, GraphNode snapObject, boolean nodeSnap,
			double lower, double upper);
}
