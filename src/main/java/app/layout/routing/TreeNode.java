/*
 * Nodes other than the root are made through createChild, which gets the child from the tree's add
 * and appends it to this node's list. Sibling order is therefore creation order, and depth is the
 * parent's plus one, with 0 at the root. The graph node, info and settings are set later by assign
 * and stay null until then.
 */
package app.layout.routing;

import graph.geom.DimensionD;

import java.util.ArrayList;

/**
 * One node of a LayoutTree: the graph node it stands for, its placement info, its children in
 * order, and where the tree puts it.
 */
class TreeNode
{
	private final LayoutTree tree;
	final TreeNode parent;
	final ArrayList<TreeNode> children = new ArrayList<>();
	final int depth;

	graph.base.GraphNode node;
	PlacementInfo info;
	DimensionD settings;

	/** The centre's offset from the parent's centre. */
	double offsetX, offsetY;
	/** The subtree's extent left and right of the centre. */
	double left, right;

	TreeNode(LayoutTree tree, TreeNode parent) {
		this.tree = tree;
		this.parent = parent;
		this.depth = parent == null ? 0 : parent.depth + 1;
	}

	TreeNode createChild() {
		final TreeNode child = tree.add(this);
		children.add(child);
		return child;
	}

	void assign(graph.base.GraphNode node, PlacementInfo info, DimensionD settings) {
		this.node = node;
		this.info = info;
		this.settings = settings;
	}

	boolean isRoot() {
		return parent == null;
	}

	LayoutTree getTree() {
		return tree;
	}
}
