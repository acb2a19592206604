/*
 * Turns a stored end offset into absolute coordinates by adding it to the current centre of a node
 * box.
 */
package graph.view;

/**
 * The point where an edge meets a node box, as an offset from the box's centre.
 */
class Axis {
	final double dx;
	final double dy;

	Axis(double dx, double dy) {
		this.dx = dx;
		this.dy = dy;
	}

	double getX(Canvas box) {
		return box.getCenterX() + dx;
	}

	double getY(Canvas box) {
		return box.getCenterY() + dy;
	}
}
