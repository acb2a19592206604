/*
 * Edge type of a GraphView that carries its Curve realizer and binds that realizer to itself as
 * soon as it is constructed.
 */
package graph.view;

import graph.base.GraphElement;
import graph.base.GraphNode;
import graph.base.GraphObject;

/**
 * An edge of a GraphView with its realizer.
 */
class EdgeElement extends GraphElement {
	Curve realizer;

	EdgeElement(GraphView graph, GraphNode source, GraphElement sourcePort, GraphNode target, GraphElement targetPort,
			int sourceIndex, int targetIndex, Curve realizer) {
		super(graph, source, sourcePort, target, targetPort, sourceIndex, targetIndex);
		this.realizer = realizer;
		realizer.attach(this);
	}

	protected GraphElement copyTo(GraphObject target, GraphNode source, GraphNode targetNode) {
		// A copy in another graph gets a duplicated realizer, so the two edges never share one. It
		// has no ports and uses AFTER at both ends.
		return new EdgeElement((GraphView) target, source, null, targetNode, null, AFTER, AFTER, realizer.duplicate());
	}
}
