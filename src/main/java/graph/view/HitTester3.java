package graph.view;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

/**
 * Interface for hit tests on the path of a curve.
 */
public interface HitTester3 {
	/**
	 * The byte result is a code defined by the implementations.
	 */
	byte hitTest(Curve curve, app.view.Arrow arrow, GeneralPath path, Point2D mouseCoords, Point2D distance);
}
