/*
 * Runs label placement over a whole graph in passes. doLayout records each node's box and each
 * edge's path in a LabelGroup, splits the nodes into connected groups, tags every label with its
 * group, then asks the shared LabelPlacer to place one group's labels at a time, in ascending
 * group index. The setters only forward to the placer or store the filter, so they apply to every
 * group pass of the next doLayout.
 */
package app.label;

import graph.base.DataProvider;
import graph.base.EdgeCursor;
import graph.base.GraphNode;
import graph.base.GraphNodeMap;
import graph.base.NodeCursor;
import graph.base.NodeMap;
import graph.layout.LabelHandle;
import graph.layout.PathProvider;

import java.util.ArrayDeque;
import java.util.TreeSet;

/**
 * Moves the labels of a graph that use a free model out of the way of nodes, edge paths and other
 * labels, into free cells of a grid around them. Labels with other models stay where they are.
 * The nodes are grouped by connection, and the labels of each group claim space together, group by
 * group. Obstacle data registered under ObstacleKeys.OBSTACLE_KEY leaves the marked nodes and their
 * labels out; an AbortHandler registered under AbortHandler.KEY stops the placement.
 */
public class LabelLayouter {
	/** The graph being laid out. */
	PathProvider graph;
	/** The node of each node box. */
	NodeMap nodeMap;
	/** The index of each node's group. */
	NodeMap groupMap;

	private final LabelPlacer placer = new LabelPlacer();
	private DataProvider filter;

	/**
	 * The side of a grid cell; a label moves in whole cells.
	 */
	public void setSpacing(double spacing) {
		placer.setSpacing(spacing);
	}

	/**
	 * How far a label may move from where it is.
	 */
	public void setLabelRadius(double radius) {
		placer.setLabelRadius(radius);
	}

	/**
	 * The room kept free around a placed label, at least one cell.
	 */
	public void setPadding(double padding) {
		placer.setPadding(padding);
	}

	/**
	 * Whether a label that finds no free place moves to the place with the least overlap.
	 */
	public void setAllowOverlap(boolean allow) {
		placer.setAllowOverlap(allow);
	}

	/**
	 * Whether only labels that meet a node, a path or another label within the padding move.
	 */
	public void setOnlyPlaced(boolean onlyPlaced) {
		placer.setOnlyPlaced(onlyPlaced);
	}

	/**
	 * Whether edge labels placed on their edge stay there and labels beside their edge keep near
	 * it.
	 */
	public void setAvoidObstacles(boolean avoid) {
		placer.setAvoidObstacles(avoid);
	}

	/**
	 * Data that is true for each label that may move; null lets every label move.
	 */
	public void setFilter(DataProvider filter) {
		this.filter = filter;
	}

	public void doLayout(PathProvider graph) {
		// Fresh maps on every call, so nothing from an earlier graph carries over; the fields stay
		// readable until the next call.
		this.graph = graph;
		nodeMap = new GraphNodeMap();
		groupMap = new GraphNodeMap();

		LabelGroup labels = new LabelGroup(this);
		for (NodeCursor nodes = graph.nodes(); nodes.ok(); nodes.next()) {
			labels.addPoint(nodes.node());
			// Keyed by box, so code holding only a node's box can find the node again.
			nodeMap.set(graph.getBounds(nodes.node()), nodes.node());
		}
		for (EdgeCursor edges = graph.edges(); edges.ok(); edges.next()) {
			labels.addLine(edges.edge());
		}
		// Groups must exist before assignIndices runs, and both before the label loops below read
		// each node's group from groupMap.
		addConnectedGroups(labels);
		labels.assignIndices();

		// Maps every label to its group index; labelledGroups keeps only indices that have at
		// least one label, in ascending order.
		GraphNodeMap labelGroup = new GraphNodeMap();
		TreeSet<Integer> labelledGroups = new TreeSet<>();
		for (NodeCursor nodes = graph.nodes(); nodes.ok(); nodes.next()) {
			addLabels(graph.getNodeLabels(nodes.node()), groupMap.getInt(nodes.node()), labelGroup, labelledGroups);
		}
		for (EdgeCursor edges = graph.edges(); edges.ok(); edges.next()) {
			// An edge's source and target are connected, so they share a group and the source's
			// index serves for the edge's labels.
			addLabels(graph.getEdgeLabels(edges.edge()), groupMap.getInt(edges.edge().source()), labelGroup, labelledGroups);
		}

		// Groups without labels get no pass.
		for (int group : labelledGroups) {
			// Each pass sees only the labels of its group that the filter allows, so groups are
			// placed strictly one after another.
			placer.placeLabels(graph, new GroupFilter(labelGroup, group, filter));
		}
	}

	/**
	 * An empty label array leaves the group out of labelledGroups, so a group with no labels at
	 * all gets no placement pass.
	 */
	private static void addLabels(LabelHandle[] labels, int group, GraphNodeMap labelGroup, TreeSet<Integer> labelledGroups) {
		for (LabelHandle label : labels) {
			labelGroup.setInt(label, group);
			labelledGroups.add(group);
		}
	}

	private void addConnectedGroups(LabelGroup labels) {
		// Breadth-first search over all incident edges; a node is marked when queued, so one
		// reached by several edges or a self-loop is queued once. Nodes a and b joined by an edge
		// and an isolated c give groups {a, b} then {c}.
		GraphNodeMap seen = new GraphNodeMap();
		for (NodeCursor nodes = graph.nodes(); nodes.ok(); nodes.next()) {
			if (seen.getBool(nodes.node())) {
				continue;
			}
			NodeGroup group = new NodeGroup();
			ArrayDeque<GraphNode> queue = new ArrayDeque<>();
			queue.add(nodes.node());
			seen.setBool(nodes.node(), true);
			while (!queue.isEmpty()) {
				GraphNode node = queue.poll();
				group.add(graph.getBounds(node));
				for (EdgeCursor edges = node.edges(); edges.ok(); edges.next()) {
					GraphNode other = edges.edge().opposite(node);
					if (!seen.getBool(other)) {
						seen.setBool(other, true);
						queue.add(other);
					}
				}
			}
			// Groups are added in the cursor order of their first node, and each holds its nodes'
			// boxes in visit order.
			labels.addGroup(group);
		}
	}

	/**
	 * True for the labels of one group that the user's filter lets through.
	 */
	private static class GroupFilter implements DataProvider {
		private final DataProvider labelGroup;
		private final int group;
		private final DataProvider filter;

		GroupFilter(DataProvider labelGroup, int group, DataProvider filter) {
			this.labelGroup = labelGroup;
			this.group = group;
			this.filter = filter;
		}

		public boolean getBool(Object label) {
			// A label of another group is false whatever the filter says; with no filter every
			// label of the group is true.
			return labelGroup.getInt(label) == group && (filter == null || filter.getBool(label));
		}

		public Object get(Object label) {
			// The other accessors give the same answer as a Boolean, as 1 or 0, and as 1.0 or 0.0.
			return getBool(label);
		}

		public int getInt(Object label) {
			return getBool(label) ? 1 : 0;
		}

		public double getDouble(Object label) {
			return getInt(label);
		}
	}
}
