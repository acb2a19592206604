package app.layout.routing;

import java.awt.geom.Rectangle2D;

/**
 * Mutable holder with public fields, all of which start null.
 */
final class LayoutState
{
	public app.graph.Node node;
	public app.graph.GraphElement edge;

	public Rectangle2D bounds;

	public app.graph.EdgeList edgeList;

	public app.graph.NodeList nodeQueue;
	
}
