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
}
