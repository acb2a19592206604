/*
 * Keeps a placed item's top left corner and size as immutable values, with derived centres, value
 * equality and hashing over all four fields, and a readable text form.
 */
package graph.geom;

/**
 * An immutable placed box: the top left corner and the width and height of an item such as a
 * port or a label.
 */
public final class Size {
	public final double x;
	public final double y;
	public final double width;
	public final double height;

	public Size(double x, double y, double width, double height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getWidth() {
		return width;
	}

	public double getHeight() {
		return height;
	}

	public double getCenterX() {
		// The centre is the corner plus half the extent; x 10 and width 6 give 13.
		return x + width / 2;
	}

	public double getCenterY() {
		return y + height / 2;
	}

	public boolean equals(Object o) {
		if (!(o instanceof Size)) {
			return false;
		}
		Size s = (Size) o;
		return s.x == x && s.y == y && s.width == width && s.height == height;
	}

	public int hashCode() {
		// Folds the four fields in a fixed order with the factor 31, so equal sizes hash alike.
		return ((Double.hashCode(x) * 31 + Double.hashCode(y)) * 31 + Double.hashCode(width)) * 31
				+ Double.hashCode(height);
	}

	public String toString() {
		return "[" + x + ", " + y + ", " + width + " x " + height + "]";
	}
}
