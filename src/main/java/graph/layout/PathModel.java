/*
 * Gives layout one view of an edge path: bends by index, absolute ends, ends as offsets from the
 * node centres, and edits that clear or append bends. The default methods build the full point
 * list from pointCount, pointAt, start and end.
 */
package graph.layout;

import graph.geom.PointD;

/**
 * An edge's points as layout sees them: the start, the control points (bends), the end.
 */
public interface PathModel {
	/** The number of control points, without the start and the end. */
	int pointCount();

	/** The control point at the index. */
	PointD pointAt(int index);

	PointD start();

	PointD end();

	/**
	 * Drops the bends, end labels and line ends, and puts the ends back at the node centres; ports stay.
	 */
	void clearPath();

	/** The whole path: the start, the control points, the end. */
	default PointD[] getPathPoints() {
		// The array has two slots beyond the bends, so a path with no bends still holds its two
		// ends; two bends give four points.
		PointD[] points = new PointD[pointCount() + 2];
		points[0] = start();
		for (int i = 0; i < pointCount(); i++) {
			points[i + 1] = pointAt(i);
		}
		points[points.length - 1] = end();
		return points;
	}

	/** The source end point as an offset from the source node's centre. */
	PointD sourcePoint();

	PointD targetPoint();

	void setSourcePoint(PointD point);

	void setTargetPoint(PointD point);

	/** Appends a bend at (x, y); the result is the implementation's bend object. */
	Object addPoint(double x, double y);

	/**
	 * A cursor over the points, from the start over the bends to the end.
	 */
	default graph.geom.PointCursor points() {
		return new graph.geom.PointCursor(getPathPoints());
	}

	/** Drops the bends only. */
	void clearBends();
}
