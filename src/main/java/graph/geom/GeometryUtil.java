/*
 * Static helpers, not instantiable, that place a point on a segment by projecting it onto the
 * segment and clamping the projection to the segment's ends.
 */
package graph.geom;

/**
 * Geometry helpers for moving points between others.
 */
public final class GeometryUtil {
	private GeometryUtil() {
	}

	/**
	 * The point of the segment from (ax, ay) to (bx, by) nearest to (x, y): the point's projection
	 * onto the segment, kept between its ends. A segment of length zero gives its start.
	 */
	public static PointD interpolate(double x, double y, double ax, double ay, double bx, double by) {
		double dx = bx - ax;
		double dy = by - ay;
		double lengthSq = dx * dx + dy * dy;
		// Equal ends give no direction to project on, and this check also keeps the division below
		// from being by zero.
		if (lengthSq == 0) {
			return new PointD(ax, ay);
		}
		// t is the projection's fraction of the segment, clamped to [0, 1]; for (0, 0) to (10, 0)
		// and the point (15, 3), t = 150 / 100 clamps to 1, giving (10, 0).
		double t = Math.max(0, Math.min(1, ((x - ax) * dx + (y - ay) * dy) / lengthSq));
		return new PointD(ax + t * dx, ay + t * dy);
	}
}
