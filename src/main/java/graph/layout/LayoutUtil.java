/*
 * Copies a computed layout onto the view's realizers: node frames first, then each edge's bends
 * and end offsets.
 */
package graph.layout;

import graph.base.EdgeCursor;
import graph.base.NodeCursor;
import graph.geom.PointD;
import graph.view.Canvas;
import graph.view.Curve;
import graph.view.GraphView;

/**
 * Writes a layout into a graph view.
 */
public final class LayoutUtil {
	private LayoutUtil() {
	}

	/**
	 * Gives every node the layout's box, and every edge the layout's bends and end points. The
	 * nodes are placed first, since the end points are kept as offsets from the node centres.
	 */
	public static void apply(GraphView graph, LayoutProvider layout) {
		for (NodeCursor nc = graph.nodes(); nc.valid(); nc.next()) {
			BoundsHolder box = layout.boundsOf(nc.node());
			graph.getNodeRealizer(nc.node()).setFrame(box.getX(), box.getY(), box.getWidth(), box.getHeight());
		}
		for (EdgeCursor ec = graph.edges(); ec.valid(); ec.next()) {
			PathModel path = layout.pathOf(ec.edge());
			PointD[] points = path.getPathPoints();
			Curve curve = graph.getEdgeRealizer(ec.edge());
			// Old bends are dropped first so that the curve holds exactly the layout's bends; the
			// loop skips the first and last points, which become the end offsets.
			curve.clearBends();
			for (int i = 1; i < points.length - 1; i++) {
				curve.addPoint(points[i].x, points[i].y);
			}
			Canvas source = graph.getNodeRealizer(ec.edge().source());
			Canvas target = graph.getNodeRealizer(ec.edge().target());
			// A start at (110, 50) on a source node centred at (100, 50) is stored as (10, 0).
			curve.setSourcePoint(new PointD(points[0].x - source.getCenterX(), points[0].y - source.getCenterY()));
			PointD end = points[points.length - 1];
			curve.setTargetPoint(new PointD(end.x - target.getCenterX(), end.y - target.getCenterY()));
		}
	}
}
