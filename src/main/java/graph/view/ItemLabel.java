/*
 * Wraps a Label for hit tests: containment and bounds come from the label's box, and visibility
 * here depends only on non-empty text, not on the label's visible flag.
 */
package graph.view;

import java.awt.geom.Rectangle2D;

/**
 * A label as a hit test sees it: the box it is painted in.
 */
public class ItemLabel {
	private final Label label;

	public ItemLabel(Label label) {
		this.label = label;
	}

	public Label getLabel() {
		return label;
	}

	/** A label without text shows nothing. */
	public boolean isVisible() {
		return label.getText() != null && !label.getText().isEmpty();
	}

	public boolean contains(double x, double y) {
		return getBounds().contains(x, y);
	}

	public Rectangle2D getBounds() {
		return label.getBox();
	}
}
