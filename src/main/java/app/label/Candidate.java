/*
 * Wraps each node, path segment or label as a candidate for the label placer, giving all four a
 * common bounding box through getBounds. A label candidate counts, at construction, how many other
 * items lie within the placer's padding of it, and that count is its priority; later changes to
 * the graph leave it as it was. The owner's graph supplies every box, shape and path.
 */
package app.label;

import graph.base.EdgeCursor;
import graph.base.GraphElement;
import graph.base.GraphNode;
import graph.base.NodeCursor;
import graph.geom.LineSegment;
import graph.geom.PointCursor;
import graph.geom.PointD;
import graph.geom.Rect;
import graph.layout.BoundsHolder;
import graph.layout.LabelHandle;
import graph.layout.PathProvider;

import java.awt.geom.Rectangle2D;

/**
 * An item that label placement sees: a node (type 0), a path segment (1), a node label (2) or an
 * edge label (3), with the node or edge that owns it.
 */
class Candidate {
	final Object item;
	final Object owner;
	final byte type;
	/** True for a label that placement may move. */
	final boolean movable;
	/**
	 * For a label, how many nodes, path segments and other labels come within the placer's padding
	 * of it; 0 for anything else.
	 */
	int priority;

	private final LabelPlacer placer;

	/**
	 * The placer must already hold its padding, since a label's priority is computed here from it.
	 */
	Candidate(LabelPlacer placer, Object item, Object owner, byte type, boolean movable) {
		this.placer = placer;
		this.item = item;
		this.owner = owner;
		this.type = type;
		this.movable = movable;
		if (isLabel()) {
			priority = countConflicts();
		}
	}

	boolean isLabel() {
		return type == 2 || type == 3;
	}

	private PathProvider graph() {
		// A GraphNode owner gives its own graph; any other owner is taken as a GraphElement, and
		// either graph must be a PathProvider.
		return (PathProvider) (owner instanceof GraphNode ? ((GraphNode) owner).getGraph() : ((GraphElement) owner).getGraph());
	}

	Rect getBounds() {
		if (type == 0) {
			BoundsHolder box = graph().getBounds((GraphNode) item);
			return new Rect(box.getX(), box.getY(), box.getWidth(), box.getHeight());
		}
		if (type == 1) {
			PointD s = ((LineSegment) item).getStart();
			PointD t = ((LineSegment) item).getEnd();
			// A segment from (5, 8) to (2, 3) gives the box at (2, 3) sized 3 by 5; an
			// axis-parallel segment has zero width or height.
			return new Rect(Math.min(s.x, t.x), Math.min(s.y, t.y), Math.abs(t.x - s.x), Math.abs(t.y - s.y));
		}
		return ((LabelHandle) item).getBox().getBounds();
	}

	private int countConflicts() {
		PathProvider graph = graph();
		Rect bounds = getBounds();
		double pad = placer.padding();
		// Bounds (10, 10, 20, 5) with padding 2 give the area (8, 8, 24, 9).
		Rectangle2D.Double area = new Rectangle2D.Double(bounds.x - pad, bounds.y - pad, bounds.width + 2 * pad,
				bounds.height + 2 * pad);
		int count = 0;
		for (NodeCursor nodes = graph.nodes(); nodes.ok(); nodes.next()) {
			if (graph.getNodeShape(nodes.node()).intersects(area)) {
				count++;
			}
			count += countLabels(graph.getNodeLabels(nodes.node()), area);
		}
		for (EdgeCursor edges = graph.edges(); edges.ok(); edges.next()) {
			PointCursor points = graph.getPathModel(edges.edge()).points();
			PointD previous = points.point();
			// Consecutive points form segments, so a path of n points is tested as n - 1 segments.
			for (points.next(); points.ok(); points.next()) {
				if (area.intersectsLine(previous.x, previous.y, points.point().x, points.point().y)) {
					count++;
				}
				previous = points.point();
			}
			count += countLabels(graph.getEdgeLabels(edges.edge()), area);
		}
		return count;
	}

	private int countLabels(LabelHandle[] labels, Rectangle2D area) {
		int count = 0;
		for (LabelHandle label : labels) {
			// Compared by identity, so a label never counts itself, while its owner node or edge
			// path still does.
			if (label != item && label.getBox().getBounds().intersects(area)) {
				count++;
			}
		}
		return count;
	}
}
