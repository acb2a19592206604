/*
 * Lets one node stand for a whole subtree placed in one go. createProcessor decides whether a node
 * starts such a subtree, and only a starting node gets a TreeEdgeRouter processor, which the
 * layout preprocesses before any placement. placeChildren looks up the node's TreeNode through the
 * graph's TREE_KEY data, and only a root TreeNode triggers placement of its whole tree.
 */
package app.layout.routing;

import graph.geom.DimensionD;
import graph.layout.PathProvider;

/**
 * Places a whole subtree at once: from its top node down through the nodes whose placer is a
 * SubtreePlacer with the same key, in layers, so nodes of one depth share a row.
 */
public class SubtreePlacer implements NodePlacer
{
	/** The node map from each node to its TreeNode. */
	static final Object TREE_KEY = "SubtreePlacer.TREE_KEY";

	/** The width is the gap between neighbouring subtrees, the height the gap between layers. */
	final DimensionD settings;
	private final Object key;

	public SubtreePlacer(Object key, DimensionD settings) {
		this.key = key;
		this.settings = settings;
	}

	Object getKey() {
		return key;
	}

	/**
	 * Only the top node of the subtree builds it: the one whose parent has no SubtreePlacer with
	 * this key.
	 */
	public GraphProcessor createProcessor(TreeLayout layout, PathProvider context, graph.base.GraphNode node) {
		// Only the first in-edge is read, and a node without in-edges always starts its own
		// subtree.
		final graph.base.GraphElement in = node.firstInEdge();
		if (in != null) {
			final NodePlacer parent = layout.getPlacer(in.source());
			// Same class and an equal key mean the parent's subtree already covers this node, so
			// this node must not start a second one.
			if (parent instanceof SubtreePlacer && key.equals(((SubtreePlacer)parent).getKey()))
				return null;
		}
		return new TreeEdgeRouter(this, layout, context, node);
	}

	/**
	 * The top node places the whole tree; the nodes inside it are placed along with it.
	 */
	public void placeChildren(TreeLayout layout, graph.base.GraphNode node) {
		final TreeNode treeNode = (TreeNode)layout.getGraph().getDataProvider(TREE_KEY).get(node);
		if (treeNode.isRoot())
			treeNode.getTree().place(layout);
	}
}
