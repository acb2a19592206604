/*
 * Both directions receive the path and both end nodes, so a model may place labels relative to any
 * of them; FreeEdgeLabelModel uses only the path's start.
 */
package app.view;

import graph.geom.DimensionD;
import graph.geom.OrientedBox;
import graph.layout.BoundsHolder;
import graph.layout.PathModel;

/**
 * Places a label of an edge: it turns a box into the parameter that the label keeps, and a
 * parameter back into the box, given the edge's path and its end nodes.
 */
public interface EdgeLabelModel {
	Object createModelParameter(OrientedBox box, PathModel path, BoundsHolder source, BoundsHolder target);

	OrientedBox getLabelBox(DimensionD size, PathModel path, BoundsHolder source, BoundsHolder target, Object parameter);
}
