/*
 * Paints in two passes, content and then overlay, and reports its bounds; LayerBase drives the two
 * passes.
 */
package graph.view;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Something that paints itself, with an overlay painted above the graph.
 */
public interface Paintable {
	void paint(Graphics2D g);

	void paintOverlay(Graphics2D g);

	Rectangle getBounds();
}
