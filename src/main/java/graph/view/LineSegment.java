/*
 * Holds one point of a path segment together with its PathIterator type. Both transformCoords and
 * getCoords fill only the first two array slots and return that type.
 */
package graph.view;

import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;

/**
 * Class for handling line segments of a GeneralPath implementation.
 */
final class LineSegment extends PathSegment {
	double pointX, pointY;
	byte type;
	
	public int getType() { return type; }

	/**
	 * The point is transformed in place in the caller's array as a single point.
	 */
	int transformCoords(float[] coords, AffineTransform affine) {
		coords[0] = (float) pointX;
		coords[1] = (float) pointY;
		affine.transform(coords, 0, coords, 0, 1);
		return type;
	}

	int transformCoords(double[] coords, AffineTransform affine) {
		coords[0] = pointX;
		coords[1] = pointY;
		affine.transform(coords, 0, coords, 0, 1);
		return type;
	}

	public int getCoords(double[] coords) {
		coords[0] = pointX;
		coords[1] = pointY;
		return type;
	}

	public int getCoords(float[] coords) {
		coords[0] = (float) pointX;
		coords[1] = (float) pointY;
		return type;
	}

	/**
	 * Any type other than SEG_MOVETO is appended as a straight line, with the coordinates narrowed
	 * to float.
	 */
	public void appendTo(GeneralPath target) {
		if(type == PathIterator.SEG_MOVETO) target.moveTo((float) pointX, (float) pointY);
		else target.lineTo((float) pointX, (float) pointY);
	}
}
