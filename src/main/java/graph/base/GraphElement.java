/*
 * Models a directed edge that keeps its graph's adjacency in step. Creating one appends it to the
 * graph's edge list and inserts it into its source's out list and its target's in list.
 * GraphObject edits the same package-private fields when it removes, reconnects or reinserts
 * edges. Index and neighbour queries search those lists, so their cost grows with the list length.
 */
package graph.base;

import java.util.ArrayList;

/**
 * An edge of a GraphObject, from its source node to its target node.
 */
public class GraphElement {
	/** Insert after the reference edge. */
	public static final int AFTER = 0;
	/** Insert before the reference edge. */
	public static final int BEFORE = 1;

	/**
	 * Package-private so GraphObject can detach an edge by setting graph to null while keeping its
	 * ends.
	 */
	GraphObject graph;
	GraphNode source;
	GraphNode target;

	/**
	 * The edge goes into the out list of source and the in list of target, next to the reference
	 * edges when they are given (at the end otherwise).
	 */
	protected GraphElement(GraphObject graph, GraphNode source, GraphElement sourceRef, GraphNode target,
			GraphElement targetRef, int sourceDir, int targetDir) {
		this.graph = graph;
		graph.edgeList.add(this);
		connect(source, sourceRef, sourceDir, target, targetRef, targetDir);
	}

	final void connect(GraphNode source, GraphElement sourceRef, int sourceDir, GraphNode target,
			GraphElement targetRef, int targetDir) {
		this.source = source;
		this.target = target;
		insert(source.outList, sourceRef, sourceDir);
		insert(target.inList, targetRef, targetDir);
	}

	private void insert(ArrayList<GraphElement> list, GraphElement ref, int dir) {
		// With no reference edge, or one not in the list, the edge is appended; otherwise BEFORE
		// takes the reference's slot and any other value goes right after it. E.g. for [a, b, c]
		// with reference b, BEFORE gives [a, e, b, c] and AFTER gives [a, b, e, c].
		int at = ref == null ? -1 : list.indexOf(ref);
		if (at < 0) {
			list.add(this);
		} else {
			list.add(dir == BEFORE ? at : at + 1, this);
		}
	}

	public GraphObject getGraph() {
		return graph;
	}

	public GraphNode source() {
		return source;
	}

	public GraphNode target() {
		return target;
	}

	public GraphNode getSource() {
		return source;
	}

	public GraphNode getTarget() {
		return target;
	}

	public GraphNode opposite(GraphNode node) {
		// A node that is neither end gets the source back; for a self-loop, the node itself comes
		// back.
		return node == source ? target : source;
	}

	public int index() {
		// The position in the graph's edge list, or -1 once the edge has been removed.
		return graph == null ? -1 : graph.edgeList.indexOf(this);
	}

	public GraphElement nextOutEdge() {
		int at = source.outList.indexOf(this);
		return at + 1 < source.outList.size() ? source.outList.get(at + 1) : null;
	}

	/**
	 * Makes the counterpart of this edge in another graph, between the given copies of its ends.
	 */
	protected GraphElement copyTo(GraphObject target, GraphNode source, GraphNode targetNode) {
		// Uses the plain createEdge, so the copy is appended to its ends' lists and takes nothing
		// else from this edge.
		return target.createEdge(source, targetNode);
	}

	public String toString() {
		return "edge " + index() + " (" + source.index() + "->" + target.index() + ")";
	}
}
