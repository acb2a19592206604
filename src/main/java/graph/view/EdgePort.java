/*
 * Port stored as an absolute point but given to label models as an offset from the first point of
 * its curve; location and resolve convert between the two forms. The owner curve must be set
 * before location, resolve, the model parameter methods or getBox are called. Only getEdge and
 * getView allow a missing owner. Its placement along the edge comes from an edge label model,
 * which by default is a free model that allows any position.
 */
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
		// Example: start (10, 20) and point (15, 25) give the location (5, 5).
		PointD start = owner.start();
		return new PortLocation(point.x - start.x, point.y - start.y);
	}

	/**
	 * The absolute point of a location for the edge as it is now.
	 */
	public PointD resolve(PortLocation location) {
		// Uses the edge's current first point, so a location taken earlier lands at the same
		// offset from wherever the edge now starts.
		PointD start = owner.start();
		return location.resolve(start.x, start.y);
	}

	private app.view.EdgeLabelModel model = new app.view.FreeEdgeLabelModel();
	private app.view.LabelPlacement placement = new app.view.LabelPlacement(app.view.LabelPlacement.ANYWHERE);

	public app.view.EdgeLabelModel getModel() {
		return model;
	}

	public void setModel(app.view.EdgeLabelModel model) {
		this.model = model;
	}

	public app.view.LabelPlacement getPlacement() {
		return placement;
	}

	public void setPlacement(app.view.LabelPlacement placement) {
		this.placement = placement;
	}

	/**
	 * The location, the offset of the port from the edge's first point.
	 */
	public Object getModelParameter() {
		return location();
	}

	public void setModelParameter(Object parameter) {
		// Turns the offset back into an absolute point against the edge's current first point, and
		// stores that point.
		setPoint(resolve((PortLocation) parameter));
	}

	/**
	 * The square the port covers, as its model places it at the edge.
	 */
	public graph.geom.OrientedBox getBox() {
		// The box is a square of side 2 * RADIUS, placed by the model between the source and
		// target realizers at the current location.
		return model.getLabelBox(new graph.geom.DimensionD(2 * RADIUS, 2 * RADIUS), owner, owner.getSourceRealizer(),
				owner.getTargetRealizer(), location());
	}
}
