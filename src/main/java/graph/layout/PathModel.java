package graph.layout;

import graph.geom.PointD;

/**
 * An edge's points as layout sees them: the start, the bends, the end.
 */
public interface PathModel {
	int pointCount();

	PointD pointAt(int index);

	PointD start();

	PointD end();

	/**
	 * Drops the bends, ports, end labels and line ends, and puts the ends back at the node centres.
	 */
	void clearPath();

	// ---- label placement
	/**
	 * A cursor over the points, from the start over the bends to the end.
	 */
	default graph.geom.PointCursor points() {
		PointD[] points = new PointD[pointCount()];
		for (int i = 0; i < points.length; i++) {
			points[i] = pointAt(i);
		}
		return new graph.geom.PointCursor(points);
	}
}
