/*
 * Bundles the two values one node's placement carries; both fields are final, though the box they
 * refer to may still grow later.
 */
package app.layout.routing;

import graph.geom.DimensionD;

/**
 * What placing one node needs: its shape (relative to its centre, grown over its subtree once that
 * is placed) and the spacing of the placer that owns it.
 */
class PlacementInfo
{
	final DimensionD settings;
	final BoundingBox shape;

	PlacementInfo(DimensionD settings, BoundingBox shape) {
		this.settings = settings;
		this.shape = shape;
	}
}
