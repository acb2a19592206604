/*
 * Wraps an animated node as a paintable result whose bounds are an integer rectangle.
 */
package graph.view;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;

/**
 * Paints an animated node on a view, with a line one screen pixel wide at any zoom.
 */
class AnimationItem implements RouteResult {
	private final RoutingView view;
	private final AnimatedNode node;

	AnimationItem(RoutingView view, AnimatedNode node) {
		this.view = view;
		this.node = node;
	}

	public void paint(Graphics2D g) {
		Stroke stroke = g.getStroke();
		g.setStroke(new BasicStroke((float) (1 / view.getZoom())));
		node.paint(g);
		g.setStroke(stroke);
	}

	public Rectangle getBounds() {
		return node.getFrame().getBounds();
	}
}
