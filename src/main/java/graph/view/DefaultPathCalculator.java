/*
 * Decides whether a point lies near a path by walking the path's flattened segments and testing
 * each one against a rectangle around the point. It returns HIT as soon as a subpath start or a
 * segment touches that rectangle, and MISS only after the whole path. The caller may pass its own
 * path or leave it null to use the curve's path.
 */
package graph.view;

import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * The path hit tester that ProfileRegistry puts in its default profile and default handler maps:
 * a point hits the path when a segment of the path passes within the distance (x and y apart) of
 * it. Curved segments are tested through their flattened lines.
 */
public class DefaultPathCalculator implements HitTester3 {
	public static final byte MISS = 0;
	public static final byte HIT = 1;

	/**
	 * Tests the given path, or the curve's own path when none is given.
	 */
	public byte hitTest(Curve curve, app.view.Arrow arrow, GeneralPath path, Point2D mouseCoords, Point2D distance) {
		if (path == null) {
			path = curve.getPath();
		}
		// The search area is a rectangle: for mouse (10, 10) and distance (3, 2) it runs from (7,
		// 8) to (13, 12).
		Rectangle2D area = new Rectangle2D.Double(mouseCoords.getX() - distance.getX(),
				mouseCoords.getY() - distance.getY(), 2 * distance.getX(), 2 * distance.getY());
		double[] coords = new double[6];
		double startX = 0, startY = 0, lastX = 0, lastY = 0;
		// With flatness 0.5 the iterator gives only move, line and close segments, so a single
		// line test also covers curved parts.
		for (PathIterator it = path.getPathIterator(null, 0.5); !it.isDone(); it.next()) {
			switch (it.currentSegment(coords)) {
			// A move starts a subpath, and its start is kept for the close; a lone start point
			// inside the area already hits.
			case PathIterator.SEG_MOVETO:
				startX = lastX = coords[0];
				startY = lastY = coords[1];
				if (area.contains(lastX, lastY)) {
					return HIT;
				}
				break;
			case PathIterator.SEG_CLOSE:
				coords[0] = startX;
				coords[1] = startY;
				// the closing line is tested like any other
			default:
				// Tests the line from the previous point to this one; for a close, that is the
				// line back to the subpath start.
				if (new Line2D.Double(lastX, lastY, coords[0], coords[1]).intersects(area)) {
					return HIT;
				}
				// The end of this segment is where the next one starts.
				lastX = coords[0];
				lastY = coords[1];
			}
		}
		return MISS;
	}
}
