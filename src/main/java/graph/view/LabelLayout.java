/*
 * A single shared measurer sizes port labels: layout casts the port to a PortLabel, measures its
 * text in one fixed font, pads it and stores the result as the label's size hints.
 */
package graph.view;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

/**
 * Measures the text of port labels.
 */
final class LabelLayout {
	static final LabelLayout INSTANCE = new LabelLayout();

	/** Room around the text on each side. */
	static final double INSET = 2;

	private final Font font = new Font("Dialog", Font.PLAIN, 12);

	private LabelLayout() {
	}

	/**
	 * Sets the label's size hints to its text's size; text that runs down (position 4) swaps them.
	 */
	void layout(Port port, FontRenderContext frc, byte position) {
		// The port must be a PortLabel, or the cast throws ClassCastException.
		PortLabel label = (PortLabel) port;
		Rectangle2D text = font.getStringBounds(label.text, frc);
		// Example: text 40 by 15 gives 44 by 19, and at position 4 the hints become 19 wide and 44
		// high.
		double width = text.getWidth() + 2 * INSET;
		double height = text.getHeight() + 2 * INSET;
		label.widthHint = position == 4 ? height : width;
		label.heightHint = position == 4 ? width : height;
	}
}
