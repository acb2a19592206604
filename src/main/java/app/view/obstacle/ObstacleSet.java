/*
 * Reads a graph's obstacle marks once, at construction, into a hash set, so contains is a hash
 * lookup that never sees later changes to the marks.
 */
package app.view.obstacle;

import graph.base.DataProvider;
import graph.base.GraphNode;
import graph.base.NodeCursor;
import graph.layout.PathProvider;

import java.util.HashSet;

/**
 * The nodes of a graph that its obstacle data marks.
 */
public class ObstacleSet {
	private final HashSet<GraphNode> nodes = new HashSet<>();

	public ObstacleSet(PathProvider graph) {
		// The provider is the one registered under OBSTACLE_KEY; each node is marked when getBool
		// returns true for it.
		DataProvider marks = graph.getDataProvider(ObstacleKeys.OBSTACLE_KEY);
		for (NodeCursor cursor = graph.nodes(); cursor.ok(); cursor.next()) {
			if (marks.getBool(cursor.node())) {
				nodes.add(cursor.node());
			}
		}
	}

	public boolean contains(GraphNode node) {
		return nodes.contains(node);
	}

	public void dispose() {
		// After dispose, contains returns false for every node.
		nodes.clear();
	}
}
