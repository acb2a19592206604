package graph.view;

import graph.geom.PointD;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

/**
 * A label as a hit test sees it: its text box, placed at its offset from its owner (a node's top
 * left corner, an edge's first point).
 */
public class ItemLabel {
	private static final Font FONT = new Font(Font.DIALOG, Font.PLAIN, 12);
	private static final FontRenderContext CONTEXT = new FontRenderContext(null, true, true);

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
		double x = label.getOffsetX();
		double y = label.getOffsetY();
		Object owner = label.getOwner();
		if (owner instanceof Canvas) {
			x += ((Canvas) owner).getX();
			y += ((Canvas) owner).getY();
		} else if (owner instanceof Curve) {
			PointD first = ((Curve) owner).start();
			x += first.x;
			y += first.y;
		}
		String text = label.getText() != null ? label.getText() : "";
		Rectangle2D size = FONT.getStringBounds(text, CONTEXT);
		return new Rectangle2D.Double(x, y, size.getWidth(), FONT.getLineMetrics(text, CONTEXT).getHeight());
	}
}
