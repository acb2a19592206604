/*
 * Draws an edge as a smooth curve through its bends, using the shared Curve path builder with a
 * fixed ratio.
 */
package app.view;

import graph.view.Curve;

/**
 * A spline edge realizer: a smooth curve through its bends.
 */
public class SplineCurve extends Curve {

	public SplineCurve() {
	}

	public SplineCurve(Curve other) {
		super(other);
	}

	public Curve duplicate() {
		return new SplineCurve(this);
	}

	/** Curves from segment middle to segment middle, each with its bend as control point. */
	protected void buildPath() {
		// The same ratio as a QuadCurve with straightness 0.
		buildPath(getPathPoints(), 0.5, Double.POSITIVE_INFINITY);
	}
}
