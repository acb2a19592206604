/*
 * Holds a mutable direction that can be measured, scaled in place to unit length, turned by a
 * quarter and added to a point.
 */
package graph.geom;

/**
 * A direction with double coordinates.
 */
public class Vector2D {
	private double x;
	private double y;

	public Vector2D(double x, double y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * The vector from one point to another.
	 */
	public Vector2D(PointD from, PointD to) {
		this(to.x - from.x, to.y - from.y);
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double length() {
		return Math.hypot(x, y);
	}

	/**
	 * Scales the vector to length 1; a zero vector stays as it is.
	 */
	public void normalize() {
		double length = length();
		// A zero vector has no direction, so the division is skipped; (3, 4) becomes (0.6, 0.8).
		if (length > 0) {
			x /= length;
			y /= length;
		}
	}

	/**
	 * The vector turned by a quarter: (x, y) gives (y, -x), so (1, 0) gives the up vector (0, -1).
	 */
	public static Vector2D orthogonal(Vector2D v) {
		return new Vector2D(v.y, -v.x);
	}

	public static PointD add(PointD p, Vector2D v) {
		return new PointD(p.x + v.x, p.y + v.y);
	}
}
