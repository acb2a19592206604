/*
 * Stores the port's place as a PortLocation offset from the owning realizer's centre, so the port
 * follows the node when the node moves. A provider and a user object decide that offset: refresh
 * asks the provider for a box on the node and turns the box's centre back into an offset. A
 * separate node label model is used only by getBox.
 */
package graph.view;

import graph.base.GraphNode;
import graph.geom.PointD;
import graph.geom.PortLocation;
import graph.layout.NodePortHandle;
import graph.geom.DimensionD;
import graph.geom.Size;
import graph.layout.PortModel;

/**
 * A port of a node, at an offset from the node's centre.
 */
public class NodePort extends Port implements NodePortHandle {
	/**
	 * Set by the owning realizer. getPoint, getBox and refresh need it, while getNode and getView
	 * return null without it.
	 */
	Canvas owner;
	private PortLocation location;

	public NodePort(PortLocation location) {
		this.location = location;
	}

	public Canvas getRealizer() {
		return owner;
	}

	public GraphNode getNode() {
		return owner == null ? null : owner.getNode();
	}

	public GraphView getView() {
		return owner == null ? null : owner.getView();
	}

	public PortLocation location() {
		return location;
	}

	public void setLocation(PortLocation location) {
		this.location = location;
	}

	public PointD getPoint() {
		// owner must be set at this point, or this line throws NullPointerException.
		return location.resolve(owner.getCenterX(), owner.getCenterY());
	}

	private app.view.NodeLabelModel model = new app.view.FreeNodeLabelModel();

	public app.view.NodeLabelModel getModel() {
		return model;
	}

	public void setModel(app.view.NodeLabelModel model) {
		this.model = model;
	}

	/**
	 * The location, the offset of the port from the node's centre.
	 */
	public Object getModelParameter() {
		return location();
	}

	public void setModelParameter(Object parameter) {
		setLocation((PortLocation) parameter);
	}

	/**
	 * The square the port covers, as its model places it on the node.
	 */
	public graph.geom.OrientedBox getBox() {
		// The square has a side of 2 * RADIUS, which is 6 units.
		return model.getLabelBox(new graph.geom.DimensionD(2 * RADIUS, 2 * RADIUS), owner, location());
	}

	private PortModel.Provider provider = PortModel.OFFSET;
	private Object userObject;

	/** The parameter of the port's model; by default the port's location. */
	public Object getUserObject() {
		// While no user object is set, the provider is handed the location itself.
		return userObject != null ? userObject : location;
	}

	public void setUserObject(Object userObject) {
		this.userObject = userObject;
		// Refreshing right away makes the new parameter take effect on the stored location.
		refresh();
	}

	public PortModel.Provider getProvider() {
		return provider;
	}

	/** The port's box. */
	public Size getSize() {
		PointD p = getPoint();
		return new Size(p.x - RADIUS, p.y - RADIUS, 2 * RADIUS, 2 * RADIUS);
	}

	/** Lets the port move with the interpolation, placed by the pool. */
	public void setInterpolation(Pool pool, Interpolation interpolation) {
		// Unlike configure, this does not refresh, so the location changes only at the next
		// refresh.
		this.provider = pool;
		this.userObject = interpolation;
	}

	public void configure(PortModel.Provider provider, Object userObject) {
		this.provider = provider;
		setUserObject(userObject);
	}

	/** Moves the port to where its model places it on the node's box. */
	public void refresh() {
		Size box = provider.locate(new DimensionD(2 * RADIUS, 2 * RADIUS), owner, getUserObject());
		// Example: a node centre at (100, 50) and a box centred at (110, 40) give the offset (10,
		// -10).
		location = new PortLocation(box.getCenterX() - owner.getCenterX(), box.getCenterY() - owner.getCenterY());
	}
}
