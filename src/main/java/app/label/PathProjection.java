/*
 * Finds the point on a polyline path nearest to a given point, segment by segment.
 */
package app.label;

import graph.geom.PointD;
import graph.layout.PathModel;

/**
 * Projects points onto an edge's path.
 */
final class PathProjection {
	private PathProjection() {
	}

	/**
	 * The point of the path nearest to p, as {x, y, distance}. A path of one point gives that
	 * point.
	 */
	static double[] project(PathModel path, PointD p) {
		PointD[] points = path.getPathPoints();
		PointD a = points[0];
		double[] best = { a.x, a.y, a.distanceTo(p) };
		for (int i = 1; i < points.length; i++) {
			PointD b = points[i];
			double dx = b.x - a.x;
			double dy = b.y - a.y;
			double lengthSq = dx * dx + dy * dy;
			// Clamping t keeps the foot on the segment: on (0, 0)-(10, 0), p (4, 3) gives t 0.4,
			// point (4, 0), distance 3, and p (-2, 0) clamps to (0, 0), distance 2.
			double t = lengthSq == 0 ? 0 : ((p.x - a.x) * dx + (p.y - a.y) * dy) / lengthSq;
			t = Math.max(0, Math.min(1, t));
			double x = a.x + t * dx;
			double y = a.y + t * dy;
			double distance = Math.hypot(p.x - x, p.y - y);
			// Strict less keeps the earliest segment on ties; the path needs at least one point.
			if (distance < best[2]) {
				best = new double[] { x, y, distance };
			}
			a = b;
		}
		return best;
	}
}
