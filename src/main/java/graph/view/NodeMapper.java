/*
 * A mapping function over graph elements that drops edges and every node the EdgeFilter rejects,
 * returning null for them.
 */
package graph.view;

import graph.base.GraphNode;

import java.util.function.Function;

/**
 * Maps an element to itself when it is a node that the filter keeps, to null otherwise.
 */
class NodeMapper implements Function<Object, Object> {
	private final EdgeFilter filter;
	private final GraphView graph;

	NodeMapper(EdgeFilter filter, GraphView graph) {
		this.filter = filter;
		this.graph = graph;
	}

	public Object apply(Object element) {
		// EdgeFilter.test is reached only for nodes, because && stops at an element that is not a
		// node.
		return element instanceof GraphNode && EdgeFilter.test(filter, element, graph) ? element : null;
	}
}
