/*
 * Keeps a port's offset and turns it into an absolute point by adding it to an anchor.
 */
package graph.geom;

/**
 * Where a port sits, as an offset from its anchor (a node's centre, or an edge's first point).
 */
public final class PortLocation {
	public final double dx;
	public final double dy;

	public PortLocation(double dx, double dy) {
		this.dx = dx;
		this.dy = dy;
	}

	public PointD resolve(double anchorX, double anchorY) {
		// The offset (5, -2) from the anchor (100, 40) resolves to (105, 38).
		return new PointD(anchorX + dx, anchorY + dy);
	}
}
