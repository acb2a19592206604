/*
 * doLayout runs in fixed phases over shared node maps. It resolves each node's placer and
 * comparator and queues the roots, then walks breadth-first, letting each placer's processor
 * preprocess the graph. Next it sorts out-edges and places each tree bottom-up, storing child
 * offsets, then locates nodes top-down from each root's current centre. Finally it clears edge
 * paths, assigns ports, runs postProcess in reverse, and restores the placer data. The graph field
 * is set only during doLayout, so the package helpers work only while it runs.
 */
package app.layout.routing;

import graph.base.DataProvider;
import graph.base.GraphNode;
import graph.base.GraphNodeMap;
import graph.geom.DimensionD;
import graph.layout.BoundsHolder;
import graph.layout.PathProvider;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * Lays out the trees of a graph, each from a node without in-edges. Each node's children are placed
 * by the node's NodePlacer, the processors that the placers ask for run before and after, each
 * node's edges get their ports from the node's PortAssignment, and the edges run straight.
 * A root keeps its centre.
 */
public class TreeLayout
{
	/** Data provider key: the NodePlacer of each node; nodes without one get the default placer. */
	public static final Object NODE_PLACER_KEY = "TreeLayout.NODE_PLACER_KEY";
	/** Data provider key: the PortAssignment of each node; nodes without one get the default. */
	public static final Object PORT_ASSIGNMENT_KEY = "TreeLayout.PORT_ASSIGNMENT_KEY";
	/** Data provider key: the Comparator that orders the out-edges, and so the children, of a node. */
	public static final Object OUT_EDGE_ORDER_KEY = "TreeLayout.OUT_EDGE_ORDER_KEY";

	/**
	 * Used for every node whose data gives no NodePlacer: a gap of 20 between subtrees and 40
	 * below the parent.
	 */
	private final NodePlacer defaultPlacer = new TransformingPlacer(Transform.DEFAULT, new DimensionD(20, 40));
	private final PortAssignment defaultPorts = new PortPlacement(PortPlacement.PORT_NONE, PortPlacement.PORT_NONE);

	private PathProvider graph;
	private GraphNodeMap placers;
	/**
	 * Per-node PlacementInfo, created lazily by getShape; processors also receive this map in
	 * preProcess.
	 */
	private GraphNodeMap infos;
	/**
	 * Per-node PointD holding a child's centre offset from its parent's centre, written by
	 * setOffset and read by locate.
	 */
	private GraphNodeMap offsets;

	public void doLayout(PathProvider graph) {
		this.graph = graph;
		placers = graph.createNodeMap();
		infos = graph.createNodeMap();
		offsets = graph.createNodeMap();
		// The sorting loop reads this map only after every processor's preProcess has been handed
		// it.
		final GraphNodeMap comparators = graph.createNodeMap();

		final DataProvider placerData = graph.getDataProvider(NODE_PLACER_KEY);
		final DataProvider orderData = graph.getDataProvider(OUT_EDGE_ORDER_KEY);
		final LayoutState state = new LayoutState();
		state.nodeQueue = new graph.base.NodeList();
		for (graph.base.NodeCursor nc = graph.nodes(); nc.valid(); nc.next()) {
			final GraphNode node = nc.node();
			final Object placer = placerData == null ? null : placerData.get(node);
			// Anything that is not a NodePlacer, null included, falls back to the default placer.
			placers.set(node, placer instanceof NodePlacer ? placer : defaultPlacer);
			if (orderData != null)
				comparators.set(node, orderData.get(node));
			if (node.inDegree() == 0)
				state.nodeQueue.add(node);
		}
		// Roots are copied out before the walk below empties the queue.
		final GraphNode[] roots = state.nodeQueue.toArray(new GraphNode[0]);
		// During the layout the placers, dummy nodes' too, are what the graph gives for the key
		graph.addDataProvider(NODE_PLACER_KEY, placers);

		// Top-down, so a processor sees the nodes that the processors above it inserted
		final ArrayList<GraphProcessor> processors = new ArrayList<>();
		while (state.nodeQueue.size() > 0) {
			state.node = state.nodeQueue.pop();
			final GraphProcessor processor = getPlacer(state.node).createProcessor(this, graph, state.node);
			if (processor != null) {
				processor.preProcess(placers, infos, comparators);
				processors.add(processor);
			}
			// Out-edges are read only after preProcess, so edges it changed are the ones followed.
			for (graph.base.GraphElement e = state.node.firstOutEdge(); e != null; e = e.nextOutEdge())
				state.nodeQueue.add(e.target());
		}

		// Sorting fixes the order children() returns, and with it the left-to-right order of
		// siblings.
		for (graph.base.NodeCursor nc = graph.nodes(); nc.valid(); nc.next()) {
			final Comparator c = (Comparator)comparators.get(nc.node());
			if (c != null)
				nc.node().sortOutEdges(c);
		}

		// Each tree is placed bottom-up, then positioned so its root's centre stays where it was
		// before the layout.
		for (GraphNode root : roots) {
			place(root);
			final BoundsHolder box = graph.getBounds(root);
			// The centre is the top-left corner plus half the size: a root at x 100 that is 40
			// wide has its centre at x 120.
			locate(root, box.getX() + box.getWidth() * 0.5, box.getY() + box.getHeight() * 0.5);
		}

		final DataProvider portData = graph.getDataProvider(PORT_ASSIGNMENT_KEY);
		// Every path is emptied before ports are set, so each edge keeps no bends.
		for (graph.base.EdgeCursor ec = graph.edges(); ec.valid(); ec.next())
			graph.setPath(ec.edge(), new graph.base.PointList());
		for (graph.base.NodeCursor nc = graph.nodes(); nc.valid(); nc.next()) {
			final Object ports = portData == null ? null : portData.get(nc.node());
			(ports instanceof PortAssignment ? (PortAssignment)ports : defaultPorts).place(graph, nc.node());
		}

		// Reverse order lets the processors created last, deepest in the walk, finish first.
		for (int i = processors.size() - 1; i >= 0; i--)
			processors.get(i).postProcess();

		// Puts back the caller's provider, or removes the key when there was none, so the
		// temporary map does not outlive the layout.
		if (placerData != null)
			graph.addDataProvider(NODE_PLACER_KEY, placerData);
		else
			graph.removeDataProvider(NODE_PLACER_KEY);
		// After this, getGraph returns null and getShape can no longer be used.
		this.graph = null;
	}

	/**
	 * Places the subtrees below the node, then the node's children.
	 */
	private void place(GraphNode node) {
		// Post-order, so a placer sees its children's shapes already grown over their own
		// subtrees.
		for (GraphNode child : children(node))
			place(child);
		getPlacer(node).placeChildren(this, node);
	}

	private void locate(GraphNode node, double x, double y) {
		// Sets the top-left corner from the centre: a 40x20 node centred at (100, 50) goes to (80,
		// 40).
		graph.getBounds(node).setLocation(x - graph.getSize(node).getWidth() * 0.5, y - graph.getSize(node).getHeight() * 0.5);
		for (GraphNode child : children(node)) {
			// Relies on the parent's placer having called setOffset for every child.
			final graph.geom.PointD offset = (graph.geom.PointD)offsets.get(child);
			locate(child, x + offset.x, y + offset.y);
		}
	}

	static GraphNode[] children(GraphNode node) {
		// Sized by out-degree, so the array holds exactly the out-edge targets in edge order.
		final GraphNode[] children = new GraphNode[node.outDegree()];
		int i = 0;
		for (graph.base.GraphElement e = node.firstOutEdge(); e != null; e = e.nextOutEdge())
			children[i++] = e.target();
		return children;
	}

	PathProvider getGraph() {
		return graph;
	}

	NodePlacer getPlacer(GraphNode node) {
		return (NodePlacer)placers.get(node);
	}

	NodePlacer getDefaultPlacer() {
		return defaultPlacer;
	}

	/**
	 * The node's shape relative to its centre: its box, grown over its subtree once that is placed.
	 */
	BoundingBox getShape(GraphNode node) {
		PlacementInfo info = (PlacementInfo)infos.get(node);
		// Created on first request from the node's current bounds, shifted so the centre is the
		// origin: a 40x20 node gives -20 to 20 by -10 to 10.
		if (info == null) {
			final BoundingBox box = new BoundingBox(graph.getBounds(node));
			final graph.geom.PointD centre = graph.getCenter(node);
			box.translate(-centre.x, -centre.y);
			info = new PlacementInfo(null, box);
			infos.set(node, info);
		}
		return info.shape;
	}

	void setOffset(GraphNode child, double dx, double dy) {
		// A later call for the same child replaces the earlier offset.
		offsets.set(child, new graph.geom.PointD(dx, dy));
	}
}
