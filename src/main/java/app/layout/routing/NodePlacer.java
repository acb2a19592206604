package app.layout.routing;

import graph.layout.PathProvider;

/**
 * Places the children of a node relative to it.
 */
public interface NodePlacer
{
	/**
	 * The processor that prepares the graph around the node before placement and restores it
	 * after, or null when none is needed.
	 */
	GraphProcessor createProcessor(TreeLayout layout, PathProvider context, graph.base.GraphNode node);

	/**
	 * Sets each child's offset from the node's centre (the children's subtrees are placed already)
	 * and grows the node's shape over the children's shapes.
	 */
	void placeChildren(TreeLayout layout, graph.base.GraphNode node);
}
