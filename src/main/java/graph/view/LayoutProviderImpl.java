/*
 * Wraps a layout provider so that every query gets an answer. boundsOf and pathOf fall back to the
 * graph's realizers when the provider gives null, and portsOf and labelsOf pass straight through.
 * computeBounds uses these same fallbacks, so it sums exactly the boxes and paths this layout
 * yields.
 */
package graph.view;

import graph.base.EdgeCursor;
import graph.base.GraphElement;
import graph.base.GraphNode;
import graph.base.NodeCursor;
import graph.geom.PointD;
import graph.layout.BoundsHolder;
import graph.layout.EmptyPath;
import graph.layout.LabelModel;
import graph.layout.LayoutProvider;
import graph.layout.PathModel;
import graph.layout.PortModel;

import java.awt.Rectangle;

/**
 * A layout provider together with the graph it lays out: a node that the provider gives no box
 * keeps the one it has in the graph, and an edge that it gives no path keeps its bends, with its
 * ends where they are on the boxes of its nodes in this layout.
 */
class LayoutProviderImpl implements LayoutProvider {
	private final GraphView graph;
	private final LayoutProvider provider;

	LayoutProviderImpl(GraphView graph, LayoutProvider provider) {
		this.graph = graph;
		this.provider = provider;
	}

	public BoundsHolder boundsOf(GraphNode node) {
		BoundsHolder box = provider.boundsOf(node);
		// When the provider has no box, the node's realizer itself serves as the box.
		return box != null ? box : graph.getNodeRealizer(node);
	}

	public PathModel pathOf(GraphElement edge) {
		PathModel path = provider.pathOf(edge);
		if (path != null) {
			return path;
		}
		// The bends are copied from the edge realizer. Its end points, however, are offsets from
		// the centres of its nodes, so they are resolved against the node boxes of this layout,
		// which may have moved.
		Curve curve = graph.getEdgeRealizer(edge);
		EmptyPath kept = new EmptyPath();
		for (int i = 0; i < curve.pointCount(); i++) {
			kept.addPoint(curve.pointAt(i).x, curve.pointAt(i).y);
		}
		// Example: a source box at (10, 20) sized 40 by 30, with an end offset of (5, -15), gives
		// the point (35, 20).
		kept.setSourcePoint(at(boundsOf(edge.source()), curve.sourcePoint()));
		kept.setTargetPoint(at(boundsOf(edge.target()), curve.targetPoint()));
		return kept;
	}

	/** The point at the offset from the centre of the box. */
	private static PointD at(BoundsHolder box, PointD offset) {
		return new PointD(box.getX() + box.getWidth() * 0.5 + offset.x, box.getY() + box.getHeight() * 0.5 + offset.y);
	}

	public PortModel[] portsOf(GraphNode node) {
		return provider.portsOf(node);
	}

	public LabelModel[] labelsOf(GraphElement edge) {
		return provider.labelsOf(edge);
	}

	/**
	 * The provider's bounds; when it gives none, the bounds of every node box and edge point of
	 * this layout, or null for an empty graph.
	 */
	public Rectangle computeBounds() {
		Rectangle bounds = provider.computeBounds();
		if (bounds != null) {
			return bounds;
		}
		// Each node adds its box with the corner floored and the size rounded up; each path point
		// adds an empty rectangle at its floored position.
		for (NodeCursor nc = graph.nodes(); nc.valid(); nc.next()) {
			BoundsHolder box = boundsOf(nc.node());
			bounds = union(bounds, new Rectangle((int) Math.floor(box.getX()), (int) Math.floor(box.getY()),
					(int) Math.ceil(box.getWidth()), (int) Math.ceil(box.getHeight())));
		}
		for (EdgeCursor ec = graph.edges(); ec.valid(); ec.next()) {
			PathModel path = pathOf(ec.edge());
			for (PointD p : path.getPathPoints()) {
				bounds = union(bounds, new Rectangle((int) Math.floor(p.x), (int) Math.floor(p.y), 0, 0));
			}
		}
		return bounds;
	}

	/**
	 * Starts the running bounds with the first rectangle, which is always a fresh one, then grows
	 * it in place.
	 */
	private static Rectangle union(Rectangle bounds, Rectangle r) {
		if (bounds == null) {
			return r;
		}
		bounds.add(r);
		return bounds;
	}
}
