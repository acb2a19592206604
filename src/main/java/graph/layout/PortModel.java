/*
 * Pairs a port placement function with the parameter it reads; locate takes the port size, the
 * node box and that parameter.
 */
package graph.layout;

import graph.geom.DimensionD;
import graph.geom.PortLocation;
import graph.geom.Size;

/**
 * The model of a node's port: the provider that places the port on the node's box, and the
 * parameter (user object) it places the port by.
 */
public class PortModel {
	/**
	 * Places a port of the given size on a node's box.
	 */
	public interface Provider {
		Size locate(DimensionD size, BoundsHolder box, Object userObject);
	}

	/**
	 * Puts the port's centre at a PortLocation, an offset from the centre of the box.
	 */
	public static final Provider OFFSET = (size, box, userObject) -> {
		// The cast fails for a parameter that is not a PortLocation; box (0, 0, 40, 20), offset
		// (10, 0) and size 6 x 4 give a corner at (27, 8), which is the centre (20, 10) moved by
		// the offset, less half the size.
		PortLocation location = (PortLocation) userObject;
		return new Size(box.getX() + box.getWidth() / 2 + location.dx - size.getWidth() / 2,
				box.getY() + box.getHeight() / 2 + location.dy - size.getHeight() / 2, size.getWidth(),
				size.getHeight());
	};

	private final Provider provider;
	private final Object userObject;

	public PortModel(Provider provider, Object userObject) {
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
