package graph.layout;

import graph.base.GraphElement;
import graph.base.GraphNode;
import graph.base.GraphObject;
import graph.base.ObjectCursor;

/**
 * A graph with layout data: a box for every node, a path for every edge, and their ports.
 */
public abstract class PathProvider extends GraphObject {

	protected PathProvider() {
	}

	protected PathProvider(PathProvider other, ObjectCursor cursor) {
		super(other, cursor);
	}

	public abstract BoundsHolder getNodeRealizerWrapper(GraphNode node);

	public abstract PathModel getEdgeRealizerWrapper(GraphElement edge);

	public abstract NodePortHandle[] getNodeLabels(GraphNode node);

	public abstract EdgePortHandle[] getEdgeLabels(GraphElement edge);

	/**
	 * Resets the edge's path to a straight line between its node centres.
	 */
	public void clearEdgeSnapshot(GraphElement edge) {
		getEdgeRealizerWrapper(edge).clearPath();
	}

	/**
	 * Saves the current layout.
	 */
	protected abstract PathState createState();
}
