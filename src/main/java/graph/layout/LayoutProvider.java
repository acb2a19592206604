/*
 * Read element by element by code that writes a layout out, such as LayoutUtil.apply, which takes
 * each node's box and each edge's path; the port and label arrays are indexed like the elements'
 * own ports and labels.
 */
package graph.layout;

import graph.base.GraphElement;
import graph.base.GraphNode;

import java.awt.Rectangle;

/**
 * A layout of a graph: a box for each node, a path for each edge, the models of the nodes' ports
 * and of the edges' labels, and the bounds of the whole.
 */
public interface LayoutProvider {
	BoundsHolder boundsOf(GraphNode node);

	PathModel pathOf(GraphElement edge);

	/** The models of the node's ports, by port index; null leaves the ports as they are. */
	PortModel[] portsOf(GraphNode node);

	/** The models of the edge's labels, by label index; null leaves the labels as they are. */
	LabelModel[] labelsOf(GraphElement edge);

	Rectangle computeBounds();
}
