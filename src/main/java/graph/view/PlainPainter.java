/*
 * One link in a chain of layer painters: each call paints the element through the renderer, then
 * passes the same call on to the next painter with the depth unchanged.
 */
package graph.view;

import java.awt.Graphics2D;

/**
 * Paints the primary layer without depth: each element whole (fill, line and labels).
 * A next painter, when given, paints each element after this one.
 */
class PlainPainter implements LayerPainter {
	private final LayerRenderer renderer;
	private final LayerPainter next;

	PlainPainter(LayerRenderer renderer, LayerPainter next) {
		this.renderer = renderer;
		this.next = next;
	}

	public void paintNode(Graphics2D g, int depth, Canvas node) {
		// The depth is not used here; it only travels down the chain.
		renderer.fillShape(g, node);
		if (next != null) {
			next.paintNode(g, depth, node);
		}
	}

	public void paintEdge(Graphics2D g, int depth, Curve edge) {
		// A null next ends the chain.
		renderer.drawEdge(g, edge);
		if (next != null) {
			next.paintEdge(g, depth, edge);
		}
	}
}
