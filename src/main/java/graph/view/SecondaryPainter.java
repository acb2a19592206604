/*
 * Works like the depth variant of this painter, but calls the renderer without the depth. The
 * depth is still passed on unchanged, so later painters in the chain can use it.
 */
package graph.view;

import java.awt.Graphics2D;

/**
 * Paints the secondary layer without depth: each element's lines and labels, without fill.
 * A next painter, when given, paints each element after this one.
 */
class SecondaryPainter implements LayerPainter {
	private final LayerRenderer renderer;
	private final LayerPainter next;

	SecondaryPainter(LayerRenderer renderer, LayerPainter next) {
		this.renderer = renderer;
		this.next = next;
	}

	public void paintNode(Graphics2D g, int depth, Canvas node) {
		// depth is not used here and only travels on to next.
		renderer.drawShape(g, node);
		if (next != null) {
			next.paintNode(g, depth, node);
		}
	}

	public void paintEdge(Graphics2D g, int depth, Curve edge) {
		renderer.fillEdge(g, edge);
		if (next != null) {
			next.paintEdge(g, depth, edge);
		}
	}
}
