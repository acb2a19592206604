/*
 * Draws one square outline whose opacity follows the progress field, read together with the owning
 * animation's reverse flag.
 */
package graph.view;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * The square that a fade animation shows: it fades in as progress grows, and out when the
 * animation runs in reverse.
 */
class AnimatedNode {
	private final FadeAnimation animation;
	private final Rectangle2D.Double frame = new Rectangle2D.Double();
	/**
	 * Set from outside; values beyond 0 to 1 are clamped when painting.
	 */
	double progress;

	AnimatedNode(FadeAnimation animation) {
		this.animation = animation;
	}

	void setFrame(double x, double y, double width, double height) {
		frame.setFrame(x, y, width, height);
	}

	Rectangle2D getFrame() {
		return frame;
	}

	void paint(Graphics2D g) {
		double alpha = animation.reverse ? 1 - progress : progress;
		// The composite and colour are saved and restored so that later painting on the same
		// graphics is not faded or blackened; progress 0.25 in reverse gives alpha 0.75.
		Composite composite = g.getComposite();
		Color color = g.getColor();
		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) Math.max(0, Math.min(1, alpha))));
		g.setColor(Color.black);
		g.draw(frame);
		g.setColor(color);
		g.setComposite(composite);
	}
}
