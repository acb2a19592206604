package app.view;

import graph.geom.DimensionD;
import graph.geom.OrientedBox;
import graph.layout.BoundsHolder;

/**
 * Places a label of a node: it turns a box into the parameter that the label keeps, and a
 * parameter back into the box.
 */
public interface NodeLabelModel {
	/**
	 * The parameter that places a label as close as the model allows to the given box.
	 */
	Object createModelParameter(OrientedBox box, BoundsHolder node);

	/**
	 * The box of a label of the given size at the parameter.
	 */
	OrientedBox getLabelBox(DimensionD size, BoundsHolder node, Object parameter);
}
