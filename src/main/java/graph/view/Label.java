package graph.view;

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

	// ---- rendering
	private static final java.awt.Font FONT = new java.awt.Font(java.awt.Font.DIALOG, java.awt.Font.PLAIN, 12);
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
