/*
 * Gap snap line that also keeps the reference coordinate from which the repeated gap is measured.
 */
package graph.view;

import graph.geom.PointD;

/**
 * A snap line that repeats the gap between two boxes once more, measured from the edge at
 * reference.
 */
class EqualGapSnapLine extends GapSnapLine {
	/**
	 * Coordinate of the edge where the repeated gap starts.
	 */
	final double reference;

	EqualGapSnapLine(byte orientation, byte type, PointD location, double from, double to, Object key, double weight,
			double gapStart, double gapEnd, double reference) {
		super(orientation, type, location, from, to, key, weight, gapStart, gapEnd);
		this.reference = reference;
	}
}
