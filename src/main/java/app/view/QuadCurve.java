/*
 * Draws an edge as quadratic curves with its bends as control points; a straightness value, kept
 * by copies, sets the ratio passed to the shared path builder.
 */
package app.view;

import graph.view.Curve;

/**
 * An edge realizer of quadratic curves through its bends; straightness 0 is round, 1 straight.
 */
public class QuadCurve extends Curve {
	private double straightness = 0.1;

	public QuadCurve() {
	}

	public QuadCurve(Curve other) {
		super(other);
		// Only another QuadCurve carries a straightness; copying any other curve keeps the default
		// 0.1.
		if (other instanceof QuadCurve) {
			straightness = ((QuadCurve) other).straightness;
		}
	}

	public Curve duplicate() {
		return new QuadCurve(this);
	}

	public double getStraightness() {
		return straightness;
	}

	public void setStraightness(double straightness) {
		this.straightness = straightness;
	}

	/** Each bend is the control point of a curve over all of its segments but their straight share. */
	protected void buildPath() {
		// Worked ratios: straightness 0.1 passes (1 - 0.1) / 2 = 0.45, straightness 1 passes 0,
		// and straightness 0 passes 0.5, the value SplineCurve uses.
		buildPath(getPathPoints(), (1 - straightness) / 2, Double.POSITIVE_INFINITY);
	}
}
