/*
 * Gathers nodes in insertion order, duplicates included; build copies them into a new array.
 */
package graph.base;

import java.util.ArrayList;

/**
 * Collects nodes and builds a cursor over them.
 */
public class NodeCursorBuilder {
	private final ArrayList<GraphNode> nodes = new ArrayList<>();

	public NodeCursorBuilder() {
	}

	public NodeCursorBuilder(GraphNode node) {
		addItem(node);
	}

	public void addItem(GraphNode node) {
		nodes.add(node);
	}

	public NodeCursor build() {
		return new NodeCursor(nodes.toArray());
	}
}
