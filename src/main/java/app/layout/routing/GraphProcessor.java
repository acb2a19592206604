/*
 * Hook pair that a placer supplies to alter and later restore the graph around one node.
 */
package app.layout.routing;

/**
 * Changes the graph around one node before the tree is placed, and undoes the change after.
 */
interface GraphProcessor
{
	/**
	 * The maps hold each node's placer, each node's placement info and each node's out-edge
	 * comparator.
	 */
	void preProcess(graph.base.NodeMap placers, graph.base.NodeMap infos, graph.base.NodeMap comparators);

	void postProcess();
}
