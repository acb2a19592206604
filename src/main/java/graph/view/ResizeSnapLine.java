/*
 * Adds no behaviour to SnapLine; the subclass only marks a snap line as one for resizing or
 * centring.
 */
package graph.view;

import graph.geom.PointD;

/**
 * A snap line where a box would be resized to or centred on, relative to another box.
 */
class ResizeSnapLine extends SnapLine {

	ResizeSnapLine(byte orientation, byte type, PointD location, double from, double to, Object key, double weight) {
		super(orientation, type, location, from, to, key, weight);
	}
}
