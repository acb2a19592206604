/*
 * Copies a Java 2D point's coordinates into an immutable PointD.
 */
package graph.util;

import graph.geom.PointD;

import java.awt.geom.Point2D;

/**
 * Point helpers.
 */
public final class PointUtil {
	private PointUtil() {
	}

	public static PointD toPoint(Point2D p) {
		return new PointD(p.getX(), p.getY());
	}
}
