/*
 * Adds a point test that includes every border to Rectangle2D.Double.
 */
package graph.geom;

import java.awt.geom.Rectangle2D;

/**
 * A rectangle with double coordinates that can test points with or without its border.
 */
public class RectD extends Rectangle2D.Double {

	public RectD(double x, double y, double width, double height) {
		super(x, y, width, height);
	}

	/**
	 * A closed rectangle holds the points on its border too.
	 */
	public boolean contains(double px, double py, boolean closed) {
		// The inherited test counts the left and top edges but not the right and bottom ones; for
		// (0, 0, 10, 10), the point (10, 5) fails it but passes the closed test.
		if (!closed) {
			return contains(px, py);
		}
		return px >= x && px <= x + width && py >= y && py <= y + height;
	}
}
