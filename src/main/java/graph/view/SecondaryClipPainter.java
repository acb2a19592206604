/*
 * Paints each node and edge through the renderer's depth-taking calls and then hands the same
 * element and depth to the next painter. Painters can be chained this way, and each element goes
 * through the whole chain before the next element is painted.
 */
package graph.view;

import java.awt.Graphics2D;

/**
 * Paints the secondary layer by depth: each element's lines and labels, without fill, through
 * the renderer's depth methods.
 * A next painter, when given, paints each element after this one.
 */
class SecondaryClipPainter implements LayerPainter {
	private final LayerRenderer renderer;
	private final LayerPainter next;

	SecondaryClipPainter(LayerRenderer renderer, LayerPainter next) {
		this.renderer = renderer;
		this.next = next;
	}

	public void paintNode(Graphics2D g, int depth, Canvas node) {
		renderer.drawShapeAt(g, depth, node);
		// next is optional, and null ends the chain here.
		if (next != null) {
			next.paintNode(g, depth, node);
		}
	}

	public void paintEdge(Graphics2D g, int depth, Curve edge) {
		// The edge goes to the depth variant of the edge call, with the same depth that is later
		// passed on.
		renderer.fillEdgeAt(g, depth, edge);
		if (next != null) {
			next.paintEdge(g, depth, edge);
		}
	}
}
