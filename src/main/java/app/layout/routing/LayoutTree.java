/*
 * Lays out one subtree in three passes over its node list: layer heights from the top down, row
 * widths from the leaves up, then positions from the root down. Every pass relies on the list
 * holding each parent before its children, which add keeps by appending. The results go to the
 * layout as offsets from each node's parent, and into the root's shape.
 */
package app.layout.routing;

import graph.layout.PathProvider;

import java.util.ArrayList;

/**
 * The nodes of one subtree, root first and every parent before its children. Placing it puts the
 * nodes of one depth in one layer, top-aligned, and each node's children in a row centred under it.
 */
class LayoutTree
{
	private final SubtreePlacer owner;
	private final PathProvider context;
	private final ArrayList<TreeNode> nodes = new ArrayList<>();
	/** Extra distance between layers. */
	private double spacing;

	LayoutTree(SubtreePlacer owner, PathProvider context) {
		this.owner = owner;
		this.context = context;
		// The root sits at index 0 with no parent.
		nodes.add(new TreeNode(this, null));
	}

	TreeNode nodeAt(int i) {
		return nodes.get(i);
	}

	TreeNode add(TreeNode parent) {
		final TreeNode child = new TreeNode(this, parent);
		nodes.add(child);
		return child;
	}

	void setSpacing(double spacing) {
		this.spacing = spacing;
	}

	/**
	 * Sets the offset of every node below the root and grows the root's shape over the tree.
	 */
	void place(TreeLayout layout) {
		// Layers: each as high as its highest node
		final ArrayList<Double> heights = new ArrayList<>();
		for (TreeNode t : nodes) {
			final double h = context.getSize(t.node).getHeight();
			// A depth appears only after its parent's, so each new depth is exactly the next index
			// of heights.
			if (t.depth == heights.size())
				heights.add(h);
			else
				heights.set(t.depth, Math.max(heights.get(t.depth), h));
		}
		final double[] tops = new double[heights.size()];
		tops[0] = -heights.get(0) * 0.5;
		for (int d = 1; d < tops.length; d++)
			tops[d] = tops[d - 1] + heights.get(d - 1) + owner.settings.getHeight() + spacing;

		// Children come after their parent, so going backwards every row is known before its parent's
		for (int i = nodes.size() - 1; i >= 0; i--) {
			final TreeNode t = nodes.get(i);
			t.left = t.info.shape.getMinX();
			t.right = t.info.shape.getMaxX();
			if (t.children.isEmpty())
				continue;
			// Child extents [-10, 10] and [-5, 15] with gap 4 give width 44, offsets -12 and 7,
			// and a row from -22 to 22.
			double rowWidth = t.settings.getWidth() * (t.children.size() - 1);
			for (TreeNode c : t.children)
				rowWidth += c.right - c.left;
			double x = -rowWidth * 0.5;
			final double y = tops[t.depth] + context.getSize(t.node).getHeight() * 0.5;
			for (TreeNode c : t.children) {
				c.offsetX = x - c.left;
				// Offsets compare centres, and each centre sits half its height below its layer's
				// top.
				c.offsetY = tops[c.depth] + context.getSize(c.node).getHeight() * 0.5 - y;
				x += c.right - c.left + t.settings.getWidth();
			}
			t.left = Math.min(t.left, -rowWidth * 0.5);
			t.right = Math.max(t.right, rowWidth * 0.5);
		}

		// Positions relative to the root, parents first
		final double[] xs = new double[nodes.size()];
		final double[] ys = new double[nodes.size()];
		final BoundingBox shape = nodes.get(0).info.shape;
		for (int i = 1; i < nodes.size(); i++) {
			final TreeNode t = nodes.get(i);
			// The parent lies earlier in the list, so its position is already set.
			final int p = nodes.indexOf(t.parent);
			xs[i] = xs[p] + t.offsetX;
			ys[i] = ys[p] + t.offsetY;
			layout.setOffset(t.node, t.offsetX, t.offsetY);
			final BoundingBox s = t.info.shape;
			// Grows the root's box by every node's box moved into root coordinates.
			shape.include(s.getMinX() + xs[i], s.getMaxX() + xs[i], s.getMinY() + ys[i], s.getMaxY() + ys[i]);
		}
	}
}
