/*
 * isSmoothBends and isSmoothedBends read the same flag, and only the setter calls refresh after
 * changing it. The copy constructor carries the flag over only from another PolylineCurve.
 */
package app.view;

import graph.view.Curve;

/**
 * An edge realizer of straight segments whose bends may be smoothed.
 */
public class PolylineCurve extends Curve {
	/** How far a smoothed corner reaches along each of its segments. */
	private static final double SMOOTHING = 10;

	private boolean smoothBends;

	public PolylineCurve() {
	}

	public PolylineCurve(Curve other) {
		super(other);
		if (other instanceof PolylineCurve) {
			smoothBends = ((PolylineCurve) other).smoothBends;
		}
	}

	public Curve duplicate() {
		return new PolylineCurve(this);
	}

	public boolean isSmoothBends() {
		return smoothBends;
	}

	public boolean isSmoothedBends() {
		return smoothBends;
	}

	public void setSmoothedBends(boolean smooth) {
		this.smoothBends = smooth;
		refresh();
	}

	/** Smoothed bends are corners rounded over at most SMOOTHING of each segment. */
	protected void buildPath() {
		// 0 leaves sharp corners, while 0.5 together with the cap of SMOOTHING rounds them.
		buildPath(getPathPoints(), smoothBends ? 0.5 : 0, SMOOTHING);
	}
}
