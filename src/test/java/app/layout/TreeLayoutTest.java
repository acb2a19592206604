/*
 * Tests the tree layout on a root with children a, b and c and a grandchild g under a. It is
 * configured only through data providers on the graph: node placers, port assignments and out-edge
 * order. The checks cover the default rows and gaps, port points under each placement mode, and
 * the grouping placer's temporary dummy node and how edges come back from it. They also cover
 * subtree placers whose keys split or share rows, and a transformed placer that grows sideways.
 */
package app.layout;

import static org.junit.jupiter.api.Assertions.*;

import app.layout.routing.*;
import graph.base.GraphElement;
import graph.base.GraphNode;
import graph.base.GraphNodeMap;
import graph.geom.DimensionD;
import graph.geom.PointD;
import graph.view.GraphView;
import java.util.ArrayList;
import java.util.Comparator;
import org.junit.jupiter.api.Test;

/** Chooses the placers and port assignments from outside their package, as a user does. */
class TreeLayoutTest {

	private final GraphView graph = new GraphView();
	private final GraphNode root = graph.createSizedLabeledNode(0, 0, 100, 40, "root");
	private final GraphNode a = graph.createSizedLabeledNode(0, 0, 60, 30, "a");
	private final GraphNode b = graph.createSizedLabeledNode(0, 0, 60, 30, "b");
	private final GraphNode c = graph.createSizedLabeledNode(0, 0, 60, 30, "c");
	private final GraphNode g = graph.createSizedLabeledNode(0, 0, 60, 30, "g");
	private final GraphElement ra = graph.createEdge(root, a);
	private final GraphElement rb = graph.createEdge(root, b);
	private final GraphElement rc = graph.createEdge(root, c);
	private final GraphElement ag = graph.createEdge(a, g);

	/**
	 * Maps are added as data providers before a fresh layout run, and a null map adds nothing for
	 * that key.
	 */
	private void layout(GraphNodeMap placers, GraphNodeMap ports) {
		if (placers != null)
			graph.addDataProvider(TreeLayout.NODE_PLACER_KEY, placers);
		if (ports != null)
			graph.addDataProvider(TreeLayout.PORT_ASSIGNMENT_KEY, ports);
		new TreeLayout().doLayout(graph);
	}

	/**
	 * Every node gets the same PortPlacement built from the given side and mode.
	 */
	private GraphNodeMap ports(byte side, byte mode) {
		GraphNodeMap map = new GraphNodeMap();
		for (GraphNode n : new GraphNode[] { root, a, b, c, g })
			map.set(n, new PortPlacement(side, mode));
		return map;
	}

	private double top(GraphNode n) {
		return graph.getNodeY(n);
	}

	private double bottom(GraphNode n) {
		return graph.getNodeY(n) + graph.getNodeHeight(n);
	}

	@Test
	void childrenSitBelowTheirParentSideBySide() {
		layout(null, null);
		// The root stays centred on the origin.
		assertEquals(0, graph.getNodeCenterX(root));
		assertEquals(0, graph.getNodeCenterY(root));
		for (GraphNode child : new GraphNode[] { a, b, c })
			assertTrue(top(child) >= bottom(root) + 40);
		assertTrue(top(g) >= bottom(a) + 40);
		assertTrue(graph.getNodeX(a) + 60 + 20 <= graph.getNodeX(b) + 1e-9);
		assertTrue(graph.getNodeX(b) + 60 + 20 <= graph.getNodeX(c) + 1e-9);
		// the children's row is centred under the root
		assertEquals(0, graph.getNodeCenterX(b), 1e-9);
		// the default ports: out-edges at the bottom centre, in-edges at the top centre
		assertEquals(new PointD(0, 20), graph.getEdgeRealizer(rc).sourcePoint());
		// Port points are relative to node centres: (0,-15) is half a 30-high child up, just as
		// (0,20) is half the 40-high root down.
		assertEquals(new PointD(0, -15), graph.getEdgeRealizer(rc).targetPoint());
		// The edge from a to g has no bends.
		assertEquals(0, graph.getEdgeRealizer(ag).bendCount());
		// No placer provider is left behind when none was given.
		assertNull(graph.getDataProvider(TreeLayout.NODE_PLACER_KEY));
	}

	@Test
	void outEdgeOrderOrdersTheChildren() {
		GraphNodeMap order = new GraphNodeMap();
		// The comparator orders out-edges by descending target index, so c's edge comes first.
		order.set(root, (Comparator<Object>) (e1, e2) ->
				Integer.compare(((GraphElement) e2).target().index(), ((GraphElement) e1).target().index()));
		graph.addDataProvider(TreeLayout.OUT_EDGE_ORDER_KEY, order);
		layout(null, null);
		// The root's out-edge list itself is reordered to match the comparator.
		assertSame(rc, root.firstOutEdge());
		assertTrue(graph.getNodeX(c) < graph.getNodeX(b));
		assertTrue(graph.getNodeX(b) < graph.getNodeX(a));
	}

	@Test
	void portPlacementByMode() {
		// In centre mode, the out-ports of ra, rb and rc lie at x -25, 25 and 0 on the root's
		// bottom edge, at y 20.
		layout(null, ports(PortPlacement.PORT_CENTER, PortPlacement.PORT_CENTER));
		assertEquals(new PointD(-25, 20), graph.getEdgeRealizer(ra).sourcePoint());
		assertEquals(new PointD(25, 20), graph.getEdgeRealizer(rb).sourcePoint());
		assertEquals(new PointD(0, 20), graph.getEdgeRealizer(rc).sourcePoint());
		// in-edges alternate: first child left (+width/2), second right (-width/2), third left
		assertEquals(new PointD(30, 0), graph.getEdgeRealizer(ra).targetPoint());
		assertEquals(new PointD(-30, 0), graph.getEdgeRealizer(rb).targetPoint());
		assertEquals(new PointD(30, 0), graph.getEdgeRealizer(rc).targetPoint());
		// a single out-edge sits in the middle
		assertEquals(new PointD(0, 15), graph.getEdgeRealizer(ag).sourcePoint());

		// Left mode fills from the left in edge order, and b's in-port sits at +30, half its 60
		// width.
		layout(null, ports(PortPlacement.PORT_LEFT, PortPlacement.PORT_LEFT));
		assertEquals(new PointD(-25, 20), graph.getEdgeRealizer(ra).sourcePoint());
		assertEquals(new PointD(0, 20), graph.getEdgeRealizer(rb).sourcePoint());
		assertEquals(new PointD(25, 20), graph.getEdgeRealizer(rc).sourcePoint());
		assertEquals(new PointD(30, 0), graph.getEdgeRealizer(rb).targetPoint());

		// Right mode mirrors left mode for both out-ports and b's in-port.
		layout(null, ports(PortPlacement.PORT_RIGHT, PortPlacement.PORT_RIGHT));
		assertEquals(new PointD(25, 20), graph.getEdgeRealizer(ra).sourcePoint());
		assertEquals(new PointD(0, 20), graph.getEdgeRealizer(rb).sourcePoint());
		assertEquals(new PointD(-25, 20), graph.getEdgeRealizer(rc).sourcePoint());
		assertEquals(new PointD(-30, 0), graph.getEdgeRealizer(rb).targetPoint());
	}

	@Test
	void groupingRestoresOrderedEdgesThroughTheDummy() {
		GraphNodeMap placers = new GraphNodeMap();
		// A grouping placer on the root, whose inner transforming placer uses the same 20 and 40
		// gaps as the defaults, routes the root's edges through a dummy node.
		placers.set(root, new GroupingPlacer(new DimensionD(20, 40), new TransformingPlacer(Transform.DEFAULT, new DimensionD(20, 40))));
		GraphNodeMap order = new GraphNodeMap();
		Comparator<Object> byTargetDescending = (e1, e2) ->
				Integer.compare(((GraphElement) e2).target().index(), ((GraphElement) e1).target().index());
		order.set(root, byTargetDescending);
		graph.addDataProvider(TreeLayout.OUT_EDGE_ORDER_KEY, order);
		layout(placers, null);

		// The dummy is gone after layout, leaving the original 5 nodes and 4 edges.
		assertEquals(5, graph.nodeCount());
		assertEquals(4, graph.edgeCount());
		ArrayList<GraphElement> outs = new ArrayList<>();
		for (GraphElement e = root.firstOutEdge(); e != null; e = e.nextOutEdge())
			outs.add(e);
		// The moved edges return to the root in comparator order, c's edge first.
		assertEquals(java.util.List.of(rc, rb, ra), outs);
		// each path starts at the root's port, bends at the removed dummy's centre, then goes on
		PointD dummy = graph.getPath(ra).get(0);
		for (GraphElement e : outs) {
			assertEquals(1, graph.getEdgeRealizer(e).bendCount());
			assertEquals(dummy, graph.getPath(e).get(0));
			assertEquals(new PointD(0, 20), graph.getEdgeRealizer(e).sourcePoint());
		}
		// the dummy, a point, hangs between the root and the children
		assertEquals(0, dummy.x, 1e-9);
		// The dummy point lies 40 below the root's bottom and the children 40 below it, so it adds
		// no height of its own.
		assertEquals(bottom(root) + 40, dummy.y, 1e-9);
		assertEquals(dummy.y + 40, top(b), 1e-9);
		// A placer map that was supplied stays registered after layout.
		assertSame(placers, graph.getDataProvider(TreeLayout.NODE_PLACER_KEY));
	}

	@Test
	void excludedTargetsKeepTheirEdgeOnTheNode() {
		GraphNodeMap placers = new GraphNodeMap();
		placers.set(root, new GroupingPlacer(new DimensionD(20, 40), new TransformingPlacer(Transform.DEFAULT, new DimensionD(20, 40))));
		GraphNodeMap excluded = new GraphNodeMap();
		excluded.setBool(b, true);
		// b is excluded from grouping, so rb keeps its direct route with no bend, while ra passes
		// through the dummy.
		graph.addDataProvider(GroupingPlacer.EXCLUDED_KEY, excluded);
		layout(placers, null);

		assertEquals(5, graph.nodeCount());
		assertEquals(0, graph.getEdgeRealizer(rb).bendCount());
		assertEquals(1, graph.getEdgeRealizer(ra).bendCount());
		// without a comparator the moved edges come back in their order, after the excluded one
		assertSame(rb, root.firstOutEdge());
		assertSame(ra, rb.nextOutEdge());
		assertSame(rc, ra.nextOutEdge());
		// b sits beside the dummy: both one gap below the root
		assertEquals(bottom(root) + 40, top(b), 1e-9);
	}

	@Test
	void groupingWithNothingToMoveDropsTheDummyAtOnce() {
		GraphNodeMap placers = new GraphNodeMap();
		placers.set(g, new GroupingPlacer(new DimensionD(20, 40), new TransformingPlacer(Transform.DEFAULT, new DimensionD(20, 40))));
		layout(placers, null);
		// g has no children, so nothing moves: the node count stays 5 and g keeps no out-edges.
		assertEquals(5, graph.nodeCount());
		assertEquals(0, g.outDegree());
	}

	@Test
	void subtreeStopsAtAChildWithAnotherKey() {
		GraphNode h = graph.createSizedLabeledNode(0, 0, 60, 90, "h");
		GraphNode bChild = graph.createSizedLabeledNode(0, 0, 60, 30, "bChild");
		graph.setNodeSize(b, 60, 90);
		graph.createEdge(a, h);
		graph.createEdge(b, bChild);
		GraphNodeMap placers = new GraphNodeMap();
		// One placer with key k serves root, b, c and bChild, and a gets key "other", so the
		// root's tree stops at a. Gaps are 10 across and 30 down.
		SubtreePlacer k = new SubtreePlacer("k", new DimensionD(10, 30));
		for (GraphNode n : new GraphNode[] { root, b, c, bChild })
			placers.set(n, k);
		placers.set(a, new SubtreePlacer("other", new DimensionD(10, 30)));
		layout(placers, null);

		// a's subtree is placed by its own tree, off the root's tree's rows, which leave room for it
		assertEquals(top(g), top(h), 1e-9);
		// bChild lies one 30 gap below b, which is 90 tall.
		assertEquals(bottom(b) + 30, top(bChild), 1e-9);
		// 65 is half the width of a's row below, g and h at 60 each plus a 10 gap. Adding the 10
		// sibling gap gives b's left edge.
		assertEquals(graph.getNodeCenterX(a) + 65 + 10, graph.getNodeX(b), 1e-9);
		assertEquals(bottom(a) + 30, top(g), 1e-9);
	}

	@Test
	void subtreeLayersShareARow() {
		graph.setNodeSize(a, 60, 90);
		GraphNode bChild = graph.createSizedLabeledNode(0, 0, 60, 30, "bChild");
		graph.createEdge(b, bChild);
		GraphNodeMap placers = new GraphNodeMap();
		SubtreePlacer k = new SubtreePlacer("k", new DimensionD(10, 30));
		for (GraphNode n : new GraphNode[] { root, a, b, c, g, bChild })
			placers.set(n, k);
		layout(placers, null);
		// With one key throughout, a and b share a row, and a's 90 height pushes the next row, g
		// and bChild, 30 below a's bottom.
		assertEquals(top(a), top(b), 1e-9);
		assertEquals(top(g), top(bChild), 1e-9);
		assertEquals(bottom(a) + 30, top(g), 1e-9);
	}

	@Test
	void transformedPlacerPutsChildrenBesideTheNode() {
		GraphNodeMap placers = new GraphNodeMap();
		// local "below" is the drawing's right: x' = y, y' = x
		for (GraphNode n : new GraphNode[] { root, a })
			placers.set(n, new TransformingPlacer(new Transform(0, 1, 1, 0), new DimensionD(20, 40)));
		layout(placers, ports(PortPlacement.PORT_NONE, PortPlacement.PORT_NONE));
		for (GraphNode child : new GraphNode[] { a, b, c })
			assertEquals(50 + 40 + 30, graph.getNodeCenterX(child), 1e-9);
		// Siblings stack downward with the 20 gap applied along y.
		assertTrue(bottom(a) + 20 <= top(b) + 1e-9);
		assertTrue(bottom(b) + 20 <= top(c) + 1e-9);
		// the ports are mapped from the placer's frame: out-edges leave the root's right side, and
		// the in-edge meets a's left side
		assertEquals(new PointD(50, 0), graph.getEdgeRealizer(ra).sourcePoint());
		assertEquals(new PointD(-30, 0), graph.getEdgeRealizer(ra).targetPoint());
	}
}
