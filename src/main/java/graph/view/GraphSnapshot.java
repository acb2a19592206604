/*
 * Saved layout of a GraphView built on PathState, with one extra data object. restore puts each
 * node back at its saved location and rebuilds each edge's bends from its saved path.
 */
package graph.view;

import graph.base.EdgeCursor;
import graph.base.NodeCursor;
import graph.geom.PointD;
import graph.layout.PathState;

/**
 * A saved layout of a GraphView that can be put back.
 */
public class GraphSnapshot extends PathState {
	private final Object data;

	public GraphSnapshot(GraphView graph, Object data) {
		super(graph);
		this.data = data;
	}

	public Object getData() {
		return data;
	}

	/**
	 * Moves the nodes and bends of the graph back to where they were saved.
	 */
	public void restore() {
		GraphView view = (GraphView) graph;
		for (NodeCursor nodes = view.nodeCursor(); nodes.valid(); nodes.next()) {
			PointD location = getLocation(nodes.node());
			// Nodes with no saved location, and edges with no saved path, are left as they are.
			if (location != null) {
				view.getNodeRealizer(nodes.node()).setLocation(location.x, location.y);
			}
		}
		for (EdgeCursor edges = view.edgeCursor(); edges.valid(); edges.next()) {
			PointD[] points = getPath(edges.edge());
			if (points != null) {
				Curve curve = view.getEdgeRealizer(edges.edge());
				curve.clearBends();
				// The first and last saved points are the end points and become no bends: a path
				// of 4 points gives bends from points 1 and 2.
				for (int i = 1; i < points.length - 1; i++) {
					curve.addPoint(points[i].x, points[i].y);
				}
			}
		}
	}
}
