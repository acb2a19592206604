/*
 * Keeps paintables in the order they were added and paints them in two passes, so every overlay
 * lies above the content of every item.
 */
package graph.view;

import java.awt.Graphics2D;
import java.util.ArrayList;

/**
 * A layer of paintable items: painting it paints the items' content, then their overlays above.
 */
class LayerBase {
	private final ArrayList<Paintable> items = new ArrayList<>();

	void add(Paintable item) {
		items.add(item);
	}

	void paint(Graphics2D g2d) {
		// All content goes first: if each overlay were painted right after its own content, later
		// items could cover earlier overlays.
		paintContent(g2d);
		for (Paintable item : items) {
			item.paintOverlay(g2d);
		}
	}

	void paintContent(Graphics2D g2d) {
		for (Paintable item : items) {
			item.paint(g2d);
		}
	}
}
