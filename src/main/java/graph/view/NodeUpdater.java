/*
 * A static helper that cannot be instantiated; it selects, through the graph, a node that a
 * rectangle selection reached.
 */
package graph.view;

import graph.base.GraphNode;

/**
 * Updates a node that a rectangle selection reached: the node is selected.
 */
final class NodeUpdater {
	private NodeUpdater() {
	}

	static void update(GraphView graph, GraphNode node) {
		graph.setNodeSelected(node, true);
	}
}
