/*
 * Holds a path as a doubly linked list of segments. moveTo, lineTo and quadTo append at the tail,
 * and the segments are replayed in insertion order either into a GeneralPath or through a
 * PathIterator whose coordinates each segment transforms itself.
 */
package graph.view;

import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;

/**
 * A path made of linked line and quad segments.
 */
final class SegmentPath {
	private PathSegment first;
	private PathSegment last;

	void moveTo(double x, double y) {
		add(line(x, y, PathIterator.SEG_MOVETO));
	}

	void lineTo(double x, double y) {
		add(line(x, y, PathIterator.SEG_LINETO));
	}

	void quadTo(double ctrlX, double ctrlY, double x, double y) {
		QuadSegment segment = new QuadSegment();
		segment.ctrlX = ctrlX;
		segment.ctrlY = ctrlY;
		segment.endX = x;
		segment.endY = y;
		add(segment);
	}

	/**
	 * Move and line segments share one class, and the PathIterator type constant, stored as a
	 * byte, tells them apart.
	 */
	private static LineSegment line(double x, double y, int type) {
		LineSegment segment = new LineSegment();
		segment.pointX = x;
		segment.pointY = y;
		segment.type = (byte) type;
		return segment;
	}

	private void add(PathSegment segment) {
		// An empty path has no tail, so the first segment becomes both head and tail; later
		// segments are linked both ways to the old tail.
		if (last == null) {
			first = segment;
		} else {
			last.next = segment;
			segment.prev = last;
		}
		last = segment;
	}

	void appendTo(GeneralPath target) {
		for (PathSegment segment = first; segment != null; segment = segment.next) {
			segment.appendTo(target);
		}
	}

	/**
	 * Iterates the segments with their points transformed (null for none).
	 */
	PathIterator getPathIterator(AffineTransform transform) {
		// A null transform becomes the identity, so transformCoords always receives a transform.
		final AffineTransform at = transform == null ? new AffineTransform() : transform;
		return new PathIterator() {
			// Each iterator walks from the head it sees when it is created, following the next
			// links.
			private PathSegment current = first;

			public int getWindingRule() {
				// The winding rule is fixed at non-zero for every path.
				return WIND_NON_ZERO;
			}

			public boolean isDone() {
				return current == null;
			}

			public void next() {
				current = current.next;
			}

			public int currentSegment(float[] coords) {
				return current.transformCoords(coords, at);
			}

			public int currentSegment(double[] coords) {
				return current.transformCoords(coords, at);
			}
		};
	}
}
