/*
 * Pools form a chain through their parents. For node ports and edge labels alike, each pool checks
 * whether the item's parameter is an Interpolation and, if not, defers to its parent.
 */
package graph.view;

import graph.geom.DimensionD;
import graph.geom.Size;
import graph.layout.BoundsHolder;
import graph.layout.LabelModel;
import graph.layout.PathModel;
import graph.layout.PortModel;

/**
 * The model shared by ports and labels while they move: it places an item whose parameter is an
 * Interpolation at the interpolation's current placement. Other parameters go to the parent pool.
 */
public class Pool implements PortModel.Provider, LabelModel.Provider {
	private final Pool parent;

	public Pool(Pool parent) {
		this.parent = parent;
	}

	public Size locate(DimensionD size, BoundsHolder box, Object userObject) {
		// Example: a port whose user object is an Interpolation is placed at the interpolation's
		// current box, whatever size or node box is passed. A port whose user object is a
		// PortLocation is passed on to the parent.
		if (userObject instanceof Interpolation || parent == null) {
			return ((Interpolation) userObject).getCurrent();
		}
		return parent.locate(size, box, userObject);
	}

	/**
	 * The edge label overload follows the same rule, passing the path and both end boxes on
	 * unchanged.
	 */
	public Size locate(DimensionD size, PathModel path, BoundsHolder source, BoundsHolder target, Object userObject) {
		if (userObject instanceof Interpolation || parent == null) {
			return ((Interpolation) userObject).getCurrent();
		}
		return parent.locate(size, path, source, target, userObject);
	}
}
