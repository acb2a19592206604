/*
 * Chains layer painters. Each node or edge goes first to the renderer's depth methods, and then,
 * if one was given, to the next painter with the same graphics and depth. Nodes go through
 * fillShapeAt and edges through drawEdgeAt.
 */
package graph.view;

import java.awt.Graphics2D;

/**
 * Paints the primary layer by depth: each element whole (fill, line and labels) through the
 * renderer's depth methods.
 * A next painter, when given, paints each element after this one.
 */
class ClipPainter implements LayerPainter {
	private final LayerRenderer renderer;
	private final LayerPainter next;

	ClipPainter(LayerRenderer renderer, LayerPainter next) {
		this.renderer = renderer;
		this.next = next;
	}

	public void paintNode(Graphics2D g, int depth, Canvas node) {
		renderer.fillShapeAt(g, depth, node);
		if (next != null) {
			next.paintNode(g, depth, node);
		}
	}

	public void paintEdge(Graphics2D g, int depth, Curve edge) {
		renderer.drawEdgeAt(g, depth, edge);
		if (next != null) {
			next.paintEdge(g, depth, edge);
		}
	}
}
