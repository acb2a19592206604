/*
 * Immutable value; DEFAULT is the identity, which leaves children directly below their parent.
 */
package app.layout.routing;

/**
 * A linear map of the plane, x' = a*x + b*y and y' = c*x + d*y, that turns a placer's frame (children
 * below their parent) into the drawing's.
 */
public final class Transform
{
	public static final Transform DEFAULT = new Transform(1, 0, 0, 1);

	private final double a, b, c, d;

	public Transform(double a, double b, double c, double d) {
		this.a = a;
		this.b = b;
		this.c = c;
		this.d = d;
	}

	/**
	 * The entries row by row: a, b, c, d.
	 */
	double[] toMatrix() {
		return new double[] { a, b, c, d };
	}

	Transform inverse() {
		// Standard 2x2 inverse, for example the quarter turn (0, -1, 1, 0) has determinant 1 and
		// inverse (0, 1, -1, 0).
		final double det = a * d - b * c;
		return new Transform(d / det, -b / det, -c / det, a / det);
	}
}
