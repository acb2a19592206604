/*
 * Holds a width and height as public final doubles with getters; toString gives, e.g., 80.0 x
 * 30.0.
 */
package graph.geom;

/**
 * An immutable size with double width and height.
 */
public final class DimensionD {
	public final double width;
	public final double height;

	public DimensionD(double width, double height) {
		this.width = width;
		this.height = height;
	}

	public double getWidth() {
		return width;
	}

	public double getHeight() {
		return height;
	}

	public String toString() {
		return width + " x " + height;
	}
}
