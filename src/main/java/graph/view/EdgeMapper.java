/*
 * Keeps only edges. Anything that is not a GraphElement maps to null without reaching the filter;
 * an edge maps to itself when EdgeFilter.test passes for this graph, and to null otherwise.
 */
package graph.view;

import graph.base.GraphElement;

import java.util.function.Function;

/**
 * Maps an element to itself when it is an edge that the filter keeps, to null otherwise.
 */
class EdgeMapper implements Function<Object, Object> {
	private final EdgeFilter filter;
	private final GraphView graph;

	EdgeMapper(EdgeFilter filter, GraphView graph) {
		this.filter = filter;
		this.graph = graph;
	}

	public Object apply(Object element) {
		return element instanceof GraphElement && EdgeFilter.test(filter, element, graph) ? element : null;
	}
}
