/*
 * Pairs a label placement function with the parameter it reads; the provider's locate takes the
 * label size, the edge path, the end node boxes and that parameter, and returns the placed label.
 */
package graph.layout;

import graph.geom.DimensionD;
import graph.geom.PointD;
import graph.geom.Size;

/**
 * The model of an edge's label: the provider that places the label along the edge, and the
 * parameter (user object) it places the label by.
 */
public class LabelModel {
	/**
	 * Places a label of the given size for an edge path and the boxes of its end nodes.
	 */
	public interface Provider {
		Size locate(DimensionD size, PathModel path, BoundsHolder source, BoundsHolder target, Object userObject);
	}

	/**
	 * Puts the label's top left corner at a PointD, an offset from the path's first point.
	 */
	public static final Provider OFFSET = (size, path, source, target, userObject) -> {
		// The cast fails for a parameter that is not a PointD, and the node boxes go unused; start
		// (10, 20) and offset (5, -3) give a top left corner at (15, 17).
		PointD offset = (PointD) userObject;
		PointD start = path.start();
		return new Size(start.x + offset.x, start.y + offset.y, size.getWidth(), size.getHeight());
	};

	private final Provider provider;
	private final Object userObject;

	public LabelModel(Provider provider, Object userObject) {
		this.provider = provider;
		this.userObject = userObject;
	}

	public Provider getProvider() {
		return provider;
	}

	public Object getUserObject() {
		return userObject;
	}
}
