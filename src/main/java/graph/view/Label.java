package graph.view;

import graph.geom.DimensionD;
import graph.geom.PointD;
import graph.geom.Size;
import graph.layout.LabelModel;

/**
 * A text label of a node or an edge, placed at an offset from its owner (a node's top left
 * corner, an edge's first point).
 */
public class Label {
	private String text;
	private boolean selected;
	double offsetX;
	double offsetY;
	/** The Canvas or Curve that holds the label. */
	Object owner;

	public Label(String text) {
		this.text = text;
	}

	public Label duplicate() {
		Label copy = new Label(text);
		copy.offsetX = offsetX;
		copy.offsetY = offsetY;
		copy.model = model;
		copy.position = position;
		copy.distance = distance;
		return copy;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Object getOwner() {
		return owner;
	}

	public GraphView getView() {
		if (owner instanceof Canvas) {
			return ((Canvas) owner).getView();
		}
		return owner instanceof Curve ? ((Curve) owner).getView() : null;
	}

	public double getOffsetX() {
		return offsetX;
	}

	public double getOffsetY() {
		return offsetY;
	}

	public void setOffset(double x, double y) {
		this.offsetX = x;
		this.offsetY = y;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		if (selected != this.selected) {
			this.selected = selected;
			GraphView view = getView();
			if (view != null) {
				view.fireSelectionChanged(this);
			}
		}
	}

	public static Label sourceLabelOf(Curve curve) {
		return curve.sourceLabel;
	}

	public static Label targetLabelOf(Curve curve) {
		return curve.targetLabel;
	}

	/**
	 * Makes the label the curve's source label; null removes it.
	 */
	public static void restoreSourceLabel(Label label, Curve curve) {
		curve.sourceLabel = label;
		if (label != null) {
			label.owner = curve;
		}
	}

	public static void restoreTargetLabel(Label label, Curve curve) {
		curve.targetLabel = label;
		if (label != null) {
			label.owner = curve;
		}
	}

	// ---- GML export

	/** The label model: 0 corners, 1 internal, 2 sandwich, 3 sides, 4 free, 5 eight_pos, 6 edge_opposite. */
	private byte model = 1;
	/** The anchor within the model, e.g. 100 centre, 108 north. */
	private byte position = 100;
	private double distance = 4;

	public byte getModel() {
		return model;
	}

	public void setModel(byte model) {
		this.model = model;
	}

	public byte getPosition() {
		return position;
	}

	public void setPosition(byte position) {
		this.position = position;
	}

	/** The distance between the label and its owner's border. */
	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	/** The offset from the owner as a point. */
	public graph.geom.PointD getLocation() {
		return new graph.geom.PointD(offsetX, offsetY);
	}

	// ---- animation
	private static final java.awt.Font FONT = new java.awt.Font(java.awt.Font.DIALOG, java.awt.Font.PLAIN, 12);
	private LabelModel.Provider provider = LabelModel.OFFSET;
	private Object userObject;

	/** The parameter of the label's model; by default the label's offset. */
	public Object getUserObject() {
		return userObject != null ? userObject : new PointD(offsetX, offsetY);
	}

	public void setUserObject(Object userObject) {
		this.userObject = userObject;
		refresh();
	}

	/** The label's box: at its offset from its owner, as large as its text. */
	public Size getSize() {
		java.awt.geom.Rectangle2D text = FONT.getStringBounds(this.text == null ? "" : this.text,
				new java.awt.font.FontRenderContext(null, true, true));
		PointD anchor = owner instanceof Curve ? ((Curve) owner).start()
				: new PointD(((Canvas) owner).getX(), ((Canvas) owner).getY());
		return new Size(anchor.x + offsetX, anchor.y + offsetY, text.getWidth(), text.getHeight());
	}

	/** Lets the label move with the interpolation, placed by the pool. */
	public void setInterpolation(Pool pool, Interpolation interpolation) {
		this.provider = pool;
		this.userObject = interpolation;
	}

	public void configure(LabelModel.Provider provider, Object userObject) {
		this.provider = provider;
		setUserObject(userObject);
	}

	/** Moves an edge's label to where its model places it along the edge. */
	public void refresh() {
		Curve curve = (Curve) owner;
		Size size = getSize();
		Size box = provider.locate(new DimensionD(size.getWidth(), size.getHeight()), curve,
				curve.getSourceRealizer(), curve.getTargetRealizer(), getUserObject());
		PointD start = curve.start();
		setOffset(box.getX() - start.x, box.getY() - start.y);
	}

	// ---- rendering
	private static java.awt.FontMetrics metrics;

	/** The metrics of the label font, from a headless image. */
	private static synchronized java.awt.FontMetrics metrics() {
		if (metrics == null) {
			java.awt.Graphics2D g = new java.awt.image.BufferedImage(1, 1, java.awt.image.BufferedImage.TYPE_INT_ARGB)
					.createGraphics();
			metrics = g.getFontMetrics(FONT);
			g.dispose();
		}
		return metrics;
	}

	private String[] lines() {
		return text == null || text.isEmpty() ? new String[0] : text.split("\r\n|\r|\n");
	}

	/**
	 * The box of the text lines, at the offset from its owner: a node's top left corner, the
	 * first point of an edge, or the last one for a target label.
	 */
	public java.awt.geom.Rectangle2D.Double getBox() {
		double ax = 0, ay = 0;
		if (owner instanceof Canvas) {
			ax = ((Canvas) owner).getX();
			ay = ((Canvas) owner).getY();
		} else if (owner instanceof Curve) {
			graph.geom.PointD anchor = ((Curve) owner).targetLabel == this ? ((Curve) owner).end() : ((Curve) owner).start();
			ax = anchor.x;
			ay = anchor.y;
		}
		java.awt.FontMetrics fm = metrics();
		String[] lines = lines();
		double width = 0;
		for (String line : lines) {
			width = Math.max(width, fm.stringWidth(line));
		}
		return new java.awt.geom.Rectangle2D.Double(ax + offsetX, ay + offsetY, width, lines.length * fm.getHeight());
	}

	/** Paints the text, line by line, in its box. */
	public void paint(java.awt.Graphics2D g) {
		String[] lines = lines();
		if (lines.length == 0) {
			return;
		}
		java.awt.geom.Rectangle2D.Double box = getBox();
		java.awt.Font oldFont = g.getFont();
		java.awt.Color oldColor = g.getColor();
		g.setFont(FONT);
		g.setColor(java.awt.Color.black);
		java.awt.FontMetrics fm = metrics();
		for (int i = 0; i < lines.length; i++) {
			g.drawString(lines[i], (float) box.x, (float) (box.y + i * fm.getHeight() + fm.getAscent()));
		}
		g.setFont(oldFont);
		g.setColor(oldColor);
	}
}
