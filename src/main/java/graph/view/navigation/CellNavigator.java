/*
 * Keeps a parent for each node in a map, and records which nodes were created as group or folder
 * nodes. It registers itself as the controller of its GraphView, which is how forGraph finds it
 * again. Depth, the cell-edge test and the source and target cells are all derived from the parent
 * map.
 */
package graph.view.navigation;

import graph.base.GraphNode;
import graph.base.GraphObject;
import graph.view.GraphView;

import java.util.HashMap;

/**
 * The group hierarchy of a GraphView: the parent of each node; nodes without one sit at the top.
 */
public class CellNavigator {
	protected final GraphView graph;
	private final HashMap<GraphNode, GraphNode> parents = new HashMap<>();

	public CellNavigator(GraphView graph) {
		this.graph = graph;
		graph.setController(this);
	}

	public static CellNavigator forGraph(GraphObject graph) {
		// Anything that is not a GraphView gives null.
		return graph instanceof GraphView ? ((GraphView) graph).getController() : null;
	}

	public GraphView getGraph() {
		return graph;
	}

	public GraphNode getParent(GraphNode node) {
		return parents.get(node);
	}

	public void setParentNode(GraphNode node, GraphNode parent) {
		// A null parent moves the node to the top level by removing its entry, so the map only
		// holds nodes that have a parent.
		if (parent == null) {
			parents.remove(node);
		} else {
			parents.put(node, parent);
		}
	}

	/** The number of group levels above the node. */
	public int getDepth(GraphNode node) {
		int depth = 0;
		// Walks the parent links upward; a node in group A, where A sits inside group B, has depth
		// 2.
		for (GraphNode p = getParent(node); p != null; p = getParent(p)) {
			depth++;
		}
		return depth;
	}

	/** An edge whose ends lie in different groups. */
	public boolean isCellEdge(graph.base.GraphElement edge) {
		// Parents are compared by identity; two top-level ends both give null, so the edge between
		// them is not a cell edge.
		return getParent(edge.source()) != getParent(edge.target());
	}

	/** The group that holds the edge's source; null at the top level. */
	public GraphNode sourceCell(graph.base.GraphElement edge) {
		return getParent(edge.source());
	}

	public GraphNode targetCell(graph.base.GraphElement edge) {
		return getParent(edge.target());
	}

	/**
	 * These sets only learn of nodes made by the create methods here; setParentNode alone never
	 * marks a node as a group or folder.
	 */
	private final java.util.HashSet<GraphNode> groupNodes = new java.util.HashSet<>();
	private final java.util.HashSet<GraphNode> folderNodes = new java.util.HashSet<>();

	/** A new closed group node at the top of the graph. */
	public GraphNode createFolderNode(GraphObject go) {
		GraphNode node = go.createNode();
		folderNodes.add(node);
		return node;
	}

	public GraphNode createFolderNodeIn(GraphNode parent) {
		// The node is created in the parent's graph first and then placed under the parent.
		GraphNode node = createFolderNode(parent.getGraph());
		setParentNode(node, parent);
		return node;
	}

	/** A new open group node at the top of the graph. */
	public GraphNode createGroupNode(GraphObject go) {
		GraphNode node = go.createNode();
		groupNodes.add(node);
		return node;
	}

	public GraphNode createGroupNodeIn(GraphNode parent) {
		GraphNode node = createGroupNode(parent.getGraph());
		setParentNode(node, parent);
		return node;
	}

	public graph.base.GraphElement createEdge(GraphNode source, GraphNode target) {
		// The edge is created in this navigator's graph, whatever graph the end nodes came from.
		return graph.createEdge(source, target);
	}

	public boolean isGroupNode(GraphNode node) {
		return groupNodes.contains(node);
	}

	public boolean isFolderNode(GraphNode node) {
		return folderNodes.contains(node);
	}
}
