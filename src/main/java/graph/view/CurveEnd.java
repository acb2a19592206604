/*
 * Turns an absolute end position into the offset from the current centre of that end's node
 * realizer, which is what the edge stores.
 */
package graph.view;

import graph.geom.PointD;

/**
 * The source or target end of an edge, placed by its absolute position; the edge keeps it as an
 * offset from the centre of the node at that end.
 */
public class CurveEnd {
	private final Curve curve;
	private final boolean source;

	CurveEnd(Curve curve, boolean source) {
		this.curve = curve;
		this.source = source;
	}

	public void setPosition(double x, double y) {
		// A realizer must exist at that end. Example: a centre of (25, 25) and a position of (40,
		// 25) give the offset (15, 0).
		Canvas node = source ? curve.getSourceRealizer() : curve.getTargetRealizer();
		PointD offset = new PointD(x - node.getCenterX(), y - node.getCenterY());
		if (source) {
			curve.setSourcePoint(offset);
		} else {
			curve.setTargetPoint(offset);
		}
	}
}
