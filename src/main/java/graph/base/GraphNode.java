/*
 * Models a node that holds its own adjacency as ordered out and in edge lists, which GraphElement
 * and GraphObject fill and empty directly. Degree and first-edge queries read these lists, while
 * the cursors iterate copies of them.
 */
package graph.base;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * A node of a GraphObject. It enters its graph when it is made and keeps its in and out edges in
 * order.
 */
public class GraphNode {
	GraphObject graph;
	final ArrayList<GraphElement> outList = new ArrayList<>();
	final ArrayList<GraphElement> inList = new ArrayList<>();

	protected GraphNode(GraphObject graph) {
		this.graph = graph;
		// Adding itself here is how every node made through createNode enters the graph, in
		// creation order.
		graph.nodeList.add(this);
	}

	public GraphObject getGraph() {
		return graph;
	}

	public int index() {
		return graph == null ? -1 : graph.nodeList.indexOf(this);
	}

	public int outDegree() {
		return outList.size();
	}

	public int inDegree() {
		return inList.size();
	}

	public GraphElement firstOutEdge() {
		return outList.isEmpty() ? null : outList.get(0);
	}

	public GraphElement firstInEdge() {
		return inList.isEmpty() ? null : inList.get(0);
	}

	public EdgeCursor outEdges() {
		return new EdgeCursor(outList.toArray());
	}

	/**
	 * Out edges first, then in edges; a self-loop is listed once.
	 */
	public EdgeCursor edges() {
		ArrayList<GraphElement> all = new ArrayList<>(outList);
		for (GraphElement edge : inList) {
			// A self-loop sits in both lists; skipping in edges that start here lists it only
			// once, so removeNode does not meet it twice.
			if (edge.source != this) {
				all.add(edge);
			}
		}
		return new EdgeCursor(all.toArray());
	}

	public void sortOutEdges(Comparator comparator) {
		// Only this node's out list is reordered; the targets' in lists keep their order.
		outList.sort(comparator);
	}

	/**
	 * Makes the counterpart of this node in another graph.
	 */
	protected GraphNode copyTo(GraphObject target) {
		// Uses the target's createNode, so the copy is a plain GraphNode appended to that graph
		// and takes nothing from this node.
		return target.createNode();
	}

	public String toString() {
		return "node " + index();
	}
}
