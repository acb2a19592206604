/*
 * Models a turnable rectangle by an anchor corner, a size and an up vector, and tests it against
 * points, segments and axis-parallel rectangles. Points are tested in the box's own frame, by
 * projecting them onto the right vector (-upY, upX) and onto the up vector. getCorners feeds
 * getBounds, the outline path and the segment test, and each margin test first builds a grown copy
 * so that the plain tests can answer it.
 */
package graph.geom;

import java.awt.geom.Line2D;
import java.awt.geom.Path2D;

/**
 * A rectangle that may be turned: its anchor is the corner from which the width runs along the
 * right vector and the height along the up vector. The up vector (0, -1) gives an axis-parallel
 * box whose anchor is the lower left corner. The right vector of up (ux, uy) is (-uy, ux).
 */
public class OrientedBox {
	private double anchorX;
	private double anchorY;
	private double width;
	private double height;
	private double upX;
	private double upY;

	public OrientedBox(double anchorX, double anchorY, double width, double height) {
		this(anchorX, anchorY, width, height, 0, -1);
	}

	public OrientedBox(double anchorX, double anchorY, double width, double height, double upX, double upY) {
		this.anchorX = anchorX;
		this.anchorY = anchorY;
		this.width = width;
		this.height = height;
		this.upX = upX;
		this.upY = upY;
	}

	/**
	 * A box whose width runs along the given direction from the anchor, and whose height runs along
	 * the direction's orthogonal, which becomes the up vector.
	 */
	public OrientedBox(PointD anchor, DimensionD size, Vector2D direction) {
		// Swapping the direction's coordinates and negating one gives up = (dy, -dx), whose right
		// vector (-upY, upX) is the direction itself; direction (1, 0) gives up (0, -1).
		this(anchor.x, anchor.y, size.width, size.height, direction.getY(), -direction.getX());
	}

	public OrientedBox(OrientedBox other) {
		set(other);
	}

	public void set(OrientedBox other) {
		this.anchorX = other.anchorX;
		this.anchorY = other.anchorY;
		this.width = other.width;
		this.height = other.height;
		this.upX = other.upX;
		this.upY = other.upY;
	}

	public double getAnchorX() {
		return anchorX;
	}

	public double getAnchorY() {
		return anchorY;
	}

	public double getWidth() {
		return width;
	}

	public double getHeight() {
		return height;
	}

	public double getUpX() {
		return upX;
	}

	public double getUpY() {
		return upY;
	}

	public DimensionD getSize() {
		return new DimensionD(width, height);
	}

	public PointD getCenter() {
		// Anchor plus half the width along the right vector plus half the height along up; anchor
		// (0, 10), size 4 x 2 and up (0, -1) give the centre (2, 9).
		return new PointD(anchorX - upY * width * 0.5 + upX * height * 0.5, anchorY + upX * width * 0.5 + upY * height * 0.5);
	}

	/**
	 * Moves the box, keeping its size and orientation, so that its centre is the given point.
	 */
	public void setCenter(double x, double y) {
		PointD center = getCenter();
		anchorX += x - center.x;
		anchorY += y - center.y;
	}

	/**
	 * True when the point lies in the box, its border included.
	 */
	public boolean contains(double x, double y) {
		double dx = x - anchorX;
		double dy = y - anchorY;
		// along and up are the offset's coordinates on the right and up vectors, and they are
		// distances only when the up vector has length 1; with anchor (0, 10), up (0, -1) and the
		// point (1, 9), along = 1 and up = 1, which is inside a 4 x 2 box.
		double along = -upY * dx + upX * dy;
		double up = upX * dx + upY * dy;
		return along >= 0 && along <= width && up >= 0 && up <= height;
	}

	/**
	 * The smallest axis-parallel rectangle that holds the box.
	 */
	public Rect getBounds() {
		PointD[] corners = getCorners(this);
		double minX = corners[0].x, minY = corners[0].y, maxX = minX, maxY = minY;
		for (int i = 1; i < 4; i++) {
			minX = Math.min(minX, corners[i].x);
			minY = Math.min(minY, corners[i].y);
			maxX = Math.max(maxX, corners[i].x);
			maxY = Math.max(maxY, corners[i].y);
		}
		return new Rect(minX, minY, maxX - minX, maxY - minY);
	}

	/**
	 * The corners in order: the anchor, along the width, then along the height, and back.
	 */
	public static PointD[] getCorners(OrientedBox box) {
		// rx, ry is the width edge along the right vector and ux, uy is the height edge along up,
		// so the corners walk the outline without crossing it.
		double rx = -box.upY * box.width;
		double ry = box.upX * box.width;
		double ux = box.upX * box.height;
		double uy = box.upY * box.height;
		return new PointD[] { new PointD(box.anchorX, box.anchorY), new PointD(box.anchorX + rx, box.anchorY + ry),
				new PointD(box.anchorX + rx + ux, box.anchorY + ry + uy), new PointD(box.anchorX + ux, box.anchorY + uy) };
	}

	/**
	 * True when the rectangle comes within the margin of the box.
	 */
	public static boolean intersectsRect(OrientedBox box, Rect rect, double margin) {
		// The rectangle is tested against the grown box as a closed area, and the grown corners
		// stay square rather than rounded.
		return outline(grow(box, margin)).intersects(rect);
	}

	/**
	 * True when the segment comes within the margin of the box.
	 */
	public static boolean intersectsSegment(OrientedBox box, LineSegment segment, double margin) {
		OrientedBox grown = grow(box, margin);
		PointD s = segment.getStart();
		PointD t = segment.getEnd();
		// An end inside the grown box answers at once, which also covers a segment that lies
		// wholly inside and so crosses no edge.
		if (grown.contains(s.x, s.y) || grown.contains(t.x, t.y)) {
			return true;
		}
		PointD[] corners = getCorners(grown);
		// Otherwise the segment meets the box only by crossing an edge, taken from each corner to
		// the next and wrapping from the last corner back to the first.
		for (int i = 0; i < 4; i++) {
			PointD a = corners[i];
			PointD b = corners[(i + 1) % 4];
			if (Line2D.linesIntersect(s.x, s.y, t.x, t.y, a.x, a.y, b.x, b.y)) {
				return true;
			}
		}
		return false;
	}

	private static OrientedBox grow(OrientedBox box, double margin) {
		// Moves the anchor back by the margin along both the right and the up vector, and widens
		// each extent by twice the margin; anchor (0, 10), size 4 x 2, up (0, -1) and margin 1
		// give anchor (-1, 11) and size 6 x 4.
		return new OrientedBox(box.anchorX + box.upY * margin - box.upX * margin, box.anchorY - box.upX * margin - box.upY * margin,
				box.width + 2 * margin, box.height + 2 * margin, box.upX, box.upY);
	}

	private static Path2D outline(OrientedBox box) {
		PointD[] corners = getCorners(box);
		Path2D.Double path = new Path2D.Double();
		path.moveTo(corners[0].x, corners[0].y);
		for (int i = 1; i < 4; i++) {
			path.lineTo(corners[i].x, corners[i].y);
		}
		path.closePath();
		return path;
	}
}
