/*
 * The parameter is a PortLocation. The two methods invert each other while the path's start stays
 * put, and a label follows the start when it moves.
 */
package app.view;

import graph.geom.DimensionD;
import graph.geom.OrientedBox;
import graph.geom.PointD;
import graph.geom.PortLocation;
import graph.layout.BoundsHolder;
import graph.layout.PathModel;

/**
 * An edge label model that allows any position: the parameter is the offset of the label's centre
 * from the first point of the edge's path.
 */
public class FreeEdgeLabelModel implements EdgeLabelModel {

	public Object createModelParameter(OrientedBox box, PathModel path, BoundsHolder source, BoundsHolder target) {
		PointD center = box.getCenter();
		PointD start = path.start();
		// A label centred at (30, 40) on a path starting at (10, 10) stores (20, 30).
		return new PortLocation(center.x - start.x, center.y - start.y);
	}

	public OrientedBox getLabelBox(DimensionD size, PathModel path, BoundsHolder source, BoundsHolder target,
			Object parameter) {
		// Any other parameter type throws ClassCastException.
		PortLocation offset = (PortLocation) parameter;
		PointD start = path.start();
		OrientedBox box = new OrientedBox(0, 0, size.width, size.height);
		box.setCenter(start.x + offset.dx, start.y + offset.dy);
		return box;
	}
}
