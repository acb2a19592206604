/*
 * Moves a point between two fixed ends by a weighted sum, starting at from.
 */
package graph.view;

import graph.geom.PointD;

/**
 * The style of an edge end while it moves: the end point on its way from one point to another.
 */
public class Style {
	private final PointD from;
	private final PointD to;
	private PointD point;

	public Style(PointD from, PointD to) {
		this.from = from;
		this.to = to;
		this.point = from;
	}

	/**
	 * Sets the end point to a * from + b * to; (1, 0) is the start, (0, 1) the end.
	 */
	public void apply(double a, double b) {
		// a and b are not normalised; a = b = 0.5 gives the midpoint, for example (5, 2) between
		// (0, 0) and (10, 4).
		point = new PointD(a * from.x + b * to.x, a * from.y + b * to.y);
	}

	public PointD getPoint() {
		return point;
	}
}
