/*
 * Node placer that groups a node's out-edges under a dummy child; the grouping is done by a
 * SortedEdgeRouter built per node.
 */
package app.layout.routing;

import graph.geom.DimensionD;
import graph.layout.PathProvider;

/**
 * Groups the node's out-edges through a dummy child whose children are placed by the child placer;
 * out-edges to nodes marked by the EXCLUDED_KEY provider stay on the node.
 */
public class GroupingPlacer extends TransformingPlacer
{
	public static final Object EXCLUDED_KEY = "GroupingPlacer.EXCLUDED_KEY";

	private final NodePlacer childPlacer;

	public GroupingPlacer(DimensionD spacing, NodePlacer childPlacer) {
		// Uses the default transform; only the spacing varies.
		super(Transform.DEFAULT, spacing);
		this.childPlacer = childPlacer;
	}

	static NodePlacer getChildPlacer(GroupingPlacer placer) {
		return placer.childPlacer;
	}

	/**
	 * Each call returns a new router bound to this placer, the context graph and the node.
	 */
	public GraphProcessor createProcessor(TreeLayout layout, PathProvider context, graph.base.GraphNode node) {
		return new SortedEdgeRouter(this, context, node);
	}
}
