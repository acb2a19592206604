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

	// ---- tree layout
	/** The source end point as an offset from the source node's centre. */
	PointD sourcePoint();

	/** The target end point as an offset from the target node's centre. */
	PointD targetPoint();

	void setSourcePoint(PointD point);

	void setTargetPoint(PointD point);

	/** Drops the bends only. */
	void clearBends();

	/** Adds a bend at the absolute point, after the others. */
	Object addPoint(double x, double y);
}
