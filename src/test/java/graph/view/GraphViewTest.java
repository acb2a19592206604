/*
 * Runs one GraphView through its model operations in turn: creating elements, selection events and
 * deletion, bounds, selecting by rectangle, restoring edge state, property events, the active view
 * and copying. Each step builds on the state the previous steps left, so the steps cannot be
 * reordered freely.
 */
package graph.view;

import static org.junit.jupiter.api.Assertions.*;

import graph.base.GraphElement;
import graph.base.GraphNode;
import graph.geom.PointD;
import java.awt.Rectangle;
import java.net.URL;
import java.util.ArrayList;
import org.junit.jupiter.api.Test;

class GraphViewTest {

	@Test
	void graphModelJob() throws Exception {
		GraphView graph = new GraphView();
		GraphNode a = graph.createLabeledNodeAt(10, 10, "a");
		GraphNode b = graph.createSizedLabeledNode(200, 50, 40, 20, "b");
		GraphNode c = graph.createNodeAt(100, 200);
		// createSizedLabeledNode takes the centre: 200 minus half of 40 is 180.
		assertEquals(180, graph.getNodeX(b));
		assertEquals("b", graph.getNodeText(b));
		GraphElement ab = graph.createEdge(a, b);
		GraphElement bc = graph.createEdge(b, c);
		Curve curve = graph.getEdgeRealizer(bc);
		ControlPoint bend1 = curve.addPoint(150, 100);
		ControlPoint bend2 = curve.addPoint(120, 150);

		ArrayList<Object> selected = new ArrayList<>();
		graph.addSelectionListener(e -> selected.add(e.getSubject()));
		graph.setNodeSelected(a, true);
		graph.setBendSelected(bend1, true);
		assertTrue(selected.contains(bend1));
		// Deleting node a also removes edge ab, and the selected bend1 leaves bc with only bend2.
		graph.deleteSelection();
		assertEquals(2, graph.nodeCount());
		assertEquals(1, graph.edgeCount());
		assertFalse(graph.contains(ab));
		assertEquals(1, curve.bendCount());
		assertSame(bend2, curve.bend(0));

		graph.moveSelection(0, 0);
		Rectangle bounds = graph.computeBounds();
		assertEquals(new Rectangle(0, 0, bounds.width, bounds.height), bounds);

		graph.unselectAll();
		assertFalse(graph.isNodeSelected(b) || bend2.isSelected());
		// A 2 by 2 rectangle around bend2 selects it.
		graph.setBounds(bend2.getX() - 1, bend2.getY() - 1, 2, 2);
		assertTrue(bend2.isSelected());

		curve.setSourcePoint(new PointD(5, 0));
		Label.restoreSourceLabel(new Label("s"), curve);
		// After restoring with FLAG_BENDS, one bend is left and the source point stays as set,
		// while no source label remains.
		graph.restoreEdgeState(bc, GraphView.FLAG_BENDS);
		assertEquals(1, curve.bendCount());
		assertEquals(new PointD(5, 0), curve.sourcePoint());
		assertNull(Label.sourceLabelOf(curve));

		ArrayList<String> events = new ArrayList<>();
		graph.addGraphListener(e -> events.add(e.getPropertyName()));
		graph.setNodeRealizer(c, new DefaultCanvas());
		graph.setUrl(new URL("http://localhost/"));
		// Replacing a realizer and setting the URL fire one graph event each, named "realizer" and
		// "URL".
		assertEquals(java.util.List.of("realizer", "URL"), events);

		assertNull(graph.getActiveObject());
		RoutingView view = new RoutingView(graph);
		// Creating a RoutingView on the graph makes it the graph's active object.
		assertSame(view, graph.getActiveObject());

		GraphView copy = new GraphView(graph);
		assertEquals(2, copy.nodeCount());
		assertEquals(1, copy.edgeCount());
		assertEquals(1, copy.getEdgeRealizer(copy.firstEdge()).bendCount());
		// The copy has its own realizers and does not share the original's.
		assertNotSame(graph.getNodeRealizer(b), copy.getNodeRealizer(copy.firstNode()));

		// an edge's ports survive the restore
		curve.setSourcePoint(PointD.ORIGIN);
		curve.addPort(new EdgePort(new PointD(0, 0)));
		curve.addPort(new EdgePort(new PointD(0, 0)));
		// The restore runs once with FLAG_PORTS and once with FLAG_ALL, with both ports moved just
		// before each run.
		for (int flags : new int[] { GraphView.FLAG_PORTS, GraphView.FLAG_ALL }) {
			curve.port(0).setPoint(new PointD(130, 120));
			curve.port(1).setPoint(new PointD(110, 170));
			graph.restoreEdgeState(bc, flags);
			assertEquals(new PointD(130, 120), curve.port(0).getPoint());
			assertEquals(new PointD(110, 170), curve.port(1).getPoint());
		}
	}
}
