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
}
