package app.view;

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
}
