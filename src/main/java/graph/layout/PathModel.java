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

	// ---- graphml

	/** The source end point as an offset from the source node's centre. */
	PointD sourcePoint();

	PointD targetPoint();

	void setSourcePoint(PointD point);

	void setTargetPoint(PointD point);

	/** Appends a bend at (x, y); the result is the implementation's bend object. */
	Object addPoint(double x, double y);
}
