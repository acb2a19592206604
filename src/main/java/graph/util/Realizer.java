/*
 * Supplies a fresh node realizer and a fresh edge realizer for new elements.
 */
package graph.util;

import graph.view.Canvas;
import graph.view.Curve;

/**
 * Makes the realizers of new nodes and edges.
 */
public interface Realizer {
	Canvas createNodeRealizer();

	Curve createEdgeRealizer();
}
