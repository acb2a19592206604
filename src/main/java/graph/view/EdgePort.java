package graph.view;

import graph.base.GraphElement;
import graph.geom.PointD;
import graph.geom.PortLocation;
import graph.layout.EdgePortHandle;

/**
 * A port on an edge, kept as an absolute point; its location is the offset from the edge's first
 * point.
 */
public class EdgePort extends Port implements EdgePortHandle {
	Curve owner;
	private PointD point;

	public EdgePort(PointD point) {
		this.point = point;
	}

	public GraphElement getEdge() {
		return owner == null ? null : owner.getEdge();
	}

	public GraphView getView() {
		return owner == null ? null : owner.getView();
	}

	public PointD getPoint() {
		return point;
	}

	public void setPoint(PointD point) {
		this.point = point;
	}

	public PortLocation location() {
		PointD start = owner.start();
		return new PortLocation(point.x - start.x, point.y - start.y);
	}

	/**
	 * The absolute point of a location for the edge as it is now.
	 */
	public PointD resolve(PortLocation location) {
		PointD start = owner.start();
		return location.resolve(start.x, start.y);
	}
}
