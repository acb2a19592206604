/*
 * Holds the two end points of a segment as given, with no checks; the box tests read them to find
 * crossings.
 */
package graph.geom;

/**
 * A straight segment between two points.
 */
public class LineSegment {
	private final PointD start;
	private final PointD end;

	public LineSegment(PointD start, PointD end) {
		this.start = start;
		this.end = end;
	}

	public PointD getStart() {
		return start;
	}

	public PointD getEnd() {
		return end;
	}
}
