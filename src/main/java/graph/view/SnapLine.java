/*
 * Fixed record of one snap line. orientation picks which coordinate of location is the snap
 * coordinate, from and to bound its drawn extent, and weight and type travel with it unchanged.
 */
package graph.view;

import graph.geom.PointD;

/**
 * A line that a dragged node snaps to: vertical (orientation 1) at location.x or horizontal
 * (orientation 0) at location.y, drawn from `from` to `to` along its direction. Lines with equal
 * keys are the same line.
 */
class SnapLine {
	static final byte HORIZONTAL = 0;
	static final byte VERTICAL = 1;

	final byte orientation;
	final byte type;
	final PointD location;
	final double from;
	final double to;
	final Object key;
	final double weight;

	SnapLine(byte orientation, byte type, PointD location, double from, double to, Object key, double weight) {
		this.orientation = orientation;
		this.type = type;
		this.location = location;
		this.from = from;
		this.to = to;
		this.key = key;
		this.weight = weight;
	}

	/** The coordinate a snapped box edge or centre takes. */
	double getCoordinate() {
		// Only VERTICAL reads x, and every other orientation value reads y; for example, location
		// (5, 7) gives 5 when vertical and 7 when horizontal.
		return orientation == VERTICAL ? location.x : location.y;
	}

	public String toString() {
		// Uses the runtime class name, so subclasses print their own name, as in "SnapLine x=5.0
		// [0.0, 10.0]".
		return getClass().getSimpleName() + (orientation == VERTICAL ? " x=" : " y=") + getCoordinate() + " [" + from
				+ ", " + to + "]";
	}
}
