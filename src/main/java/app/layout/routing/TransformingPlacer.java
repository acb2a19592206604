/*
 * Default placer of TreeLayout, with the identity transform. It maps the node's shape and each
 * child's shape back through the inverse, lays the children out left to right in that frame in
 * their out-edge order, and maps each offset forward again. Each offset is then recorded with the
 * layout, and the node's shape grows to cover the moved child shape.
 */
package app.layout.routing;

import graph.geom.DimensionD;
import graph.layout.PathProvider;

/**
 * Places the children's subtrees side by side in a row below the node, centred under it, all in the
 * frame of a transform: the row is laid out as if the children hung below and then mapped.
 */
public class TransformingPlacer implements NodePlacer
{
	private final Transform transform;
	/** The width is the gap between neighbouring subtrees, the height the gap below the node. */
	private final DimensionD spacing;

	public TransformingPlacer(Transform transform, DimensionD spacing) {
		this.transform = transform;
		this.spacing = spacing;
	}

	Transform getTransform() {
		return transform;
	}

	public GraphProcessor createProcessor(TreeLayout layout, PathProvider context, graph.base.GraphNode node) {
		return null;
	}

	public void placeChildren(TreeLayout layout, graph.base.GraphNode node) {
		final graph.base.GraphNode[] children = TreeLayout.children(node);
		// A leaf keeps its own shape and sets no offsets.
		if (children.length == 0)
			return;
		final Transform inverse = transform.inverse();
		final BoundingBox shape = layout.getShape(node);

		// Both the node's box and the children's shapes are taken into the placer's frame
		final BoundingBox own = new BoundingBox(0, 0, 0, 0);
		own.setFromTransformed(inverse, shape);
		final BoundingBox[] local = new BoundingBox[children.length];
		// Gaps come only between children: three children add two gaps.
		double rowWidth = spacing.getWidth() * (children.length - 1);
		for (int i = 0; i < children.length; i++) {
			local[i] = new BoundingBox(0, 0, 0, 0);
			local[i].setFromTransformed(inverse, layout.getShape(children[i]));
			rowWidth += local[i].getWidth();
		}

		final double top = own.getMaxY() + spacing.getHeight();
		// Starting at minus half the row centres the row on the node's centre, so a row 100 wide
		// starts at -50.
		double x = -rowWidth * 0.5;
		for (int i = 0; i < children.length; i++) {
			// Subtracting the child's minimum corner puts its left edge at x and its top edge at
			// top, rather than its centre.
			final Coordinates offset = Coordinates.of(x - local[i].getMinX(), top - local[i].getMinY()).apply(transform);
			x += local[i].getWidth() + spacing.getWidth();

			final BoundingBox child = layout.getShape(children[i]);
			layout.setOffset(children[i], offset.get(0), offset.get(1));
			// Growth uses the child's shape in the drawing's frame, so after the loop the parent's
			// shape covers every child subtree.
			shape.include(child.getMinX() + offset.get(0), child.getMaxX() + offset.get(0),
					child.getMinY() + offset.get(1), child.getMaxY() + offset.get(1));
		}
	}
}
