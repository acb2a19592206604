/*
 * Like the free edge model, but relative to the node's centre, so labels move with the node.
 */
package app.view;

import graph.geom.DimensionD;
import graph.geom.OrientedBox;
import graph.geom.PortLocation;
import graph.layout.BoundsHolder;

/**
 * A node label model that allows any position: the parameter is the offset of the label's centre
 * from the node's centre.
 */
public class FreeNodeLabelModel implements NodeLabelModel {

	public Object createModelParameter(OrientedBox box, BoundsHolder node) {
		graph.geom.PointD center = box.getCenter();
		// A node at (0, 0), 40 wide and 20 high, has its centre at (20, 10), so a label centred at
		// (25, 30) stores (5, 20).
		return new PortLocation(center.x - centerX(node), center.y - centerY(node));
	}

	public OrientedBox getLabelBox(DimensionD size, BoundsHolder node, Object parameter) {
		PortLocation offset = (PortLocation) parameter;
		// The box is built at the origin, then moved so its centre lies at the node's centre plus
		// the offset.
		OrientedBox box = new OrientedBox(0, 0, size.width, size.height);
		box.setCenter(centerX(node) + offset.dx, centerY(node) + offset.dy);
		return box;
	}

	private static double centerX(BoundsHolder node) {
		return node.getX() + node.getWidth() * 0.5;
	}

	private static double centerY(BoundsHolder node) {
		return node.getY() + node.getHeight() * 0.5;
	}
}
