/*
 * Swing component that clears to white and paints the view's graph, mapping a world point p to the
 * pixel (p - origin) * zoom; toWorld is the inverse mapping.
 */
package graph.view;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;

import javax.swing.JComponent;

/**
 * The canvas of a RoutingView: it paints the view's graph at the view's zoom, with the world point
 * origin at its top left corner.
 */
class ViewCanvas extends JComponent {
	private final RoutingView view;
	/** The world point at the top left corner. */
	final Point2D.Double origin = new Point2D.Double();

	ViewCanvas(RoutingView view) {
		this.view = view;
		setOpaque(true);
	}

	/** Puts the world point (x, y) at the top left corner. */
	void scrollTo(double x, double y) {
		// This only moves the origin and does not repaint by itself.
		origin.setLocation(x, y);
	}

	/** The world point at the canvas point (x, y). */
	Point2D.Double toWorld(int x, int y) {
		// With zoom 2 and origin (100, 50), pixel (40, 10) maps to world (120, 55).
		return new Point2D.Double(origin.x + x / view.getZoom(), origin.y + y / view.getZoom());
	}

	void repaintAll() {
		repaint(0, 0, getWidth(), getHeight());
	}

	protected void paintComponent(Graphics g) {
		// Painting goes to a copy, so the scale, translate and hint do not reach Swing's graphics,
		// and the finally block disposes the copy even if painting throws.
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			g2.setColor(Color.white);
			g2.fillRect(0, 0, getWidth(), getHeight());
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			// Scaling first and then translating shifts each point by -origin before scaling,
			// which puts origin at pixel (0, 0).
			g2.scale(view.getZoom(), view.getZoom());
			g2.translate(-origin.x, -origin.y);
			view.paintGraph(g2);
		} finally {
			g2.dispose();
		}
	}
}
