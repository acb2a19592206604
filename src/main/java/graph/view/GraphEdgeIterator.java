/*
 * Filtering iterator over graph elements by kind and by membership in the graph. It keeps one
 * element of look-ahead in next: the constructor and every call to next advance to the following
 * element that passes, so hasNext is only a null check. Without a source it walks a list built
 * once at construction, so later changes to the graph are not seen.
 */
package graph.view;

import graph.base.EdgeCursor;
import graph.base.GraphElement;
import graph.base.GraphNode;
import graph.base.NodeCursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates the elements of a graph that the mode asks for (bit 1 nodes, bit 2 edges), taken from
 * a source iterator, or from the graph itself when the source is null: edges then nodes when
 * outgoing, that order reversed otherwise. Nulls and elements of other graphs are skipped.
 */
class GraphEdgeIterator implements Iterator {
	private final GraphView graph;
	private final Iterator source;
	private final int mode;
	private Object next;

	GraphEdgeIterator(GraphView graph, Iterator source, int mode, boolean outgoing) {
		this.graph = graph;
		this.source = source != null ? source : elementsOf(graph, outgoing);
		this.mode = mode;
		advance();
	}

	private static Iterator elementsOf(GraphView graph, boolean outgoing) {
		// Edges are listed before nodes; when reversed, nodes come first, starting with the last
		// node.
		ArrayList elements = new ArrayList(graph.nodeCount() + graph.edgeCount());
		for (EdgeCursor ec = graph.edgeCursor(); ec.valid(); ec.next()) {
			elements.add(ec.edge());
		}
		for (NodeCursor nc = graph.nodeCursor(); nc.valid(); nc.next()) {
			elements.add(nc.node());
		}
		if (!outgoing) {
			Collections.reverse(elements);
		}
		return elements.iterator();
	}

	private void advance() {
		next = null;
		while (source.hasNext()) {
			Object element = source.next();
			// Nodes pass with mode bit 1 and edges with bit 2, and only if the graph contains
			// them; null or any other object fails both tests and is skipped.
			if (element instanceof GraphNode ? (mode & 1) != 0 && graph.contains((GraphNode) element)
					: element instanceof GraphElement && (mode & 2) != 0 && graph.contains((GraphElement) element)) {
				next = element;
				return;
			}
		}
	}

	public boolean hasNext() {
		// A null next marks the end, which is why a null from the source can never be returned.
		return next != null;
	}

	public Object next() {
		if (next == null) {
			throw new NoSuchElementException();
		}
		Object element = next;
		// Looks ahead before returning, so the following element is ready for hasNext.
		advance();
		return element;
	}
}
