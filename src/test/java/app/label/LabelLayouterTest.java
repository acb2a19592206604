/*
 * Tests the label layouter on two nodes joined by a straight edge. A free node label of a starts
 * inside b, and a free edge label starts on the edge, so both overlap something at first. The
 * tests check that layout moves such labels clear of nodes, the edge and each other. They also
 * check how a filter, obstacle marks, an aborted handler, spacing, padding, radius, the overlap
 * flag and on-edge placement change which labels move and where.
 */
package app.label;

import app.util.AbortHandler;
import app.view.FreeNodeLabelModel;
import app.view.LabelPlacement;
import app.view.NodeLabelModel;
import app.view.obstacle.ObstacleKeys;
import graph.base.GraphElement;
import graph.base.GraphNode;
import graph.base.GraphNodeMap;
import graph.geom.DimensionD;
import graph.geom.OrientedBox;
import graph.geom.PointD;
import graph.geom.PortLocation;
import graph.geom.Rect;
import graph.layout.BoundsHolder;
import graph.view.Canvas;
import graph.view.EdgePort;
import graph.view.GraphView;
import graph.view.NodePort;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class LabelLayouterTest {
	private final GraphView view = new GraphView();
	/**
	 * Nodes 60 by 40 are centred at (50,50) and (200,50). The node label at offset (140,0) from a
	 * therefore sits at (190,50), inside b.
	 */
	private final GraphNode a = view.createSizedLabeledNode(50, 50, 60, 40, "a");
	private final GraphNode b = view.createSizedLabeledNode(200, 50, 60, 40, "b");
	private final GraphElement edge = view.createEdge(a, b);
	/** A free label of a that lies inside b. */
	private final NodePort nodeLabel = new NodePort(new PortLocation(140, 0));
	/** A free label on its edge's path. */
	private final EdgePort edgeLabel = new EdgePort(new PointD(125, 50));

	LabelLayouterTest() {
		view.getNodeRealizer(a).addPort(nodeLabel);
		view.getEdgeRealizer(edge).addPort(edgeLabel);
	}

	/**
	 * True when the box meets either node's bounds, the edge's straight start-to-end segment, or
	 * the bounds of the other free label.
	 */
	private boolean overlapsAnything(Rect box) {
		for (GraphNode node : new GraphNode[] { a, b }) {
			Canvas c = view.getNodeRealizer(node);
			if (box.intersects(c.getX(), c.getY(), c.getWidth(), c.getHeight())) {
				return true;
			}
		}
		PointD s = view.getEdgeRealizer(edge).start();
		PointD t = view.getEdgeRealizer(edge).end();
		// The other label is chosen by comparing the given box with the node label's bounds.
		Rect other = (box.equals(nodeLabel.getBox().getBounds()) ? edgeLabel : nodeLabel).getBox().getBounds();
		return box.intersectsLine(s.x, s.y, t.x, t.y) || box.intersects(other);
	}

	/**
	 * The larger of the horizontal and vertical clearances between the node label's bounds and b,
	 * or zero where they overlap on both axes.
	 */
	private double gapToB() {
		Rect box = nodeLabel.getBox().getBounds();
		Canvas c = view.getNodeRealizer(b);
		double dx = Math.max(0, Math.max(c.getX() - box.getMaxX(), box.x - c.getX() - c.getWidth()));
		double dy = Math.max(0, Math.max(c.getY() - box.getMaxY(), box.y - c.getY() - c.getHeight()));
		return Math.max(dx, dy);
	}

	@Test
	void movesFreeLabelsIntoFreeSpaceAndLeavesOthers() {
		NodePort fixed = new NodePort(new PortLocation(-150, 0));
		NodeLabelModel free = new FreeNodeLabelModel();
		// The fixed label reaches a free model only through an anonymous model, and the test
		// expects it to stay put.
		fixed.setModel(new NodeLabelModel() {
			public Object createModelParameter(OrientedBox box, BoundsHolder node) {
				return free.createModelParameter(box, node);
			}

			public OrientedBox getLabelBox(DimensionD size, BoundsHolder node, Object parameter) {
				return free.getLabelBox(size, node, parameter);
			}
		});
		view.getNodeRealizer(b).addPort(fixed);
		assertTrue(overlapsAnything(nodeLabel.getBox().getBounds()));
		assertTrue(overlapsAnything(edgeLabel.getBox().getBounds()));

		new LabelLayouter().doLayout(view);

		assertFalse(overlapsAnything(nodeLabel.getBox().getBounds()));
		assertFalse(overlapsAnything(edgeLabel.getBox().getBounds()));
		// Offset (-150,0) from b at (200,50) puts the fixed label at (50,50), and it must still be
		// there.
		assertEquals(new PointD(50, 50), fixed.getPoint());
	}

	@Test
	void labelOfAnotherGroupAvoidsNodesAndPlacedLabels() {
		GraphNode c = view.createSizedLabeledNode(50, 150, 60, 40, "c");
		NodePort cLabel = new NodePort(new PortLocation(140, -100));
		view.getNodeRealizer(c).addPort(cLabel);
		new LabelLayouter().doLayout(view);
		Rect box = cLabel.getBox().getBounds();
		Canvas bc = view.getNodeRealizer(b);
		assertFalse(box.intersects(bc.getX(), bc.getY(), bc.getWidth(), bc.getHeight()));
		assertFalse(box.intersects(nodeLabel.getBox().getBounds()));
		assertFalse(overlapsAnything(nodeLabel.getBox().getBounds()));
	}

	@Test
	void filteredOutLabelStays() {
		GraphNodeMap filter = new GraphNodeMap();
		// Only the edge label is marked, so it moves while the unmarked node label stays at
		// (190,50).
		filter.setBool(edgeLabel, true);
		LabelLayouter layouter = new LabelLayouter();
		layouter.setFilter(filter);
		layouter.doLayout(view);
		assertEquals(new PointD(190, 50), nodeLabel.getPoint());
		assertNotEquals(new PointD(125, 50), edgeLabel.getPoint());
	}

	@Test
	void obstacleNodeKeepsItsLabels() {
		GraphNodeMap obstacles = new GraphNodeMap();
		// With a marked as an obstacle, a's label stays inside b, while the edge label is still
		// moved.
		obstacles.setBool(a, true);
		view.addDataProvider(ObstacleKeys.OBSTACLE_KEY, obstacles);
		new LabelLayouter().doLayout(view);
		assertEquals(new PointD(190, 50), nodeLabel.getPoint());
		assertNotEquals(new PointD(125, 50), edgeLabel.getPoint());
	}

	@Test
	void abortedHandlerStopsBeforeFirstLabel() {
		AbortHandler handler = new AbortHandler();
		// The handler is aborted before layout and is registered for the graph itself, so neither
		// label moves.
		handler.abort();
		GraphNodeMap handlers = new GraphNodeMap();
		handlers.set(view, handler);
		view.addDataProvider(AbortHandler.KEY, handlers);
		new LabelLayouter().doLayout(view);
		assertEquals(new PointD(190, 50), nodeLabel.getPoint());
		assertEquals(new PointD(125, 50), edgeLabel.getPoint());
	}

	@Test
	void labelsMoveInWholeCellsOfTheSpacing() {
		LabelLayouter layouter = new LabelLayouter();
		// With spacing 10, the node label moves from (190,50) only by whole multiples of 10 on
		// each axis.
		layouter.setSpacing(10);
		layouter.doLayout(view);
		PointD moved = nodeLabel.getPoint();
		assertNotEquals(new PointD(190, 50), moved);
		assertEquals(0, Math.abs((moved.x - 190) % 10));
		assertEquals(0, Math.abs((moved.y - 50) % 10));
		assertFalse(overlapsAnything(nodeLabel.getBox().getBounds()));
	}

	@Test
	void paddingKeepsRoomAroundThePlacedLabel() {
		LabelLayouter layouter = new LabelLayouter();
		// With radius 120 and no padding, the label ends less than 40 from b. After it is put
		// back, padding 40 keeps at least that gap.
		layouter.setLabelRadius(120);
		layouter.doLayout(view);
		assertTrue(gapToB() < 40);

		nodeLabel.setLocation(new PortLocation(140, 0));
		layouter.setPadding(40);
		layouter.doLayout(view);
		assertTrue(gapToB() >= 40);
	}

	@Test
	void radiusBoundsTheMoveAndOverlapDecidesWithoutFreeCell() {
		// Offset (140,22) puts the label at (190,72). With a radius of 15 and no overlap allowed,
		// it finds no free spot in reach and stays.
		nodeLabel.setLocation(new PortLocation(140, 22));
		LabelLayouter layouter = new LabelLayouter();
		layouter.setLabelRadius(15);
		layouter.setAllowOverlap(false);
		layouter.doLayout(view);
		assertEquals(new PointD(190, 72), nodeLabel.getPoint());

		// With overlap allowed, the label moves, but by no more than 15 on either axis.
		layouter.setAllowOverlap(true);
		layouter.doLayout(view);
		PointD moved = nodeLabel.getPoint();
		assertNotEquals(new PointD(190, 72), moved);
		assertTrue(Math.abs(moved.x - 190) <= 15 && Math.abs(moved.y - 72) <= 15);
	}

	@Test
	void edgeLabelPlacedOnItsEdgeStaysWhileObstaclesAreAvoided() {
		// With default settings the on-edge label stays at (125,50); with obstacle avoidance
		// turned off, the layouter moves it.
		edgeLabel.setPlacement(new LabelPlacement(LabelPlacement.ON_EDGE));
		LabelLayouter layouter = new LabelLayouter();
		layouter.doLayout(view);
		assertEquals(new PointD(125, 50), edgeLabel.getPoint());

		layouter.setAvoidObstacles(false);
		layouter.doLayout(view);
		assertNotEquals(new PointD(125, 50), edgeLabel.getPoint());
	}
}
