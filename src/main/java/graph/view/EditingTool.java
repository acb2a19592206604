/*
 * Turns mouse presses, drags and releases on a RoutingView into selection changes, moves and new
 * edges. Each event is first converted to world coordinates. A press records what was hit and
 * where it started, a drag moves that thing relative to the press point, and a release creates any
 * edge being drawn and clears all drag state. During a drag the tool adds itself to the view's
 * items, so its paint and getBounds draw the snap lines and the edge in progress. The mode from
 * the ModeHost, read on every drag, decides how edges follow.
 */
package graph.view;

import graph.base.EdgeCursor;
import graph.base.GraphElement;
import graph.base.GraphNode;
import graph.base.NodeCursor;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * The mouse editing of a RoutingView: a press selects what HitTester2 hits, a drag moves the
 * selected nodes (a single one snapping to its snap lines) or the bend pressed on, and a drag with
 * the right button from a node to another node creates an edge between them. While a drag lasts,
 * the tool is an item of the view that paints the lines snapped to and the edge being drawn.
 */
class EditingTool extends MouseTool implements RouteResult {
	/** A dragged node snaps to a line that is at most this many screen pixels away. */
	private static final double SNAP_DISTANCE = 5;
	/**
	 * What a press may hit besides nodes: labels, bends and edge segments; with Control, bit 1 lets
	 * HitTester2 narrow a hit on an unselected label to its node.
	 */
	private static final int HIT_KINDS = 1 | GraphView.FLAG_LABELS | GraphView.FLAG_BENDS | GraphView.FLAG_SEGMENTS;

	private final RoutingView view;
	private final ModeHost modeHost;
	private final HitTester2 hitTester;
	/** The snap lines of a node that moves alone. */
	private SnapContext snapContext;
	/** The world points of the press and of the mouse now. */
	private final Point2D.Double pressed = new Point2D.Double(), mouse = new Point2D.Double();
	/** The node or the bend that a drag moves, and where it was at the press. */
	private GraphNode node;
	/**
	 * When a press hits both a node and a bend, the node is dragged and the bend is ignored.
	 */
	private ControlPoint bend;
	/**
	 * Where the node's box or the bend stood at the press; every drag is measured from here, not
	 * from the previous drag.
	 */
	private final Point2D.Double start = new Point2D.Double();
	/**
	 * The lines the latest drag snapped to; refilled on each drag of a lone node and emptied on
	 * release.
	 */
	private final List<SnapLine> snapped = new ArrayList<>();
	/** The node that a new edge starts at. */
	private GraphNode source;

	EditingTool(RoutingView view, ModeHost modeHost) {
		super(new MouseDispatcher(), view);
		this.view = view;
		this.modeHost = modeHost;
		this.hitTester = new HitTester2(view);
	}

	public Cursor getCursor() {
		// While an edge is being drawn, the crosshair wins over the move cursor.
		if (source != null) {
			return Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
		}
		return Cursor.getPredefinedCursor(node != null || bend != null ? Cursor.MOVE_CURSOR : Cursor.DEFAULT_CURSOR);
	}

	/** Takes presses, drags and releases at their world points. */
	public void handleMouse(MouseEvent e, int type) {
		// Converts first, so press, drag and release all read the same world point from mouse.
		mouse.setLocation(RoutingView.getCanvas(view).toWorld(e.getX(), e.getY()));
		if (type == MouseEvent.MOUSE_PRESSED) {
			press(e);
		} else if (type == MouseEvent.MOUSE_DRAGGED) {
			drag();
		} else if (type == MouseEvent.MOUSE_RELEASED) {
			release();
		}
	}

	/**
	 * Selects what is hit, with Shift besides the selection, else alone; a press on empty space
	 * unselects all. With the right button, a new edge starts at the node hit.
	 */
	private void press(MouseEvent e) {
		GraphView graph = view.getGraph();
		pressed.setLocation(mouse);
		// The right button only remembers the node under the mouse, or null, and leaves the
		// selection alone.
		if (SwingUtilities.isRightMouseButton(e)) {
			source = hitTester.hitTest(mouse.x, mouse.y, 0, false).getHitNode();
			return;
		}
		HitResult hit = hitTester.hitTest(mouse.x, mouse.y, HIT_KINDS, e.isControlDown());
		// Without Shift, and also with Shift on empty space, everything is unselected first.
		if (!e.isShiftDown() || !hit.hasHit()) {
			graph.unselectAll();
		}
		node = hit.getHitNode();
		bend = hit.getHitBend();
		if (node != null) {
			graph.setNodeSelected(node, true);
			Canvas box = graph.getNodeRealizer(node);
			// Keeps the box's corner as it was at the press; drag adds the mouse offset to it.
			start.setLocation(box.getX(), box.getY());
			snapContext = null;
			// Snapping applies only to a node that moves alone; with more nodes selected,
			// snapContext stays null and no lines are collected.
			if (graph.getSelectedNodes().size() == 1) {
				snapContext = new SnapContext(graph);
				snapContext.collect(node);
			}
		} else if (bend != null) {
			graph.setBendSelected(bend, true);
			start.setLocation(bend.getX(), bend.getY());
		} else if (hit.getHitEdge() != null) {
			graph.setEdgeSelected(hit.getHitEdge(), true);
		} else if (hit.getHitLabel() != null) {
			graph.setLabelSelected(hit.getHitLabel(), true);
		}
		view.repaint();
	}

	/**
	 * Moves the selected nodes and bends with the dragged node, which snaps when it is the only
	 * one, and adjusts the end segments of their edges in the view's mode; or moves the bend, whose
	 * neighbours follow in a mode other than 0.
	 */
	private void drag() {
		GraphView graph = view.getGraph();
		byte mode = modeHost.getMode(view);
		// Target position measured from the press: box at (100, 50), press at (110, 60) and mouse
		// at (130, 65) give (120, 55).
		double x = start.x + mouse.x - pressed.x, y = start.y + mouse.y - pressed.y;
		if (node != null) {
			Canvas box = graph.getNodeRealizer(node);
			if (snapContext != null) {
				// Only the lines of this drag stay to be painted.
				snapped.clear();
				x = snap(SnapLine.VERTICAL, x, box.getWidth());
				y = snap(SnapLine.HORIZONTAL, y, box.getHeight());
			}
			// The box already moved on earlier drags, so dx and dy are the step since the last
			// drag, which every selected node and bend then takes.
			double dx = x - box.getX(), dy = y - box.getY();
			graph.moveNodes(graph.getSelectedNodes(), dx, dy);
			graph.moveBends(graph.getSelectedBends(), dx, dy);
			// Both ends of a self-loop on a moved node are adjusted, and an edge between two moved
			// nodes is visited once from each of them.
			for (NodeCursor nodes = graph.getSelectedNodes(); nodes.valid(); nodes.next()) {
				for (EdgeCursor edges = nodes.node().edges(); edges.valid(); edges.next()) {
					GraphElement edge = edges.edge();
					if (edge.source() == nodes.node()) {
						CurveAdjuster.adjustEndpointsMode(view, graph.getEdgeRealizer(edge), true, mode);
					}
					if (edge.target() == nodes.node()) {
						CurveAdjuster.adjustEndpointsMode(view, graph.getEdgeRealizer(edge), false, mode);
					}
				}
			}
		} else if (bend != null) {
			Curve curve = bend.getCurve();
			int index = 0;
			// Finds the bend's index among its curve's points; the bend must belong to that curve,
			// or the search runs past its points.
			while (curve.getPoint(index) != bend) {
				index++;
			}
			if (mode != 0) {
				CurveAdjuster.adjustNeighbors(curve, index, x, y);
			} else {
				bend.setPosition(x, y);
			}
		}
		// The tool is added only on the first drag, so it paints until release removes it.
		if (!view.items.contains(this)) {
			view.addItem(this);
		}
		view.repaint();
	}

	/**
	 * The lower side of a box of the size along one axis: at the nearest line of the orientation
	 * within the snap distance, which is kept to be painted, else at as it is. Lines of type 1 and
	 * 4 take the top or left side of the box, 2 and 8 the bottom or right side, 16 the centre.
	 */
	private double snap(byte orientation, double at, double size) {
		SnapLine nearest = null;
		// The snap distance is given in screen pixels and turned into world units here: at zoom 2,
		// 5 pixels become 2.5 units.
		double snappedAt = at, distance = SNAP_DISTANCE / view.getZoom();
		for (Object o : snapContext.getNodeSnapLines()) {
			SnapLine line = (SnapLine) o;
			// Where the box's lower side must be for the line to touch the box: a type-2 line at
			// 200 with a box 40 wide gives 160, type 16 gives 180, and types 1 or 4 give 200.
			double lineAt = line.getCoordinate() - ((line.type & 5) != 0 ? 0 : (line.type & 10) != 0 ? size : size / 2);
			// Lines of the other orientation are skipped; since distance shrinks with each match,
			// a later line wins only if it is at least as near.
			if (line.orientation == orientation && Math.abs(lineAt - at) <= distance) {
				nearest = line;
				distance = Math.abs(lineAt - at);
				snappedAt = lineAt;
			}
		}
		// Only the winning line is kept for painting.
		if (nearest != null) {
			snapped.add(nearest);
		}
		return snappedAt;
	}

	/**
	 * Ends the drag and updates the view; a right-button drag that ends on another node creates
	 * the edge to it with a copy of the default edge realizer, which joins the graph unselected.
	 */
	private void release() {
		GraphView graph = view.getGraph();
		if (source != null) {
			GraphNode target = hitTester.hitTest(mouse.x, mouse.y, 0, false).getHitNode();
			// The target must be a different node; a drag back onto the source creates nothing.
			if (target != null && target != source) {
				// Duplicating keeps the new edge from sharing the view's default realizer.
				Curve curve = graph.getDefaultEdgeRealizer().duplicate();
				graph.createEdgeWithRealizer(source, target, curve);
				// Hands the new curve to a RouteController of the graph through defer.
				new RouteController(graph).defer(curve);
			}
		}
		// Clears all drag state whether or not an edge was made, so the next press starts fresh
		// and getCursor returns to the default.
		node = null;
		bend = null;
		source = null;
		snapped.clear();
		view.removeItem(this);
		view.updateView();
	}

	/** Paints the lines snapped to and the edge being drawn, one screen pixel wide. */
	public void paint(Graphics2D g) {
		// Works on a copy of the graphics, so the stroke and colour do not leak to the caller; a
		// width of 1 / zoom is one screen pixel.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setStroke(new BasicStroke((float) (1 / view.getZoom())));
		g2.setColor(Color.red);
		g2.draw(shape());
		g2.dispose();
	}

	public Rectangle getBounds() {
		// Uses the same shape as paint, so the repainted area covers what was drawn.
		return shape().getBounds();
	}

	/** The mouse point, the lines snapped to and the edge being drawn. */
	private Path2D shape() {
		Path2D.Double shape = new Path2D.Double();
		// The path always starts at the mouse, so it has bounds even when nothing is snapped or
		// drawn.
		shape.moveTo(mouse.x, mouse.y);
		if (source != null) {
			Canvas box = view.getGraph().getNodeRealizer(source);
			shape.lineTo(box.getCenterX(), box.getCenterY());
		}
		for (SnapLine line : snapped) {
			double at = line.getCoordinate();
			// A vertical line is drawn at its coordinate from line.from to line.to along y; a
			// horizontal one runs along x.
			if (line.orientation == SnapLine.VERTICAL) {
				shape.moveTo(at, line.from);
				shape.lineTo(at, line.to);
			} else {
				shape.moveTo(line.from, at);
				shape.lineTo(line.to, at);
			}
		}
		return shape;
	}
}
