/*
 * Works out the world area a layout needs by adding every node box and every path point to the
 * rectangle it is given.
 */
package graph.view;

import graph.base.EdgeCursor;
import graph.base.GraphObject;
import graph.base.NodeCursor;
import graph.geom.PointD;
import graph.layout.BoundsHolder;
import graph.layout.LayoutProvider;
import graph.layout.PathModel;

import java.awt.geom.Rectangle2D;

/**
 * Tells which part of the world must be shown to paint a graph in a layout.
 */
public class Renderer {
	/**
	 * Grows bounds to the clip that painting the graph in the layout needs: every node box and
	 * every point of every edge path. Returns bounds.
	 */
	public Rectangle2D clip(GraphObject graph, LayoutProvider layout, Rectangle2D bounds) {
		// Boxes come from the layout, not the graph, so the clip fits the layout's positions.
		for (NodeCursor nc = graph.nodes(); nc.valid(); nc.next()) {
			BoundsHolder box = layout.boundsOf(nc.node());
			bounds.add(new Rectangle2D.Double(box.getX(), box.getY(), box.getWidth(), box.getHeight()));
		}
		for (EdgeCursor ec = graph.edges(); ec.valid(); ec.next()) {
			PathModel path = layout.pathOf(ec.edge());
			for (PointD p : path.getPathPoints()) {
				// The starting bounds stay inside the result, so a caller that starts from an
				// empty rectangle at the origin also gets the origin in the result.
				bounds.add(p.x, p.y);
			}
		}
		return bounds;
	}
}
