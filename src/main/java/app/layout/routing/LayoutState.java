/*
 * Plain mutable holder of public fields for a node, an edge, bounds, an edge list and a node
 * queue.
 */
package app.layout.routing;

import java.awt.geom.Rectangle2D;

final class LayoutState
{
	public graph.base.GraphNode node;
	public graph.base.GraphElement edge;

	public Rectangle2D bounds;

	public graph.base.EdgeList edgeList;

	public graph.base.NodeList nodeQueue;
	
}
