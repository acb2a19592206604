/*
 * Checks that hitTest reports HIT when a point lies within the given x and y distance of a path's
 * lines and MISS otherwise, only near the lines and not inside the area they enclose, and that it
 * tests the curve's own path when none is passed.
 */
package graph.view;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import org.junit.jupiter.api.Test;

class DefaultPathCalculatorTest {

	@Test
	void aPointHitsWithinTheDistanceOfTheOpenPath() {
		GeneralPath path = new GeneralPath();
		path.moveTo(0, 0);
		path.lineTo(100, 0);
		path.lineTo(100, 100);
		DefaultPathCalculator calculator = new DefaultPathCalculator();
		Point2D distance = new Point2D.Double(3, 3);
		// (50, 2) lies 2 from the segment along y 0, within the distance of 3, while (50, 5) lies
		// 5 away.
		assertEquals(DefaultPathCalculator.HIT, calculator.hitTest(null, null, path, new Point2D.Double(50, 2), distance));
		assertEquals(DefaultPathCalculator.MISS, calculator.hitTest(null, null, path, new Point2D.Double(50, 5), distance));
		// inside the area the open path bounds, away from its lines
		assertEquals(DefaultPathCalculator.MISS, calculator.hitTest(null, null, path, new Point2D.Double(80, 40), distance));
	}

	@Test
	void withoutAPathTheCurvesOwnPathIsTested() {
		Curve curve = new DefaultCurve();
		curve.addPoint(60, 20);
		Point2D distance = new Point2D.Double(1, 1);
		DefaultPathCalculator calculator = new DefaultPathCalculator();
		// With a distance of 1, (30, 10) counts as on the curve's path and (30, 20) does not.
		assertEquals(DefaultPathCalculator.HIT, calculator.hitTest(curve, null, null, new Point2D.Double(30, 10), distance));
		assertEquals(DefaultPathCalculator.MISS, calculator.hitTest(curve, null, null, new Point2D.Double(30, 20), distance));
	}
}
