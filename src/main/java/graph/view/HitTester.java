package graph.view;

import java.awt.geom.Point2D;

/**
 * Hit testing callback.
 */
public interface HitTester {
  /**
   * Does the actual hit testing.
   *
   * @param probe               a helper for the test.
   * @param pointX              the x-coordinate of the tested point
   * @param pointY              the y-coordinate of the tested point
   * @param boundsX             the first x-coordinate
   * @param boundsY             the first y-coordinate
   * @param portAndStrength     a point to be filled with the result of the test.
   * @return true on a hit; false otherwise.
   */
  boolean hit(Probe probe, double pointX, double pointY, double boundsX, double boundsY, Point2D portAndStrength);
}
