/*
 * Answers what lies at a point, in two ways. The first constructor asks find for each kind in the
 * caller's order and keeps the first element found, with its kind. The iterator constructor walks
 * ready HitItems instead, keeping the first that contains the point and, on request, every other.
 * The no-argument constructor with setHitNode or setHitLabel builds a one-item result by hand. The
 * typed getters read hit and kind, so a result answers only for the kind that won.
 */
package graph.view;

import graph.base.EdgeCursor;
import graph.base.GraphElement;
import graph.base.GraphNode;
import graph.base.NodeCursor;
import graph.geom.PointD;

import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * What lies at a point of a graph: the kinds are tested in the given order and the first kind that
 * hits gives the result.
 */
public class HitResult {
	public static final int NODE = 0;
	public static final int BEND = 1;
	public static final int EDGE = 2;
	public static final int NODE_PORT = 3;
	public static final int EDGE_PORT = 4;
	public static final int NODE_LABEL = 5;
	public static final int EDGE_LABEL = 6;

	/** How far from a segment a point still hits it. */
	public static final double SEGMENT_DISTANCE = 3;

	private Object hit;
	/**
	 * -1 means no hit; it stays so when the order is empty or no listed kind finds anything.
	 */
	private int kind = -1;

	public HitResult(GraphView graph, double x, double y, boolean checkSegments, int... order) {
		// Stops at the first kind that returns an element; a kind listed twice is simply tested
		// again, and an unknown kind finds nothing.
		for (int i = 0; i < order.length && hit == null; i++) {
			hit = find(graph, x, y, checkSegments, order[i]);
			if (hit != null) {
				kind = order[i];
			}
		}
	}

	protected HitResult(Object hit, int kind) {
		this.hit = hit;
		this.kind = kind;
	}

	// Nodes drawn last lie on top, so they are tested first.
	private static Object find(GraphView graph, double x, double y, boolean checkSegments, int kind) {
		NodeCursor nodes = graph.nodeCursor();
		EdgeCursor edges = graph.edgeCursor();
		switch (kind) {
		case NODE:
			for (nodes.toLast(); nodes.valid(); nodes.prev()) {
				if (graph.getNodeRealizer(nodes.node()).contains(x, y)) {
					return nodes.node();
				}
			}
			return null;
		case EDGE:
			// Edges are tested only when the caller asks for segments; otherwise EDGE never hits.
			if (!checkSegments) {
				return null;
			}
			for (; edges.valid(); edges.next()) {
				Curve curve = graph.getEdgeRealizer(edges.edge());
				PointD[] points = curve.getPathPoints();
				// Each pair of consecutive path points is one segment, so a path with fewer than
				// two points has none. Example: segment (0,0)-(10,0) and point (5,3) lie 3 apart,
				// within SEGMENT_DISTANCE, so the edge hits; at (5,3.1) it does not.
				for (int i = 1; i < points.length; i++) {
					PointD a = points[i - 1], b = points[i];
					if (Line2D.ptSegDist(a.x, a.y, b.x, b.y, x, y) <= SEGMENT_DISTANCE) {
						return edges.edge();
					}
				}
			}
			return null;
		case BEND:
			for (BendCursor bends = graph.getBendsIterator(); bends.valid(); bends.next()) {
				if (bends.bend().isNear(x, y)) {
					return bends.bend();
				}
			}
			return null;
		case NODE_PORT:
			// Ports are tested node by node in the cursor's forward order, and a node's ports in
			// index order; the first box containing the point wins.
			for (; nodes.valid(); nodes.next()) {
				Canvas realizer = graph.getNodeRealizer(nodes.node());
				for (int i = 0; i < realizer.portCount(); i++) {
					if (realizer.port(i).getBounds().contains(x, y)) {
						return realizer.port(i);
					}
				}
			}
			return null;
		case EDGE_PORT:
			for (; edges.valid(); edges.next()) {
				Curve curve = graph.getEdgeRealizer(edges.edge());
				for (int i = 0; i < curve.portCount(); i++) {
					if (curve.port(i).getBounds().contains(x, y)) {
						return curve.port(i);
					}
				}
			}
			return null;
		case NODE_LABEL:
			// Node labels are also tested from the last node backwards, and a node's labels in
			// index order.
			for (nodes.toLast(); nodes.valid(); nodes.prev()) {
				Canvas realizer = graph.getNodeRealizer(nodes.node());
				for (int i = 0; i < realizer.labelCount(); i++) {
					if (realizer.label(i).getBox().contains(x, y)) {
						return realizer.label(i);
					}
				}
			}
			return null;
		case EDGE_LABEL:
			for (; edges.valid(); edges.next()) {
				Curve curve = graph.getEdgeRealizer(edges.edge());
				for (int i = 0; i < curve.labelCount(); i++) {
					if (curve.label(i).getBox().contains(x, y)) {
						return curve.label(i);
					}
				}
			}
			return null;
		default:
			return null;
		}
	}

	public boolean hasHits() {
		return hit != null;
	}

	public int getKind() {
		return kind;
	}

	public Object getHit() {
		return hit;
	}

	public GraphNode getHitNode() {
		return kind == NODE ? (GraphNode) hit : null;
	}

	public GraphElement getHitEdge() {
		return kind == EDGE ? (GraphElement) hit : null;
	}

	public ControlPoint getHitBend() {
		return kind == BEND ? (ControlPoint) hit : null;
	}

	public Port getHitPort() {
		// Decided by type, not kind, so ports of nodes and of edges both come back here.
		return hit instanceof Port ? (Port) hit : null;
	}

	public Label getHitLabel() {
		// Likewise by type, so node and edge labels both come back here.
		return hit instanceof Label ? (Label) hit : null;
	}

	/**
	 * The first matching item; hitItems holds it at index 0, followed by any others.
	 */
	private HitItem hitItem;
	private final List<HitItem> hitItems = new ArrayList<>();

	/** A result with no hit yet; setHitNode and setHitLabel fill it. */
	public HitResult() {
	}

	/**
	 * The HitItems of the iterator that contain the point, in the iterator's order: the first is
	 * the hit. With all false the test stops at the first hit, else it collects every one.
	 */
	public HitResult(GraphView graph, Iterator elements, double x, double y, boolean all) {
		// Without all, the loop ends as soon as one item is found; with all, it runs through the
		// whole iterator. Every element must be a HitItem, because each is cast.
		while (elements.hasNext() && (all || hitItem == null)) {
			HitItem item = (HitItem) elements.next();
			if (item.contains(x, y)) {
				// Only the first containing item sets hit and kind; later ones are only added to
				// the list.
				if (hitItem == null) {
					hitItem = item;
					hit = item.getElement();
					kind = item.getKind();
				}
				hitItems.add(item);
			}
		}
	}

	public boolean hasHit() {
		return hasHits();
	}

	public HitItem getHitItem() {
		return hitItem;
	}

	/** Every item found at the point, the hit first. */
	public List<HitItem> getHitItems() {
		// Returns the list field itself, not a copy.
		return hitItems;
	}

	public void setHitNode(GraphNode node) {
		set(HitItem.of(node, null));
	}

	public void setHitLabel(ItemLabel label) {
		Label core = label.getLabel();
		if (core.getOwner() instanceof Canvas) {
			Canvas box = (Canvas) core.getOwner();
			int index = 0;
			// Finds the label's index among its canvas's labels by identity; if the label is not
			// there, the index ends at labelCount.
			while (index < box.labelCount() && box.label(index) != core) {
				index++;
			}
			set(new HitItem(core, NODE_LABEL, box, null, index));
		} else {
			set(new HitItem(core, EDGE_LABEL, null, null, null));
		}
	}

	/**
	 * Replaces any earlier result: the list is emptied so that it holds just this item.
	 */
	private void set(HitItem item) {
		hitItem = item;
		hit = item.getElement();
		kind = item.getKind();
		hitItems.clear();
		hitItems.add(item);
	}
}
