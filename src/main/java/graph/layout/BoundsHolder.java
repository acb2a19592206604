/*
 * Lets layout read the corner and size of a node box and set both.
 */
package graph.layout;

/**
 * A node's box as layout sees it.
 */
public interface BoundsHolder {
	double getX();

	double getY();

	double getWidth();

	double getHeight();

	void setLocation(double x, double y);

	void setSize(double width, double height);
}
