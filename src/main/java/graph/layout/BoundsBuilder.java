/*
 * Stores a node box's four numbers, which are all zero until set; setLocation and setSize from
 * BoundsHolder only forward to setOrigin and setExtent, so both pairs of setters change the same
 * fields.
 */
package graph.layout;

/**
 * A plain node box, set by its origin and extent.
 */
public class BoundsBuilder implements BoundsHolder {
	private double x;
	private double y;
	private double width;
	private double height;

	public void setOrigin(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public void setExtent(double width, double height) {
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

	public void setLocation(double x, double y) {
		setOrigin(x, y);
	}

	public void setSize(double width, double height) {
		setExtent(width, height);
	}
}
