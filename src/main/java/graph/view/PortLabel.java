/*
 * Keeps the label's place as an offset from the box centre, together with its text; a shared
 * TextAdjuster sizes it from the font render context. LabelLayout writes widthHint and heightHint,
 * while setSize sets the width and height that getBounds uses.
 */
package graph.view;

import graph.geom.PointD;
import graph.geom.PortLocation;
import graph.geom.RectD;

import java.awt.font.FontRenderContext;

/**
 * A port of a node box that shows a text. Its position says how it takes its size from the box:
 * 1 the height, 2 the width, 3 both; other positions keep the size of the text.
 */
class PortLabel extends Port {
	/**
	 * One adjuster serves every label.
	 */
	static final TextAdjuster ADJUSTER = new TextLayoutAdjuster();

	private final Canvas box;
	private final PortLocation location;
	final String text;
	final byte position;
	/**
	 * Starts true, so the first layout call always sizes a new label.
	 */
	boolean layoutDirty = true;
	double widthHint;
	double heightHint;
	/**
	 * Both stay zero until setSize is called, so until then the bounds are an empty rectangle at
	 * the port's point.
	 */
	private double width;
	private double height;

	PortLabel(Canvas box, PortLocation location, String text, byte position) {
		this.box = box;
		this.location = location;
		this.text = text;
		this.position = position;
	}

	/** The box of the node that holds the label. */
	Canvas getBox() {
		return box;
	}

	public GraphView getView() {
		return box.getView();
	}

	public PointD getPoint() {
		return location.resolve(box.getCenterX(), box.getCenterY());
	}

	void setSize(double width, double height) {
		this.width = width;
		this.height = height;
	}

	/** Lays the label out anew when it changed. */
	void layout(FontRenderContext frc) {
		// A clean label skips the adjuster, so whatever changes the label must set layoutDirty for
		// it to be sized again.
		if (layoutDirty) {
			ADJUSTER.adjustTextBounds(this, frc);
		}
	}

	boolean containsText(double x, double y) {
		return ADJUSTER.containsText(this, x, y);
	}

	/** The label's box, centred on the port's point. */
	public RectD getBounds() {
		PointD p = getPoint();
		// Example: a point at (50, 30) and a size of 20 by 10 give the rectangle (40, 25, 20, 10).
		return new RectD(p.x - width / 2, p.y - height / 2, width, height);
	}
}
