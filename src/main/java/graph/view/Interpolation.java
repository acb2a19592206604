/*
 * Blends two Sizes field by field: current starts as from, and each apply replaces it with a new
 * weighted mix, leaving from and to unchanged.
 */
package graph.view;

import graph.geom.Size;

/**
 * The parameter of an item that moves between two placements: apply sets the current placement
 * to a mix of both.
 */
public class Interpolation {
	private final Size from;
	private final Size to;
	private Size current;

	public Interpolation(Size from, Size to) {
		this.from = from;
		this.to = to;
		this.current = from;
	}

	/**
	 * Sets the current placement to a * from + b * to; (1, 0) is the start, (0, 1) the end.
	 */
	public void apply(double a, double b) {
		// With a + b = 1 this is a straight-line blend: a = 0.75 and b = 0.25, from x 0 to x 100,
		// gives x 25.
		current = new Size(a * from.x + b * to.x, a * from.y + b * to.y, a * from.width + b * to.width,
				a * from.height + b * to.height);
	}

	public Size getCurrent() {
		return current;
	}
}
