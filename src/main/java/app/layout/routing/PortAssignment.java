/*
 * A callback the tree layout runs for every node once all nodes are placed.
 */
package app.layout.routing;

import graph.layout.PathProvider;

/**
 * Sets the ports of a node's edges once the node is placed.
 */
public interface PortAssignment
{
	void place(PathProvider context, graph.base.GraphNode node);
}
