/*
 * Lets a hit test treat nodes, edges, bends, ports and labels alike. isSelected, contains and
 * getBounds each switch on the kind and cast the element to the matching type. Any kind other than
 * node, edge, bend or the two port kinds is taken to be a label. Node items need the canvas, while
 * edge items find their realizer through the edge's GraphView.
 */
package graph.view;

import graph.base.GraphElement;
import graph.base.GraphNode;
import graph.geom.PointD;

import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/**
 * An element of a graph that a hit test tries: a node, an edge, a bend, a port or a label, with the
 * box of the node it belongs to, the provider that made it and the key of its label in that box.
 */
public class HitItem {
	private final Object element;
	private final int kind;
	private final Canvas canvas;
	private final Object owner;
	/**
	 * For label items, the label's index in the canvas; node items made by of use 0.
	 */
	private final Object key;

	/**
	 * @param kind one of HitResult's kinds
	 * @param canvas the box of the node the element belongs to, or null
	 * @param key the index of a label in the canvas
	 */
	public HitItem(Object element, int kind, Canvas canvas, Object owner, Object key) {
		this.element = element;
		this.kind = kind;
		this.canvas = canvas;
		this.owner = owner;
		this.key = key;
	}

	public Object getElement() {
		return element;
	}

	public int getKind() {
		return kind;
	}

	public Canvas getCanvas() {
		return canvas;
	}

	public Object getOwner() {
		return owner;
	}

	public Object getKey() {
		return key;
	}

	public boolean isSelected() {
		switch (kind) {
		case HitResult.NODE:
			return canvas.isSelected();
		case HitResult.EDGE:
			return curve().isSelected();
		case HitResult.BEND:
			return ((ControlPoint) element).isSelected();
		case HitResult.NODE_PORT:
		case HitResult.EDGE_PORT:
			return ((Port) element).isSelected();
		// Node labels and edge labels both end up here.
		default:
			return ((Label) element).isSelected();
		}
	}

	public boolean contains(double x, double y) {
		switch (kind) {
		case HitResult.NODE:
			return canvas.contains(x, y);
		case HitResult.EDGE:
			Curve curve = curve();
			PointD[] points = curve.getPathPoints();
			// Tests the distance to each straight piece of the path; a path of fewer than two
			// points is never hit.
			for (int i = 1; i < points.length; i++) {
				PointD a = points[i - 1], b = points[i];
				// A point exactly SEGMENT_DISTANCE away still counts as a hit.
				if (Line2D.ptSegDist(a.x, a.y, b.x, b.y, x, y) <= HitResult.SEGMENT_DISTANCE) {
					return true;
				}
			}
			return false;
		case HitResult.BEND:
			return ((ControlPoint) element).isNear(x, y);
		case HitResult.NODE_PORT:
		case HitResult.EDGE_PORT:
			return ((Port) element).getBounds().contains(x, y);
		default:
			return new ItemLabel((Label) element).contains(x, y);
		}
	}

	/** The area of the view the element covers. */
	public Rectangle2D getBounds() {
		switch (kind) {
		case HitResult.NODE:
			return canvas.getBounds();
		case HitResult.EDGE:
			Rectangle2D path = curve().getPath().getBounds2D();
			// Grows the path's bounds by SEGMENT_DISTANCE on every side, so they cover every point
			// that contains accepts.
			path.add(path.getMinX() - HitResult.SEGMENT_DISTANCE, path.getMinY() - HitResult.SEGMENT_DISTANCE);
			path.add(path.getMaxX() + HitResult.SEGMENT_DISTANCE, path.getMaxY() + HitResult.SEGMENT_DISTANCE);
			return path;
		case HitResult.BEND:
			ControlPoint bend = (ControlPoint) element;
			// A 10 by 10 square centred on the bend: a bend at (50, 50) covers (45, 45) to (55,
			// 55).
			return new Rectangle2D.Double(bend.getX() - 5, bend.getY() - 5, 10, 10);
		case HitResult.NODE_PORT:
		case HitResult.EDGE_PORT:
			return ((Port) element).getBounds();
		default:
			return new ItemLabel((Label) element).getBounds();
		}
	}

	private Curve curve() {
		// The element must be an edge of a GraphView.
		GraphElement edge = (GraphElement) element;
		return ((GraphView) edge.getGraph()).getEdgeRealizer(edge);
	}

	/** The item of a node, keyed to its first label. */
	static HitItem of(GraphNode node, Object owner) {
		// The canvas is the node's realizer, looked up in the node's GraphView.
		return new HitItem(node, HitResult.NODE, ((GraphView) node.getGraph()).getNodeRealizer(node), owner, 0);
	}
}
