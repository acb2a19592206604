/*
 * Snapshots a graph's layout when it is constructed: each node's top left corner and each edge's
 * full point array, keyed by element. Node sizes are not kept. Later layout changes do not reach
 * the snapshot, because PointD is immutable and the default getPathPoints builds a fresh array.
 */
package graph.layout;

import graph.base.EdgeCursor;
import graph.base.GraphElement;
import graph.base.GraphNode;
import graph.base.NodeCursor;
import graph.geom.PointD;

import java.util.HashMap;

/**
 * A saved layout of a graph: the location of each node box and the points of each edge path.
 */
public class PathState {
	protected final PathProvider graph;
	protected final HashMap<GraphNode, PointD> locations = new HashMap<>();
	protected final HashMap<GraphElement, PointD[]> paths = new HashMap<>();

	public PathState(PathProvider graph) {
		this.graph = graph;
		for (NodeCursor nodes = graph.nodeCursor(); nodes.valid(); nodes.next()) {
			BoundsHolder box = graph.getNodeRealizerWrapper(nodes.node());
			locations.put(nodes.node(), new PointD(box.getX(), box.getY()));
		}
		for (EdgeCursor edges = graph.edgeCursor(); edges.valid(); edges.next()) {
			paths.put(edges.edge(), graph.getEdgeRealizerWrapper(edges.edge()).getPathPoints());
		}
	}

	/**
	 * An element that was absent at construction gives null.
	 */
	public PointD getLocation(GraphNode node) {
		return locations.get(node);
	}

	public PointD[] getPath(GraphElement edge) {
		return paths.get(edge);
	}
}
