package graph.view;

import java.awt.geom.Point2D;

/**
 * Interface for the hit tests of a line segment.
 */
public interface SegmentHitTest {

	/**
	 * Performs the hit test for the given node and coordinates.
	 * @param node the node to test
	 * @param ptX the x-coordinate of the point
	 * @param ptY the y-coordinate of the point
	 * @param border the border around the point
	 * @param result a point object for recording the resulting coordinates
	 * @return <code>true</code> if the test succeeds, <code>false</code> if not
	 */
	public boolean contains(Canvas node, double ptX, double ptY, double border, Point2D result);
}
