/*
 * An item that a RoutingView paints after the graph, and whose bounds widen the view's scroll
 * range.
 */
package graph.view;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * An item painted on a view beside the graph.
 */
public interface RouteResult {
	void paint(Graphics2D g);

	Rectangle getBounds();
}
