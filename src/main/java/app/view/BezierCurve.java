/*
 * Keeps no state of its own, so a copy carries only what Curve copies; every path point is passed
 * on with 0.5 and no limit.
 */
package app.view;

import graph.view.Curve;

/**
 * A bezier edge realizer: its bends are the control points of cubic segments.
 */
public class BezierCurve extends Curve {

	public BezierCurve() {
	}

	public BezierCurve(Curve other) {
		super(other);
	}

	public Curve duplicate() {
		return new BezierCurve(this);
	}

	/** Curves from segment middle to segment middle, each with its bend as control point. */
	protected void buildPath() {
		buildPath(getPathPoints(), 0.5, Double.POSITIVE_INFINITY);
	}
}
