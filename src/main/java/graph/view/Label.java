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
}
