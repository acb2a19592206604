/*
 * Declares a single method that maps a Rectangle2D to a RouteResult.
 */
package graph.view;

import java.awt.geom.Rectangle2D;

interface RectangleMapper {
    RouteResult map(Rectangle2D rect);
}
