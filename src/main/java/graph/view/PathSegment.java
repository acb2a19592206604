/*
 * Base for the nodes of a doubly linked list of path segments. Subclasses write their coordinates
 * into arrays and append themselves to a GeneralPath.
 */
package graph.view;

import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

/**
 * Abstract class for handling the segments of a GeneralPath.
 */
abstract class PathSegment implements Linked {

	PathSegment next;
	PathSegment prev;

	abstract int transformCoords(double[] coords, AffineTransform transform);
	abstract int transformCoords(float[] coords, AffineTransform transform);
	abstract void appendTo(GeneralPath target);
	
	public Linked getNext() { return next; }
	public Linked getPrev() { return prev; }
}
