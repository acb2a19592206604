package graph.view;

import java.util.Iterator;

/**
 * A layer of a renderer: it hands out the elements of a graph that it paints.
 */
public interface Layer {
	/**
	 * The elements to paint, in painting order; the mode picks the kinds (bit 1 nodes, bit 2 edges).
	 */
	Iterator getElements(GraphView graph, int mode);
}
