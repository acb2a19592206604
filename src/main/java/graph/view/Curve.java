/*
 * Models an edge's geometry and look: end points stored as offsets from node centres, an ordered
 * bend list, line ends, arrows, labels and ports. Changes only mark the path dirty; update and
 * getPath rebuild the GeneralPath from getPathPoints, optionally rounding inner corners with quad
 * curves. Painting, hit tests, bounds and placement by ratio all read a flattened copy of that
 * path. Arrow tips are placed where the path leaves the end node's box, found by bisection.
 * Selection changes go to the view that the edge belongs to, or else to the view set with
 * setGraph.
 */
package graph.view;

import graph.base.GraphElement;
import graph.base.GraphNode;
import graph.geom.PointD;
import graph.layout.PathModel;
import app.view.Arrow;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;
import java.awt.geom.Rectangle2D;

/**
 * The edge realizer: the path of an edge from its source through its bends to its target, its end
 * points (offsets from the node centres), line ends, labels, ports, selection and state.
 */
public abstract class Curve implements PathModel {
	/** insertBend puts the bend after its anchor (before the first bend without one). */
	public static final int AFTER = 1;
	/** insertBend puts the bend before its anchor (after the last bend without one). */
	public static final int BEFORE = 0;

	/**
	 * Null until attach; getSourceNode and getTargetNode then return null.
	 */
	private GraphElement edge;
	private final ArrayList<ControlPoint> bends = new ArrayList<>();
	/**
	 * Offsets from the node centres; ORIGIN puts an end at the centre.
	 */
	private PointD sourcePoint = PointD.ORIGIN;
	private PointD targetPoint = PointD.ORIGIN;
	private LineEnd sourceEnd = LineEnd.NONE;
	private LineEnd targetEnd = LineEnd.NONE;
	/**
	 * End labels sit outside the ordinary label list, and allLabels adds them back for painting,
	 * bounds and hit tests.
	 */
	Label sourceLabel;
	Label targetLabel;
	private final ArrayList<Label> labels = new ArrayList<>();
	private final ArrayList<EdgePort> ports = new ArrayList<>();
	private boolean selected;
	private byte state;
	/**
	 * Starts true so that the first update builds the path.
	 */
	private boolean dirty = true;
	private Strokes lineStroke = new Strokes(1, Strokes.LINE);
	private Color lineColor = Color.black;
	private Color fillColor;
	private Arrow sourceArrow = Arrow.NONE;
	private Arrow targetArrow = Arrow.NONE;
	private boolean reversedPathRendering;
	/**
	 * Reset rather than replaced on each rebuild, so a reference that getPath handed out shows the
	 * next rebuild.
	 */
	protected final GeneralPath path = new GeneralPath();

	protected Curve() {
	}

	/**
	 * Copies the bends, end points, line ends, labels and ports of another realizer; the copy is
	 * not attached.
	 */
	protected Curve(Curve other) {
		for (ControlPoint bend : other.bends) {
			// Each bend is a new ControlPoint made with this copy and is not shared with the
			// original.
			bends.add(new ControlPoint(this, bend.posX, bend.posY));
		}
		sourcePoint = other.sourcePoint;
		targetPoint = other.targetPoint;
		sourceEnd = other.sourceEnd;
		targetEnd = other.targetEnd;
		state = other.state;
		lineStroke = other.lineStroke;
		lineColor = other.lineColor;
		fillColor = other.fillColor;
		sourceArrow = other.sourceArrow;
		targetArrow = other.targetArrow;
		reversedPathRendering = other.reversedPathRendering;
		for (Label label : other.labels) {
			addLabel(label.duplicate());
		}
		// End labels are duplicated and set through Label's restore methods instead of addLabel,
		// which would put them in the ordinary list.
		if (other.sourceLabel != null) {
			Label.restoreSourceLabel(other.sourceLabel.duplicate(), this);
		}
		if (other.targetLabel != null) {
			Label.restoreTargetLabel(other.targetLabel.duplicate(), this);
		}
		for (EdgePort port : other.ports) {
			// Ports are rebuilt at the same point and become owned by the copy through addPort.
			addPort(new EdgePort(port.getPoint()));
		}
	}

	public abstract Curve duplicate();

	public void attach(GraphElement edge) {
		this.edge = edge;
		// Attaching marks the path dirty, because the ends now resolve against different node
		// realizers.
		refresh();
	}

	public GraphElement getEdge() {
		return edge;
	}

	public GraphElement getGraphElement() {
		return edge;
	}

	public GraphView getView() {
		// Falls back to the view given to setGraph while there is no edge or the edge's graph is
		// not a GraphView.
		return edge != null && edge.getGraph() instanceof GraphView ? (GraphView) edge.getGraph() : graph;
	}

	public GraphNode getSourceNode() {
		return edge == null ? null : edge.source();
	}

	public GraphNode getTargetNode() {
		return edge == null ? null : edge.target();
	}

	public Canvas getSourceRealizer() {
		GraphView view = getView();
		// Looks up the realizer of the edge's source node in the view; gives null when there is no
		// view.
		return view == null ? null : view.getNodeRealizer(edge.source());
	}

	public Canvas getTargetRealizer() {
		GraphView view = getView();
		return view == null ? null : view.getNodeRealizer(edge.target());
	}

	// ---- bends

	public ControlPoint addPoint(double x, double y) {
		ControlPoint bend = new ControlPoint(this, x, y);
		bends.add(bend);
		refresh();
		return bend;
	}

	public ControlPoint bend(int index) {
		return bends.get(index);
	}

	public int bendCount() {
		return bends.size();
	}

	public BendCursor bends() {
		return bendCursor();
	}

	public BendCursor bendCursor() {
		return new BendCursor(bends.toArray());
	}

	public void clearBends() {
		bends.clear();
		refresh();
	}

	/**
	 * Puts the bend next to its anchor: AFTER or BEFORE it. Without an anchor AFTER puts it first
	 * and BEFORE puts it last.
	 */
	public void insertBend(ControlPoint bend, ControlPoint anchor, int where) {
		// An anchor that is not in the list counts as no anchor. Example: with bends [a, b] and
		// anchor a, AFTER inserts at 1 and gives [a, x, b], while BEFORE inserts at 0 and gives
		// [x, a, b].
		int at = anchor == null ? -1 : bends.indexOf(anchor);
		if (at < 0) {
			bends.add(where == AFTER ? 0 : bends.size(), bend);
		} else {
			bends.add(where == AFTER ? at + 1 : at, bend);
		}
		refresh();
	}

	public void removeBend(ControlPoint bend) {
		bends.remove(bend);
		refresh();
	}

	// ---- end points

	/** The source end point as an offset from the source node's centre. */
	public PointD sourcePoint() {
		return sourcePoint;
	}

	public PointD targetPoint() {
		return targetPoint;
	}

	public void setSourcePoint(PointD point) {
		this.sourcePoint = point;
		refresh();
	}

	public void setTargetPoint(PointD point) {
		this.targetPoint = point;
		refresh();
	}

	public LineEnd sourceEnd() {
		return sourceEnd;
	}

	public LineEnd targetEnd() {
		return targetEnd;
	}

	public void setSourceEnd(LineEnd end) {
		this.sourceEnd = end;
	}

	public void setTargetEnd(LineEnd end) {
		this.targetEnd = end;
	}

	/** The absolute first point of the path. */
	public PointD start() {
		Canvas source = getSourceRealizer();
		// With no source realizer, the stored offset comes back as it is. Example: a source centre
		// of (25, 25) and an offset of (15, 0) give (40, 25).
		return source == null ? sourcePoint
				: new PointD(source.getCenterX() + sourcePoint.x, source.getCenterY() + sourcePoint.y);
	}

	/** The absolute last point of the path. */
	public PointD end() {
		Canvas target = getTargetRealizer();
		return target == null ? targetPoint
				: new PointD(target.getCenterX() + targetPoint.x, target.getCenterY() + targetPoint.y);
	}

	public int pointCount() {
		// Counts only bends; the two ends are not included, and pointAt indexes bends too.
		return bends.size();
	}

	public PointD pointAt(int index) {
		return bends.get(index).toPoint();
	}

	public void clearPath() {
		bends.clear();
		// Ordinary labels, ports, arrows and styles are kept; only the geometry and the end labels
		// are cleared.
		sourcePoint = PointD.ORIGIN;
		targetPoint = PointD.ORIGIN;
		sourceEnd = LineEnd.NONE;
		targetEnd = LineEnd.NONE;
		Label.restoreSourceLabel(null, this);
		Label.restoreTargetLabel(null, this);
		refresh();
	}

	public void unionInto(Rectangle bounds) {
		for (PointD p : getPathPoints()) {
			// Each path point is floored to whole units and added as a zero-size rectangle, so
			// only the points count, not the curves between them.
			bounds.add(new Rectangle((int) Math.floor(p.x), (int) Math.floor(p.y), 0, 0));
		}
	}

	// ---- change notices

	/** A bend moved away from (oldX, oldY): the path must be built anew. */
	public void pointMoved(ControlPoint bend, double oldX, double oldY) {
		dirty = true;
	}

	/** The ends or bends changed: the path must be built anew. */
	public void refresh() {
		dirty = true;
	}

	/** Builds the path anew if it changed. */
	public void update() {
		// The flag is cleared before building, so an update called again during buildPath does not
		// build a second time.
		if (dirty) {
			dirty = false;
			buildPath();
		}
	}

	/**
	 * Rebuilds the drawn path from the points: straight lines through the bends.
	 */
	protected void buildPath() {
		// A share of 0 turns corner cutting off, so each point is joined to the next by a straight
		// line.
		buildPath(getPathPoints(), 0, 0);
	}

	/**
	 * Builds the drawn path through the points. With a share above 0 each inner point's corner is
	 * cut by a quad curve with the point as its control: the curve starts and ends that share of
	 * the neighbouring segments away from the point, but at most max away.
	 */
	protected void buildPath(PointD[] points, double share, double max) {
		path.reset();
		SegmentPath segments = new SegmentPath();
		// The points must hold at least one entry; a single point gives a path with only its move.
		segments.moveTo(points[0].x, points[0].y);
		for (int i = 1; i < points.length; i++) {
			PointD p = points[i];
			// The first and last points are never rounded: the end points stay exact, and only
			// inner points get curves.
			if (share > 0 && i < points.length - 1) {
				PointD in = toward(p, points[i - 1], share, max);
				PointD out = toward(p, points[i + 1], share, max);
				segments.lineTo(in.x, in.y);
				segments.quadTo(p.x, p.y, out.x, out.y);
			} else {
				segments.lineTo(p.x, p.y);
			}
		}
		segments.appendTo(path);
	}

	/** The point the share of the way from p to q, but at most max away from p. */
	private static PointD toward(PointD p, PointD q, double share, double max) {
		double length = p.distanceTo(q);
		// A zero-length segment gives t 0 and avoids dividing by zero. Example: p (0, 0), q (10,
		// 0), share 0.25 and max 2 give t = min(0.25, 0.2) = 0.2, which is the point (2, 0).
		double t = length == 0 ? 0 : Math.min(share, max / length);
		return new PointD(p.x + t * (q.x - p.x), p.y + t * (q.y - p.y));
	}

	/** The point of the drawn path at the ratio of its length: 0 its start, 1 its end. */
	PointD pointAtRatio(double ratio) {
		java.util.List<PointD> points = flatPoints();
		// The first pass sums the flattened length; the second walks the segments until the
		// remaining distance fits inside one.
		double length = 0;
		for (int i = 1; i < points.size(); i++) {
			length += points.get(i - 1).distanceTo(points.get(i));
		}
		double left = ratio * length;
		for (int i = 1; i < points.size(); i++) {
			PointD a = points.get(i - 1);
			PointD b = points.get(i);
			double d = a.distanceTo(b);
			// Zero-length segments are skipped. Example: points (0, 0), (3, 0), (3, 4) with ratio
			// 0.5 give length 7 and left 3.5; the first segment leaves 0.5, so the result is (3,
			// 0.5).
			if (d > 0 && left <= d) {
				return new PointD(a.x + left / d * (b.x - a.x), a.y + left / d * (b.y - a.y));
			}
			left -= d;
		}
		// Ratios above 1 fall through to the last point.
		return points.get(points.size() - 1);
	}

	/** The drawn path, up to date. */
	public GeneralPath getPath() {
		// Dirty is forced so that every call rebuilds the path; nodes can move through setLocation
		// without calling refresh on this curve.
		dirty = true;
		update();
		return path;
	}

	// ---- labels, ports, text

	public void addLabel(Label label) {
		// Adding sets the owner; removeLabel(Label) leaves it set.
		label.owner = this;
		labels.add(label);
	}

	public Label label(int index) {
		return labels.get(index);
	}

	public int labelCount() {
		return labels.size();
	}

	public void removeLabel(Label label) {
		labels.remove(label);
	}

	public void setText(String text) {
		// With no labels, a new label is made through addLabel; otherwise only the first label
		// changes.
		if (labels.isEmpty()) {
			addLabel(new Label(text));
		} else {
			labels.get(0).setText(text);
		}
	}

	public String getText() {
		// Gives an empty string, not null, when there are no labels.
		return labels.isEmpty() ? "" : labels.get(0).getText();
	}

	public void addPort(EdgePort port) {
		port.owner = this;
		ports.add(port);
	}

	public EdgePort port(int index) {
		return ports.get(index);
	}

	public int portCount() {
		return ports.size();
	}

	public void removePort(int index) {
		ports.remove(index).owner = null;
	}

	// ---- selection and state

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		// Only a real change fires an event, and there is no event without a view.
		if (selected != this.selected) {
			this.selected = selected;
			GraphView view = getView();
			if (view != null) {
				view.fireSelectionChanged(this);
			}
		}
	}

	public byte getState() {
		return state;
	}

	public void setState(byte state) {
		this.state = state;
	}

	// ---- style

	public Strokes getLineStroke() {
		return lineStroke;
	}

	public void setLineStroke(Strokes lineStroke) {
		this.lineStroke = lineStroke;
	}

	public Color getLineColor() {
		return lineColor;
	}

	public void setLineColor(Color lineColor) {
		this.lineColor = lineColor;
	}

	public Color getFillColor() {
		return fillColor;
	}

	public void setFillColor(Color fillColor) {
		this.fillColor = fillColor;
	}

	public Arrow getSourceArrow() {
		return sourceArrow;
	}

	public void setSourceArrow(Arrow arrow) {
		this.sourceArrow = arrow;
	}

	public Arrow getTargetArrow() {
		return targetArrow;
	}

	public void setTargetArrow(Arrow arrow) {
		this.targetArrow = arrow;
	}

	/** Whether the path is drawn from the target to the source. */
	public boolean isReversedPathRendering() {
		return reversedPathRendering;
	}

	public void setReversedPathRendering(boolean reversed) {
		this.reversedPathRendering = reversed;
	}

	// ---- editing

	/** The view of a curve that has no edge yet. */
	private GraphView graph;

	public void setGraph(GraphView graph) {
		this.graph = graph;
	}

	Axis getSourceAxis() {
		// A snapshot of the current offset; later setSourcePoint calls do not change it.
		return new Axis(sourcePoint.x, sourcePoint.y);
	}

	Axis getTargetAxis() {
		return new Axis(targetPoint.x, targetPoint.y);
	}

	Canvas getSourceBox() {
		return getSourceRealizer();
	}

	Canvas getTargetBox() {
		return getTargetRealizer();
	}

	public ControlPoint getPoint(int index) {
		return bends.get(index);
	}

	public ControlPoint getFirstPoint() {
		// Throws IndexOutOfBoundsException when there are no bends, and so does getLastPoint.
		return bends.get(0);
	}

	public ControlPoint getLastPoint() {
		return bends.get(bends.size() - 1);
	}

	// ---- animation

	/** The source end, placed by its absolute position. */
	public CurveEnd getSourcePort() {
		return new CurveEnd(this, true);
	}

	public CurveEnd getTargetPort() {
		return new CurveEnd(this, false);
	}

	/** Sets bounds to the box around the points of the path. */
	public void getBounds(Rectangle2D bounds) {
		PointD[] points = getPathPoints();
		// Starts as a zero-size box at the first point, so the path needs at least one point, and
		// then grows to take in every point.
		bounds.setFrame(points[0].x, points[0].y, 0, 0);
		for (PointD p : points) {
			bounds.add(p.x, p.y);
		}
	}

	/**
	 * Adds the drawn path and the label boxes to the rectangle; a rectangle with a negative width
	 * or height counts as empty and becomes those bounds.
	 */
	public void addBounds(Rectangle2D bounds) {
		// Reads the drawn path, so rounded corners count; getPath rebuilds it first.
		Rectangle2D box = getPath().getBounds2D();
		if (bounds.getWidth() < 0 || bounds.getHeight() < 0) {
			bounds.setRect(box);
		} else {
			bounds.add(box);
		}
		for (Label label : allLabels()) {
			// Each label then adds its own box; the rectangle already holds the path by this
			// point.
			label.addBounds(bounds);
		}
	}

	// ---- rendering
	private static final java.awt.BasicStroke ARROW_STROKE = new java.awt.BasicStroke(1);

	/** Paints the edge's path, its arrows' outlines and its labels. */
	public void fill(java.awt.Graphics2D g) {
		paintEdge(g, false);
	}

	/** Paints the edge whole: its path, its arrows filled, its labels. */
	public void draw(java.awt.Graphics2D g) {
		paintEdge(g, true);
	}

	/** Whether the drawn line (at least 1 wide) or a label box intersects the rectangle. */
	public boolean intersects(java.awt.geom.Rectangle2D rect) {
		// Stroking at no less than 1 keeps thin or zero-width lines hittable; the line stroke's
		// own dash and caps are not used here.
		java.awt.Shape line = new java.awt.BasicStroke(Math.max(1f, lineStroke.getLineWidth()))
				.createStrokedShape(getPath());
		if (line.intersects(rect)) {
			return true;
		}
		for (Label label : allLabels()) {
			if (label.getBox().intersects(rect)) {
				return true;
			}
		}
		return false;
	}

	/** Marks this edge in the clip target of a painting pass. */
	public void markClip(ClipTarget target) {
		target.mark(this);
	}

	private void paintEdge(java.awt.Graphics2D g, boolean filled) {
		java.awt.Stroke oldStroke = g.getStroke();
		java.awt.Color oldColor = g.getColor();
		// A null line colour skips the path and both arrows, but labels still paint.
		if (lineColor != null) {
			// The flattened points serve both the reversed drawing and the arrow directions.
			java.util.List<PointD> points = flatPoints();
			g.setColor(lineColor);
			g.setStroke(lineStroke);
			if (reversedPathRendering) {
				// The reversed line is rebuilt from the flattened points, so curves are drawn as
				// their polyline, starting at the target end.
				java.awt.geom.Path2D.Double reversed = new java.awt.geom.Path2D.Double();
				reversed.moveTo(points.get(points.size() - 1).x, points.get(points.size() - 1).y);
				for (int i = points.size() - 2; i >= 0; i--) {
					reversed.lineTo(points.get(i).x, points.get(i).y);
				}
				g.draw(reversed);
			} else {
				g.draw(getPath());
			}
			// Arrows use a 1-wide stroke whatever the line width, and are coloured with the fill
			// colour, or the line colour when there is none.
			g.setStroke(ARROW_STROKE);
			java.awt.Color fill = fillColor != null ? fillColor : lineColor;
			PointD[] source = arrowEnd(points, false, getSourceRealizer());
			// The direction is the tip minus the point before it, so it points from the path
			// toward the node.
			ArrowShapes.paint(g, sourceArrow, source[0].x, source[0].y, source[0].x - source[1].x,
					source[0].y - source[1].y, lineStroke.getLineWidth(), fill, filled);
			PointD[] target = arrowEnd(points, true, getTargetRealizer());
			ArrowShapes.paint(g, targetArrow, target[0].x, target[0].y, target[0].x - target[1].x,
					target[0].y - target[1].y, lineStroke.getLineWidth(), fill, filled);
		}
		// Restored before the labels, so they paint with the caller's colour and stroke.
		g.setStroke(oldStroke);
		g.setColor(oldColor);
		for (Label label : allLabels()) {
			label.paint(g);
		}
	}

	private java.util.List<Label> allLabels() {
		// A fresh list on each call: ordinary labels first, then the source label and the target
		// label.
		java.util.ArrayList<Label> all = new java.util.ArrayList<>(labels);
		if (sourceLabel != null) {
			all.add(sourceLabel);
		}
		if (targetLabel != null) {
			all.add(targetLabel);
		}
		return all;
	}

	/** The points of the drawn path, its curves flattened. */
	private java.util.List<PointD> flatPoints() {
		java.util.ArrayList<PointD> points = new java.util.ArrayList<>();
		double[] c = new double[6];
		// Flattening at 0.5 turns quad curves into line segments, so only move and line segments
		// remain, and their first two coordinates are the point.
		for (java.awt.geom.PathIterator it = getPath().getPathIterator(null, 0.5); !it.isDone(); it.next()) {
			if (it.currentSegment(c) != java.awt.geom.PathIterator.SEG_CLOSE) {
				points.add(new PointD(c[0], c[1]));
			}
		}
		return points;
	}

	/**
	 * The arrow's tip at one end, where the path leaves the end's node box, and the point the
	 * path comes from there. Without a box, or with the path wholly inside it, the tip is the end
	 * point.
	 */
	private static PointD[] arrowEnd(java.util.List<PointD> points, boolean atEnd, Canvas box) {
		int n = points.size();
		// inside is the previous point of the walk from this end, and it starts as the end point
		// itself.
		PointD inside = points.get(atEnd ? n - 1 : 0);
		for (int k = 1; k < n; k++) {
			PointD p = points.get(atEnd ? n - 1 - k : k);
			if (box == null || !box.contains(p.x, p.y)) {
				// When the previous point is outside the box too, or there is no box, that
				// previous point is the tip.
				if (box == null || !box.contains(inside.x, inside.y)) {
					return new PointD[] { inside, p };
				}
				// Bisects from p (t 0, outside) toward inside (t 1). out stays on the outside, so
				// the tip lands just past the border, and thirty steps narrow it to 2^-30 of the
				// segment. Example: box (0, 0)-(10, 10), end (5, 5) and p (15, 5) give a tip near
				// (10, 5).
				double out = 0, in = 1;
				for (int i = 0; i < 30; i++) {
					double mid = (out + in) / 2;
					if (box.contains(p.x + mid * (inside.x - p.x), p.y + mid * (inside.y - p.y))) {
						in = mid;
					} else {
						out = mid;
					}
				}
				return new PointD[] { new PointD(p.x + out * (inside.x - p.x), p.y + out * (inside.y - p.y)), p };
			}
			inside = p;
		}
		// When every point is inside the box, the tip is the end point and the direction comes
		// from its neighbour; a single point gives a zero direction.
		return new PointD[] { points.get(atEnd ? n - 1 : 0), points.get(atEnd ? Math.max(0, n - 2) : Math.min(1, n - 1)) };
	}
}
