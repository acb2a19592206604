/*
 * Static helpers that turn Java2D transforms into integer rectangles.
 */
package graph.geom;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

/**
 * Geometry helpers.
 */
public final class GeomUtil {
	private GeomUtil() {
	}

	/**
	 * Sets result to the smallest int rectangle that holds the box after the transform.
	 */
	public static void transformBounds(double x, double y, double width, double height, AffineTransform t,
			Rectangle result) {
		// All four corners are needed because a rotation or shear can move any of them to an
		// extreme.
		double[] corners = { x, y, x + width, y, x, y + height, x + width, y + height };
		// Transforms the four points in place, reading and writing x,y pairs.
		t.transform(corners, 0, corners, 0, 4);
		double minX = corners[0], minY = corners[1], maxX = minX, maxY = minY;
		for (int i = 2; i < 8; i += 2) {
			minX = Math.min(minX, corners[i]);
			maxX = Math.max(maxX, corners[i]);
			minY = Math.min(minY, corners[i + 1]);
			maxY = Math.max(maxY, corners[i + 1]);
		}
		// Flooring the minimum and ceiling the maximum makes the result cover the whole box; e.g.
		// x from 1.2 to 3.5 gives left 1 and width 4 - 1 = 3.
		int left = (int) Math.floor(minX), top = (int) Math.floor(minY);
		result.setBounds(left, top, (int) Math.ceil(maxX) - left, (int) Math.ceil(maxY) - top);
	}
}
