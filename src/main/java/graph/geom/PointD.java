/*
 * Holds an immutable pair of coordinates with value equality, hashing, distance and a readable
 * text form; ORIGIN is a shared zero point.
 */
package graph.geom;

/**
 * An immutable point with double coordinates.
 */
public final class PointD {
	public static final PointD ORIGIN = new PointD(0, 0);

	public final double x;
	public final double y;

	public PointD(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double distanceTo(PointD other) {
		// Math.hypot avoids overflow in the squares; the distance from (0, 0) to (3, 4) is 5.
		return Math.hypot(x - other.x, y - other.y);
	}

	public boolean equals(Object o) {
		return o instanceof PointD && ((PointD) o).x == x && ((PointD) o).y == y;
	}

	public int hashCode() {
		return Double.hashCode(x) * 31 + Double.hashCode(y);
	}

	public String toString() {
		return "(" + x + ", " + y + ")";
	}
}
