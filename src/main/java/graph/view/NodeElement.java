/*
 * Ties a graph node and its realizer both ways: the node holds the realizer, and attach gives the
 * realizer the node.
 */
package graph.view;

import graph.base.GraphNode;
import graph.base.GraphObject;

/**
 * A node of a GraphView with its realizer.
 */
class NodeElement extends GraphNode {
	Canvas realizer;

	NodeElement(GraphView graph, Canvas realizer) {
		super(graph);
		this.realizer = realizer;
		realizer.attach(this);
	}

	protected GraphNode copyTo(GraphObject target) {
		// The copy gets a duplicate of the realizer, so the two nodes never share one.
		return new NodeElement((GraphView) target, realizer.duplicate());
	}
}
