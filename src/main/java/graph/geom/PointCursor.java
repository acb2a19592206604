/*
 * Steps through a fixed array from index 0; call ok before point, because point past the end
 * throws an array index error.
 */
package graph.geom;

/**
 * A cursor over a fixed sequence of points.
 */
public class PointCursor {
	private final PointD[] points;
	private int position;

	public PointCursor(PointD[] points) {
		this.points = points;
	}

	public boolean ok() {
		return position < points.length;
	}

	public PointD point() {
		return points[position];
	}

	public void next() {
		position++;
	}
}
