/*
 * Bend cursor over a snapshot of every bend in the graph, collected edge by edge when the cursor
 * is created.
 */
package graph.view;

import graph.base.EdgeCursor;

import java.util.ArrayList;

/**
 * A cursor over every bend of a graph, edge by edge.
 */
class GraphBendCursor extends BendCursor {

	GraphBendCursor(GraphView graph) {
		super(allBends(graph));
	}

	private static Object[] allBends(GraphView graph) {
		ArrayList<ControlPoint> bends = new ArrayList<>();
		// The array is built once, so bends added or removed later do not appear in the cursor.
		for (EdgeCursor edges = graph.edgeCursor(); edges.valid(); edges.next()) {
			Curve realizer = graph.getEdgeRealizer(edges.edge());
			for (int i = 0; i < realizer.bendCount(); i++) {
				bends.add(realizer.bend(i));
			}
		}
		return bends.toArray();
	}
}
