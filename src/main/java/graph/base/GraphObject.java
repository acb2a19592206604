/*
 * Owns the node and edge lists of a directed graph and carries out every structural change,
 * keeping them in step with the adjacency lists in GraphNode and GraphElement. An item belongs to
 * this graph exactly while its graph field points here: removal clears the field and reinsertion
 * sets it again. Cursors iterate array copies, so callers can remove items while iterating. Undo
 * is a stack of GraphEdit objects pushed with addEdit, and the batch calls only count nesting
 * depth.
 */
package graph.base;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A directed graph: its nodes and edges in creation order, adjacency in each node, and the undo
 * edits recorded while undo is enabled.
 */
public class GraphObject {
	/**
	 * Package-private so nodes and edges add themselves on construction; the order is creation
	 * order, with reinserted items at the end.
	 */
	final ArrayList<GraphNode> nodeList = new ArrayList<>();
	final ArrayList<GraphElement> edgeList = new ArrayList<>();
	private final ArrayList<GraphEdit> edits = new ArrayList<>();
	/**
	 * Only stored and reported; addEdit records edits whether it is set or not.
	 */
	private boolean undoEnabled;
	/**
	 * The nesting depth of beginBatch calls; it never drops below 0.
	 */
	private int batchDepth;

	public GraphObject() {
	}

	/**
	 * Copies the nodes of the cursor and the edges of the other graph between them.
	 */
	public GraphObject(GraphObject other, ObjectCursor cursor) {
		// Maps each source node to its copy, so edges can be rebuilt between the copies of their
		// ends.
		HashMap<GraphNode, GraphNode> copies = new HashMap<>();
		// Rewinding first walks the cursor from the start even if it was already read.
		for (cursor.rewind(); cursor.valid(); cursor.next()) {
			GraphNode node = (GraphNode) cursor.current();
			copies.put(node, node.copyTo(this));
		}
		for (GraphElement edge : other.edgeList) {
			GraphNode source = copies.get(edge.source);
			GraphNode target = copies.get(edge.target);
			// Edges with an end outside the cursor are dropped; e.g. copying only a and b of a ->
			// b -> c keeps a -> b and drops b -> c.
			if (source != null && target != null) {
				edge.copyTo(this, source, target);
			}
		}
	}

	public GraphObject copy() {
		// Takes all nodes, so every edge is copied, in this graph's edge order.
		return new GraphObject(this, nodeCursor());
	}

	public GraphObject newEmptyGraph() {
		return new GraphObject();
	}

	public GraphNode createNode() {
		return new GraphNode(this);
	}

	public GraphElement createEdge(GraphNode source, GraphNode target) {
		return new GraphElement(this, source, null, target, null, GraphElement.AFTER, GraphElement.AFTER);
	}

	public GraphElement createEdge(GraphNode source, GraphElement sourceRef, GraphNode target, GraphElement targetRef,
			int sourceDir, int targetDir) {
		return new GraphElement(this, source, sourceRef, target, targetRef, sourceDir, targetDir);
	}

	/**
	 * Removes the node with every edge at it.
	 */
	public void removeNode(GraphNode node) {
		// A node of another graph, or one already removed, is left alone.
		if (node.graph != this) {
			return;
		}
		// node.edges() is a copy, so removing edges does not disturb the loop, and a self-loop
		// appears only once.
		for (EdgeCursor edges = node.edges(); edges.valid(); edges.next()) {
			removeEdge(edges.edge());
		}
		nodeList.remove(node);
		// With graph cleared, index returns -1 and reinsertNode will accept the node.
		node.graph = null;
	}

	public void removeEdge(GraphElement edge) {
		if (edge.graph != this) {
			return;
		}
		// The edge keeps its source and target, which reinsertEdge uses to reattach it.
		edge.source.outList.remove(edge);
		edge.target.inList.remove(edge);
		edgeList.remove(edge);
		edge.graph = null;
	}

	/**
	 * Moves the edge to new ends, next to the reference edges.
	 */
	public void reconnectEdge(GraphElement edge, GraphNode source, GraphElement sourceRef, int sourceDir, GraphNode target,
			GraphElement targetRef, int targetDir) {
		// The edge leaves its old ends' lists before connect inserts it at the new ones; its place
		// in the edge list does not change.
		edge.source.outList.remove(edge);
		edge.target.inList.remove(edge);
		edge.connect(source, sourceRef, sourceDir, target, targetRef, targetDir);
	}

	public void setEdgeEnds(GraphElement edge, GraphNode source, GraphNode target) {
		// Null references append the edge to both new lists.
		reconnectEdge(edge, source, null, GraphElement.AFTER, target, null, GraphElement.AFTER);
	}

	public void changeEdge(GraphElement edge, GraphNode source, GraphNode target) {
		setEdgeEnds(edge, source, target);
	}

	public boolean contains(GraphNode node) {
		return node.graph == this;
	}

	public boolean contains(GraphElement edge) {
		return edge.graph == this;
	}

	public int nodeCount() {
		return nodeList.size();
	}

	public int edgeCount() {
		return edgeList.size();
	}

	public NodeCursor nodeCursor() {
		// A copy of the node list; nodes added later are not visited.
		return new NodeCursor(nodeList.toArray());
	}

	public EdgeCursor edgeCursor() {
		return new EdgeCursor(edgeList.toArray());
	}

	public NodeCursor nodes() {
		return nodeCursor();
	}

	public EdgeCursor edges() {
		return edgeCursor();
	}

	public GraphNode firstNode() {
		return nodeList.isEmpty() ? null : nodeList.get(0);
	}

	public GraphElement firstEdge() {
		return edgeList.isEmpty() ? null : edgeList.get(0);
	}

	public boolean isUndoEnabled() {
		return undoEnabled;
	}

	public void setUndoEnabled(boolean enabled) {
		this.undoEnabled = enabled;
	}

	public void addEdit(GraphEdit edit) {
		edits.add(edit);
	}

	/**
	 * Undoes the last recorded edit; false when there is none.
	 */
	public boolean undo() {
		if (edits.isEmpty()) {
			return false;
		}
		// Edits are undone last in, first out, and each is dropped once undone, so there is no
		// redo.
		edits.remove(edits.size() - 1).undo();
		return true;
	}

	public void beginBatch() {
		batchDepth++;
	}

	public void endBatch() {
		// An unmatched endBatch is ignored instead of making the depth negative.
		if (batchDepth > 0) {
			batchDepth--;
		}
	}

	public boolean isBatch() {
		return batchDepth > 0;
	}

	/**
	 * Puts a removed node back into the graph, at the end of the node list.
	 */
	public void reinsertNode(GraphNode node) {
		// Only a node with no graph is taken; a node still in any graph stays where it is.
		if (node.graph == null) {
			// The node's edges stay removed, so each needs its own reinsertEdge, after the node.
			node.graph = this;
			nodeList.add(node);
		}
	}

	/**
	 * Puts a removed edge back between its ends, which must be in the graph.
	 */
	public void reinsertEdge(GraphElement edge) {
		if (edge.graph == null && edge.source.graph == this && edge.target.graph == this) {
			edge.graph = this;
			edgeList.add(edge);
			// The edge goes to the end of both adjacency lists, not back to its former slots.
			edge.source.outList.add(edge);
			edge.target.inList.add(edge);
		}
	}
}
