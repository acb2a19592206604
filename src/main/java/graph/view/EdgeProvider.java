package graph.view;

import java.util.Iterator;

/**
 * Hands out the elements of a graph that a layer paints. The mode picks the kinds: bit 1 nodes,
 * bit 2 edges.
 */
public interface EdgeProvider {
	/** The elements in painting order, first painted first. */
	Iterator outEdges(GraphView graph, int mode);

	/** The elements in the reverse order, topmost first. */
	Iterator inEdges(GraphView graph, int mode);
}
