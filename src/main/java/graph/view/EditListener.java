/*
 * Callback for nodes or edges of a graph that are about to change, each group passed as a cursor.
 */
package graph.view;

import graph.base.EdgeCursor;
import graph.base.NodeCursor;

/**
 * Hears about nodes and edges before they change.
 */
public interface EditListener {
	void nodesChanged(GraphView graph, NodeCursor nodes);

	void edgesChanged(GraphView graph, EdgeCursor edges);
}
