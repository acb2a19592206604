/*
 * Axis-aligned rectangle kept as min/max corners. It is built from a node's bounds or from
 * explicit ranges, then moved, grown to cover other ranges, or recomputed from another box under a
 * transform. Width and height are derived from the corners, not stored.
 */
package app.layout.routing;

import graph.layout.BoundsHolder;

class BoundingBox
{
	private double minX, minY;
	private double maxX, maxY;

	/**
	 * Converts origin-plus-size into corner form, giving the x range first and then the y range,
	 * matching the four-argument constructor's order.
	 */
	BoundingBox(BoundsHolder dim) {
		this(	dim.getX(), dim.getX() + dim.getWidth(),
				dim.getY(), dim.getY() + dim.getHeight());
	}	

	BoundingBox(double x1, double x2, double y1, double y2) {
		this.minX = x1;
		this.maxX = x2;
		this.minY = y1;
		this.maxY = y2;
	}

	public double getMinX() {
		return minX;
	}

	public double getMinY() {
		return minY;
	}

	public double getMaxX() {
		return maxX;
	}

	public double getMaxY() {
		return maxY;
	}

	public void setBounds(double x1, double x2, double y1, double y2) {
		this.minX = x1;
		this.maxX = x2;
		this.minY = y1;
		this.maxY = y2;
	}

	public void translate(double dx, double dy) {
		minX += dx;
		maxX += dx;
		minY += dy;
		maxY += dy;
	}

	/**
	 * Only the two stored corners are mapped, and min/max then reorders them: if they land at
	 * (0,0) and (10,-20), the box becomes y from -20 to 0.
	 */
	public void setFromTransformed(final Transform transform, final BoundingBox box)
	{
		Coordinates a = Coordinates.of(box.minX, box.minY);
		Coordinates b = Coordinates.of(box.maxX, box.maxY);

		// Transform both corners
		a = a.apply(transform);
		final double aX = a.get(0);
		final double aY = a.get(1);

		b = b.apply(transform);
		final double bX = b.get(0);
		final double bY = b.get(1);

		minX = Math.min(aX, bX);
		minY = Math.min(aY, bY);
		maxX = Math.max(aX, bX);
		maxY = Math.max(aY, bY);
	}

	public double getWidth() {
		return maxX - minX;
	}

	public double getHeight() {
		return maxY - minY;
	}

	public void include(double sx1, double sx2, double sy1, double sy2) {
		minX = Math.min( minX, sx1 );
		maxX = Math.max( maxX, sx2 );

		minY = Math.min( minY, sy1 );
		maxY = Math.max( maxY, sy2 );
	}
}
