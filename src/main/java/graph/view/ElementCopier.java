/*
 * Builds each new node or edge of a graph copy in the target graph. Nodes are created plain and,
 * when a group is given and the graph has a CellNavigator, placed under that group. An edge copied
 * between two GraphViews gets a duplicate of the original edge's realizer; any other edge is
 * created plain.
 */
package graph.view;

import graph.base.GraphElement;
import graph.base.GraphNode;
import graph.base.GraphObject;
import graph.view.navigation.CellNavigator;

/**
 * Creates the nodes and edges of a graph copy: nodes go into their group, edges take a copy of the
 * original edge's realizer.
 */
class ElementCopier {

	GraphNode createNode(GraphObject graph, GraphNode group) {
		GraphNode node = graph.createNode();
		CellNavigator navigator = CellNavigator.forGraph(graph);
		// Without a navigator the group is ignored.
		if (group != null && navigator != null) {
			navigator.setParentNode(node, group);
		}
		return node;
	}

	GraphElement createEdge(GraphObject graph, GraphNode source, GraphNode target, GraphElement edge) {
		// A realizer can be copied only when both graphs are GraphViews; otherwise, or with no
		// original edge, the target graph's own createEdge is used.
		if (graph instanceof GraphView && edge != null && edge.getGraph() instanceof GraphView) {
			Curve realizer = ((GraphView) edge.getGraph()).getEdgeRealizer(edge).duplicate();
			return ((GraphView) graph).createEdgeWithRealizer(source, target, realizer);
		}
		return graph.createEdge(source, target);
	}
}
