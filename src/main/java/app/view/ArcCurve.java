/*
 * The copy constructor, and with it duplicate, keeps the arc settings only when the source is an
 * ArcCurve; from any other Curve it keeps height 20 and ratio 1. buildPath turns the settings into
 * one control point off the chord.
 */
package app.view;

import graph.geom.PointD;
import graph.view.Curve;

/**
 * An edge realizer drawn as an arc; its height is fixed (type 0) or a ratio of its length.
 */
public class ArcCurve extends Curve {
	public static final byte FIXED_HEIGHT = 0;
	public static final byte FIXED_RATIO = 1;

	private byte arcType = FIXED_HEIGHT;
	private float arcHeight = 20;
	private float arcRatio = 1;

	public ArcCurve() {
	}

	public ArcCurve(Curve other) {
		super(other);
		if (other instanceof ArcCurve) {
			ArcCurve arc = (ArcCurve) other;
			arcType = arc.arcType;
			arcHeight = arc.arcHeight;
			arcRatio = arc.arcRatio;
		}
	}

	public Curve duplicate() {
		return new ArcCurve(this);
	}

	public byte getArcType() {
		return arcType;
	}

	public void setArcType(byte arcType) {
		this.arcType = arcType;
	}

	public float getArcHeight() {
		return arcHeight;
	}

	public void setArcHeight(float arcHeight) {
		this.arcHeight = arcHeight;
	}

	public float getArcRatio() {
		return arcRatio;
	}

	public void setArcRatio(float arcRatio) {
		this.arcRatio = arcRatio;
	}

	/**
	 * One curve from the start to the end, its middle the arc height (or the ratio of the
	 * distance) left of the straight line between them.
	 */
	protected void buildPath() {
		PointD s = start();
		PointD e = end();
		double length = s.distanceTo(e);
		// Zero length gives k 0, so nothing is divided by zero; a height of 20 over a length of
		// 100 gives k 0.4.
		double k = 2 * (arcType == FIXED_HEIGHT ? (length == 0 ? 0 : arcHeight / length) : arcRatio);
		// The offset (e.y - s.y, -(e.x - s.x)) is the chord turned a quarter and scaled by k: from
		// (0, 0) to (100, 0) with k 0.4 the control point is (50, -40).
		PointD control = new PointD((s.x + e.x) / 2 + k * (e.y - s.y), (s.y + e.y) / 2 - k * (e.x - s.x));
		buildPath(new PointD[] { s, control, e }, 1, Double.POSITIVE_INFINITY);
	}
}
