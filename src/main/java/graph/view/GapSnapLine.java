/*
 * Snap line that adds the two ends of the gap it sits in to the base SnapLine data.
 */
package graph.view;

import graph.geom.PointD;

/**
 * A snap line in the middle of the gap between two boxes, from gapStart to gapEnd.
 */
class GapSnapLine extends SnapLine {
	/**
	 * Ends of the gap, kept beside the line's own from and to.
	 */
	final double gapStart;
	final double gapEnd;

	GapSnapLine(byte orientation, byte type, PointD location, double from, double to, Object key, double weight,
			double gapStart, double gapEnd) {
		super(orientation, type, location, from, to, key, weight);
		this.gapStart = gapStart;
		this.gapEnd = gapEnd;
	}
}
