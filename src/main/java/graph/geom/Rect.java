/*
 * Adds nothing to Rectangle2D.Double, so it passes wherever a Java 2D rectangle or Shape is
 * expected.
 */
package graph.geom;

import java.awt.geom.Rectangle2D;

/**
 * An axis-parallel rectangle with double coordinates.
 */
public class Rect extends Rectangle2D.Double {

	public Rect(double x, double y, double width, double height) {
		super(x, y, width, height);
	}
}
