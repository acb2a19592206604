/*
 * Holds a node's box as a top-left corner plus a size, and derives the centre, bounds and hit
 * tests from them. Labels and ports added here take this realizer as their owner. Selection
 * changes are reported to the GraphView that the attached node belongs to. Painting fills the box,
 * strokes its outline and then paints each label, restoring any graphics colour and stroke it
 * changed.
 */
package graph.view;

import graph.base.GraphNode;
import graph.layout.BoundsHolder;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * The node realizer: the box of a node, its labels, ports, selection and state.
 */
public abstract class Canvas implements BoundsHolder {
	/** Flags that loops and branches read; they stay false. */
	public static boolean guard;
	public static boolean trace;
	public static boolean animating;

	protected double x;
	protected double y;
	protected double width = 30;
	protected double height = 30;
	private boolean selected;
	/**
	 * Compared by unionInto(Rectangle, byte) to pick which boxes count.
	 */
	private byte state;
	/**
	 * Owned lists: addLabel and addPort set each element's owner to this realizer.
	 */
	private final ArrayList<Label> labels = new ArrayList<>();
	private final ArrayList<NodePort> ports = new ArrayList<>();
	private GraphNode node;

	protected Canvas() {
	}

	/**
	 * Copies the box, state, labels and ports of another realizer; the copy is not attached.
	 */
	protected Canvas(Canvas other) {
		this.x = other.x;
		this.y = other.y;
		this.width = other.width;
		this.height = other.height;
		this.state = other.state;
		// Labels are duplicated and re-owned through addLabel, and ports are rebuilt at the same
		// location. Colours are copied, but selection and the attached node are not.
		for (Label label : other.labels) {
			addLabel(label.duplicate());
		}
		for (NodePort port : other.ports) {
			addPort(new NodePort(port.location()));
		}
		this.lineColor = other.lineColor;
		this.fillColor = other.fillColor;
	}

	public abstract Canvas duplicate();

	public void attach(GraphNode node) {
		this.node = node;
	}

	public GraphNode getNode() {
		return node;
	}

	public GraphView getView() {
		// Null unless the node is attached and its graph is a GraphView; without one, selection
		// events are not sent.
		return node != null && node.getGraph() instanceof GraphView ? (GraphView) node.getGraph() : null;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getWidth() {
		return width;
	}

	public double getHeight() {
		return height;
	}

	public double getHalfWidth() {
		return width / 2;
	}

	public double getHalfHeight() {
		return height / 2;
	}

	public double getCenterX() {
		return x + width / 2;
	}

	public double getCenterY() {
		return y + height / 2;
	}

	public void setCenter(double cx, double cy) {
		// Example: a 30 by 30 box centred at (100, 50) moves to (85, 35).
		setLocation(cx - width / 2, cy - height / 2);
	}

	public void setLocation(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public void setSize(double width, double height) {
		this.width = width;
		this.height = height;
	}

	public void setFrame(double x, double y, double width, double height) {
		setSize(width, height);
		setLocation(x, y);
	}

	public void translate(double dx, double dy) {
		setLocation(x + dx, y + dy);
	}

	public Rectangle2D.Double getBounds() {
		return new Rectangle2D.Double(x, y, width, height);
	}

	public boolean contains(double px, double py) {
		// Edges count as inside, so a point on the border is contained.
		return px >= x && px <= x + width && py >= y && py <= y + height;
	}

	public boolean intersects(double rx, double ry, double rw, double rh) {
		return getBounds().intersects(rx, ry, rw, rh);
	}

	public void unionInto(Rectangle bounds) {
		// Rectangle2D.getBounds gives the smallest integer rectangle that encloses the box, so
		// fractional edges widen outward.
		bounds.add(getBounds().getBounds());
	}

	/**
	 * Adds the box only when this realizer is in the given state.
	 */
	public void unionInto(Rectangle bounds, byte state) {
		if (this.state == state) {
			unionInto(bounds);
		}
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		// Only a real change fires an event, so setting the same value twice stays silent.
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

	/**
	 * The text is the first label's; setting it makes that label when there is none.
	 */
	public void setText(String text) {
		// With no labels, a new label is made and owned through addLabel; otherwise only the first
		// label changes.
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

	public String getLabelText() {
		return getText();
	}

	public void addLabel(Label label) {
		label.owner = this;
		labels.add(label);
	}

	public Label label(int index) {
		return labels.get(index);
	}

	public Label getLabel(int index) {
		return label(index);
	}

	public int labelCount() {
		return labels.size();
	}

	public Iterator labelIterator() {
		return labels.iterator();
	}

	public void removeLabel(int index) {
		// Removal by index clears the owner, unlike removeLabel(Label).
		labels.remove(index).owner = null;
	}

	public void addPort(NodePort port) {
		port.owner = this;
		ports.add(port);
	}

	public NodePort port(int index) {
		return ports.get(index);
	}

	public int portCount() {
		return ports.size();
	}

	public void removePort(int index) {
		ports.remove(index).owner = null;
	}

	/** Flags that editing branches read; they stay false. */
	public static boolean flag;
	public static boolean flowFlag;

	/**
	 * One outline stroke shared by every node box.
	 */
	private static final Strokes BOX_STROKE = new Strokes(1, Strokes.LINE);
	private java.awt.Color lineColor = java.awt.Color.black;
	private java.awt.Color fillColor = new java.awt.Color(255, 204, 0);

	public java.awt.Color getLineColor() {
		return lineColor;
	}

	public void setLineColor(java.awt.Color lineColor) {
		this.lineColor = lineColor;
	}

	public java.awt.Color getFillColor() {
		return fillColor;
	}

	public void setFillColor(java.awt.Color fillColor) {
		this.fillColor = fillColor;
	}

	/** Paints the node whole: the box filled with the fill colour, then its line and labels. */
	public void fill(java.awt.Graphics2D g) {
		// A null fill colour skips the fill but still draws the outline and labels; the colour is
		// restored before draw sets its own.
		if (fillColor != null) {
			java.awt.Color old = g.getColor();
			g.setColor(fillColor);
			g.fill(getBounds());
			g.setColor(old);
		}
		draw(g);
	}

	/** Paints the box's line in the line colour (none without one), then the labels' text. */
	public void draw(java.awt.Graphics2D g) {
		if (lineColor != null) {
			java.awt.Color oldColor = g.getColor();
			// Colour and stroke are saved and restored, so the caller's graphics state is
			// unchanged and labels paint with it.
			java.awt.Stroke oldStroke = g.getStroke();
			g.setColor(lineColor);
			g.setStroke(BOX_STROKE);
			g.draw(getBounds());
			g.setStroke(oldStroke);
			g.setColor(oldColor);
		}
		for (Label label : labels) {
			label.paint(g);
		}
	}

	/**
	 * Adds the box and the label boxes to the rectangle; a rectangle with a negative width or
	 * height counts as empty and becomes those bounds.
	 */
	public void unionBounds(Rectangle2D.Double bounds) {
		Rectangle2D.Double box = getBounds();
		// Label boxes are merged into a fresh copy of the node bounds first, so the whole is added
		// in one step.
		for (Label label : labels) {
			box.add(label.getBox());
		}
		if (bounds.width < 0 || bounds.height < 0) {
			bounds.setRect(box);
		} else {
			bounds.add(box);
		}
	}

	/** Takes the label off the node; the label keeps its owner, as an edge's removed label does. */
	public void removeLabel(Label label) {
		labels.remove(label);
	}
}
