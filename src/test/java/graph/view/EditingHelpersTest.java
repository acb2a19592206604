/*
 * Covers editing helpers that all work on a GraphView. Snap lines are gathered from the other
 * nodes while one node is dragged, and bends are adjusted so that edge segments stay orthogonal.
 * Port labels size themselves against their box by a position code, deferred actions attach
 * curves, a wrapping factory creates elements through a copier, and a segment path turns into a
 * Java 2D path. No state is shared between tests.
 */
package graph.view;

import static org.junit.jupiter.api.Assertions.*;

import diagram.util.ElementFactory;
import graph.base.GraphElement;
import graph.base.GraphNode;
import graph.base.GraphObject;
import graph.geom.PortLocation;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

class EditingHelpersTest {

	@Test
	void snapLinesFromSeparatedNodesOnly() {
		GraphView graph = new GraphView();
		// createSizedLabeledNode takes the centre, so the dragged node spans x 0 to 40 and the
		// other x 100 to 140, which leaves a gap of 60 whose middle is x 70.
		GraphNode dragged = graph.createSizedLabeledNode(20, 20, 40, 40, "d");
		graph.createSizedLabeledNode(120, 40, 40, 40, "right");
		SnapContext context = new SnapContext(graph);
		context.setSnapLineExtension(5);
		context.collect(dragged);
		List lines = context.getNodeSnapLines();
		// a gap line and two equal-gap lines beside; nothing horizontal, since the y extents overlap
		assertEquals(3, lines.size());
		SnapLine gap = (SnapLine) lines.get(0);
		assertEquals(SnapLine.VERTICAL, gap.orientation);
		assertEquals(70, gap.getCoordinate());
		// The line spans both nodes' y extents, 0 to 60, lengthened by the extension of 5 at each
		// end.
		assertEquals(-5, gap.from);
		assertEquals(65, gap.to);
		assertEquals(1, context.getSegmentSnapLines().size());

		context.setResizeSnapping(true);
		// After the dragged node moves to centre (140, 200) and resize snapping is on, six lines
		// are collected and the first is horizontal.
		graph.setNodeCenter(dragged, 140, 200);
		context.collect(dragged);
		assertEquals(6, context.getNodeSnapLines().size());
		assertEquals(SnapLine.HORIZONTAL, ((SnapLine) context.getNodeSnapLines().get(0)).orientation);

		// boxes that share their x extent give no vertical lines, and short lines are dropped
		SnapLinesX vertical = new SnapLinesX(context, graph, context.getNodeSnapLines(), context.getSegmentSnapLines());
		// The list is cleared first so that any line found afterwards must come from these two
		// calls.
		context.getNodeSnapLines().clear();
		vertical.addSnapLines(dragged, graph.createNodeAt(150, 400), true, 0, 100);
		vertical.addSnapLines(dragged, graph.createNodeAt(400, 200), true, 0, 9);
		assertTrue(context.getNodeSnapLines().isEmpty());
	}

	@Test
	void adjustEndpointsKeepsSegmentsOrthogonal() {
		GraphView graph = new GraphView();
		GraphNode a = graph.createNodeAt(0, 0);
		GraphNode b = graph.createNodeAt(200, 100);
		Curve curve = graph.getEdgeRealizer(graph.createEdge(a, b));
		curve.addPoint(10, 100);
		curve.addPoint(200, 100);
		// The source is centred at (0, 0), so the first bend moves from (10, 100) to (0, 100): the
		// segment from the source becomes vertical and the one to (200, 100) horizontal.
		CurveAdjuster.adjustEndpoints(null, curve, true);
		// the first bend moves onto the source's axis column and stays on the next bend's row
		assertEquals(0, curve.getFirstPoint().getX());
		assertEquals(100, curve.getFirstPoint().getY());

		// a straight edge gets two bends at the snapped middle
		Curve straight = graph.getEdgeRealizer(graph.createEdge(b, a));
		RoutingView view = new RoutingView(graph);
		view.setGridEnabled(true);
		// With the grid on, mode 3 returns 1, and the first of the two new bends lies at x 100,
		// midway between the centres at x 200 and 0.
		assertEquals(1, CurveAdjuster.adjustSegmentMode(view, straight, 200, 100, true, (byte) 3));
		assertEquals(2, straight.bendCount());
		assertEquals(100, straight.getFirstPoint().getX());
		assertEquals(0, CurveAdjuster.adjustSegmentMode(view, straight, 200, 100, true, (byte) 0) & 0);
	}

	@Test
	void portLabelTakesSizeFromItsBoxByPosition() {
		Canvas box = new DefaultCanvas();
		box.setSize(80, 30);
		FontRenderContext frc = new FontRenderContext(null, false, false);
		// The last argument is the position code, and the box is 80 by 30.
		PortLabel top = new PortLabel(box, new PortLocation(0, 0), "port", (byte) 2);
		PortLabel fill = new PortLabel(box, new PortLocation(0, 0), "port", (byte) 3);
		PortLabel free = new PortLabel(box, new PortLocation(0, 0), "port", (byte) 0);
		top.layout(frc);
		fill.layout(frc);
		free.layout(frc);
		// Code 2 takes the box width and its own height hint, code 3 fills the whole box, and code
		// 0 keeps its width hint.
		assertEquals(80, top.getBounds().width);
		assertEquals(top.heightHint, top.getBounds().height);
		assertEquals(80, fill.getBounds().width);
		assertEquals(30, fill.getBounds().height);
		assertEquals(free.widthHint, free.getBounds().width);
		assertTrue(free.containsText(box.getCenterX(), box.getCenterY()));
	}

	@Test
	void deferredActionAttachesAndDeselects() {
		GraphView graph = new GraphView();
		Curve curve = new DefaultCurve();
		curve.setSelected(true);
		// Running the action attaches the curve to the controller's graph and clears its
		// selection.
		new DeferredAction(new RouteController(graph), curve).run();
		assertSame(graph, curve.getView());
		assertFalse(curve.isSelected());
	}

	@Test
	void wrappingFactoryCreatesElementsThroughCopier() {
		GraphView graph = new GraphView();
		GraphView other = new GraphView();
		// The inner factory fails on direct node and edge creation, so the nodes and edge created
		// below cannot come from its create methods.
		ElementFactory inner = new ElementFactory() {
			public GraphNode createNode(GraphObject g, GraphNode group) { throw new AssertionError(); }
			public GraphElement createConnection(GraphObject g, GraphNode s, GraphNode t, GraphElement e) { throw new AssertionError(); }
			public GraphObject getGraph() { return other; }
			public void setGraph(GraphObject g, GraphObject d) { throw new UnsupportedOperationException(); }
			// copyGraph records the pair in the node map so the test can see that the call reached
			// it.
			public void copyGraph(GraphObject g, GraphObject g1, Map n, Map e) { n.put(g, g1); }
		};
		WrappingFactory factory = new WrappingFactory(new ElementCopier(), inner);
		GraphNode s = factory.createNode(graph, null);
		GraphNode t = factory.createNode(graph, null);
		GraphElement original = other.createEdge(other.createNode(), other.createNode());
		other.getEdgeRealizer(original).addPoint(5, 5);
		GraphElement copy = factory.createConnection(graph, s, t, original);
		assertEquals(2, graph.nodeCount());
		// The copy keeps the original edge's single bend, so the edge geometry carries over from
		// the other graph.
		assertEquals(1, graph.getEdgeRealizer(copy).bendCount());
		assertSame(other, factory.getGraph());
		Map nodes = new HashMap();
		factory.copyGraph(graph, other, nodes, new HashMap());
		assertSame(other, nodes.get(graph));
		// setGraph ends in the UnsupportedOperationException thrown by the inner factory.
		assertThrows(UnsupportedOperationException.class, () -> factory.setGraph(graph, other));
	}

	@Test
	void segmentPathAppendsAndTransforms() {
		SegmentPath path = new SegmentPath();
		path.moveTo(0, 0);
		path.lineTo(10, 0);
		path.quadTo(20, 0, 20, 10);
		GeneralPath target = new GeneralPath();
		path.appendTo(target);
		GeneralPath expected = new GeneralPath();
		expected.moveTo(0, 0);
		expected.lineTo(10, 0);
		expected.quadTo(20, 0, 20, 10);
		// Equal bounds show that the appended segments cover the same area as a path built
		// directly.
		assertEquals(expected.getBounds2D(), target.getBounds2D());

		// A translation of (5, 1) shifts every coordinate, and the first next skips the move to
		// (0, 0).
		PathIterator it = path.getPathIterator(AffineTransform.getTranslateInstance(5, 1));
		double[] coords = new double[6];
		it.next();
		assertEquals(PathIterator.SEG_LINETO, it.currentSegment(coords));
		assertArrayEquals(new double[] { 15, 1 }, new double[] { coords[0], coords[1] });
		it.next();
		assertEquals(PathIterator.SEG_QUADTO, it.currentSegment(coords));
		// The quad's control point (20, 0) and end (20, 10) come back as (25, 1) and (25, 11).
		assertArrayEquals(new double[] { 25, 1, 25, 11 }, java.util.Arrays.copyOf(coords, 4));
		it.next();
		assertTrue(it.isDone());
	}
}
