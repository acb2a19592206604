/*
 * Absolute values are summed, so neither result is ever negative, whatever the signs in the
 * matrix.
 */
package app.layout.routing;

import graph.geom.DimensionD;

/**
 * The width and height of the box that a size covers once mapped by a matrix (a, b, c, d).
 */
final class TransformedSize
{
	private final double width;
	private final double height;

	TransformedSize(double[] matrix, DimensionD size) {
		// For example, the quarter turn (0, -1, 1, 0) maps a 30x10 size to width 10 and height 30.
		this.width = Math.abs(matrix[0] * size.getWidth()) + Math.abs(matrix[1] * size.getHeight());
		this.height = Math.abs(matrix[2] * size.getWidth()) + Math.abs(matrix[3] * size.getHeight());
	}

	double getWidth() {
		return width;
	}

	double getHeight() {
		return height;
	}
}
