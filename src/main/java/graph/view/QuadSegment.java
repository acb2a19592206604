/*
 * Holds a quadratic segment as a control point and an end point, starting where the previous
 * segment ends, as in GeneralPath. Every method reports SEG_QUADTO.
 */
package graph.view;

import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;

/**
 * Class for handling quadratic segments of a GeneralPath implementation.
 */
final class QuadSegment extends PathSegment {
	double ctrlX, ctrlY;
	double endX, endY;

	public int getType() { return PathIterator.SEG_QUADTO; }

	/**
	 * Writes four values, control point first and then end point, and transforms both as two
	 * points in place, so the array needs at least four slots.
	 */
	int transformCoords(float[] coords, AffineTransform affine) {
		coords[0] = (float) ctrlX;
		coords[1] = (float) ctrlY;
		coords[2] = (float) endX;
		coords[3] = (float) endY;
		affine.transform(coords, 0, coords, 0, 2);
		return PathIterator.SEG_QUADTO;
	}

	/**
	 * The coordinates are narrowed to float before they are appended.
	 */
	public void appendTo(GeneralPath target) {
		target.quadTo((float) ctrlX, (float) ctrlY, (float) endX, (float) endY);
	}

	int transformCoords(double[] coords, AffineTransform affine) {
		coords[0] = ctrlX;
		coords[1] = ctrlY;
		coords[2] = endX;
		coords[3] = endY;
		affine.transform(coords, 0, coords, 0, 2);
		return PathIterator.SEG_QUADTO;
	}

	/**
	 * Fills coords[0..3] untransformed, in the order PathIterator uses for SEG_QUADTO.
	 */
	public int getCoords(double[] coords) {
		coords[0] = ctrlX;
		coords[1] = ctrlY;
		coords[2] = endX;
		coords[3] = endY;
		return PathIterator.SEG_QUADTO;
	}

	public int getCoords(float[] coords) {
		coords[0] = (float) ctrlX;
		coords[1] = (float) ctrlY;
		coords[2] = (float) endX;
		coords[3] = (float) endY;
		return PathIterator.SEG_QUADTO;
	}

}
